/*
 * Builds a pump-operation statistics screen where the user picks a station, a report type (daily,
 * monthly or yearly) and a start and end date, and then broadcasts those filters over EventBus as
 * an "updatePumpOperateLog" message. onCreate wires the views first, then seeds the shared date
 * with today, then fetches the station list from the server. A successful fetch fills the station
 * spinner and posts the first message. The search button posts later ones. The filter fields are
 * written by the spinner and date-picker listeners and read whenever a message is built, so each
 * message carries whatever was last chosen.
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
import project.jw.android.riverforpublic.fragment.alarm.TotalAlarmStatisticsFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;

public class PumpOperateLogStatisticsActivity extends AppCompatActivity implements View.OnClickListener {
    private Spinner stationSpinner;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> reportTypeNames;
    private List<StationBean.RowsBean> stations;
    private List<String> stationNames;
    private SourceSpinnerAdapter stationAdapter;
    /**
     * Holds the 1-based index of the chosen report type as a string; until the type spinner
     * reports a selection it stays "1", the daily report.
     */
    private String reportType = "1"; //默认日报
    /**
     * Start and end dates stay empty strings until picked, so a message sent before picking
     * carries empty values for them.
     */
    private String startTime = "";
    private String endTime = "";
    private String stationId = "";
    private TextView startTimeView;
    /**
     * Shared by both date pickers: whichever picker was used last sets the date the next one opens
     * on.
     */
    private String selectedDate;
    private TextView endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_operate_log_statistics);
        initViews();
        // Uses the yyyy-MM-dd pattern so showDatePicker can split on "-" into year, month and day;
        // it must be set before any date view is clicked.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Runs after initViews because the network callback appends to stationNames and refreshes
        // stationAdapter, which initViews creates.
        loadStations();
    }

    private void initViews() {
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("泵操作统计");
        stationSpinner = (Spinner) findViewById(R.id.spinner_station);
        Spinner typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        reportTypeNames = new ArrayList<>();
        reportTypeNames.add("日报");
        reportTypeNames.add("月报");
        reportTypeNames.add("年报");
        typeSpinner.setAdapter(new SourceSpinnerAdapter(this, reportTypeNames));
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps list position to the server code: integer addition happens before string
                // concatenation, so position 2 gives 2 + 1 = 3, then "3" for the yearly report.
                reportType = position + 1 + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        startTimeView = (TextView) findViewById(R.id.tv_startTime);
        endTimeView = (TextView) findViewById(R.id.tv_endTime);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        findViewById(R.id.tv_search).setOnClickListener(this);

        stationNames = new ArrayList<>();
        stationAdapter = new SourceSpinnerAdapter(this, stationNames);
        stationSpinner.setAdapter(stationAdapter);
        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes stations by the spinner position, which works because stationNames is
                // filled in the same order as stations; the spinner only has items once stations
                // holds a non-empty list.
                stationId = stations.get(position).getStationId() + "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //准备好viewpager对应的Fragment
        List fragments = new ArrayList<>();
        //准备页签数据
        List<String> titles = new ArrayList<>();
        // Hosts a single page, so the tab layout shows one tab, "统计列表".
        fragments.add(new TotalAlarmStatisticsFragment());
        titles.add("统计列表");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(fm, fragments, titles);
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadStations() {
        // Requests the station list from the alternate server base URL with a plain GET and no
        // parameters.
        String url = ApiUrls.zhihuiServerAltUrl + "stationAction!eachJsonQueryList.action";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(PumpOperateLogStatisticsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StationBean stationBean = new Gson().fromJson(response, StationBean.class);
                        // Rows replace the station list, but names are only appended to
                        // stationNames, which holds because loadStations is called once, from
                        // onCreate.
                        stations = stationBean.getRows();
                        // With a null or empty row list the spinner stays empty and no initial
                        // message is posted.
                        if (stations != null && stations.size() != 0) {
                            for (StationBean.RowsBean station : stations) {
                                stationNames.add(station.getName());
                            }
                            stationAdapter.notifyDataSetChanged();
                            //通知统计列表刷新
                            MessageEvent messageEvent = new MessageEvent("updatePumpOperateLog");
                            HashMap<String, String> data = new HashMap<>();
                            data.put("stationId", stationId);
                            data.put("startTime", startTime);
                            data.put("endTime", endTime);
                            data.put("reportType", reportType);
                            messageEvent.setData(data);
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                });
    }

    private void showDatePicker(final boolean isStart) {
        String[] strings = selectedDate.split("-");
        int year = Integer.parseInt(strings[0]);
        // DatePickerDialog months are zero-based, so the stored month is reduced by one here and
        // onDateSet adds one back.
        int month = Integer.parseInt(strings[1]) - 1;
        int day = Integer.parseInt(strings[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(PumpOperateLogStatisticsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The chosen date is applied only when the picker view reports itself as shown.
                boolean datePickerShown = view.isShown();
                if (datePickerShown) {
                    // Built without zero padding, so picker month 2 and day 5 give "-3-5" parts;
                    // Integer.parseInt still reads these when the next picker opens.
                    selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    if (isStart) {
                        startTimeView.setText(selectedDate);
                        startTime = selectedDate;
                    } else {
                        endTimeView.setText(selectedDate);
                        endTime = selectedDate;
                    }
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        //隐藏日历视图
        datePicker.setCalendarViewShown(false);
        //设置最大日期为今天
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Dispatches the three views that initViews registered with this activity as their click
        // listener.
        switch (v.getId()) {
            case R.id.tv_startTime:
                showDatePicker(true);
                break;
            case R.id.tv_endTime:
                showDatePicker(false);
                break;
            case R.id.tv_search:
                // Builds the same message as the station-load callback, from whatever the filter
                // fields hold when search is pressed.
                MessageEvent messageEvent = new MessageEvent("updatePumpOperateLog");
                HashMap<String, String> data = new HashMap<>();
                data.put("stationId", stationId);
                data.put("startTime", startTime);
                data.put("endTime", endTime);
                data.put("reportType", reportType);
                messageEvent.setData(data);
                EventBus.getDefault().post(messageEvent);
                break;
            default:
        }
    }
}
