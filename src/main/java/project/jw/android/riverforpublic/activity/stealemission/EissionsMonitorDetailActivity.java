/*
 * Shows the detail screen for one sewage discharge monitoring point, chosen by intent extras. The
 * screen combines a site plan image, live water-level readings drawn on a ruler, a bar chart of
 * alarm levels and a short list of recent alarm records. The chart and plan load once in onCreate.
 * Live readings are polled every fifteen seconds by a Timer that starts in onResume and stops in
 * onPause and onDestroy, which also cancel in-flight requests tagged "loadWellInData". The alarm
 * preview reloads on every resume, and every server response must carry a "success" result;
 * otherwise the server's msg goes to AppUtils.handleRequestError.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AlarmRecordListAdapter;
import project.jw.android.riverforpublic.bean.AlarmRecordListBean;
import project.jw.android.riverforpublic.bean.ChartDataBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.MyBarMarkerView;
import project.jw.android.riverforpublic.customview.Ruler;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.IndexXFormatter;

/**
 * The activity is also the item click listener of the alarm record adapter, so tapping a preview
 * row opens that record's detail through onItemClick.
 */
public class EissionsMonitorDetailActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener{

    private static final String LOG_TAG = "EissionsMonitorDetai";

    @BindView(R.id.img_toolbar_back)
    ImageView imageView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.img_plan)
    ImageView imgPlan;
    @BindView(R.id.tv_warn_water_line)
    TextView tvWarnWaterLine;
    @BindView(R.id.tv_yellow_height)
    TextView tvYellowHeight;
    @BindView(R.id.tv_well_water_line)
    TextView tvWellWaterLine;
    @BindView(R.id.tv_well_yellow_height)
    TextView tvWellYellowHeight;
    @BindView(R.id.img_weather)
    ImageView imgWeather;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.img_warn)
    ImageView imgWarn;
    @BindView(R.id.img_handled)
    ImageView imgHandled;
    @BindView(R.id.img_to_video)
    ImageView imgToVideo;
    @BindView(R.id.img_to_local)
    ImageView imgToLocal;
    @BindView(R.id.img_to_history)
    ImageView imgToHistory;
    @BindView(R.id.tv_week_water_line)
    CustomTextView tvWeekWaterLine;
    @BindView(R.id.tv_history_water_line)
    CustomTextView tvHistoryWaterLine;
    @BindView(R.id.tv_daily_water_line)
    CustomTextView tvDailyWaterLine;
    @BindView(R.id.tv_warn_more)
    TextView tvWarnMore;
    @BindView(R.id.tv_history_weather)
    TextView tvHistoryWeather;

    @BindView(R.id.waterRuler)
    Ruler waterRuler;

    @BindView(R.id.chart)
    BarChart mBarChart;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Non-null only while polling runs. startAutoRefresh creates it, and onPause and onDestroy
     * cancel it and set it back to null, so at most one timer ticks after each resume.
     */
    private Timer refreshTimer;// 自定刷新相关

    private AlarmRecordListAdapter alarmRecordListAdapter;
    /**
     * Sent as "sewageId" in all three server requests and as "id" or "sewageId" to the screens
     * opened from here; it comes only from the launching intent.
     */
    private String sewageDischargeId;
    private String sewageDischargeName;
    /**
     * Both values are passed through unchanged: locationMap goes to the location map screen, and
     * plan is the file name of the plan image.
     */
    private String locationMap;
    private String plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eissions_monitor_detail);
        ButterKnife.bind(this);

        // Extras must be read before initView and loadPlanImage, which use the name for the title
        // and plan for the image URL.
        sewageDischargeId = getIntent().getStringExtra("sewageDischargeId");
        sewageDischargeName = getIntent().getStringExtra("sewageDischargeName");
        locationMap = getIntent().getStringExtra("locationMap");
        plan = getIntent().getStringExtra("plan");

        // 初始化控件
        initView();

        loadPlanImage();

        // Only the chart is requested here. Live readings and alarm records are loaded from
        // onResume, which always follows onCreate.
        loadChartData();
    }

    /**
     * Timer tasks run on a background thread, so each tick posts loadMonitorData to the UI thread,
     * where it touches views and starts the request. The delay of 0 makes the first load
     * immediate, and the load then repeats every 15000 ms. Each call creates a new Timer, so it
     * must stay paired with the cancel in onPause.
     */
    private void startAutoRefresh(){
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EissionsMonitorDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMonitorData();
                    }
                });
            }
        }, 0, 1000 * 15);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        tvTitle.setText(sewageDischargeName);

        // Pull to refresh triggers the same load as the timer; the spinner is cleared again in the
        // response or error handler.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMonitorData();
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);


        setupChart();

        // Nested scrolling is turned off so the list scrolls with the surrounding layout. The
        // adapter starts empty and is filled by loadAlarmRecords.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        alarmRecordListAdapter = new AlarmRecordListAdapter();
        mRecyclerView.setAdapter(alarmRecordListAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        alarmRecordListAdapter.setOnItemClickListener(this);
    }

    /**
     * Configures the bar chart once; setChartData later supplies only data, the axis maximum and
     * labels. Zoom and pinch are off, but touch and drag stay enabled so a tap can highlight a bar
     * and show the marker.
     */
    private void setupChart(){

        mBarChart.getDescription().setEnabled(false);
        mBarChart.setNoDataText("");
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.getLegend().setEnabled(false);

        final XAxis xAxis = mBarChart.getXAxis();
        // A granularity of 1 keeps x labels on whole indices, matching the bars that setChartData
        // places at x = 0, 1, 2 and so on.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setAxisLineColor(Color.parseColor("#eeeeee"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis axisLeft = mBarChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setLabelCount(5);
        axisLeft.setGridLineWidth(1f);
        axisLeft.setGridColor(Color.parseColor("#CCCCCC"));
        axisLeft.setTextColor(Color.parseColor("#B0B0B0"));
        axisLeft.enableGridDashedLine(10f, 10f, 0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(Color.parseColor("#7B7B7B"));
        axisLeft.setZeroLineWidth(0.7f);
        // Reserves 25 percent headroom above the highest value on the left axis, although
        // setChartData later sets the maximum explicitly.
        axisLeft.setSpaceTop(25f);
        axisLeft.setSpaceBottom(2f);

        mBarChart.getAxisRight().setEnabled(false);

        MyBarMarkerView mv = new MyBarMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mBarChart); // For bounds control
        mBarChart.setMarker(mv); // Set the marker to the chart
    }

    /**
     * 加载监测站信息
     *
     */
    private void loadMonitorData(){
        // Fetches the current readings of this site and shows them through showMonitorInfo. The
        // "loadWellInData" tag lets onPause and onDestroy cancel the request. A cancelled call
        // reaches onError with the message "Canceled" or "Socket closed" and is only logged, not
        // shown. Timeouts and other failures each show a short toast, and every path turns the
        // refresh spinner off.
        swipeRefresh.setRefreshing(true);
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl+"ypt/phone/sewageDischargeMonitor/byId")
                .addParams("sewageId", sewageDischargeId)
                .tag("loadWellInData")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseMonitorResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(EissionsMonitorDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                    Log.e(LOG_TAG, "loadWellInData取消请求");
                } else {
                    Toast.makeText(EissionsMonitorDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                swipeRefresh.setRefreshing(false);
            }

            // Clears the spinner before parsing, so a malformed body still stops it; that case
            // only logs the JSONException. A "success" result without a data object leaves the
            // current readings unchanged.
            public void parseMonitorResponse(String response, int id){

                swipeRefresh.setRefreshing(false);
                try {
                    JSONObject resultObj = new JSONObject(response);
                    if("success".equals(resultObj.optString("result"))){
                        JSONObject dataObj = resultObj.optJSONObject("data");

                        if(dataObj!=null){
                            showMonitorInfo(dataObj);
                        }
                    }else{
                        AppUtils.handleRequestError(EissionsMonitorDetailActivity.this, resultObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the image URL from the plan file name. Glide shows the bundled plan icon while
     * loading and again if the load fails, and crops the image to fill the view.
     */
    private void loadPlanImage(){
        String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/sewageDischargeMonitor/" + plan;
        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.icon_eissions_monitor_detail_plan).error(R.mipmap.icon_eissions_monitor_detail_plan).centerCrop();
        Glide.with(this).load(imageUrl).apply(imageOptions).into(imgPlan);
    }

    /**
     * 展示井信息
     * @param dataObj
     */
    private void showMonitorInfo(JSONObject dataObj){
        // 加载天气图片
        String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/weather/48/" + dataObj.optString("weather")+".png";
        // The weather name serves both as the icon file name (under the 48 folder, with ".png"
        // appended) and as the displayed text below.
        Glide.with(this).load(imageUrl).into(imgWeather);

        tvWeather.setText(dataObj.optString("weather"));

        // optString returns an empty string for a missing key, and parseFloat on that throws
        // NumberFormatException. So an absent or non-numeric reading stays 0.
        float topLevel = 0;
        try{
            topLevel = Float.parseFloat(dataObj.optString("topLevel"));
        }catch (NumberFormatException ex){
            ex.printStackTrace();
        }

        float lowLevel = 0;
        try{
            lowLevel = Float.parseFloat(dataObj.optString("lowLevel"));
        }catch (NumberFormatException ex){
            ex.printStackTrace();
        }

        float warmLevel = 0;
        try{
            warmLevel = Float.parseFloat(dataObj.optString("warmFirstLevel"));
        }catch (NumberFormatException ex){
            ex.printStackTrace();
        }

        float level = 0;
        try{
            level = Float.parseFloat(dataObj.optString("level"));
        }catch (NumberFormatException ex){
            ex.printStackTrace();
        }

        // A value of exactly 0 counts as no data and shows a placeholder text instead of the
        // number. Any other value goes through float to string, so 3.5 appears as "3.5" and 3 as
        // "3.0".
        if(0==topLevel){
            tvYellowHeight.setText("暂无");
        }else{
            tvYellowHeight.setText(topLevel+"");
        }

        if(0==lowLevel){
            tvWellYellowHeight.setText("暂无");
        }else{
            tvWellYellowHeight.setText(lowLevel+"");
        }

        if(0==warmLevel){
            tvWarnWaterLine.setText("暂无");
        }else{
            tvWarnWaterLine.setText(warmLevel+"");
        }

        if(0==level){
            tvWellWaterLine.setText("暂无");
        }else{
            tvWellWaterLine.setText(level+"");
        }

        // The ruler gets the alarm level as its inner warning level and the current level for the
        // other three marks. The scroll target is ten times the mean of level, warmLevel, level
        // and level: for level 2 and warmLevel 4 it is ((2 + (4 + 2 + 2)) / 4) * 10 = 25.
        waterRuler.setInnerWarningWaterLevel(warmLevel);
        waterRuler.setOuterWaterLevel(level);
        waterRuler.setOuterWarningWaterLevel(level);
        waterRuler.setInnerWaterLevel(level);
        waterRuler.goToScale(((level+(warmLevel+level+level))/4) * 10);
    }

    /**
     * 加载统计图数据
     *
     */
    private void loadChartData(){
        // Requests the alarm level curve for this site once per screen creation; the lifecycle
        // methods do not cancel its tag. A failure shows a toast and is not retried.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl+"ypt/phone/alarmWellLevelRecord/alarmWellCurve")
                .addParams("sewageId",sewageDischargeId)
                .tag("loadChartData")
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseChartResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(EissionsMonitorDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EissionsMonitorDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A body Gson cannot parse is logged and ignored. The chart and unit label
                    // appear only when both the name and value lists are non-empty, which also
                    // keeps Collections.min and max in setChartData off an empty list.
                    public void parseChartResponse(String response, int id){
                        Log.e(LOG_TAG, "loadChartData"+response);

                        ChartDataBean bean;
                        try {
                            bean = new Gson().fromJson(response, ChartDataBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }

                        if("success".equals(bean.getResult())){
                            List<String> dateList = bean.getData().getName();
                            List<String> valueList = bean.getData().getValue();

                            if (dateList!=null && dateList.size()>0 && valueList!=null && valueList.size()>0){
                                setChartData(dateList, valueList);
                                tvUnit.setVisibility(View.VISIBLE);
                            }
                        }else{
                            AppUtils.handleRequestError(EissionsMonitorDetailActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Bound by ButterKnife like the fields at the top; it stays hidden until chart data arrives.
     */
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    /**
     * Bar i is drawn at x = i and labelled from dateList.get(i). valueList must have at least
     * dateList.size() entries; a missing or non-numeric value is drawn as 0. Extra values are
     * ignored.
     */
    private void setChartData(List<String> dateList, List<String> valueList) {

        // Bar width is a fraction of the one-unit spacing between x positions, so gaps remain
        // between bars.
        float barWidth = 0.3f;

        List<BarEntry> values = new ArrayList<>();
        // The formatter receives the date list, so axis labels come from the dates rather than the
        // numeric indices.
        mBarChart.getXAxis().setValueFormatter(new IndexXFormatter(dateList));
        List<Float> levelList = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            float value = 0;
            try {
                value = Float.parseFloat(valueList.get(i));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            values.add(new BarEntry(i, value));
            levelList.add(value);
        }
        // 取小
        float minLevel = Collections.min(levelList);

        // 默认最小是0
        mBarChart.getAxisLeft().setAxisMinimum(0f);

        // 取大
        float max = Collections.max(levelList);
        // Rounds the axis top up to the next multiple of 5 above the integer part of max. Values
        // in [0, 5) get 5. A max of 12.3 gives base 12, count 3, top 15, and a max of 15 gives
        // base 15, count 4, top 20. A negative max such as -3.2 gives base -3, count 1 (since -3 /
        // 5 is 0 in integer division), top 5.
        if(max<5f && max>=0){
            mBarChart.getAxisLeft().setAxisMaximum(5f);
        }else{
            int base = (int)max;
            int count = base / 5 + 1;
            float newMax = 5 * count;
            mBarChart.getAxisLeft().setAxisMaximum(newMax);
        }


        BarDataSet set1;
        // A single data set with an empty label. The legend is disabled in setupChart, so the
        // label never shows, and values are not drawn on the bars.
        set1 = new BarDataSet(values, "");
        set1.setColor(Color.parseColor("#22A7FF"));
        set1.setFormLineWidth(1f);
        set1.setDrawValues(false);
        set1.setFormSize(15f);
        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setBarWidth(barWidth);

        // Asks for one label per date; the false flag leaves the chart free to adjust the count
        // actually drawn.
        mBarChart.getXAxis().setLabelCount(dateList.size(), false);

        // notifyDataSetChanged recomputes ranges for the new data before the one-second Y
        // animation starts, and invalidate then redraws the chart.
        mBarChart.setData(data);
        mBarChart.notifyDataSetChanged();

        // 开始动画
        mBarChart.animateY(1000);

        mBarChart.invalidate();
    }

    /**
     * 加载报警记录列表
     *
     */
    private void loadAlarmRecords(){

        // Requests the first page with a limit of 3, so the screen shows only a short preview; the
        // full list opens from the "more" text. It runs on every resume, so the preview is fetched
        // again each time the user returns. No tag is set on this request.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "1");
        paramsMap.put("limit", "3");
        paramsMap.put("sewageId", sewageDischargeId);

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(ApiUrls.zhihuiServerAltUrl+"ypt/phone/alarmWellLevelRecord/list");
        postFormBuilder.params(paramsMap).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseAlarmResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(LOG_TAG, "Exception: ", e);
                Toast.makeText(EissionsMonitorDetailActivity.this, "请求报警记录失败", Toast.LENGTH_SHORT).show();
            }

            public void parseAlarmResponse(String response, int id){
                // Old rows are cleared as soon as any response arrives, so each load replaces the
                // list rather than appending to it. On a network error the previous rows stay.
                alarmRecordListAdapter.getData().clear();
                alarmRecordListAdapter.notifyDataSetChanged();

                AlarmRecordListBean bean;
                try {
                    bean = new Gson().fromJson(response, AlarmRecordListBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if("success".equals(bean.getResult())){
                    List<AlarmRecordListBean.DataBean.ListBean> recordList = bean.getData().getList();
                    // The empty_text view changes only on a "success" result; a failure result
                    // leaves it as it was.
                    if(recordList.size()>0){
                        alarmRecordListAdapter.addData(recordList);

                        // 关闭空视图
                        findViewById(R.id.empty_text).setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
                    }

                }else{
                    AppUtils.handleRequestError(EissionsMonitorDetailActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Each navigation branch disables the tapped views, starts the target screen and enables the
     * views again right after startActivity returns.
     */
    @OnClick({R.id.img_toolbar_back, R.id.img_warn, R.id.img_handled, R.id.img_to_video, R.id.img_to_local,
            R.id.img_to_history, R.id.tv_week_water_line, R.id.tv_history_water_line, R.id.tv_daily_water_line,R.id.tv_warn_more, R.id.tv_history_weather})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_to_video:
                imgToVideo.setEnabled(false);
                Intent intent = new Intent(this, MonitorPreviewActivity.class);
                intent.putExtra("sewageDischargeName", sewageDischargeName);
                intent.putExtra("id", sewageDischargeId);
                startActivity(intent);
                imgToVideo.setEnabled(true);
                break;
            case R.id.img_to_local:
                imgToLocal.setEnabled(false);
                startActivity(new Intent(this, EissionsMonitorLocationMapActivity.class)
                    .putExtra("locationMap", locationMap));
                imgToLocal.setEnabled(true);
                break;
            // The history icon and the history text share one branch, which opens the history
            // screen with a "title" and the site "id" as extras.
            case R.id.img_to_history:
            case R.id.tv_history_water_line:
                imgToHistory.setEnabled(false);
                tvDailyWaterLine.setEnabled(false);
                tvWeekWaterLine.setEnabled(false);
                tvHistoryWaterLine.setEnabled(false);
                startActivity(new Intent(this, EissionsMonitorHistoryWaterActivity.class)
                        .putExtra("title", "历史水位")
                        .putExtra("id", sewageDischargeId));
                imgToHistory.setEnabled(true);
                tvDailyWaterLine.setEnabled(true);
                tvWeekWaterLine.setEnabled(true);
                tvHistoryWaterLine.setEnabled(true);
                break;
            // The pending and handled alarm icons open the same list screen with different
            // "status" extras, while the "more" text passes no status.
            case R.id.img_warn:
                imgWarn.setEnabled(false);
                startActivity(new Intent(this, AlarmRecordListActivity.class)
                .putExtra("sewageId", sewageDischargeId)
                .putExtra("status", "待处理"));
                imgWarn.setEnabled(true);
                break;
            case R.id.img_handled:
                imgHandled.setEnabled(false);
                startActivity(new Intent(this, AlarmRecordListActivity.class)
                        .putExtra("sewageId", sewageDischargeId)
                        .putExtra("status", "已处理"));
                imgHandled.setEnabled(true);
                break;
            // The daily and weekly views open the same activity with the same site id; only the
            // "title" extra differs between them.
            case R.id.tv_daily_water_line://当日水位
                tvDailyWaterLine.setEnabled(false);
                tvWeekWaterLine.setEnabled(false);
                tvHistoryWaterLine.setEnabled(false);
                startActivity(new Intent(this, EissionsMonitorDailyWaterActivity.class)
                .putExtra("title", "当日水位")
                .putExtra("id", sewageDischargeId));
                tvDailyWaterLine.setEnabled(true);
                tvWeekWaterLine.setEnabled(true);
                tvHistoryWaterLine.setEnabled(true);
                break;
            case R.id.tv_week_water_line:
                tvDailyWaterLine.setEnabled(false);
                tvWeekWaterLine.setEnabled(false);
                tvHistoryWaterLine.setEnabled(false);
                startActivity(new Intent(this, EissionsMonitorDailyWaterActivity.class)
                        .putExtra("title", "一周水位")
                        .putExtra("id", sewageDischargeId));
                tvDailyWaterLine.setEnabled(true);
                tvWeekWaterLine.setEnabled(true);
                tvHistoryWaterLine.setEnabled(true);
                break;
            case R.id.tv_warn_more:
                tvWarnMore.setEnabled(false);
                startActivity(new Intent(this, AlarmRecordListActivity.class)
                        .putExtra("sewageId", sewageDischargeId));
                tvWarnMore.setEnabled(true);
                break;
            // The weather history screen opens without the site id or any other extra.
            case R.id.tv_history_weather:
                startActivity(new Intent(this, HistoryWeatherListActivity.class));
                break;

        }
    }

    /**
     * Repeats the cleanup done in onPause; the null check skips the cancel when onPause has
     * already stopped the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(refreshTimer!=null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        OkHttpUtils.getInstance().cancelTag("loadWellInData");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(refreshTimer!=null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        OkHttpUtils.getInstance().cancelTag("loadWellInData");
    }

    /**
     * Restarts polling, whose first tick loads readings immediately, and reloads the alarm preview
     * each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        startAutoRefresh();
        loadAlarmRecords();
    }

    /**
     * position indexes the adapter's current data, filled by loadAlarmRecords. The record id is
     * passed as an int extra under "alarmWellLevelRecordId".
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AlarmRecordListBean.DataBean.ListBean bean = alarmRecordListAdapter.getItem(position);
        int id = bean.getAlarmWellLevelRecordId();

        Intent intent = new Intent(this, AlarmRecordDetailActivity.class);
        intent.putExtra("alarmWellLevelRecordId", id);
        startActivity(intent);
    }
}
