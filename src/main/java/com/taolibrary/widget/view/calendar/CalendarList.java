package com.taolibrary.widget.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.calendar.model.CalendarDay;

/**
 * 日历列表：按天排列的 RecyclerView，滚动时带动关联视图
 */
public class CalendarList extends RecyclerView {

    //随列表同步滚动的视图
    public View linkedView;
    public List<CalendarDay> dayList = new ArrayList<>();

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
