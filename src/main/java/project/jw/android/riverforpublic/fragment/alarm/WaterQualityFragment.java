/*
 * Shows the latest water-quality reading for one patrol id, plus a bar chart of one indicator per
 * date that can be switched among six indicators. onCreateView binds the views and posts one
 * request. The response callback fills the text fields from the latest record, then
 * prepareChartData turns the date strings into axis labels and the per-date records into six
 * parallel float lists, and draws COD first. Tapping one of the six tab TextViews redraws the
 * chart from those cached lists without a new request, and six boolean flags track which tab is
 * current. The request is tagged so that onDestroy can cancel it.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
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
import project.jw.android.riverforpublic.util.SampledXFormatter;

/**
 *  水质监测数据与各指标柱状图 fragment
 */

public class WaterQualityFragment extends VisibilityStateFragment implements View.OnClickListener{

    /**
     * Read back from the arguments in onCreateView and sent as the only request parameter.
     */
    private String onekeyPratolId;
    private TextView monitorTime;
    private TextView category;
    private TextView doValueText;
    private TextView codText;
    private TextView ammoniaNitrogenText;
    private TextView phValueText;
    private TextView totalPhosphorusText;
    private TextView transparencyText;
    private TextView chartName;
    private TextView ck_cod;
    private TextView ck_nh3n;
    private TextView ck_do;
    private TextView ck_ph;
    private TextView ck_tp;
    private TextView ck_trans;
    private BarChart chart;
    /**
     * Latest single reading shown in the text fields; replaced on each successful response.
     */
    private MonthWaterLevelAndQualityBean.WaterQualityRecordBean waterQualityRecord;
    /**
     * Raw date strings from the response; each one becomes the x-axis label for the bar at the
     * same index.
     */
    private List<String> dates;
    private List<MonthWaterLevelAndQualityBean.JsonArrayWaterQualityBean> jsonArrayWaterQuality;
    /**
     * Six parallel series, one value per record, filled in prepareChartData and emptied by
     * clearChartData. drawChart reads indices 0 to xLabels.size() - 1, so the drawn series must
     * hold at least that many values.
     */
    private List<Float> doValues = new ArrayList<>();
    private List<Float> codValues = new ArrayList<>();
    private List<Float> ammoniaValues = new ArrayList<>();
    private List<Float> phValues = new ArrayList<>();
    private List<Float> tpValues = new ArrayList<>();
    private List<Float> transparencyValues = new ArrayList<>();
    /**
     * Bar colours per indicator as hex strings, parsed with Color.parseColor on each draw.
     */
    private String doColor = "#f18800";
    private String codColor = "#0764ba";
    private String ammoniaColor = "#4cc971";
    private String phColor = "#404e8c";
    private String tpColor = "#cb60ee";
    private String transparencyColor = "#c65e5e";
    /**
     * onClick sets all six flags in every branch, so exactly one is true. COD starts selected
     * because prepareChartData draws the COD series first.
     */
    private boolean doSelected = false;
    private boolean codSelected = true;
    private boolean ammoniaSelected = false;
    private boolean phSelected = false;
    private boolean tpSelected = false;
    private boolean transparencySelected = false;
    /**
     * Axis labels derived from dates and shared by every series.
     */
    List<String> xLabels = new ArrayList<>();
    /**
     * Cached in bindViews so drawChart can reset the formatter and label count on each redraw.
     */
    private com.github.mikephil.charting.components.XAxis xAxis;
    private com.github.mikephil.charting.components.YAxis leftAxis;
    private com.github.mikephil.charting.components.YAxis rightAxis;

    /**
     * The id travels in the arguments bundle, so it survives fragment re-creation. onCreateView
     * reads it back with getArguments, which is null for a fragment built with the bare
     * constructor.
     */
    public static WaterQualityFragment newInstance(String onekeyPratolId) {
        WaterQualityFragment fragment = new WaterQualityFragment();

        Bundle args = new Bundle();
        args.putString("onekeyPratolId", onekeyPratolId);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspect_water_quality, container, false);

        Bundle args = getArguments();
        onekeyPratolId = args.getString("onekeyPratolId");

        bindViews(view);

        // Views are bound before the request starts because the response callback writes to them.
        // Each time the view is created, a new request is posted.
        requestWaterQualityData();

        return view;
    }

    private void bindViews(View view) {
        monitorTime = (TextView) view.findViewById(R.id.tv_monitorTime);
        category = (TextView) view.findViewById(R.id.tv_category);
        doValueText = (TextView) view.findViewById(R.id.tv_doValue);
        codText = (TextView) view.findViewById(R.id.tv_cod);
        ammoniaNitrogenText = (TextView) view.findViewById(R.id.tv_ammoniaNitrogen);
        phValueText  = (TextView) view.findViewById(R.id.tv_phValue);
        totalPhosphorusText = (TextView) view.findViewById(R.id.tv_totalPhosphorus);
        transparencyText = (TextView) view.findViewById(R.id.tv_transparency);
        chartName  = (TextView) view.findViewById(R.id.tv_chartName);

        ck_cod  = (TextView) view.findViewById(R.id.ck_cod);
        ck_nh3n = (TextView) view.findViewById(R.id.ck_nh3n);
        ck_do = (TextView) view.findViewById(R.id.ck_do);
        ck_ph = (TextView) view.findViewById(R.id.ck_ph);
        ck_tp = (TextView) view.findViewById(R.id.ck_tp);
        ck_trans = (TextView) view.findViewById(R.id.ck_trans);
        ck_cod.setOnClickListener(this);
        ck_nh3n.setOnClickListener(this);
        ck_do.setOnClickListener(this);
        ck_ph.setOnClickListener(this);
        ck_tp.setOnClickListener(this);
        ck_trans.setOnClickListener(this);

        chart  = (BarChart) view.findViewById(R.id.chart);
        leftAxis = chart.getAxisLeft();
        rightAxis = chart.getAxisRight();
        xAxis = chart.getXAxis();
        // Applies the shared bar-chart styling once here. The COD tab in onClick applies it again
        // after clearing the chart.
        ChartStyleUtils.styleBarChart(chart);
    }

    /**
     * Runs inside the try in onResponse, so a null record ends in the parse-failure toast rather
     * than a crash. Empty fields show "--", and the time line keeps its prefix with nothing after
     * it.
     */
    private void showWaterQualityRecord() {
        String monitorTimeString = waterQualityRecord.getMonitorTime();
        monitorTime.setText(TextUtils.isEmpty(monitorTimeString) ? "最新更新时间: " : "最新更新时间: " +
                monitorTimeString);
        String categoryString = waterQualityRecord.getCategory();
        // With no category, the label keeps the text and background it already has.
        if (!TextUtils.isEmpty(categoryString)) {
            category.setText("当前水质:  " + categoryString);
            category.setTextColor(Color.WHITE);
            int bgColorRes = AppUtils.getQualityColorRes(categoryString);
            category.setBackgroundColor(ContextCompat.getColor(getActivity(), bgColorRes));
        }
        String doValue = waterQualityRecord.getDoValue();
        doValueText.setText(TextUtils.isEmpty(doValue) ? "--" : doValue);
        String cod = waterQualityRecord.getCod();
        codText.setText(TextUtils.isEmpty(cod) ? "--" : cod);
        String ammoniaNitrogen = waterQualityRecord.getAmmoniaNitrogen();
        ammoniaNitrogenText.setText(TextUtils.isEmpty(ammoniaNitrogen) ? "--" : ammoniaNitrogen);
        String phValue = waterQualityRecord.getPhValue();
        phValueText.setText(TextUtils.isEmpty(phValue) ? "--" : phValue);
        String totalPhosphorus = waterQualityRecord.getTotalPhosphorus();
        totalPhosphorusText.setText(TextUtils.isEmpty(totalPhosphorus) ? "--" : totalPhosphorus);
        String transparency = waterQualityRecord.getTransparency();
        transparencyText.setText(TextUtils.isEmpty(transparency) ? "--" : transparency);
    }


    /**
     * Empties the labels and all six series so their lengths agree again, all zero. It runs before
     * each refill and after a failed parse.
     */
    private void clearChartData() {
        xLabels.clear();
        doValues.clear();
        codValues.clear();
        ammoniaValues.clear();
        phValues.clear();
        tpValues.clear();
        transparencyValues.clear();
    }

    private void prepareChartData() {
        clearChartData();
        if (dates != null && dates.size() > 0) {
            // 取日期最后一段作为 X 轴标签
            for (String str: dates) {
                // Example: "x-y-15" has its last '-' at index 3, so the substring starts at 4 and
                // the label is "15". A string with no '-' gives -1 + 1 = 0 and is kept whole.
                String s = str.substring(str.lastIndexOf("-") + 1);
                Log.i("changeData", "s:" + s);
                xLabels.add(s);
            }

            // Values come from a list separate from dates. drawChart bounds its loop by the label
            // count, not by the value count.
            if (jsonArrayWaterQuality != null && jsonArrayWaterQuality.size() > 0) {
                for (MonthWaterLevelAndQualityBean.JsonArrayWaterQualityBean d : jsonArrayWaterQuality) {
                    // A null or non-numeric field makes Float.valueOf throw. The catch in
                    // onResponse then empties the lists and shows a message instead of a chart.
                    codValues.add(Float.valueOf(d.getCod()));
                    ammoniaValues.add(Float.valueOf(d.getAmmoniaNitrogen()));
                    doValues.add(Float.valueOf(d.getDoValue()));
                    phValues.add(Float.valueOf(d.getPhValue()));
                    tpValues.add(Float.valueOf(d.getTotalPhosphorus()));
                    transparencyValues.add(Float.valueOf(d.getTransparency()));
                }
                // The first draw shows COD, matching the initial codSelected = true.
                drawChart(xLabels, codValues, codColor);
            } else {
                // The no-data text appears only while the chart holds no data set; invalidate
                // forces the redraw.
                chart.setNoDataText("没有数据");
                chart.invalidate();
            }

        } else {
            chart.setNoDataText("没有数据");
            chart.invalidate();
        }
    }

    /**
     * Replaces the chart's data with one bar series: bar i has x = i and height data.get(i).
     * Callers pass xLabels plus one of the six value lists and its colour.
     */
    private void drawChart(List<String> dates, List<Float> data, String chartColor) {
        // The legend is off because the single data set has an empty label.
        chart.getLegend().setEnabled(false);

        List<BarEntry> entries = new ArrayList<>();

        // Bar x values are the indices 0..n-1 into this same label list.
        SampledXFormatter formatter = new SampledXFormatter(dates);
        xAxis.setValueFormatter(formatter);

        // At least two and at most three decimals on bar labels: 7.5 shows as "7.50", 12 as
        // "12.00", 0.1234 as "0.123".
        final DecimalFormat formatterY = new DecimalFormat("#0.00#");
        // The label count decides how many bars are drawn. A longer data list has its extra values
        // ignored, and a shorter one throws IndexOutOfBoundsException.
        for (int i = 0; i< dates.size(); i++) {
            BarEntry barEntry = new BarEntry(i, data.get(i));
            entries.add(barEntry);
        }

        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setColor(Color.parseColor(chartColor));
        barDataSet.setValueTextSize(9.0f);
        barDataSet.setFormLineWidth(1.0f);
        barDataSet.setFormSize(15.0f);
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return formatterY.format(value);
            }
        });

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);

        // Each bar takes 0.3 of the 1.0 spacing between consecutive x indices.
        barData.setBarWidth(0.3f);

        // false makes the count a hint rather than forced; with n dates the axis asks for n
        // labels.
        xAxis.setLabelCount(dates.size(), false);

        chart.setData(barData);
        // Recomputes the axis ranges for the new data before the 1000 ms rise animation and the
        // redraw.
        chart.notifyDataSetChanged();
        chart.animateY(1000);
        chart.invalidate();
    }

    private void requestWaterQualityData() {
        // Tag "WaterQuality" pairs with cancelTag in onDestroy. The write, read and connect
        // timeouts are each 30000 ms.
        OkHttpUtils.post()
                .tag("WaterQuality")
                .url(ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryLevelAndWaterQuality0830.action")
                .addParams("onekeyPratolId", onekeyPratolId)
                .build()
                .writeTimeOut(30000)
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout and other failures get different toasts. An error whose
                        // message is "Canceled" comes from OkHttp cancelling the call, as
                        // onDestroy does, and is passed over silently. Toasts use the application
                        // context because the fragment may already be detached.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("response", response);
                        Log.i("response", onekeyPratolId);
                        try {
                            // Malformed JSON makes Gson throw, which lands in the catch below.
                            MonthWaterLevelAndQualityBean bean = new Gson().fromJson(response,
                                    MonthWaterLevelAndQualityBean.class);
                            if ("success".equals(bean.getResult())) {
                                // The text fields are filled before the chart data is parsed. A
                                // later number-format failure still leaves the latest reading
                                // visible.
                                waterQualityRecord = bean.getWaterQualityRecord();
                                showWaterQualityRecord();

                                dates = bean.getJsonArrayWaterQualityDate();
                                jsonArrayWaterQuality = bean.getJsonArrayWaterQuality();
                                prepareChartData();
                            } else {
                                // When the result is not success, the server message goes to the
                                // shared error handler and the chart is left as it was.
                                AppUtils.handleRequestError(getActivity(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After a partial parse, some series may be one value longer than
                            // others. Clearing all of them brings every length back to zero, so a
                            // later tab tap draws an empty chart instead of indexing past a
                            // shorter list. chart.clear removes any data set so the no-data text
                            // shows.
                            clearChartData();
                            chart.setNoDataText("没有数据");
                            chart.clear();
                            Toast.makeText(MyApp.getAppContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each tab acts only when it is not already current. It highlights itself in blue
        // (#509fde), greys the other five (#727272), redraws from the cached series and resets the
        // six flags.
        switch (view.getId()) {
            case R.id.ck_cod:
                if (! codSelected) {
                    // Only the COD branch first clears the chart, reapplies the shared styling and
                    // sets a waiting text before drawing.
                    chart.clear();
                    ChartStyleUtils.styleBarChart(chart);
                    chart.setNoDataText("请稍后...");
                    ck_cod.setTextColor(Color.parseColor("#509fde"));
                    ck_nh3n.setTextColor(Color.parseColor("#727272"));
                    ck_do.setTextColor(Color.parseColor("#727272"));
                    ck_ph.setTextColor(Color.parseColor("#727272"));
                    ck_tp.setTextColor(Color.parseColor("#727272"));
                    ck_trans.setTextColor(Color.parseColor("#727272"));
                    // If no response has arrived yet, xLabels is empty and the chart is given a
                    // data set with no entries.
                    drawChart(xLabels, codValues, codColor);
                    codSelected =true;
                    ammoniaSelected = false;
                    doSelected = false;
                    phSelected = false;
                    tpSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.ck_nh3n:
                if (! ammoniaSelected) {
                    ck_cod.setTextColor(Color.parseColor("#727272"));
                    ck_nh3n.setTextColor(Color.parseColor("#509fde"));
                    ck_do.setTextColor(Color.parseColor("#727272"));
                    ck_ph.setTextColor(Color.parseColor("#727272"));
                    ck_tp.setTextColor(Color.parseColor("#727272"));
                    ck_trans.setTextColor(Color.parseColor("#727272"));
                    // Uses the same xLabels as every tab, so all series share one axis.
                    drawChart(xLabels, ammoniaValues, ammoniaColor);
                    codSelected = false;
                    ammoniaSelected = true;
                    doSelected = false;
                    phSelected = false;
                    tpSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.ck_do:
                if (! doSelected) {
                    ck_cod.setTextColor(Color.parseColor("#727272"));
                    ck_nh3n.setTextColor(Color.parseColor("#727272"));
                    ck_do.setTextColor(Color.parseColor("#509fde"));
                    ck_ph.setTextColor(Color.parseColor("#727272"));
                    ck_tp.setTextColor(Color.parseColor("#727272"));
                    ck_trans.setTextColor(Color.parseColor("#727272"));
                    drawChart(xLabels, doValues, doColor);
                    codSelected = false;
                    ammoniaSelected = false;
                    doSelected = true;
                    phSelected = false;
                    tpSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.ck_ph:
                if (! phSelected) {
                    ck_cod.setTextColor(Color.parseColor("#727272"));
                    ck_nh3n.setTextColor(Color.parseColor("#727272"));
                    ck_do.setTextColor(Color.parseColor("#727272"));
                    ck_ph.setTextColor(Color.parseColor("#509fde"));
                    ck_tp.setTextColor(Color.parseColor("#727272"));
                    ck_trans.setTextColor(Color.parseColor("#727272"));
                    drawChart(xLabels, phValues, phColor);
                    codSelected = false;
                    ammoniaSelected = false;
                    doSelected = false;
                    phSelected = true;
                    tpSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.ck_tp:
                if (! tpSelected) {
                    ck_cod.setTextColor(Color.parseColor("#727272"));
                    ck_nh3n.setTextColor(Color.parseColor("#727272"));
                    ck_do.setTextColor(Color.parseColor("#727272"));
                    ck_ph.setTextColor(Color.parseColor("#727272"));
                    ck_tp.setTextColor(Color.parseColor("#509fde"));
                    ck_trans.setTextColor(Color.parseColor("#727272"));
                    drawChart(xLabels, tpValues, tpColor);
                    codSelected = false;
                    ammoniaSelected = false;
                    doSelected = false;
                    phSelected = false;
                    tpSelected = true;
                    transparencySelected = false;
                }
                break;
            case R.id.ck_trans:
                if (! transparencySelected) {
                    ck_cod.setTextColor(Color.parseColor("#727272"));
                    ck_nh3n.setTextColor(Color.parseColor("#727272"));
                    ck_do.setTextColor(Color.parseColor("#727272"));
                    ck_ph.setTextColor(Color.parseColor("#727272"));
                    ck_tp.setTextColor(Color.parseColor("#727272"));
                    ck_trans.setTextColor(Color.parseColor("#509fde"));
                    drawChart(xLabels, transparencyValues, transparencyColor);
                    codSelected = false;
                    ammoniaSelected = false;
                    doSelected = false;
                    phSelected = false;
                    tpSelected = false;
                    transparencySelected = true;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so that its callback does not write to views after the
        // fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag("WaterQuality");
    }
}
