/*
 * Shows a line chart of well water levels for one sewage point, with an optional red warning line.
 * onCreate reads the "title" and "id" extras, styles the chart once in setupChart, then sends a
 * GET request whose endpoint is the weekly one only when the title equals "一周水位", and the daily
 * one otherwise. The response is parsed into ChartDataBean, and showData is called only on a
 * "success" result with non-empty label and value lists. showData sets the axis ranges, the limit
 * line, the formatters and the zoom, then hands the data set to the chart. Network failures raise
 * a toast, and any other result goes to AppUtils.handleRequestError.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ChartDataBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.SampledXFormatter;

/**
 * 日均水位
 */
public class EissionsMonitorDailyWaterActivity extends AppCompatActivity {

    // UI references
    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;


    /**
     * Used both as the toolbar text and to choose the weekly or daily endpoint, so a null or
     * unmatched title falls back to the daily data.
     */
    private String title;
    /**
     * Sent unchanged as the sewageId query parameter.
     */
    private String sewageId;
    private static final String LOG_TAG = "DailyWater";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eissions_monitor_daily_water);
        ButterKnife.bind(this);
        //  获取参数
        title = getIntent().getStringExtra("title");
        sewageId = getIntent().getStringExtra("id");
        tvTitle.setText(title);
        // Styling is applied before the request starts, and showData later overrides the axis
        // bounds and label count for each result.
        setupChart();
        loadChartData();
    }

    private void setupChart() {
        // 空数据时的文字提示
        mLineChart.setNoDataText("");
        mLineChart.setDrawBorders(false);
        Description des = new Description();
        des.setText("");
        mLineChart.setDescription(des);
        //绘制表格背景
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(0xfff8f8f8);
        // 图例样式
        mLineChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLineChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLineChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLineChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        // The legend is styled above but then switched off, so the data set label is never shown.
        mLineChart.getLegend().setEnabled(false);

        // 允许触摸
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        // 禁止Y轴缩放
        mLineChart.setScaleXEnabled(true);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setPinchZoom(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setTextColor(Color.parseColor("#8D8D8D"));
        xAxis.setAxisLineColor(0xff7b7b7b);
        // Entries use their list index as x, so a granularity of 1 keeps x labels on whole indices
        // that match a label.
        xAxis.setGranularity(1f);

        YAxis yLeft = mLineChart.getAxisLeft();
        yLeft.setTextColor(Color.parseColor("#8D8D8D"));
        yLeft.setDrawAxisLine(false);
        yLeft.setGridColor(Color.parseColor("#DADADA"));
        yLeft.setGridLineWidth(1f);
        //横向个数
        yLeft.setLabelCount(5, false);

        mLineChart.getAxisRight().setEnabled(false);
    }


    private void loadChartData() {
        String url = "";//请求服务器网址
        // The comparison is on the literal title text, so any other title, including null,
        // requests the daily endpoint.
        if ("一周水位".equals(title)) {
            url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/wellLevelRecord/wellByWeek";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/wellLevelRecord/wellByDay";
        }
        OkHttpUtils
                .get()
                .url(url)
                .addParams("sewageId", sewageId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseChartResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Timeouts get their own message, and every other exception gets the
                        // generic failure toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(EissionsMonitorDailyWaterActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EissionsMonitorDailyWaterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A "success" result with an empty or null list leaves the chart as it was,
                    // and only a non-success result reports the server message.
                    public void parseChartResponse(String response, int id) {
                        Log.e(LOG_TAG, "loadChartData" + response);
                        ChartDataBean bean = new Gson().fromJson(response, ChartDataBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<String> xAxis = bean.getData().getName();
                            List<String> data = bean.getData().getValue();
                            if (xAxis != null && xAxis.size() > 0 && data != null && data.size() > 0) {
                                // Labels and values are paired by index, and the label list's size
                                // sets how many points are drawn.
                                showData(xAxis, data, bean.getData().getWarmFirstLevel());
                            }
                        } else {
                            AppUtils.handleRequestError(EissionsMonitorDailyWaterActivity.this, bean.getMsg());
                        }


                    }
                });
    }

    /**
     * @param xAxis         x轴坐标数据
     * @param data          各个坐标点数据
     * @param warmFirstData 预警线数据
     */
    public void showData(List<String> xAxis, List<String> data, String warmFirstData) {
        // A missing or non-numeric warning value leaves 0 here. It still takes part in the maximum
        // below.
        float warmData = 0;//告警线
        // Separates a real warning value from the default 0, so that a limit line is only added
        // for a parsed value.
        boolean warmParsed = false;
        try {
            // A null string throws NullPointerException here rather than NumberFormatException,
            // which is why both are caught.
            warmData = Float.parseFloat(warmFirstData);
            warmParsed = true;
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        ArrayList<Entry> entries = new ArrayList<>();
        float value = 0;
        List<Float> cache = new ArrayList<>();//保存数值， 方便获取最大值
        // Points are indexed by label position, so x runs 0 to size-1. A missing or non-numeric
        // value is plotted as 0.
        for (int i = 0; i < xAxis.size(); i++) {
            try {
                value = Float.parseFloat(data.get(i));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                value = 0;
            }
            entries.add(new Entry(i, value));
            cache.add(value);
        }
        // The cache is never empty here, because the caller only calls showData with a non-empty
        // label list.
        float minValue = Collections.min(cache);
        float maxValue = Collections.max(cache);
        // Raising the maximum to the warning value keeps the limit line inside the visible y
        // range.
        maxValue = maxValue > warmData ? maxValue : warmData;
        // A flat series would give a zero-height range. For example, all values 2.0 with no
        // warning gives min 2 and max 3, so the axis runs 1 to 4.
        if (minValue == maxValue) {
            maxValue = maxValue + 1;
        }
        // Casting to int truncates, then 1 is added, so a max of 5.3 or 5.0 both give a top of 6.
        mLineChart.getAxisLeft().setAxisMaximum((float) ((int) maxValue + 1));//设置y坐标最大值
        // A minimum in [0, 1) floors the axis at 0. Any other minimum, including a negative one,
        // is lowered by 1, for example 3.4 becomes 2.4 and -2 becomes -3.
        if (minValue < 1 && minValue >= 0) {
            mLineChart.getAxisLeft().setAxisMinimum(0f);
        } else {
            mLineChart.getAxisLeft().setAxisMinimum(minValue - 1);
        }


        LineDataSet dataSet = new LineDataSet(entries, "井内水位");
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setFillColor(Color.parseColor("#ADDCFA"));
        dataSet.setDrawFilled(true);
        dataSet.setColor(Color.parseColor("#009AFF"));
        dataSet.setCircleColor(Color.parseColor("#009AFF"));
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawValues(true);

        LineData lineData = new LineData(dataSet);
        lineData.setValueTextSize(9f);
        // Tapping a point does not highlight it.
        lineData.setHighlightEnabled(false);

        // The x range ends at the last index, so for 10 labels x runs 0 to 9, and no label count
        // is forced.
        mLineChart.getXAxis().setAxisMaximum(xAxis.size() - 1);//设置X轴坐标个数
        mLineChart.getXAxis().setLabelCount(xAxis.size() - 1, false);//设置横向坐标轴个数

        // The limit line is only drawn when a numeric warning value was sent.
        if (warmParsed) {
            // The label is empty, so only the red line marks the warning level.
            LimitLine warmLine = new LimitLine(warmData, "");
            warmLine.setLineColor(Color.parseColor("#E94040"));
            warmLine.setTextColor(Color.parseColor("#E94040"));
            mLineChart.getAxisLeft().addLimitLine(warmLine);
        }


        //设置x轴显示文字
        SampledXFormatter xValueFormatter = new SampledXFormatter(xAxis);
        // Because x values are list indices, the formatter is built from the label list itself.
        mLineChart.getXAxis().setValueFormatter(xValueFormatter);
        //设置坐标轴格式（小数点，倍数）
        final DecimalFormat vValueFormatter = new DecimalFormat("#0.#");
        // Y-axis labels show at most one decimal, so 3.0 prints "3" and 1.5 prints "1.5".
        mLineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase yAxis) {
                return vValueFormatter.format(value);
            }
        });
        //设置坐标点数值
        final DecimalFormat vValueFormatter1 = new DecimalFormat("#0.##");
        // Point values show up to two decimals, so 3.0 prints "3" and 1.234 prints "1.23".
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return vValueFormatter1.format(value);
            }
        });


        // 默认显示X轴长度
        mLineChart.zoom(0f, 1f, 0f, 0f);
        // With more than seven points, x is zoomed by size/7 so about seven points fit on screen,
        // and the rest are reached by dragging. For example, 30 points zoom by about 4.29.
        if (xAxis.size() > 7) {
            mLineChart.zoom((xAxis.size() / 7f), 0f, 0f, 0f);
        }


        // The data goes in after all axis and formatter settings, so the animated first draw
        // already uses them.
        mLineChart.setData(lineData);
        mLineChart.animateX(500);
        mLineChart.invalidate();
    }


    /**
     * The back icon is the only bound click target, and it closes the screen.
     */
    @OnClick(R.id.img_toolbar_back)

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
