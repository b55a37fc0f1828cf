/*
 * Shows one monitor's water-quality readings as a line chart, one indicator at a time, over a day,
 * month or year range. A fetch starts from onCreateView when a "code" argument is given. It also
 * starts from EventBus events: "updateWaterQuality" replaces the monitor, range, source and time,
 * and "onRefresh" repeats the last query; both fetch only while the fragment is visible. A
 * successful reply is kept in monitorData and drawn by loadIndicatorData, which picks the x and y
 * lists for dateType, rebuilds xLabels and passes the y values to showChartData. Taps on the six
 * indicator tabs redraw from the stored reply without a new request.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonitorDataBean;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 水质信息 日 月 半年 年
 */

public class DateQualityFragment extends Fragment implements View.OnClickListener {
    private LineChart chart;
    private TextView tvCod;
    private TextView tvDo;
    private TextView tvNh;
    private TextView tvPh;
    private TextView tvTp;
    private TextView tvTrans;
    private LinearLayout llContainer;

    /**
     * monitorCode, source, selectTime and reportType are the query parameters of requestData, and
     * each keeps its last value so an "onRefresh" event repeats the same query. Only an
     * "updateWaterQuality" event sets source.
     */
    private String monitorCode;
    private String source;
    private String selectTime;
    private String reportType;
    /**
     * Last parsed reply. It stays null until the first reply is parsed, and onClick ignores taps
     * while it is null.
     */
    private MonitorDataBean monitorData = null;
    /**
     * Range of the shown data as sent by the event: "date", "month", "year" or "half_year".
     * loadIndicatorData reads the date lists for "date", the month lists for "month" and the year
     * lists for any other value.
     */
    private String dateType = "date";
    /**
     * Labels of the current x axis. setXLabels rebuilds them, and buildLineData shortens them in
     * place when it drops a point, so they must be rebuilt before each draw.
     */
    private List<String> xLabels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_quality, container, false);
        initViews(view);
        // Registration lasts until onDestroy, but the view can be created again for the same
        // instance. EventBus throws when a subscriber that is already registered registers again,
        // so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        // Created with a "code" argument (the monitor id sent as waterQualityMonitorId), it shows
        // today's records at once, formatted in the device's default time zone.
        if (bundle != null && bundle.getString("code") != null) {
            monitorCode = bundle.getString("code");
            selectTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // "1" is the reportType the event handler uses for the "date" range, which matches the
            // default dateType.
            reportType = "1";
            requestData();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //无需保存fragment的状态
    }

    private void initViews(View view) {
        chart = (LineChart) view.findViewById(R.id.chart);
        tvCod = (TextView) view.findViewById(R.id.tv_fragment_date_quality_cod);
        tvDo = (TextView) view.findViewById(R.id.tv_fragment_date_quality_do);
        tvNh = (TextView) view.findViewById(R.id.tv_fragment_date_quality_nh);
        tvPh = (TextView) view.findViewById(R.id.tv_fragment_date_quality_ph);
        tvTp = (TextView) view.findViewById(R.id.tv_fragment_date_quality_tp);
        tvTrans = (TextView) view.findViewById(R.id.tv_fragment_date_quality_trans);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_fragment_date_quality);
        tvCod.setOnClickListener(this);
        tvDo.setOnClickListener(this);
        tvNh.setOnClickListener(this);
        tvPh.setOnClickListener(this);
        tvTp.setOnClickListener(this);
        tvTrans.setOnClickListener(this);
    }

    /**
     * Marks the tab at index pos of llContainer by disabling it and enabling every other child.
     * pos uses the same numbers as loadIndicatorData: 0 Do, 1 total phosphorus, 2 Cod, 3 ammonia
     * nitrogen, 4 ph, 5 transparency.
     */
    private void selectTab(int pos) {
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            View childAt = llContainer.getChildAt(i);
            childAt.setEnabled(true);
        }
        View tabView = llContainer.getChildAt(pos);
        tabView.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; after this the fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // No reply has been parsed yet, so there are no lists to draw from.
        if (monitorData == null) {
            return;
        }
        // Each tab maps to the index of its series in loadIndicatorData, and that index is also
        // the tab's child position in llContainer.
        switch (view.getId()) {
            case R.id.tv_fragment_date_quality_cod:
                loadIndicatorData(2);
                break;
            case R.id.tv_fragment_date_quality_do:
                loadIndicatorData(0);
                break;
            case R.id.tv_fragment_date_quality_nh:
                loadIndicatorData(3);
                break;
            case R.id.tv_fragment_date_quality_ph:
                loadIndicatorData(4);
                break;
            case R.id.tv_fragment_date_quality_tp:
                loadIndicatorData(1);
                break;
            case R.id.tv_fragment_date_quality_trans:
                loadIndicatorData(5);
                break;
            default:
                break;
        }

    }

    /**
     * Picks the x and y lists for indicator pos and the current dateType, then runs three steps in
     * order. selectTab marks the tab. setXLabels must fill xLabels before showChartData runs,
     * because buildLineData cuts the points down to the label count. A getter that returns null is
     * handled further on: a null x list leaves no labels, and a null y list shows the no-content
     * text.
     */
    private void loadIndicatorData(int pos) {
        List<String> xData = new ArrayList<>();
        List<String> yData = new ArrayList<>();
        switch (pos) {
            case 0:
                if (dateType.equals("date")) {
                    yData = monitorData.getListDateDoValue();
                    xData = monitorData.getListData();
                } else if (dateType.equals("month")){
                    yData = monitorData.getListMonthDoValue();
                    xData = monitorData.getListMonthData();
                } else {
                    yData = monitorData.getListYearDoValue();
                    xData = monitorData.getListYearData();
                }
                break;
            case 1:
                if (dateType.equals("date")) {
                    yData = monitorData.getListDateTotalPhosphorus();
                    xData = monitorData.getListData();
                } else if (dateType.equals("month")){
                    yData = monitorData.getListMonthTotalPhosphorus();
                    xData = monitorData.getListMonthData();
                } else {
                    yData = monitorData.getListYearTotalPhosphorus();
                    xData = monitorData.getListYearData();
                }
                break;
            case 2:
                if (dateType.equals("date")) {
                    yData = monitorData.getListDateCod();
                    xData = monitorData.getListData();
                } else if (dateType.equals("month")){
                    yData = monitorData.getListMonthCod();
                    xData = monitorData.getListMonthData();
                } else {
                    yData = monitorData.getListYearCod();
                    xData = monitorData.getListYearData();
                }
                break;
            case 3:
                if (dateType.equals("date")) {
                    yData = monitorData.getListDateAmmoniaNitrogen();
                    xData = monitorData.getListData();
                } else if (dateType.equals("month")){
                    yData = monitorData.getListMonthAmmoniaNitrogen();
                    xData = monitorData.getListMonthData();
                } else {
                    yData = monitorData.getListYearAmmoniaNitrogen();
                    xData = monitorData.getListYearData();
                }
                break;
            case 4:
                if (dateType.equals("date")) {
                    yData = monitorData.getListDatePhValue();
                    xData = monitorData.getListData();
                } else if (dateType.equals("month")){
                    yData = monitorData.getListMonthPhValue();
                    xData = monitorData.getListMonthData();
                } else {
                    yData = monitorData.getListYearPhValue();
                    xData = monitorData.getListYearData();
                }
                break;
            case 5:
                if (dateType.equals("date")) {
                    yData = monitorData.getListDateTransparency();
                    xData = monitorData.getListData();
                } else if (dateType.equals("month")){
                    yData = monitorData.getListMonthTransparency();
                    xData = monitorData.getListMonthData();
                } else {
                    yData = monitorData.getListYearTransparency();
                    xData = monitorData.getListYearData();
                }
                break;
            default:
                break;
        }
        selectTab(pos);
        setXLabels(xData);
        showChartData(yData);
    }

    private void requestData() {
        // Removes the old series and shows a waiting text until the reply arrives.
        chart.clear();
        chart.setNoDataText("请稍后...");
        chart.invalidate();
        // GET request with the session cookie; the connect, read and write timeouts are each 30
        // seconds.
        OkHttpUtils
                .get()
                .addHeader("cookie", AppUtils.getCookieHeader())
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonWaterQualityList.action")
                .addParams("waterQualityMonitorId", monitorCode)
                .addParams("waterQualityRecord.source", source)
                .addParams("selectTime", selectTime)
                .addParams("reportType", reportType)
                .build()
                .connTimeOut(30000L)
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The body arrives typed as Object and is cast to String before parsing.
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The reply can arrive after the fragment has left its activity. With no
                        // activity there is no context for the toast, so the method returns at
                        // once.
                        if (getActivity() == null) {
                            return;
                        }
                        // A timeout gets its own message; every other failure shares one
                        // network-error message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        chart.clear();
                    }

                    void parseResponse(String json, int id) {
                        monitorData = new Gson().fromJson(json, MonitorDataBean.class);
                        // A reply that parses to null, or whose result is not "success", shows the
                        // no-content text and draws nothing.
                        if (monitorData == null
                                || !monitorData.getResult().equals("success")) {
                            chart.setNoDataText("没有内容");
                            chart.invalidate();
                            return;
                        }
                        // Each new reply opens on index 0, the Do series.
                        loadIndicatorData(0);
                    }
                });
    }

    /**
     * Draws yData against xLabels. The chart is cleared first, so an empty or missing series shows
     * the no-content text instead of the previous line. When buildLineData returns null, for
     * example because xLabels is empty, the chart is left blank.
     */
    private void showChartData(List<String> yData) {
        chart.clear();
        if (yData == null || yData.size() == 0) {
            chart.setNoDataText("没有内容");
            chart.invalidate();
            return;
        }
        com.github.mikephil.charting.data.LineData lineData = buildLineData(yData);
        if (lineData != null) {
            if (xLabels != null) {
                // xLabels is only ever assigned an ArrayList, so this cast holds.
                ChartStyleUtils.setupLineChart(chart, lineData, (ArrayList<String>) xLabels, -1);
            }
        }
    }

    @Nullable
    private com.github.mikephil.charting.data.LineData buildLineData(List<String> yData) {
        ArrayList<Entry> yValues = new ArrayList<>();
        List<String> filteredData = new ArrayList<>();
        filteredData.addAll(yData);
        int size;
        size = filteredData.size();
        if (xLabels != null) {
            if (size >= xLabels.size()) {
                size = xLabels.size();
            }
        }
        com.github.mikephil.charting.data.LineData dataSet;
        if (size == 0) {
            return null;
        }
        // j moves with i at every step, so each entry's x is its index in the shortened lists.
        int j = 0;
        for (int i = 0; i < size; i++, j++){
            String data = filteredData.get(i);
            float num = 0;
            try {
                num = Float.parseFloat(data);
            } catch (NumberFormatException e) {
                // 无法解析的值按 0 处理
            }
            // "Infinity" also counts as above the limit, while "NaN" fails the comparison and is
            // kept. A dropped value loses its label at the same index, so the remaining labels
            // stay paired with their points. Stepping i and j back makes the next value reuse this
            // index: values 1.2, 2e9, 3.0 with labels a, b, c give entries (0, 1.2) and (1, 3.0)
            // with labels a, c.
            if (num > 100000000) { //去除 无穷大数据
                xLabels.remove(i);
                filteredData.remove(i);
                size --;
                i --;
                j --;
                continue;
            }
            yValues.add(new Entry(j, num));
        }
        dataSet = ChartStyleUtils.createLineDataSet(yValues);

        return dataSet;
    }

    /**
     * Rebuilds xLabels from the x list. For "month", each label keeps only the text after the
     * first '-', so "AAAA-BB" becomes "BB". An entry with no '-' is kept whole, because indexOf
     * returns -1 and the substring starts at 0. Null or empty input leaves xLabels empty, which
     * later makes buildLineData return null.
     */
    private void setXLabels(List<String> data) {
        xLabels.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        if (dateType.equals("month")){
            for (int i = 0; i < data.size(); i++){
                String date = data.get(i);
                xLabels.add(date.substring(date.indexOf("-") + 1));
            }
        } else {
            xLabels.addAll(data);
        }
    }

    /**
     * Handles two messages; both refetch only while isVisible(), so a hidden fragment stores new
     * values without sending a request. "updateWaterQuality" takes code, type, source and time
     * from the event map and derives reportType: date 1, month 2, half_year 4, and year 3 when
     * source is "0", otherwise 5. An unknown type keeps the previous reportType. "onRefresh"
     * reuses the stored values.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("updateWaterQuality".equals(event.getMessage())) {
            HashMap<String, String> data = event.getData();
            monitorCode = data.get("code");
            dateType = data.get("type");
            source = data.get("source");
            selectTime = data.get("time");
            switch (dateType) {
                case "date":
                    reportType = "1";
                    break;
                case "month":
                    reportType = "2";
                    break;
                case "year":
                    if ("0".equals(source)) {
                        reportType = "3";
                    } else {
                        reportType = "5";
                    }
                    break;
                case "half_year":
                    reportType = "4";
                    break;
                default:
                    break;
            }
            if (isVisible()) {
                requestData();
            }
        }
        if ("onRefresh".equals(event.getMessage())) {
            if (isVisible()) {
                requestData();
            }
        }
    }
}
