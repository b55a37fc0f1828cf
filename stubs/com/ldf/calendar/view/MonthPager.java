// Replacement for the ldf calendar's month pager (the calendar is not served by a registry): a
// ViewPager of month pages, page CURRENT_DAY_INDEX holding the current month; without an exact
// height it takes its pages' height, and it tells its own page listener of page changes.
package com.ldf.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ldf.calendar.component.CalendarViewAdapter;

/**
 * Only page turning and measuring are imitated. The library's MonthPager can also fold down to a
 * single week row above a scrolling list, which this stub does not do.
 */
public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 1000;

    private int currentPosition = CURRENT_DAY_INDEX;
    private OnPageChangeListener monthPageChangeListener;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (monthPageChangeListener != null) {
                    monthPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (monthPageChangeListener != null) {
                    monthPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (monthPageChangeListener != null) {
                    monthPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Keeps only one listener, so a second call replaces the first. ViewPager's own
     * addOnPageChangeListener keeps every listener added.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        monthPageChangeListener = listener;
    }

    /** Turns offset pages (-1: the month before, 1: the month after) and redraws the selection. */
    public void selectOtherMonth(int offset) {
        setCurrentItem(currentPosition + offset);
        if (getAdapter() instanceof CalendarViewAdapter) {
            ((CalendarViewAdapter) getAdapter()).notifyDataChanged(CalendarViewAdapter.loadSelectedDate());
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
