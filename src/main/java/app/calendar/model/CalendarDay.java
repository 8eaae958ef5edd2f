/*
 * Plain mutable record for one calendar entry: its type, date fields, lunar day and text, a marker
 * and a Date.
 */
package app.calendar.model;

import java.util.Date;

/**
 * 日历
 */
public class CalendarDay {

    /**
     * 条目类型，为 2 时占满一整行
     */
    public int type;

    public int year;

    public int month;

    public int day;

    public int lunarDay;

    public String lunarText;

    public int marker;

    public Date date;
}
