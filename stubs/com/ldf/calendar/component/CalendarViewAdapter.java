// Replacement for the ldf calendar's page adapter (the calendar is not served by a registry):
// three month pages reused in turn (page position % 3) for an endless run of months, the page at
// the pager's current position showing the month of the seed date; it keeps the selected date.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;

public class CalendarViewAdapter extends PagerAdapter {
    private static CalendarDate selectedDate;

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final int[] shownPositions = new int[3];
    private final CalendarAttr.CalendarType calendarType;
    /** The month shown at seedPosition; page p shows the month (p - seedPosition) away. */
    private CalendarDate seedDate = new CalendarDate();
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType, IDayRenderer dayView) {
        this.calendarType = calendarType;
        for (int i = 0; i < 3; i++) {
            Calendar calendar = new Calendar(context, onSelectDateListener);
            calendar.setDayRenderer(i == 0 ? dayView : dayView.copy());
            calendars.add(calendar);
            shownPositions[i] = -1;
        }
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    /** The selected date; today until one is selected. */
    public static CalendarDate loadSelectedDate() {
        if (selectedDate == null) {
            selectedDate = new CalendarDate();
        }
        return selectedDate;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % calendars.size());
        shownPositions[position % calendars.size()] = position;
        calendar.showDate(seedDate.modifyMonth(position - seedPosition));
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // a page reused for another position stays in the pager
        if (shownPositions[position % calendars.size()] == position) {
            shownPositions[position % calendars.size()] = -1;
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    /** Selects the date and shows its month on the current page, its neighbours around it. */
    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        seedDate = date;
        seedPosition = currentPosition;
        for (int offset = -1; offset <= 1; offset++) {
            int position = currentPosition + offset;
            calendars.get(position % calendars.size()).showDate(seedDate.modifyMonth(offset));
        }
    }
}
