/*
 * Hosts four report tabs over a ViewPager and keeps the month, in yyyy-MM form, whose reports are
 * shown. onCreate binds the views, sets the month to the current one, and builds the titles and
 * fragments as lists that match by index. It then gives each tab a custom view whose text is bold
 * only while that tab is selected. Picking a month in the toolbar's date picker updates
 * selectedMonth and the toolbar text, then posts a sticky "reportTime" event that carries the
 * month under "monthTime". getSelectedMonth returns the same value.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.fragment.riveroffice.MasterBasicReportFragment;
import project.jw.android.riverforpublic.fragment.riveroffice.MasterProblemReportFragment;
import project.jw.android.riverforpublic.fragment.riveroffice.MasterRiverPatrolReportFragment;
import project.jw.android.riverforpublic.fragment.riveroffice.MasterWaterQualityReportFragment;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 河长办端	-- 报表
 */
public class RiverMasterReportActivity extends AppCompatActivity {

	@BindView(R.id.img_toolbar_back)
	ImageView ivBack;
	@BindView(R.id.tv_toolbar_right)
	TextView tvTime;
	@BindView(R.id.tabLayout)
	TabLayout mTabLayout;
	@BindView(R.id.viewPager)
	ViewPager mViewPager;

	private List<String> titles;
	private List<Fragment> fragments;
	private FragmentTabsAdapter pagerAdapter;

	private final String logTag = "RiverMasterReport";
	private String selectedMonth;   //yyyy-MM，用作获取报表的日期

	//获取当前选择的月份
	public String getSelectedMonth() {
		// Returns an empty string instead of null before a month has been set.
		return selectedMonth == null ? "" : selectedMonth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_river_master_report);
		// Must run before initView, which writes to the bound tvTime.
		ButterKnife.bind(this);

		initView();

		// The titles must exist before the tab loop below, because createTabView reads them by tab
		// position.
		initTitles();

		initFragments();

		pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
		mViewPager.setAdapter(pagerAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
		// This loop relies on tab i lining up with entry i of titles and fragments.
		for (int i = 0; i < mTabLayout.getTabCount(); i++) {
			TabLayout.Tab itemAt = mTabLayout.getTabAt(i);
			if (itemAt != null) {
				itemAt.setCustomView(createTabView(i));
			}
		}

		// The first tab is styled by hand because the listener is added afterwards and is not
		// called for a tab that is already selected.
		TabLayout.Tab selectedTab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
		updateTabStyle(selectedTab, true);

		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				Log.i(logTag, "onTabSelected()");
				updateTabStyle(tab, true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				Log.i(logTag, "onTabSelected()");
				updateTabStyle(tab, false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	/**
	 * Needs the custom view that createTabView set on the tab. A tab without one has no text view
	 * to restyle.
	 */
	private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
		if (selected) {
			((TextView) tab.getCustomView().findViewById(R.id.tab_item_textView)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			((TextView) tab.getCustomView().findViewById(R.id.tab_item_textView)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	private View createTabView(int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		((TextView) view.findViewById(R.id.tab_item_textView)).setText(titles.get(position));
		return view;
	}

	private void initFragments() {
		fragments = new ArrayList<>();
		fragments.add(MasterBasicReportFragment.newInstance());
		fragments.add(MasterProblemReportFragment.newInstance());
		fragments.add(MasterWaterQualityReportFragment.newInstance());
		fragments.add(MasterRiverPatrolReportFragment.newInstance());
	}

	private void initTitles() {
		titles = new ArrayList<>();
		titles.add("基础报表");
		titles.add("问题报表");
		titles.add("水质报表");
		titles.add("巡河报表");
	}

	private void initView() {
		selectedMonth = AppUtils.getCurrentYearMonth();
		tvTime.setText(selectedMonth);
	}

	@OnClick({R.id.img_toolbar_back, R.id.tv_toolbar_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.img_toolbar_back:
				finish();
				break;
			case R.id.tv_toolbar_right:
				showDatePicker();
				break;
		}
	}

	//选择日期
	private void showDatePicker() {
		Calendar instance = Calendar.getInstance();
		// Today's day of the month is only passed to the picker as its starting day.
		int day = instance.get(Calendar.DAY_OF_MONTH);

		int year, month;
		// The picker starts at the chosen month: "Y-03" splits into year Y and month 3. Without a
		// selection it uses today's month, adding one because Calendar months count from zero.
		if (!TextUtils.isEmpty(selectedMonth)) {
			String[] split = selectedMonth.split("-");
			year = Integer.parseInt(split[0]);
			month = Integer.parseInt(split[1]);
		} else {
			year = instance.get(Calendar.YEAR);
			month = instance.get(Calendar.MONTH) + 1;
		}

		DateUtils.showDatePicker(this, true, "", year, month, day, new DateUtils.DatePickedCallback() {
			@Override
			public void onDatePicked(int year, int month, int day) {
				// Pads the month to two digits, so 3 becomes "Y-03" and the value keeps the
				// yyyy-MM form.
				if (month < 10) {
					selectedMonth = year + "-0" + month;
				} else {
					selectedMonth = year + "-" + month;
				}
				//顶部时间显示
				tvTime.setText(selectedMonth);

				//发送事件通知刷新数据
				broadcastMonth(selectedMonth);
			}

			@Override
			public void onCancel() {

			}
		}).hideMonthPicker();
	}

	//发送事件，通知订阅者刷新
	private void broadcastMonth(String month) {
		MessageEvent messageEvent = new MessageEvent("reportTime");
		HashMap<String, String> map = new HashMap<>();
		map.put("monthTime", month);
		messageEvent.setData(map);
		// Because the event is posted sticky, a subscriber that registers later still receives the
		// latest month. Each new pick replaces the earlier sticky MessageEvent.
		EventBus.getDefault().postSticky(messageEvent);
	}

}
