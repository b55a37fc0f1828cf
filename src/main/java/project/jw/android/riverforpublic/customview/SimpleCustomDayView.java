/*
 * Wraps a calendar library's month pager into a month calendar with a "year年month月" title and
 * back/forward buttons. The constructor inflates the layout and wires the buttons. It then builds
 * a CalendarViewAdapter whose cells come from a CustomDayView, and attaches the adapter to the
 * pager. Swiping or tapping the buttons changes the page, and each selected page updates the title
 * and reports its seed date to the selected listener. Day taps reach this view through
 * CustomDayView's item-click callback and go on to the click listener. The title is first filled
 * when the window first gains focus.
 */
package project.jw.android.riverforpublic.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;

import project.jw.android.riverforpublic.R;

/**
 * Acts as the click listener for both arrow buttons and as the item-click listener handed to every
 * CustomDayView cell.
 */
public class SimpleCustomDayView extends LinearLayout implements
View.OnClickListener, CustomDayView.OnItemClickListener {

    public SimpleCustomDayView(Context context) {
        this(context, null);
    }

    public SimpleCustomDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCustomDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.simple_custom_view, this, true);
        // The views must be looked up before initCalendarView runs, because initMonthPager and the
        // page listener use monthPager and tvTitle.
        monthPager = (MonthPager) view.findViewById(R.id.month_pager);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        imgBack = view.findViewById(R.id.img_back);
        imgForward = view.findViewById(R.id.img_forward);
        imgBack.setOnClickListener(this);
        imgForward.setOnClickListener(this);
        initCurrentDate();
        initCalendarView();
    }


    public void setOnCalendarSelectedListener(OnCalendarSelectedListener onCalendarSelectedListener) {
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }


    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }


    private void initCurrentDate() {
        currentDate=new CalendarDate();
    }


    private void initCalendarView() {
        // Runs first so that onSelectDateListener is already set when it is passed to the
        // CalendarViewAdapter constructor below.
        initListener();
        //自定义的日历
        CustomDayView dayView = new CustomDayView(getContext(), R.layout.custom_day, this);
        calendarAdapter = new CalendarViewAdapter(
                getContext(),
                onSelectDateListener,
                com.ldf.calendar.component.CalendarAttr.CalendarType.MONTH,
                dayView);
        initMonthPager();

    }


    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Opens on the library's index for the current month, so back and forward move relative to
        // today.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false,
                new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        // Fades neighbouring months while swiping: position 0 gives alpha 1, ±0.5
                        // gives about 0.71, and ±1 gives 0.
                        view.setAlpha((float) Math.sqrt(1.0F - Math.abs(position)));
                    }
                });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;

                // The adapter reuses a small list of month views across all pager positions, so
                // the page index is reduced modulo the list size to find the view shown at this
                // position.
                currentCalendars = calendarAdapter.getPagers();
                // Also works as a null check, because instanceof is false for a null element.
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate seedDate = currentCalendars
                            .get(position % currentCalendars.size()).getSeedDate();

                    currentDate = seedDate;
                    if (onCalendarSelectedListener != null) {
                        onCalendarSelectedListener.onCalendarSelected(seedDate);
                    }
                    // For example, a seed date of year 2020 and month 3 shows "2020年3月".
                    tvTitle.setText(seedDate.getYear() + "年" + seedDate.getMonth() + "月");


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {


            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
    }


    private MonthPager monthPager;
    private OnCalendarSelectedListener onCalendarSelectedListener;
    private OnCalendarClickListener onCalendarClickListener;
    private CalendarViewAdapter calendarAdapter;
    private CalendarDate currentDate;
    private OnSelectDateListener onSelectDateListener;
    private ArrayList<Calendar> currentCalendars;
    private int mCurrentPage;
    private TextView tvTitle;
    private View imgBack;
    private View imgForward;


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The initiated flag limits this to the first focus gain. After that, later focus changes
        // leave the page the user navigated to untouched.
        if (hasWindowFocus && !initiated) {
            CalendarDate date = new CalendarDate();
            // Refreshes the adapter around today's date, and the title is set by hand here because
            // no page-selected event fires for the starting page.
            calendarAdapter.notifyDataChanged(date);
            tvTitle.setText(date.getYear() + "年" + date.getMonth() + "月");
            initiated = true;
        }
    }

    private boolean initiated = false;


    @Override
    public void onItemClick(Day day) {
        if (onCalendarClickListener != null) {
            onCalendarClickListener.onCalendarClick(day);
        }

    }

    public interface OnCalendarClickListener {
        void onCalendarClick(Day day);
    }

    public interface OnCalendarSelectedListener {
        void onCalendarSelected(CalendarDate date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:

                // The step is relative to the pager's current position, and the resulting page
                // change reaches onPageSelected, which updates the title and listener.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.img_forward:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;
        }
    }



}
