/*
 * Shows the running state of the pump station for one reach, plus screenshot thumbnails passed in
 * as a comma-separated list of file names. onCreateView reads both arguments, builds the views and
 * screenshot grid in initViews, then posts a request tagged "StationOperation". The callback
 * parses the reply with Gson into MonthDeviceRunningBean. On success it fills the status text
 * views and draws a two-line chart of daily diversion and drainage volume; on any failure path it
 * sets the chart's no-data text. Tapping a thumbnail opens the shared ImageViewer with each grid
 * cell's on-screen bounds, and onDestroy cancels the request by the same tag.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.MonthDeviceRunningBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * Description:
 * 查看一键巡河泵站运行情况
 */

public class InspectStationOperationFragment extends VisibilityStateFragment {
    /**
     * Log tag only; the request tag is the separate literal "StationOperation".
     */
    private final String TAG = "InspectStationOperation";
    /**
     * Sent as the "reach.reachId" request parameter to pick the station.
     */
    private String reachId;
    /**
     * Comma-separated image file names; null or empty hides the screenshot grid.
     */
    private String photos;
    private TextView temperatureView;  // 机柜温度
    private TextView humidityView;    // 湿度
    private TextView innerPumpNumView;  // 引水泵计数
    private TextView outerPumpNumView;  // 排水泵计数
    private TextView gateNumView;    // 闸门计数
    private TextView malfunctionView;  // 故障信息
    private TextView updateTimeView;   // 最新更新时间
    private LineChart lineChart;

    private RecyclerView screenshotRecycler;   // 截屏记录
    private GridImageAdapter screenshotAdapter;
    /**
     * Screen rectangles of the grid cells, rebuilt on every tap so the viewer can start from the
     * tapped thumbnail's position.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * This same list object is handed to imageViewer in initViews, so showImageViewer clears and
     * refills it in place instead of assigning a new list.
     */
    private ArrayList<Object> imageDataList;
    private ImageViewer imageViewer;

    public InspectStationOperationFragment() {
    }

    /**
     * The values go into the arguments Bundle under "reachId" and "photos", the same keys
     * onCreateView reads back.
     */
    public static InspectStationOperationFragment newInstance(String reachId, String photos) {
        InspectStationOperationFragment fragment = new InspectStationOperationFragment();
        Bundle args = new Bundle();
        args.putString("reachId", reachId);
        args.putString("photos", photos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspect_station_operation, container, false);

        // Expects the fragment to have been built through newInstance; without arguments
        // getArguments() returns null and the getString calls fail.
        Bundle args = getArguments();
        reachId = args.getString("reachId");
        photos = args.getString("photos");
        Log.i(TAG, "reachId = " + reachId);

        // initViews must run before the request, because the callbacks write into the views and
        // chart it assigns.
        initViews(view);
        requestStationData();
        return view;
    }

    private void initViews(View view) {
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // Built once per view and reused for every tap, with the page index drawn centred at the
        // bottom.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        temperatureView = (TextView) view.findViewById(R.id.tv_cabinet_temperature);
        humidityView = (TextView) view.findViewById(R.id.tv_humidity);
        innerPumpNumView = (TextView) view.findViewById(R.id.tv_inner_pump_num);
        outerPumpNumView = (TextView) view.findViewById(R.id.tv_outer_pump_num);
        gateNumView = (TextView) view.findViewById(R.id.tv_gate_num);
        malfunctionView = (TextView) view.findViewById(R.id.tv_malfunction);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        lineChart = (LineChart) view.findViewById(R.id.lineChart);

        screenshotRecycler = (RecyclerView) view.findViewById(R.id.rv_screenshot);
        screenshotRecycler.setNestedScrollingEnabled(false); // 使嵌套之后的滑动更流畅
        // Three thumbnails per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        screenshotRecycler.setLayoutManager(gridLayoutManager);

        if (!TextUtils.isEmpty(photos)) {
            screenshotRecycler.setVisibility(View.VISIBLE);

            final ArrayList<String> imagePaths = new ArrayList<>();
            // For "a.jpg,b.jpg" this gives two URLs ending in "upload/images/onekeyPratol/a.jpg"
            // and ".../b.jpg"; String.split drops trailing empty pieces, so "a.jpg," gives one
            // URL.
            String[] split = photos.split(",");
            for (int i = 0; i < split.length; i++) {
                String path = ApiUrls.zhihuiServerAltUrl + "upload/images/onekeyPratol/" + split[i];
                imagePaths.add(path);
            }

            screenshotAdapter = new GridImageAdapter(getContext(), imagePaths);
            screenshotRecycler.setAdapter(screenshotAdapter);

            // The list the adapter passes is ignored; the captured imagePaths (final so the
            // anonymous class can use it) is what the viewer shows.
            screenshotAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> list) {
                    showImageViewer(recyclerView, imagePaths, position);
                }
            });
        } else {
            screenshotRecycler.setVisibility(View.GONE);
        }

    }

    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> imagePaths, int currentItem) {
        imageDataList.clear();
        imageDataList.addAll(imagePaths);

        viewDataList.clear();
        // Image index i is paired with the grid's i-th child view to read that cell's position and
        // measured size.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);// 控件左上角在当前屏幕中的位置坐标

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();

            viewDataList.add(viewData);
        }

        // The viewer opens at the tapped position, using the bounds just collected.
        imageViewer.beginIndex(currentItem)
                .viewData(viewDataList)
                .show(getContext());
    }

    private void requestStationData() {
        OkHttpUtils
                .post()
                .tag("StationOperation")
                .url(ApiUrls.zhihuiServerAltUrl + "stationAction!eachJsonPumpStationRuningDetail.action")
                .addParams("reach.reachId", reachId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "Exception : " + e);
                        // Network failure leaves the text views unchanged and only sets the
                        // chart's placeholder.
                        lineChart.setNoDataText("暂无数据");
                    }

                    @Override
                    public void onResponse(String responseStr, int id) {
                        Log.i(TAG, "response = " + responseStr);

                        Gson gson = new Gson();
                        MonthDeviceRunningBean bean = gson.fromJson(responseStr,
                                MonthDeviceRunningBean.class);

                        // Only a result of exactly "success" counts; a hasStation of "false" in
                        // any letter case then stops before any view is filled.
                        if ("success".equals(bean.getResult())) {
                            if ("false".equalsIgnoreCase(bean.getHasStation())) {
                                lineChart.setNoDataText("暂无数据");
                                return;
                            }

                            // 显示泵站运行现状
                            showRunningInfo(bean);

                            // 显示日均引排水量折线图
                            MonthDeviceRunningBean.ChartDataBean chartData = bean.getChartData();
                            // Running info is shown even when chart data is absent.
                            if (chartData != null) {
                                showChart(chartData);
                            } else {
                                lineChart.setNoDataText("暂无数据");
                            }


                        } else {
                            lineChart.setNoDataText("暂无数据");
                            // The server message goes to the shared error handler with the
                            // application context, not this fragment's.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }

                    }
                });
    }

    // 显示泵站运行现状
    private void showRunningInfo(MonthDeviceRunningBean bean) {
        // Each value is written only when non-empty, so a missing field keeps whatever text the
        // layout already had.
        if (bean == null) return;

        String temp = bean.getTemp(); // 机柜温度
        String humidity = bean.getHumidity();  // 湿度
        String innerPumpNum = bean.getDiversionPumpCounter(); // 引水泵计数
        String outerPumpNum = bean.getDrainPumpCounter(); // 排水泵计数
        String gateNum = bean.getGateCounter(); // 闸门计数
        String errorMsg = bean.getErrorMsg();  // 故障信息
        String updateTime = bean.getUpdateTime(); // 最新更新时间

        if (!TextUtils.isEmpty(temp)) {
            temperatureView.setText(temp);
        }
        if (!TextUtils.isEmpty(humidity)) {
            humidityView.setText(humidity);
        }
        if (!TextUtils.isEmpty(innerPumpNum)) {
            innerPumpNumView.setText(innerPumpNum);
        }
        if (!TextUtils.isEmpty(outerPumpNum)) {
            outerPumpNumView.setText(outerPumpNum);
        }
        if (!TextUtils.isEmpty(gateNum)) {
            gateNumView.setText(gateNum);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            malfunctionView.setText(errorMsg);
        }
        if (!TextUtils.isEmpty(updateTime)) {
            updateTimeView.setText("最新更新时间：" + updateTime);
        }

    }

    // 显示该泵站日均引排水量折线图
    private void showChart(MonthDeviceRunningBean.ChartDataBean waterData) {
        try {

            List<Double> dailyDivWaterList = waterData.getDailyDivWater(); // 引水水量
            List<Double> dailyDraWaterList = waterData.getDailyDraWater(); // 排水水量
            List<String> xAxisList = waterData.getXAxis();

            // All three lists must be non-null and non-empty, otherwise the chart only gets the
            // placeholder.
            if (dailyDivWaterList != null && dailyDivWaterList.size() != 0
                    && dailyDraWaterList != null && dailyDraWaterList.size() != 0
                    && xAxisList != null && xAxisList.size() != 0) {

                // Labels containing 年 lose everything up to and including it and get 月 replaced
                // with "-": a label of the form <year>年3月12 becomes "3-12". Labels without 年 pass
                // through unchanged.
                ArrayList<String> strList = new ArrayList<>();
                for (int i = 0; i < xAxisList.size(); i++) {
                    String time = xAxisList.get(i);
                    if (time.contains("年")) {
                        int pos = time.indexOf("年");
                        time = time.substring(pos + 1);
                        time = time.replace("月", "-");
                    }
                    strList.add(time);
                }

                ArrayList<Entry> innerWaterEntries = new ArrayList<>();
                ArrayList<Entry> outerWaterEntries = new ArrayList<>();

                // The x value is the list index, so point i lines up with label i in strList.
                for (int i = 0; i < dailyDivWaterList.size(); i++) {
                    float val = dailyDivWaterList.get(i).floatValue();
                    innerWaterEntries.add(new Entry(i, val));
                }
                for (int i = 0; i < dailyDraWaterList.size(); i++) {
                    float val = dailyDraWaterList.get(i).floatValue();
                    outerWaterEntries.add(new Entry(i, val));
                }

                // On a repeat call the existing two sets are reused; this relies on index 0 being
                // the 引水 set and index 1 the 排水 set, as created in the else branch.
                if (lineChart.getData() != null &&
                        lineChart.getData().getDataSetCount() > 0) {
                    LineDataSet innerWaterSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                    LineDataSet outerWaterSet = (LineDataSet) lineChart.getData().getDataSetByIndex(1);

                    innerWaterSet.setValues(innerWaterEntries);
                    outerWaterSet.setValues(outerWaterEntries);

                    // Both notifications are needed: the data recomputes its min/max, the chart
                    // recomputes its axes from it.
                    lineChart.getData().notifyDataChanged();
                    lineChart.notifyDataSetChanged();

                } else {
                    LineDataSet innerWaterSet;
                    LineDataSet outerWaterSet;

                    // First request: blue for diversion, red for drainage, black 9-point value
                    // labels.
                    innerWaterSet = new LineDataSet(innerWaterEntries, "引水");
                    innerWaterSet.setColor(Color.BLUE);

                    outerWaterSet = new LineDataSet(outerWaterEntries, "排水");
                    outerWaterSet.setColor(Color.RED);

                    LineData data = new LineData(innerWaterSet, outerWaterSet);
                    data.setValueTextColor(Color.BLACK);
                    data.setValueTextSize(9f);

                    lineChart.setData(data);
                }

                // The trimmed labels are passed to ChartStyleUtils for axis and legend styling.
                ChartStyleUtils.styleLineChartLegend(lineChart, strList, 1);

                lineChart.getLegend().setForm(com.github.mikephil.charting.components.Legend.LegendForm.SQUARE);
                lineChart.getDescription().setEnabled(false);
                // A one-second linear animation along x, then a redraw.
                lineChart.animateX(1000, com.github.mikephil.charting.animation.Easing.EasingOption.Linear);
                lineChart.invalidate();
            } else {
                lineChart.setNoDataText("暂无数据");
            }
        } catch (Exception e) {
            // Any exception, such as a null element in a volume list failing when unboxed, falls
            // back to the placeholder.
            lineChart.setNoDataText("暂无数据");
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps the callbacks from touching views after the fragment is gone.
        OkHttpUtils.getInstance().cancelTag("StationOperation");
    }
}
