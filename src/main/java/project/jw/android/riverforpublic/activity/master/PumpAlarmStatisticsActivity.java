/*
 * Screen for alarm statistics, with a station spinner, a start/end date range and two tabs, a list
 * fragment and a chart fragment. The station id from the intent is the first selection.
 * loadStations fetches every station, moves that one to the front, fills the spinner and posts a
 * "updatePumpList" MessageEvent on EventBus with station, start and end. The search button posts
 * the same event with whatever the spinner and date pickers hold at that moment. Picking a station
 * or a date only updates fields and sends nothing until search is pressed.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.adapter.SourceSpinnerAdapter;
import project.jw.android.riverforpublic.bean.StationBean;
import project.jw.android.riverforpublic.fragment.alarm.PumpAlarmChartFragment;
import project.jw.android.riverforpublic.fragment.alarm.TotalAlarmStatisticsFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;

public class PumpAlarmStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * spinnerData holds the display names and stations holds the beans, in the same order. A
     * spinner position is therefore a valid index into stations.
     */
    private ArrayList<String> spinnerData = new ArrayList<>();
    private List<StationBean.RowsBean> stations;
    private SourceSpinnerAdapter stationAdapter;    //厂站适配器
    private Spinner stationSpinner;    //厂站下拉框
    /**
     * All three are kept as strings because they go straight into the event's String map. The
     * dates use year-month-day order.
     */
    private String stationId = "";
    private String startTime = "";
    private String endTime = "";

    private TextView tv_startTime;
    private TextView tv_endTime;
    /**
     * Starts as today's date and then holds whichever date was last picked. The date picker
     * overwrites it on each set.
     */
    private String myYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_alarm_statistics);
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("报警记录统计");
        // The int extra is turned into a string here. loadStations later turns it back with
        // Integer.valueOf to match it against each station's id.
        stationId = getIntent().getExtras().getInt("stationId") + "";
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        stationSpinner = (Spinner) findViewById(R.id.spinner_station);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        Date date = new Date();
        myYear = new SimpleDateFormat("yyyy-MM-dd").format(date);
        // 3600L * 1000 * 24 * 30 = 2,592,000,000 ms, which is 30 days. The L suffix makes the
        // product a long, because that value is larger than Integer.MAX_VALUE (2,147,483,647) and
        // int arithmetic would wrap. The default range therefore runs from 30 days ago up to
        // today.
        long l = date.getTime() - 3600L * 1000 * 24 * 30;
        startTime = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(l));
        endTime = myYear;
        tv_startTime.setText(startTime);
        tv_endTime.setText(endTime);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // The two fragments get neither the station nor the dates here. The filters leave this
        // screen only in the posted MessageEvent.
        List fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        TotalAlarmStatisticsFragment f1 = new TotalAlarmStatisticsFragment();
        PumpAlarmChartFragment f2 = new PumpAlarmChartFragment();
        fragments.add(f1);
        fragments.add(f2);
        titles.add("统计列表");
        titles.add("统计图表");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTabsAdapter fragmentTabsAdapter = new FragmentTabsAdapter(supportFragmentManager, fragments, titles);
        viewPager.setAdapter(fragmentTabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadStations();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen starts, a new adapter is built over the same spinnerData list.
        // Names already loaded by loadStations stay visible, and names added later appear through
        // its notifyDataSetChanged call.
        stationAdapter = new SourceSpinnerAdapter(this, spinnerData);
        stationSpinner.setAdapter(stationAdapter);
        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the reordered stations list, which matches spinnerData.
                // Only stationId changes here; the tabs see the new station after the next search
                // press.
                StationBean.RowsBean rowsBean = stations.get(position);
                stationId = rowsBean.getStationId() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // 获取厂站列表，当前厂站排在首位
    private void loadStations() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "stationAction!eachJsonQueryList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(PumpAlarmStatisticsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        // No filter parameters are sent, so the reply holds the whole station
                        // list.
                        StationBean stationBean = new Gson().fromJson(response, StationBean.class);
                        stations = stationBean.getRows();
                        if (stations != null && stations.size() != 0) {
                            // On a match at i, the station is inserted at index 0, and its old
                            // copy, now shifted to i+1, is removed. The list size stays the same
                            // and the entries after i keep their places, so the loop goes on
                            // correctly. For [A,B,C] with B current: i=0 adds A, i=1 gives [B,A,C]
                            // and names [B,A], i=2 adds C.
                            for (int i = 0; i < stations.size(); i++) {
                                if (Integer.valueOf(stationId).intValue() == stations.get(i).getStationId()) {
                                    spinnerData.add(0, stations.get(i).getName());
                                    stations.add(0, stations.get(i));
                                    stations.remove(i + 1);
                                } else {
                                    spinnerData.add(stations.get(i).getName());
                                }
                            }
                            // The spinner is refreshed and the first "updatePumpList" event goes
                            // out only after the list is non-empty. An empty or null row list
                            // posts nothing.
                            stationAdapter.notifyDataSetChanged();
                            MessageEvent messageEvent = new MessageEvent("updatePumpList");
                            HashMap<String, String> data = new HashMap<>();
                            data.put("stationId", stationId);
                            data.put("startTime", startTime);
                            data.put("endTime", endTime);
                            messageEvent.setData(data);
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startTime:
                showDatePicker(true);
                break;
            case R.id.tv_endTime:
                showDatePicker(false);
                break;
            case R.id.tv_search:
                // The event carries the current selection: the station chosen in the spinner and
                // the two dates set by the pickers or by the defaults.
                MessageEvent messageEvent = new MessageEvent("updatePumpList");
                HashMap<String, String> data = new HashMap<>();
                data.put("stationId", stationId);
                data.put("startTime", startTime);
                data.put("endTime", endTime);
                messageEvent.setData(data);
                EventBus.getDefault().post(messageEvent);
                break;
        }
    }

    // 选择日期对话框
    private void showDatePicker(final boolean isStart) {
        // The stored date is split on "-" to seed the dialog. This works both for the padded
        // default form and for the unpadded form that onDateSet writes.
        String[] time;
        if (isStart) {
            time = startTime.split("-");
        } else {
            time = endTime.split("-");
        }
        int year = Integer.parseInt(time[0]);
        // DatePickerDialog counts months from 0, so the stored month is lowered by one here and
        // raised by one again in onDateSet.
        int month = Integer.parseInt(time[1]) - 1;
        int day = Integer.parseInt(time[2]);

        DatePickerDialog datePickerDialog = new DatePickerDialog(PumpAlarmStatisticsActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picked date is applied only while the picker view is on screen.
                        if (datePicker.isShown()) {
                            // The string is built without zero padding. Month index 2 and day 5
                            // give "-3-5", unlike the "yyyy-MM-dd" defaults; splitting and
                            // parseInt in this method still read it back correctly.
                            myYear = year + "-" + (month + 1) + "-" + dayOfMonth;
                            if (isStart) {
                                tv_startTime.setText(myYear);
                                startTime = myYear;
                            } else {
                                tv_endTime.setText(myYear);
                                endTime = myYear;
                            }
                        }
                    }
                }, year, month, day);
        DatePicker dp = datePickerDialog.getDatePicker();
        dp.setCalendarViewShown(false);
        // Future days cannot be picked, for the start or the end date.
        dp.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

}
