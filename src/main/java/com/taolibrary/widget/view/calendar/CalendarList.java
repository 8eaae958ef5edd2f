/*
 * RecyclerView that sets up its own CalendarAdapter, a 7-column grid with a span lookup, and a
 * scroll listener. These helpers each receive this list, and the scroll listener moves linkedView
 * along with the list.
 */
package com.taolibrary.widget.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taolibrary.R;

import java.util.List;

import app.calendar.CalendarAdapter;
import app.calendar.CalendarScrollListener;
import app.calendar.CalendarSpanSizeLookup;
import app.calendar.model.CalendarDay;

/**
 * 日历列表：按天排列的 RecyclerView（每行 7 天），滚动时带动关联视图
 */
public class CalendarList extends RecyclerView {

    //随列表同步滚动的视图
    public View linkedView;
    /**
     * The same list object as the adapter's items, so days added here are the adapter's data.
     */
    public List<CalendarDay> dayList;

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        CalendarAdapter adapter = new CalendarAdapter(this, R.layout.t_item_calendar_unify);
        dayList = adapter.items;
        // Seven columns, one per weekday.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        // Lets some cells, as the lookup decides, take more than one column.
        layoutManager.setSpanSizeLookup(new CalendarSpanSizeLookup(this));
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        addOnScrollListener(new CalendarScrollListener(this));
    }
}
