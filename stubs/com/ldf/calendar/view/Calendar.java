// Replacement for the ldf calendar's month page (the calendar is not served by a registry): a
// six-week grid (weeks from Sunday) around the month of its seed date, each day drawn by the day
// renderer; a tap selects the day and tells the listener (and turns the page for a day of the
// month before or after).
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

/**
 * Weeks always start on Sunday, and only a six-week month grid is drawn. The library's calendar
 * can also start weeks on Monday and show a single week.
 */
public class Calendar extends View {
    private static final int ROWS = 6;
    private static final int COLS = 7;

    private final OnSelectDateListener onSelectDateListener;
    private final int touchSlop;
    private IDayRenderer dayRenderer;
    private CalendarDate seedDate = new CalendarDate();
    private float downX;
    private float downY;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
        requestLayout();
    }

    /** Shows the month of the date. */
    public void showDate(CalendarDate current) {
        seedDate = current;
        invalidate();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** The day in the cell, with its state against the month shown and the selected date. */
    private Day dayAt(int row, int col) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seedDate.year, seedDate.month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH,
                row * COLS + col - (c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
        int compare = (date.year - seedDate.year) * 12 + date.month - seedDate.month;
        State state = compare < 0 ? State.PAST_MONTH : compare > 0 ? State.NEXT_MONTH
                : date.equals(CalendarViewAdapter.loadSelectedDate()) ? State.SELECT : State.CURRENT_MONTH;
        return new Day(state, date, row, col);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int cellHeight = width / COLS;
        if (dayRenderer instanceof View) {
            View renderer = (View) dayRenderer;
            renderer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (renderer.getMeasuredHeight() > 0) {
                cellHeight = renderer.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, resolveSize(cellHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dayRenderer == null) {
            return;
        }
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                canvas.save();
                canvas.clipRect(col * getWidth() / COLS, row * getHeight() / ROWS,
                        (col + 1) * getWidth() / COLS, (row + 1) * getHeight() / ROWS);
                dayRenderer.drawDay(canvas, dayAt(row, col));
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && getWidth() > 0 && getHeight() > 0) {
                    int col = Math.min(COLS - 1, (int) (event.getX() * COLS / getWidth()));
                    int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
                    onClickDate(dayAt(Math.max(0, row), Math.max(0, col)));
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onClickDate(Day day) {
        CalendarViewAdapter.saveSelectedDate(day.getDate());
        if (onSelectDateListener != null) {
            if (day.getState() == State.PAST_MONTH) {
                onSelectDateListener.onSelectOtherMonth(-1);
            } else if (day.getState() == State.NEXT_MONTH) {
                onSelectDateListener.onSelectOtherMonth(1);
            }
            onSelectDateListener.onSelectDate(day.getDate());
        }
        // every page redraws, so only the new selection shows as selected
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).invalidate();
            }
        }
        invalidate();
    }
}
