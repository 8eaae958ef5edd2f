/*
 * Tells a GridLayoutManager how many columns each calendar item spans, reading the item at the
 * same position in the calendar's dayList.
 */
package app.calendar;

import androidx.recyclerview.widget.GridLayoutManager;

import com.taolibrary.widget.view.calendar.CalendarList;

public class CalendarSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final CalendarList calendar;

    public CalendarSpanSizeLookup(CalendarList calendar) {
        super();
        this.calendar = calendar;
    }

    @Override
    public int getSpanSize(int position) {
        // 类型为 2 的条目占满一整行（7 列）
        if (calendar.dayList.get(position).type == 2) {
            return 7;
        }
        // Every other item takes one column, so seven of them fill a row.
        return 1;
    }
}
