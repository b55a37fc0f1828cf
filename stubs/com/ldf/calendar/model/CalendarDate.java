// Replacement for the ldf calendar's date (the calendar is not served by a registry): a day as
// year, month (1 to 12) and day of month.
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The same day of the month offset months away, kept within that month's length. */
    public CalendarDate modifyMonth(int offset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, offset);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, Math.min(day, days));
    }

    public boolean equals(CalendarDate date) {
        return date != null && year == date.year && month == date.month && day == date.day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
