/*
 * Adapter callback that only holds a reference to a CalendarList, so code using this callback can
 * reach that calendar's state.
 */
package app.calendar;

import com.taolibrary.base.BaseRecyclerViewAdapter;
import com.taolibrary.widget.view.calendar.CalendarList;

public class CalendarAdapterCallback implements BaseRecyclerViewAdapter.Callback {

    public final CalendarList calendar;

    public CalendarAdapterCallback(CalendarList calendar) {
        this.calendar = calendar;
    }
}
