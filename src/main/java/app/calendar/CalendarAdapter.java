/*
 * Declares a single-layout list adapter typed to CalendarDay, passing the caller's layout resource
 * id to its base class.
 */
package app.calendar;

import com.taolibrary.base.single.SingleRvAdapter;
import com.taolibrary.widget.view.calendar.CalendarList;

import app.calendar.model.CalendarDay;

public class CalendarAdapter extends SingleRvAdapter<CalendarDay> {

    public CalendarAdapter(CalendarList calendar, int layoutId) {
        super(layoutId);
    }
}
