/*
 * Shows inner and outer water levels for one patrol record. onCreateView reads onekeyPratolId,
 * builds the views, and posts a request tagged "WaterLevel" while a progress dialog is up. A
 * successful reply parsed into MonthWaterLevelAndQualityBean first fills the latest-record text
 * views, then draws a two-line chart of the per-point levels with an optional warning limit line.
 * Failed or malformed replies leave the chart's no-data text, and onDestroy cancels the request by
 * its tag.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonthWaterLevelAndQualityBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * Description:
 * 查看一键巡河站内水位高度
 */

public class InspectWaterLevelFragment extends VisibilityStateFragment {
    /**
     * Log tag only; the request tag is the separate literal "WaterLevel".
     */
    private final String TAG = "InspectWaterLevel";

    /**
     * Read from the "onekeyPratolId" argument and sent under the same name as the request
     * parameter.
     */
    private String pratolId;

    private TextView innerWaterLevelView;
    private TextView outerWaterLevelView;
    private TextView updateTimeView;
    private LineChart waterLevelChart;

    public InspectWaterLevelFragment() {
        // Required empty public constructor
    }

    /**
     * The id is stored under "onekeyPratolId", the key onCreateView reads.
     */
    public static InspectWaterLevelFragment newInstance(String pratolId) {
        InspectWaterLevelFragment fragment = new InspectWaterLevelFragment();
        Bundle args = new Bundle();
        args.putString("onekeyPratolId", pratolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspect_water_level, container, false);

        Bundle args = getArguments();
        pratolId = args.getString("onekeyPratolId");
        Log.i(TAG, "onekeyPratolId = " + pratolId);

        // Views are bound before the request so the callbacks have something to write to.
        initViews(view);
        requestWaterLevelData();
        return view;
    }

    private void initViews(View view) {
        innerWaterLevelView = (TextView) view.findViewById(R.id.tv_inner_water_level);
        outerWaterLevelView = (TextView) view.findViewById(R.id.tv_outer_water_level);
        updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
        waterLevelChart = (LineChart) view.findViewById(R.id.lineChart);
        // Set before any data arrives, so every early return that only calls invalidate() shows
        // this text.
        waterLevelChart.setNoDataText("暂无数据");
    }

    private void requestWaterLevelData() {
        // Dismissed in both onError and onResponse, so it never stays up after the request ends.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        OkHttpUtils
                .post()
                .tag("WaterLevel")
                .url(ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryLevelAndWaterQuality0830.action")
                .addParams("onekeyPratolId", pratolId)
                .build()
                .writeTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "Exception : " + e);
                        waterLevelChart.invalidate();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String responseStr, int id) {
                        Log.i(TAG, "response = " + responseStr);
                        // Dismissed before parsing so a parse failure below still closes the
                        // dialog.
                        progressDialog.dismiss();

                        // Gson failures and a null bean both land in the catch, which shows a
                        // "暂无数据" toast.
                        try {

                            Gson gson = new Gson();
                            MonthWaterLevelAndQualityBean bean = gson.fromJson(responseStr,
                                    MonthWaterLevelAndQualityBean.class);

                            if ("success".equals(bean.getResult())) {
                                // The latest record is shown before the chart; showLatestRecord
                                // catches its own exceptions, so a null record does not stop the
                                // chart.
                                MonthWaterLevelAndQualityBean.WaterLevelRecordBean waterLevelRecord = bean.getWaterLevelRecord();

                                // 先显示最新的记录
                                showLatestRecord(waterLevelRecord);

                                // 再显示水位变化图表
                                showWaterLevelChart(bean);

                            } else {
                                waterLevelChart.invalidate();
                                AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                            }

                        } catch (Exception e) {
                            Log.i(TAG, "Exception : " + e);
                            e.printStackTrace();
                            waterLevelChart.invalidate();
                            Toast.makeText(MyApp.getAppContext(), "暂无数据", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void showWaterLevelChart(MonthWaterLevelAndQualityBean monthData) {

        // Each missing or empty input below returns early with only a redraw, leaving the
        // placeholder text.
        if (monthData == null) {
            return;
        }

        try {
            List<MonthWaterLevelAndQualityBean.JsonArrayLevelBean> levelRecordList = monthData.getJsonArrayLevel();

            if (levelRecordList == null || levelRecordList.size() == 0) {
                Log.i(TAG, "jsonArrayLevel = " + levelRecordList);
                waterLevelChart.invalidate();
                return;
            }

            List<String> levelRecordDateList = monthData.getJsonArrayLevelDate();
            if (levelRecordDateList == null || levelRecordDateList.size() == 0) {
                Log.i(TAG, "jsonArrayLevelDate = " + levelRecordDateList);
                waterLevelChart.invalidate();
                return;
            }

            // Each label keeps the text after its first "-": "<year>-03-05" becomes "03-05"; with
            // no "-", indexOf gives -1, so substring(0) keeps the whole string.
            ArrayList<String> strList = new ArrayList<String>();
            for (int i = 0; i < levelRecordDateList.size(); i++) {
                String date = levelRecordDateList.get(i);
                strList.add(date.substring(date.indexOf("-") + 1));
            }

            ArrayList<Entry> innerWaterEntries = new ArrayList<Entry>();
            ArrayList<Entry> outerWaterEntries = new ArrayList<Entry>();
            // Levels arrive as strings; a null or non-numeric value throws and the catch at the
            // end abandons the chart.
            for (int i = 0; i < levelRecordList.size(); i++) {
                MonthWaterLevelAndQualityBean.JsonArrayLevelBean levelRecordBean = levelRecordList.get(i);
                float levelInner = Float.parseFloat(levelRecordBean.getLevelInner());
                float levelOuter = Float.parseFloat(levelRecordBean.getLevelOuter());
                innerWaterEntries.add(new Entry(i, levelInner));
                outerWaterEntries.add(new Entry(i, levelOuter));
            }

            LineDataSet innerWaterSet;
            LineDataSet outerWaterSet;
            // A repeat call reuses the two sets, expecting index 0 to be inner and index 1 outer,
            // as created in the else branch.
            if (waterLevelChart.getData() != null &&
                    waterLevelChart.getData().getDataSetCount() > 0) {
                innerWaterSet = (LineDataSet) waterLevelChart.getData().getDataSetByIndex(0);
                outerWaterSet = (LineDataSet) waterLevelChart.getData().getDataSetByIndex(1);

                innerWaterSet.setValues(innerWaterEntries);
                outerWaterSet.setValues(outerWaterEntries);

                waterLevelChart.getData().notifyDataChanged();
                waterLevelChart.notifyDataSetChanged();

            } else {
                innerWaterSet = new LineDataSet(innerWaterEntries, "内水位");
                innerWaterSet.setColor(Color.BLUE);
                // "#.0#" with HALF_UP rounds to at most two decimals with at least one: 3.456 →
                // "3.46", 3.0 → "3.0", 0.5 → ".5", since "#" needs no integer digit.
                innerWaterSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                    @Override
                    public String getFormattedValue(float v, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler handler) {
                        //设置折线上面显示的数据
                        DecimalFormat df = new DecimalFormat("#.0#");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        return df.format(v);
                    }
                });


                outerWaterSet = new LineDataSet(outerWaterEntries, "外水位");
                outerWaterSet.setColor(Color.RED);
                outerWaterSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                    @Override
                    public String getFormattedValue(float v, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler handler) {
                        //设置折线上面显示的数据
                        DecimalFormat df = new DecimalFormat("#.0#");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        return df.format(v);
                    }
                });

                LineData data = new LineData(innerWaterSet, outerWaterSet);
                data.setValueTextColor(Color.BLACK);
                data.setValueTextSize(9f);

                waterLevelChart.setData(data);
            }

            // The trimmed date labels go to ChartStyleUtils for axis and legend styling.
            ChartStyleUtils.styleLineChartLegend(waterLevelChart, strList, 1);

            // 警戒水位
            String levelOuterMax = monthData.getWaterLevelRecord().getLevelOuterMax();
            if (!TextUtils.isEmpty(levelOuterMax)) {
                // Parsed as double and narrowed to float, then drawn dashed on the left axis with
                // its label at the top right.
                float limitLevel = (float) Double.parseDouble(levelOuterMax);
                com.github.mikephil.charting.components.LimitLine ll =
                        new com.github.mikephil.charting.components.LimitLine(limitLevel, "警戒水位");

                ll.setLineWidth(4f);
                ll.enableDashedLine(10f, 10f, 0f);
                ll.setLabelPosition(com.github.mikephil.charting.components.LimitLine.LimitLabelPosition.RIGHT_TOP);
                ll.setTextSize(10f);
                waterLevelChart.getAxisLeft().addLimitLine(ll);
            }

            waterLevelChart.getLegend().setForm(com.github.mikephil.charting.components.Legend.LegendForm.SQUARE);
            waterLevelChart.getDescription().setEnabled(false);
            waterLevelChart.animateX(1000, com.github.mikephil.charting.animation.Easing.EasingOption.Linear);
            waterLevelChart.invalidate();

        } catch (Exception e) {
            // Errors are only printed; the chart keeps whatever data it already had.
            e.printStackTrace();
        }
    }

    private void showLatestRecord(MonthWaterLevelAndQualityBean.WaterLevelRecordBean waterLevelRecord) {
        try {
            // A null record throws on this first read, leaving all three text views as they were.
            String recordTime = waterLevelRecord.getRecordTime();  // 记录时间
            String innerWaterLevel = waterLevelRecord.getLevelInner(); // 内水位
            String outerWaterLevel = waterLevelRecord.getLevelOuter(); // 外水位

            // Empty or missing levels show "--" instead of blank text.
            innerWaterLevelView.setText(TextUtils.isEmpty(innerWaterLevel) ? "--" : innerWaterLevel);
            outerWaterLevelView.setText(TextUtils.isEmpty(outerWaterLevel) ? "--" : outerWaterLevel);
            // The "最新更新时间：" prefix is written even without a time.
            updateTimeView.setText(TextUtils.isEmpty(recordTime) ? "最新更新时间：" : "最新更新时间：" + recordTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops the callbacks from running after the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag("WaterLevel");
    }
}
