/*
 * Shows four statement fragments in a ViewPager linked to a TabLayout, with a custom tab view
 * whose text is bold only while that tab is selected. The toolbar's right-hand text holds the
 * chosen month as "yyyy-MM". In onCreate it is set to the current month, and each later pick from
 * the date picker replaces it. Each value is posted as a sticky "changeSelectedTime" MessageEvent
 * on EventBus, so subscribers that register later still receive the latest month. Taps on the
 * month text are disabled while the picker is open and re-enabled on pick or cancel.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.fragment.riveroffice.BasicStatementFragment;
import project.jw.android.riverforpublic.fragment.riveroffice.ProblemStatementFragment;
import project.jw.android.riverforpublic.fragment.riveroffice.RiverPatrolStatementFragment;
import project.jw.android.riverforpublic.fragment.riveroffice.WaterQualityStatementFragment;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * @classes: 河长办事统计
 * @remark: 基础报表，问题报表，水质报表，巡河报表
 */
public class RiverOfficeDutyStatementActivity extends AppCompatActivity {

  private final String logTag = "RiverOfficeDuty";

  @BindView(R.id.img_toolbar_back)
  ImageView ivBack;
  @BindView(R.id.tv_toolbar_right)
  TextView tvTime;//日期选择

  @BindView(R.id.tabLayout)
  TabLayout mTabLayout;
  @BindView(R.id.viewPager)
  ViewPager mViewPager;//翻页

  /**
   * fragments and titles share indexes: titles.get(i) labels fragments.get(i), and both lists are
   * filled in onCreate before the adapter is built.
   */
  private List<Fragment> fragments;
  private List<String> titles;//分类标题
  private FragmentTabsAdapter pagerAdapter;//Viewpager适配器

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setColor(this, Color.parseColor("#009AFF"));
    setContentView(R.layout.activity_river_office_duty_statement);
    ButterKnife.bind(this);
    // Titles must exist before the tab loop below, because createTabView reads them by position.
    initTitles();//初始化标题
    initFragments();//初始化fragment
    pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
    mViewPager.setAdapter(pagerAdapter);
    //Tab和ViewPager联动
    mTabLayout.setupWithViewPager(mViewPager);
    // setupWithViewPager creates one tab per adapter page, and this loop swaps each tab's default
    // view for a custom one. updateTabTypeface depends on that custom view, so it must be set
    // before any typeface change.
    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(createTabView(i));
      }
    }
    // The listener is added only after this line, so the tab that starts out selected gets no
    // onTabSelected call; its bold style is applied here by hand.
    updateTabTypeface(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()), true);//设置初始tab的样式
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        Log.i(logTag, "onTabSelected()");
        updateTabTypeface(tab, true);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        Log.i(logTag, "onTabSelected()");
        updateTabTypeface(tab, false);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    initCurrentMonth();//初始化默认所选月份数据
  }

  /**
   * @description 改变Tab样式
   */
  private void updateTabTypeface(TabLayout.Tab tab, boolean isSelected) {
    // Expects a tab whose custom view came from createTabView, because it looks up
    // tab_item_textView inside that view.
    if (isSelected) {
      TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textView);
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    } else {
      TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textView);
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
  }

  /**
   * @description 创建Tab的自定义View
   */
  private View createTabView(int position) {
    View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
    TextView tv = view.findViewById(R.id.tab_item_textView);
    tv.setText(titles.get(position));
    return view;
  }

  /**
   * @description 初始化各报表的Fragment
   */
  private void initFragments() {
    fragments = new ArrayList<>();
    // The order here must match initTitles: basic, problem, water quality, patrol.
    fragments.add(BasicStatementFragment.newInstance());
    fragments.add(ProblemStatementFragment.newInstance());
    fragments.add(WaterQualityStatementFragment.newInstance());
    fragments.add(RiverPatrolStatementFragment.newInstance());
  }

  private void initTitles() {
    titles = new ArrayList<String>();
    titles.add("基础报表");
    titles.add("问题报表");
    titles.add("水质报表");
    titles.add("巡河报表");
  }

  @OnClick({R.id.img_toolbar_back, R.id.tv_toolbar_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_toolbar_back:
        finish();
        break;
      case R.id.tv_toolbar_right:
        // The text is disabled before the picker opens so that a second tap cannot open another
        // one. Both picker callbacks turn it back on.
        tvTime.setEnabled(false);
        showDatePicker();
        break;
    }
  }

  /**
   * @description 时间选择器
   */
  private void showDatePicker() {
    int dpYear, dpMonth, dpDay;
    // With empty text the picker starts at today; Calendar.MONTH is zero-based, hence the +1.
    // Otherwise the "yyyy-MM" text is split and parsed, so a month part "07" becomes 7. The day is
    // fixed at 1 because only year and month are kept.
    if (TextUtils.isEmpty(tvTime.getText().toString())) {
      Calendar calendar = Calendar.getInstance();
      dpYear = calendar.get(Calendar.YEAR);
      dpMonth = calendar.get(Calendar.MONTH) + 1;
      dpDay = calendar.get(Calendar.DAY_OF_MONTH);
    } else {
      String[] dates = tvTime.getText().toString().split("-");
      dpYear = Integer.parseInt(dates[0]);
      dpMonth = Integer.parseInt(dates[1]);
      dpDay = 1;
    }
    DateUtils.showDatePicker(this, true, "", dpYear, dpMonth, dpDay,
            new DateUtils.DatePickedCallback() {
              @Override
              public void onDatePicked(int year, int month, int day) {
                String time;
                // Months below 10 get a leading zero, so 3 becomes "-03" and the text keeps the
                // yyyy-MM form that showDatePicker later splits and parses.
                if (month < 10) {
                  time = year + "-0" + month;
                } else {
                  time = year + "-" + month;
                }
                tvTime.setText(time);
                // Posts the new month only after the text is updated, so the shown month and the
                // posted month agree.
                saveSelectedTime(time);
                tvTime.setEnabled(true);
              }

              @Override
              public void onCancel() {
                tvTime.setEnabled(true);
              }
            }).hideMonthPicker();
  }

  /**
   * @description 初始化默认所选月份数据
   */
  private void initCurrentMonth() {
    // The "yyyy-MM" format already pads the month. The split, parse and re-pad steps produce the
    // same string and follow the same padding rule as the picker callback.
    String currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
    String[] times = currentMonth.split("-");
    int year = Integer.parseInt(times[0]);
    int month = Integer.parseInt(times[1]);
    String time;
    if (month < 10) {
      time = year + "-0" + month;
    } else {
      time = year + "-" + month;
    }
    tvTime.setText(time);
    saveSelectedTime(time);
  }

  /**
   * @description 发送所选时间
   */
  private void saveSelectedTime(String time) {
    // The month travels under the key "selectedTime" in a MessageEvent of type
    // "changeSelectedTime". postSticky keeps the last posted event for new subscribers, so each
    // post replaces the earlier month.
    HashMap<String, String> map = new HashMap<>();
    map.put("selectedTime", time);
    MessageEvent messageEvent = new MessageEvent("changeSelectedTime", map);
    EventBus.getDefault().postSticky(messageEvent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().removeStickyEvent(new MessageEvent("changeSelectedTime"));
  }

}
