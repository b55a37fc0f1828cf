/*
 * Fetches alarm records for one pump station over a time range and plots four one-point line
 * series: one count for each of three alarm-type labels, plus the server's total. A request is
 * sent from loadData only while the fragment is visible to the user. That happens when the view is
 * created, when setUserVisibleHint reports visibility, and when an "updatePumpList" EventBus
 * message supplies a new station id and time range. On a "success" result, showAlarmChart counts
 * rows by type and then either refreshes the chart's existing data sets by index or builds them on
 * the first load. EventBus registration in onCreateView is paired with unregistering in
 * onDestroyView.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PumpAlarmHistoryBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 泵站报警统计图表数据
 */
public class PumpAlarmChartFragment extends VisibilityStateFragment {

    private LineChart chart;
    private ProgressDialog progressDialog;

    /**
     * Taken from the response's total rather than counted from rows, so it also covers rows whose
     * type matches none of the three labels.
     */
    private int total = 0;


    private String stationId = "";
    private int internalAlarmCount = 0;
    private int externalAlarmCount = 0;
    private int temperatureAlarmCount = 0;
    private String startTime = "";
    private String endTime = "";
    /**
     * Assigned only when the data sets are first built; later refreshes keep this same object and
     * pass it to ChartStyleUtils again.
     */
    LineData lineData = null;

    /**
     * Gates every request in loadData; it mirrors the last value given to setUserVisibleHint.
     */
    private boolean userVisible = false;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pump_alarm_chart, container, false);
        initChart(view);
        EventBus.getDefault().register(this);
        // Created before loadData, which calls show() on it; setUserVisibleHint checks it for null
        // so a visibility hint that arrives before the view exists does not start a request.
        progressDialog = new ProgressDialog(getActivity());
        loadData();
        return view;
    }

    private void initChart(View view) {
        chart = (LineChart) view.findViewById(R.id.lineChart);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                e.getData();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A hint that arrives before onCreateView only records visibility; the loadData call in
        // onCreateView then performs the first request.
        if (userVisible && progressDialog != null) {
            loadData();
        }
    }

    /**
     * Until an update event arrives, the station id and both times are sent as empty strings;
     * these times are sent as received, with no time-of-day suffix added.
     */
    private void loadData() {
        if (userVisible) {
            progressDialog.show();
            OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "alarmRecordAction!eachJsonQueryList.action")
                    .addParams("alarmRecord.station.stationId", stationId)
                    .addParams("alarmRecord.createTimeBegin", startTime)
                    .addParams("alarmRecord.createTimeEnd", endTime)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // The dialog is dismissed before parsing, so it closes even if the response
                    // turns out not to be a success.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PumpAlarmHistoryBean pumpAlarmBean = new Gson().fromJson(response, PumpAlarmHistoryBean.class);
                    // Any other result leaves the chart and the stored total unchanged.
                    if ("success".equals(pumpAlarmBean.getResult())) {
                        total = pumpAlarmBean.getTotal();
                        showAlarmChart(pumpAlarmBean);
                    }
                }
            });
        }
    }

    /**
     * Resets the three per-type counts, then tallies rows by exact label match. For example, rows
     * typed internal, internal, external plus one unmatched row, with a server total of 4, give
     * points (0,2), (0,1), (0,0) and (0,4).
     */
    private void showAlarmChart(PumpAlarmHistoryBean pumpAlarmBean) {
        internalAlarmCount = 0;
        externalAlarmCount = 0;
        temperatureAlarmCount = 0;
        ArrayList<String> xValues = new ArrayList<>();

        List<PumpAlarmHistoryBean.RowsBean> rows = pumpAlarmBean.getRows();

        ArrayList<Entry> yInternalList = new ArrayList<>();
        ArrayList<Entry> yExternalList = new ArrayList<>();
        ArrayList<Entry> yTemperatureList = new ArrayList<>();
        ArrayList<Entry> yTotalList = new ArrayList<>();

        // A null row list is treated as empty, so all three type counts stay 0 while the total
        // still shows the server value.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            switch (rows.get(i).getAlarmType()) {
                case "内水位报警":
                    internalAlarmCount = internalAlarmCount + 1;
                    break;
                case "外水位报警":
                    externalAlarmCount = externalAlarmCount + 1;
                    break;
                case "温度报警":
                    temperatureAlarmCount = temperatureAlarmCount + 1;
                    break;
                default:
                    break;
            }
        }

        // Every series holds exactly one point at x = 0, so the chart shows one point per series
        // rather than a line over time.
        yInternalList.add(new Entry(0, internalAlarmCount));
        yExternalList.add(new Entry(0, externalAlarmCount));
        yTemperatureList.add(new Entry(0, temperatureAlarmCount));
        yTotalList.add(new Entry(0, total));
        // The single x-axis label is the station of the first row; with no rows the label list
        // stays empty.
        if (rows != null && rows.size() > 0) {
            xValues.add(rows.get(0).getStation());
        }
        // The reuse path depends on data-set indexes 0 to 3 matching the constructor order used in
        // the else branch: internal, external, temperature, total.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet internalSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet externalSet = (LineDataSet) chart.getData().getDataSetByIndex(1);
            LineDataSet temperatureSet = (LineDataSet) chart.getData().getDataSetByIndex(2);
            LineDataSet totalSet = (LineDataSet) chart.getData().getDataSetByIndex(3);
            internalSet.setValues(yInternalList);
            externalSet.setValues(yExternalList);
            temperatureSet.setValues(yTemperatureList);
            totalSet.setValues(yTotalList);
            // The data must recompute its bounds before the chart is told to refresh, or the axes
            // would keep the previous ranges.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create one data set per alarm type
            LineDataSet internalAlarmSet = new LineDataSet(yInternalList, "内水位报警数");
            internalAlarmSet.setColor(Color.BLUE);
            internalAlarmSet.setCircleColor(Color.BLUE);
            internalAlarmSet.setCircleColorHole(Color.WHITE);

            LineDataSet externalAlarmSet = new LineDataSet(yExternalList, "外水位报警数");
            externalAlarmSet.setColor(Color.RED);
            externalAlarmSet.setCircleColor(Color.RED);
            externalAlarmSet.setCircleColorHole(Color.WHITE);

            LineDataSet temperatureAlarmSet = new LineDataSet(yTemperatureList, "温度报警数");
            temperatureAlarmSet.setColor(Color.GREEN);
            temperatureAlarmSet.setCircleColor(Color.GREEN);
            temperatureAlarmSet.setCircleColorHole(Color.WHITE);

            LineDataSet totalAlarmSet = new LineDataSet(yTotalList, "总报警数");
            totalAlarmSet.setColor(Color.CYAN);
            totalAlarmSet.setCircleColor(Color.CYAN);
            totalAlarmSet.setCircleColorHole(Color.WHITE);


            lineData = new LineData(internalAlarmSet, externalAlarmSet, temperatureAlarmSet, totalAlarmSet);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setValueTextSize(9);
            chart.setData(lineData);
        }
        // Styling and the animation are applied on every refresh, including the reuse path.
        ChartStyleUtils.setupLineChart(chart, lineData, xValues, Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.animateX(1000, Easing.EasingOption.Linear);
        chart.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the new query parameters and clears all counters before loading; if the fragment is
     * not visible, nothing is requested until setUserVisibleHint(true).
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("updatePumpList")) {
            HashMap<String, String> dataMap = messageEvent.getData();
            stationId = dataMap.get("stationId");
            startTime = dataMap.get("startTime");
            endTime = dataMap.get("endTime");
            internalAlarmCount = 0;
            externalAlarmCount = 0;
            temperatureAlarmCount = 0;
            total = 0;
            loadData();
        }
    }

}
