/*
 * Shows one water quality monitoring point. Header and six readings first come from the launching
 * Intent's bundle; a line chart of one indicator over time is then fetched from the server. The
 * source label picked in a popup maps to sourceType, which drives both the latest-reading request
 * (requestWaterQuality) and the chart request (loadChartData), and limits which report types are
 * offered. updateReportType turns the report-type label into reportType, dateType and
 * selectedTime. loadChartData sends these and stores the reply in monitorData, from which
 * loadIndicator takes the x labels and values for the chosen indicator. monitorData and xLabels
 * are shared state across these steps, and both requests are tagged so onDestroy can cancel them.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonitorDataBean;
import project.jw.android.riverforpublic.bean.WaterQualityMonitorBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.IndicatorColors;
import project.jw.android.riverforpublic.util.SampledXFormatter;

/**
 * Acts as its own click listener; onClick dispatches on the view id for the toolbar back button,
 * the source, type, time and search labels, and the six indicator buttons.
 */
public class WaterQualityMonitorPointDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "WaterMonitorDetail";

    private TextView reachNameView;
    private CustomTextView waterQualityLevelView;
    private TextView gradeView;
    private TextView sectionNameView;
    private TextView sourceView;
    private TextView codView;
    private TextView doValueView;
    private TextView totalPhosphorusView;
    private TextView ammoniaNitrogenView;
    private TextView phValueView;
    private TextView transparencyView;

    private String reachId = "";
    /**
     * Sent as waterQualityMonitorId by both requests; set once in onCreate from the bundle.
     */
    private String waterQualityMonitorId = "";
    /**
     * Taken from the bundle and sent unchanged as monitorTime by requestWaterQuality; the chart
     * request uses selectedTime instead.
     */
    private String monitorTime;
    /**
     * Server code for the data source: 0 real-time monitoring, 1 self-check, 2 town/street spot
     * check, 3 district spot check. It is empty when the bundle label matches none of these. Any
     * value other than "0" makes getReportTypeOptions offer only six months and yearly, and makes
     * the yearly report use code 5.
     */
    private String sourceType;

    private TextView typeView;
    private TextView timeView;
    private TextView timeLabelView;
    private TextView searchView;
    /**
     * Report code sent to the chart request: 1 daily, 2 monthly, 3 or 5 yearly depending on
     * sourceType, 4 last six months; it stays null until updateReportType matches a type label.
     */
    private String reportType;
    /**
     * Chooses which MonitorDataBean lists loadIndicator reads and how fillXLabels builds labels.
     * Only "date" and "month" have their own branches, so "year" and "half_year" both read the
     * year lists.
     */
    private String dateType = "date";
    /**
     * Sent as selectTime, and its format depends on the mode: yyyy-MM-dd from the daily picker,
     * yyyy-MM from showDayPicker, yyyy from the yearly picker.
     */
    private String selectedTime = "";
    private LineChart chart;
    private TextView qualityCodView;
    private TextView qualityDoView;
    private TextView qualityTpView;
    private TextView qualityNhView;
    private TextView qualityPhView;
    private TextView qualityTransView;
    private LinearLayout qualityLayout;
    /**
     * Last parsed chart reply, null until a reply parses. The indicator buttons in onClick do
     * nothing while it is null, and a request that ends in onError leaves the previous value in
     * place.
     */
    private MonitorDataBean monitorData = null;
    /**
     * Shared by fillXLabels (fills it), buildDataSet (drops the labels of rejected points) and
     * styleChart (formats the x axis), so label i stays paired with the entry whose x value is i.
     */
    private List<String> xLabels = new ArrayList<>();

    /**
     * Reads the launch bundle, maps the source label to sourceType, binds views, shows the bundle
     * values and starts the first chart request, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_monitor_point_detail);

        // getBundleExtra returns null when the Intent has no "bundle" extra, so every launch must
        // pass one or the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        reachId = bundle.getString("reachId");
        waterQualityMonitorId = bundle.getString("waterQualityMonitorId");

        String source = bundle.getString("source");

        monitorTime = bundle.getString("monitorTime");

        sourceType = "";

        // Same label-to-code mapping as syncSourceFromText. It has to run before bindChartViews,
        // whose call to updateReportType reads sourceType to pick the yearly code.
        if ("实时监测".equals(source)) {
            sourceType = "0";
        } else if ("自检".equals(source)) {
            sourceType = "1";
        } else if ("镇街抽检".equals(source)) {
            sourceType = "2";
        } else if ("区级抽检".equals(source)) {
            sourceType = "3";
        }


        TextView toolbarTitleView = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitleView.setText("水质监测点详情");
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(this);

        // Views must be bound before showBundleInfo fills them and before loadChartData uses chart
        // and searchView.
        bindBaseViews();
        bindValueViews();
        bindChartViews();

        showBundleInfo(bundle);

        // The first chart request uses the type label's layout text and today's date set in
        // bindChartViews. No latest-reading request is sent here, so the readings come only from
        // the bundle until a source is picked.
        loadChartData();
    }

    /**
     * Fills the header and readings from the launch bundle. Missing strings become empty text,
     * except transparency, which shows 暂无. Each reading's text colour comes from IndicatorColors,
     * given the raw and possibly null string.
     */
    private void showBundleInfo(Bundle bundle) {
        String reachName = bundle.getString("reachName");
        String category = bundle.getString("category");
        String monitorName = bundle.getString("waterQualityMonitorName");
        String source = bundle.getString("source");
        String cod = bundle.getString("cod");
        String doValue = bundle.getString("doValue");
        String ph = bundle.getString("phValue");
        String totalP = bundle.getString("totalPhosphorus");
        String transparency = bundle.getString("transparency");
        String ammoniaNitrogen = bundle.getString("ammoniaNitrogen");
        String grade = bundle.getString("grade");

        reachNameView.setText(TextUtils.isEmpty(reachName) ? "" : reachName);

        // With no category the badge is INVISIBLE rather than GONE, so it keeps its space and
        // nearby views do not shift; showCategory follows the same rule.
        if (!TextUtils.isEmpty(category)) {
            waterQualityLevelView.setVisibility(View.VISIBLE);
            waterQualityLevelView.setText(category);

            int colorId = AppUtils.getQualityColorRes(category);
            int color = ContextCompat.getColor(this, colorId);
            waterQualityLevelView.setSolidColor(color);
        } else {
            waterQualityLevelView.setVisibility(View.INVISIBLE);
        }
        gradeView.setText(TextUtils.isEmpty(grade) ? "" : grade);
        sectionNameView.setText(TextUtils.isEmpty(monitorName) ? "" : monitorName);
        sourceView.setText(TextUtils.isEmpty(source) ? "" : source);

        codView.setText(TextUtils.isEmpty(cod) ? "" : cod);
        doValueView.setText(TextUtils.isEmpty(doValue) ? "" : doValue);
        phValueView.setText(TextUtils.isEmpty(ph) ? "" : ph);
        totalPhosphorusView.setText(TextUtils.isEmpty(totalP) ? "" : totalP);
        ammoniaNitrogenView.setText(TextUtils.isEmpty(ammoniaNitrogen) ? "" : ammoniaNitrogen);
        transparencyView.setText(TextUtils.isEmpty(transparency) ? "暂无" : transparency);

        codView.setTextColor(IndicatorColors.getCodColor(this, cod));

        phValueView.setTextColor(IndicatorColors.getPhColor(this, ph));

        transparencyView.setTextColor(IndicatorColors.getTransparencyColor(this, transparency));

        doValueView.setTextColor(IndicatorColors.getDoColor(this, doValue));

        ammoniaNitrogenView.setTextColor(IndicatorColors.getAmmoniaNitrogenColor(this, ammoniaNitrogen));

        // Concatenating with "" turns a null total phosphorus into the text "null" before it
        // reaches the colour lookup, while the other readings pass null through.
        totalPhosphorusView.setTextColor(IndicatorColors.getTotalPhosphorusColor(this,
                 ""+totalP));

    }

    private void bindBaseViews() {
        reachNameView = (TextView) findViewById(R.id.tv_reachName);
        waterQualityLevelView = (CustomTextView) findViewById(R.id.tv_water_quality);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        sectionNameView = (TextView) findViewById(R.id.tv_sectionName);
        sourceView = (TextView) findViewById(R.id.tv_source);
        sourceView.setOnClickListener(this);
    }

    private void bindValueViews() {
        codView = (TextView) findViewById(R.id.tv_COD);
        doValueView = (TextView) findViewById(R.id.tv_doValue);
        totalPhosphorusView = (TextView) findViewById(R.id.tv_totalPhosphorus);
        ammoniaNitrogenView = (TextView) findViewById(R.id.tv_ammoniaNitrogen);
        phValueView = (TextView) findViewById(R.id.tv_ph);
        transparencyView = (TextView) findViewById(R.id.tv_transparency);
    }

    /**
     * Besides binding views, seeds selectedTime with today's date, then calls updateReportType.
     * That call overwrites selectedTime for the daily, monthly and yearly types and hides the time
     * row for the six-month type.
     */
    private void bindChartViews() {
        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);

        timeLabelView = (TextView) findViewById(R.id.ll_time);

        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setOnClickListener(this);
        selectedTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        timeView.setText(selectedTime);

        searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);

        // Needs typeView, timeLabelView and timeView bound above, since it reads or changes all
        // three.
        updateReportType();

        chart = (LineChart) findViewById(R.id.chart);
        chart.getLegend().setEnabled(false);

        qualityCodView = (TextView) findViewById(R.id.tv_fragment_date_quality_cod);
        qualityDoView = (TextView) findViewById(R.id.tv_fragment_date_quality_do);
        qualityTpView = (TextView) findViewById(R.id.tv_fragment_date_quality_tp);
        qualityNhView = (TextView) findViewById(R.id.tv_fragment_date_quality_nh);
        qualityPhView = (TextView) findViewById(R.id.tv_fragment_date_quality_ph);
        qualityTransView = (TextView) findViewById(R.id.tv_fragment_date_quality_trans);
        // The six indicator buttons are children of this layout, which highlightIndicatorButton
        // walks by index.
        qualityLayout = (LinearLayout) findViewById(R.id.ll_fragment_date_quality);

        qualityCodView.setOnClickListener(this);
        qualityDoView.setOnClickListener(this);
        qualityTpView.setOnClickListener(this);
        qualityNhView.setOnClickListener(this);
        qualityPhView.setOnClickListener(this);
        qualityTransView.setOnClickListener(this);
    }

    /**
     * Maps the type label's current text to reportType, dateType and a fresh selectedTime. Because
     * the time is reset to now on every call, a time picked earlier is replaced whenever the type
     * changes. Text matching no case leaves every field as it was.
     */
    private void updateReportType() {
        String type = typeView.getText().toString();

        switch (type) {
            case "日报":
                reportType = "1";
                dateType = "date";

                timeLabelView.setVisibility(View.VISIBLE);
                timeLabelView.setText("日期:");
                timeView.setVisibility(View.VISIBLE);
                selectedTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                timeView.setText(selectedTime);
                break;

            case "月报":
                reportType = "2";
                dateType = "month";

                timeLabelView.setVisibility(View.VISIBLE);
                timeLabelView.setText("月份:");
                timeView.setVisibility(View.VISIBLE);
                // Monthly mode seeds a full yyyy-MM-dd date; showDayPicker reads only its first
                // two parts and writes back yyyy-MM.
                selectedTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                timeView.setText(selectedTime);
                break;

            case "年报":
                // The yearly code depends on the source: 3 for real-time data, 5 for every other
                // sourceType, including an empty one.
                if ("0".equals(sourceType)) {
                    reportType = "3";
                } else {
                    reportType = "5";
                }
                dateType = "year";
                timeLabelView.setVisibility(View.VISIBLE);

                timeLabelView.setText("年份:");
                timeView.setVisibility(View.VISIBLE);
                selectedTime = new SimpleDateFormat("yyyy").format(new Date());
                timeView.setText(selectedTime);
                break;

            // The six-month report needs no time choice, so the time row is GONE; selectedTime
            // keeps its last value and is still sent.
            case "最近六个月":
                reportType = "4";
                dateType = "half_year";
                timeLabelView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Requests chart data for the current monitor, source, time and report type, under a tag that
     * onDestroy cancels. Both callbacks re-enable searchView, which onClick disables before
     * calling here, so a tap on search cannot start a second request until this one ends.
     */
    private void loadChartData() {
        // Clearing first makes the waiting text show instead of the previous series.
        chart.clear();
        chart.setNoDataText("请稍后...");
        chart.invalidate();

        String url = ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonWaterQualityList.action";

        // selectTime carries whatever format the current mode last wrote, e.g. only a year for the
        // yearly report.
        OkHttpUtils.get()
                .tag("requestChartData")
                .url(url)
                .addParams("waterQualityMonitorId", waterQualityMonitorId)
                .addParams("waterQualityRecord.source", sourceType)
                .addParams("selectTime", selectedTime)
                .addParams("reportType", reportType)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new StringCallback() {
                    // Timeouts, here after 30 seconds in any phase, get their own toast; every
                    // other failure gets the generic network toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(WaterQualityMonitorPointDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WaterQualityMonitorPointDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        chart.clear();
                        chart.setNoDataText("没有内容");
                        chart.invalidate();

                        searchView.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        monitorData = AppUtils.fromJsonOrNull((String) response, MonitorDataBean.class);
                        // Any successful load opens on indicator 0. monitorData keeps the parsed
                        // object even when the result is not "success"; a reply that is not JSON
                        // leaves it null and shows the empty chart.
                        if (monitorData != null && monitorData.getResult().equals("success")) {
                            loadIndicator(0);
                        } else {
                            chart.setNoDataText("没有内容");
                            chart.invalidate();
                        }


                        searchView.setEnabled(true);
                    }
                });

    }

    /**
     * Indicator numbers are 0 DO, 1 total phosphorus, 2 COD, 3 ammonia nitrogen, 4 pH, 5
     * transparency, matching the button ids in onClick. For each one, dateType picks the x list
     * and value list of the same period, so the two stay paired by index. monitorData must be
     * non-null; every caller checks this first.
     */
    private void loadIndicator(int indicator) {
        List<String> data = new ArrayList<>();
        List<String> dataIndicator = new ArrayList<>();
        switch (indicator) {
            case 0:
                if (dateType.equals("date")) {
                    dataIndicator = monitorData.getListDateDoValue();
                    data = monitorData.getListData();
                } else if (dateType.equals("month")) {
                    dataIndicator = monitorData.getListMonthDoValue();
                    data = monitorData.getListMonthData();
                } else {
                    dataIndicator = monitorData.getListYearDoValue();
                    data = monitorData.getListYearData();
                }
                break;

            case 1:
                if (dateType.equals("date")) {
                    dataIndicator = monitorData.getListDateTotalPhosphorus();
                    data = monitorData.getListData();
                } else if (dateType.equals("month")) {
                    dataIndicator = monitorData.getListMonthTotalPhosphorus();
                    data = monitorData.getListMonthData();
                } else {
                    dataIndicator = monitorData.getListYearTotalPhosphorus();
                    data = monitorData.getListYearData();
                }
                break;

            case 2:
                if (dateType.equals("date")) {
                    dataIndicator = monitorData.getListDateCod();
                    data = monitorData.getListData();
                } else if (dateType.equals("month")) {
                    dataIndicator = monitorData.getListMonthCod();
                    data = monitorData.getListMonthData();
                } else {
                    dataIndicator = monitorData.getListYearCod();
                    data = monitorData.getListYearData();
                }
                break;

            case 3:
                if (dateType.equals("date")) {
                    dataIndicator = monitorData.getListDateAmmoniaNitrogen();
                    data = monitorData.getListData();
                } else if (dateType.equals("month")) {
                    dataIndicator = monitorData.getListMonthAmmoniaNitrogen();
                    data = monitorData.getListMonthData();
                } else {
                    dataIndicator = monitorData.getListYearAmmoniaNitrogen();
                    data = monitorData.getListYearData();
                }
                break;

            case 4:
                if (dateType.equals("date")) {
                    dataIndicator = monitorData.getListDatePhValue();
                    data = monitorData.getListData();
                } else if (dateType.equals("month")) {
                    dataIndicator = monitorData.getListMonthPhValue();
                    data = monitorData.getListMonthData();
                } else {
                    dataIndicator = monitorData.getListYearPhValue();
                    data = monitorData.getListYearData();
                }
                break;

            case 5:
                if (dateType.equals("date")) {
                    dataIndicator = monitorData.getListDateTransparency();
                    data = monitorData.getListData();
                } else if (dateType.equals("month")) {
                    dataIndicator = monitorData.getListMonthTransparency();
                    data = monitorData.getListMonthData();
                } else {
                    dataIndicator = monitorData.getListYearTransparency();
                    data = monitorData.getListYearData();
                }
                break;


        }
        // fillXLabels must run before drawChart, because buildDataSet trims xLabels as it drops
        // values.
        highlightIndicatorButton(indicator);
        fillXLabels(data);
        drawChart(dataIndicator);
    }

    /**
     * Re-enables every child, then disables the chosen one to mark it as selected. The indicator
     * number is used directly as the child index, so the children's order in qualityLayout must
     * follow the numbering in loadIndicator.
     */
    private void highlightIndicatorButton(int indicator) {
        for (int i = 0; i < qualityLayout.getChildCount(); i++) {
            qualityLayout.getChildAt(i).setEnabled(true);
        }
        qualityLayout.getChildAt(indicator).setEnabled(false);
    }

    /**
     * Resets the left-axis limits left from an earlier series, draws the values against xLabels,
     * then rounds the y maximum up to a tidy value.
     */
    private void drawChart(List<String> list) {
        chart.clear();
        chart.getAxisLeft().resetAxisMinimum();
        chart.getAxisLeft().resetAxisMaximum();

        if (list == null || list.size() == 0) {
            chart.setNoDataText("没有内容");
            chart.invalidate();
            return;
        }
        LineData set = buildDataSet(list);
        // buildDataSet returns null when either the values or xLabels are empty; the chart is then
        // left cleared and not redrawn.
        if (set == null || xLabels == null){
            return;
        }

        // Must run before the limits below: styleChart sets the data, and getAxisMaximum reads the
        // range the chart computed from it.
        styleChart(chart, set, xLabels, Color.WHITE);
        chart.getAxisLeft().setAxisMinimum(0);
        // The computed maximum is truncated to int, e.g. 3.7 becomes 3.
        int max = (int) chart.getAxisLeft().getAxisMaximum();
        // Small maxima get fixed tops: 0 → 1, 1 → 2, 2 to 4 → 5. Larger ones go to the next
        // multiple of 5 strictly above, e.g. 17 → (3+1)*5 = 20 and 20 → (4+1)*5 = 25. With the six
        // labels forced in styleChart, this puts the labels at whole fifths, e.g. 0, 4, 8, 12, 16,
        // 20.
        if (max < 5) {
            switch (max) {
                case 0:
                    chart.getAxisLeft().setAxisMaximum(1);
                    break;

                case 1:
                    chart.getAxisLeft().setAxisMaximum(2);
                    break;

                case 2:
                case 3:
                case 4:
                    chart.getAxisLeft().setAxisMaximum(5);
                    break;
            }
        } else {
            int maxY = (max / 5 + 1) * 5;
            chart.getAxisLeft().setAxisMaximum(maxY);
        }

        // Keeps the first and last x labels from being cut at the chart edges.
        chart.getXAxis().setAvoidFirstLastClipping(true);
        // 最后一个点距离右边的空间
        chart.setExtraRightOffset(25);
        // y轴距离左边的空间
        chart.setExtraLeftOffset(5);

        chart.invalidate();
    }

    /**
     * Turns the value strings into entries with consecutive x values 0, 1, 2…, so they line up
     * with xLabels. Only the first min(values, labels) items are used. The input is copied so
     * removals never touch monitorData's list, but rejected labels are removed from the shared
     * xLabels directly.
     */
    @Nullable
    private LineData buildDataSet(List<String> list) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        List<String> newList = new ArrayList<>();
        newList.addAll(list);

        int len = list.size();
        if (xLabels != null) {
            len = len >= xLabels.size() ? xLabels.size() : len;
        }
        if (len == 0) {
            return null;
        }

        int index = 0;
        for (int i = 0; i < len; i++) {
            String v = newList.get(i);

            float y = 0f;

            // A string that does not parse as a float is plotted as 0.
            try {
                y = Float.parseFloat(v);
            } catch (NumberFormatException ignored) {
            }
            // drop implausibly large values together with their x label
            if (y > 100000000) {
                // Removing slot i and stepping i back re-examines the item that shifted into that
                // slot; index is not advanced, so later entries keep consecutive x values.
                // Example: values 1.2, x, 2e9 with three labels give entries (0,1.2) and (1,0);
                // the third value and its label are removed, and len drops to 2.
                xLabels.remove(i);
                newList.remove(i);
                len--;
                i--;
                continue;
            }

            values.add(new Entry(index, y));
            index += 1;
        }

        // createLineDataSet turns value drawing on, so it is switched off again here for this
        // chart.
        LineData set = createLineDataSet(values);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Builds a single filled line series with hollow circle markers and an empty label, and wraps
     * it in LineData; values are drawn unless the caller turns them off.
     */
    public static LineData createLineDataSet(ArrayList<Entry> yVals) {

        // 设置点的属性
        LineDataSet set1 = new LineDataSet(yVals, "");

        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setFillColor(Color.argb(28, 3, 155, 255));
        set1.setDrawFilled(true);
        set1.setColor(0xFF515151);
        set1.setCircleColor(0xFF0391EE);
        set1.setCircleColorHole(Color.WHITE);
        set1.setDrawCircleHole(true);

        set1.setDrawValues(true);

        // 添加一个 DataSet 并返回
        return new LineData(set1);
    }

    /**
     * Clears and refills xLabels in place; a null or empty list leaves it empty, which makes
     * buildDataSet return null.
     */
    private void fillXLabels(List<String> list) {
        xLabels.clear();

        if (list == null || list.isEmpty()) {
            return;
        }

        if (dateType.equals("month")){
            for (int i = 0; i < list.size(); i++) {
                String date = list.get(i);
                // Monthly labels keep only the text after the first hyphen, so "a-b-c" becomes
                // "b-c". A label with no hyphen gives indexOf -1, hence substring(0), and is kept
                // whole.
                String day = date.substring(date.indexOf("-") + 1);
                xLabels.add(day);
            }
        } else {
            xLabels.addAll(list);
        }

    }

    /**
     * Applies a fixed look to a line chart and sets its data: no touch, drag or zoom, a grey grid
     * background, the x axis at the bottom labelled through SampledXFormatter, and only the left y
     * axis shown.
     */
    public static void styleChart(LineChart chart, LineData set, final List<String> labels, int xAxisColor) {
        chart.setDrawBorders(false);
        Description description = new Description();
        description.setText("");

        chart.setDescription(description);
        chart.setNoDataText("无内容");

        set.setValueTextSize(9f);

        // 不显示坐标点的数据
        set.setHighlightEnabled(false);

        // 网格背景
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(0xFFF8F8F8);

        // disable touch gestures
        chart.setTouchEnabled(false);

        // disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);

        chart.animateX(500);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // 设置 x 轴偏移的间距
        xAxis.setLabelRotationAngle(0);
        xAxis.setAxisLineColor(0xFFD8D8D8);

        // setLabelCount()设置数目, 第二个参数是是否强制设置这个数目, 如果传false, 那么将根据算法最接近的倍数
        xAxis.setAxisMaximum(labels.size() - 1);
        xAxis.setLabelCount(labels.size() - 1, false);

        xAxis.setGranularity(1f);

        xAxis.setValueFormatter(new SampledXFormatter(labels));

        YAxis leftAxis = chart.getAxisLeft();

        // #0.# prints at most one decimal and drops a trailing zero, e.g. 0.2, 1, 12.5.
        final DecimalFormat format = new DecimalFormat("#0.#");
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return format.format(value);
            }
        });

        leftAxis.setAxisLineColor(0xFFD8D8D8);
        leftAxis.setGridColor(0xFFD8D8D8);
        leftAxis.setGridLineWidth(0.5f);
        // Exactly six labels split the range into five equal steps. This is why drawChart rounds
        // the maximum to 1, 2, 5 or a multiple of 5; steps of 0.2 for a top of 1 and 0.4 for a top
        // of 2 still fit #0.#.
        leftAxis.setLabelCount(6, true);

        chart.getAxisRight().setEnabled(false);

        chart.setData(set);

        chart.invalidate();
    }


    /**
     * Fetches the latest single record (page 1, one row) for this monitor, monitorTime and the
     * source on screen, then refreshes the badge and the six readings. A failure, an unparsable
     * reply or an empty row shows -- in every reading and hides the badge. A parsed reply whose
     * result is not success goes to AppUtils.handleRequestError and leaves the views unchanged.
     */
    private void requestWaterQuality() {
        // Re-reads sourceType from the source label so the request matches what is shown.
        syncSourceFromText();

        Log.i(logTag, "monitorId = " + waterQualityMonitorId);
        Log.i(logTag, "monitorTime = " + monitorTime);
        Log.i(logTag, "source = " + sourceType);

        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("rows", "1");
        params.put("monitorTime", monitorTime);
        params.put("waterQualityMonitorId", waterQualityMonitorId);
        // An empty source is left out of the request rather than sent as an empty value.
        if(! TextUtils.isEmpty(sourceType)) {
            params.put("source", sourceType);
        }

        OkHttpUtils.post()
                .tag("requestWaterQuality")
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordOtherSourceAction!eachJsonToWaterQuery.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception:" + e);
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            // An error whose message is Canceled, as from a call cancelled by tag,
                            // shows no toast.
                            if(! "Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            }

                        }

                        showCategory("");
                        showEmptyValues();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        Log.i(logTag, "requestWaterQuality() response = " + response);

                        WaterQualityMonitorBean result = AppUtils.fromJsonOrNull((String) response, WaterQualityMonitorBean.class);
                        if (result == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            showCategory("");
                            showEmptyValues();
                            return;
                        }
                        if ("success".equals(result.getResult())) {
                            WaterQualityMonitorBean.RowsBean row = result.getRows();
                            if (row != null) {
                                showRowValues(row);
                                showCategory(row.getCategoryRoman());
                            } else {
                                showCategory("");
                                showEmptyValues();
                            }
                        } else {
                            AppUtils.handleRequestError(WaterQualityMonitorPointDetailActivity.this, result.getMessage());
                        }
                    }
                });
    }


    /**
     * Unlike showBundleInfo, empty values are written as they are; only total phosphorus shows 暂无
     * when empty. Every colour is recomputed so it matches the new number.
     */
    private void showRowValues(WaterQualityMonitorBean.RowsBean row) {
        String cod = row.getCod();
        String doValue = row.getDoValue();
        String ammoniaNitrogen = row.getAmmoniaNitrogen();
        String totalP = row.getTotalPhosphorus();
        String ph = row.getPhValue();
        String transparency = row.getTransparency();

        codView.setText(cod);
        codView.setTextColor(IndicatorColors.getCodColor(this, cod));

        phValueView.setText(ph);
        phValueView.setTextColor(IndicatorColors.getPhColor(this, ph));

        transparencyView.setText(transparency);
        transparencyView.setTextColor(IndicatorColors.getTransparencyColor(this, transparency));

        doValueView.setText(doValue);
        doValueView.setTextColor(IndicatorColors.getDoColor(this, doValue));

        ammoniaNitrogenView.setText(ammoniaNitrogen);
        ammoniaNitrogenView.setTextColor(IndicatorColors.getAmmoniaNitrogenColor(this, ammoniaNitrogen));

        totalPhosphorusView.setText(TextUtils.isEmpty(totalP) ? "暂无" : totalP);
        totalPhosphorusView.setTextColor(IndicatorColors.getTotalPhosphorusColor(this,
                "" + totalP));
    }

    /**
     * Writes -- placeholders but leaves the text colours from the last values shown.
     */
    private void showEmptyValues() {
        codView.setText("--");
        phValueView.setText("--");
        transparencyView.setText("--");
        doValueView.setText("--");
        ammoniaNitrogenView.setText("--");
        totalPhosphorusView.setText("--");
    }


    /**
     * The badge colour comes from AppUtils.getQualityColorRes for the category text.
     */
    private void showCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            waterQualityLevelView.setVisibility(View.VISIBLE);
            waterQualityLevelView.setText(category);
            int colorId = AppUtils.getQualityColorRes(category);
            int color = ContextCompat.getColor(this, colorId);
            waterQualityLevelView.setSolidColor(color);
        } else {
            waterQualityLevelView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_time:
                // Disabled while a picker is open; each picker callback, picked or cancelled,
                // re-enables it.
                timeView.setEnabled(false);
                String currentType = typeView.getText().toString();
                final int pickerMode;
                // The picker depends on the type label: daily opens a full date picker, monthly
                // opens showDayPicker (year and month), yearly opens showMonthPicker (year only).
                // The six-month type hides timeView, so it has no picker.
                switch (currentType) {
                    case "日报":
                        pickerMode = 0;
                        break;
                    case "月报":
                        pickerMode = 1;
                        break;
                    case "年报":
                        pickerMode = 2;
                        break;

                    default:
                        pickerMode = -1;
                        break;
                }
                switch (pickerMode) {
                    case 0:
                        showDatePicker();
                        break;
                    case 1:
                        showDayPicker();
                        break;
                    case 2:
                        showMonthPicker();
                        break;
                }
                break;

            case R.id.tv_type:
                // Stays disabled until the popup is dismissed; the dismiss listener in
                // showPopupList re-enables the view that opened it.
                typeView.setEnabled(false);
                List<String> types = getReportTypeOptions();
                showPopupList(typeView, types);
                break;

            case R.id.tv_search:
                // Re-enabled in both callbacks of loadChartData.
                searchView.setEnabled(false);
                loadChartData();
                break;

            case R.id.tv_source:
                sourceView.setEnabled(false);
                List<String> sources = getSourceOptions();
                showPopupList(sourceView, sources);
                break;

            case R.id.tv_fragment_date_quality_do:
                // The indicator buttons need a parsed chart reply to draw from; before one arrives
                // they do nothing.
                if (monitorData == null) return;
                loadIndicator(0);
                break;

            case R.id.tv_fragment_date_quality_tp:
                if (monitorData == null) return;
                loadIndicator(1);
                break;

            case R.id.tv_fragment_date_quality_cod:
                if (monitorData == null) return;
                loadIndicator(2);
                break;

            case R.id.tv_fragment_date_quality_nh:
                if (monitorData == null) return;
                loadIndicator(3);
                break;

            case R.id.tv_fragment_date_quality_ph:
                if (monitorData == null) return;
                loadIndicator(4);
                break;

            case R.id.tv_fragment_date_quality_trans:
                if (monitorData == null) return;
                loadIndicator(5);
                break;
        }
    }


    /**
     * Picker for the monthly report. It is seeded with the year and month parsed from timeView, so
     * that text must start with two numeric parts joined by -. The picked month is zero-padded,
     * e.g. month 3 gives -03 and month 11 gives -11, so timeView and selectedTime become yyyy-MM.
     */
    private void showDayPicker() {
        String s = timeView.getText().toString();
        String[] split = s.split("-");
        int selectYear = Integer.parseInt(split[0]);
        int selectMonth = Integer.parseInt(split[1]);
        int day = 1;
        DateUtils.showDatePicker(this, true, "", selectYear, selectMonth, day, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                timeView.setEnabled(true);
                if (month < 10) {
                    selectedTime = year + "-0" + month;
                } else {
                    selectedTime = year + "-" + month;
                }

                timeView.setText(selectedTime);

            }

            @Override
            public void onCancel() {
                timeView.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    /**
     * Picker for the daily report. The time text must split on - into at least three numeric
     * parts, as the yyyy-MM-dd written by updateReportType does; switching the type back to daily
     * runs updateReportType, which restores that form.
     */
    private void showDatePicker() {
        // 天日历控件
        // 因为是从控件上获取, 所以一定是有数据的
        String s = timeView.getText().toString();
        String[] split = s.split("-");
        int selectYear = Integer.parseInt(split[0]);
        int selectMonth = Integer.parseInt(split[1]);
        int selectDay = Integer.parseInt(split[2]);

        DateUtils.showDatePickerDialog(this, DateUtils.TYPE_YEAR_MODE, "", selectYear, selectMonth, selectDay,
                new DateUtils.DatePickedCallback() {

                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        timeView.setEnabled(true);

                        // Month and day are padded separately, hence four branches; e.g. month 7,
                        // day 12 gives year-07-12.
                        if (month < 10) {
                            if (day < 10) {
                                selectedTime = year + "-0" + month + "-0" + day;
                            } else {
                                selectedTime = year + "-0" + month + "-" + day;
                            }
                        } else {
                            if (day < 10) {
                                selectedTime = year + "-" + month + "-0" + day;
                            } else {
                                selectedTime = year + "-" + month + "-" + day;
                            }
                        }

                        timeView.setText(selectedTime);

                    }

                    @Override
                    public void onCancel() {
                        timeView.setEnabled(true);
                    }
                });
    }


    /**
     * Picker for the yearly report. Only the part before the first - is read from timeView. The
     * month seed comes from Calendar.MONTH, which counts from 0. Only the picked year is kept, so
     * selectedTime becomes yyyy.
     */
    private void showMonthPicker() {
        String s = timeView.getText().toString();
        int selectYear = Integer.parseInt(s.split("-")[0]);
        int selectMonth = Calendar.getInstance().get(Calendar.MONTH);
        int day = 1;
        DateUtils.showDatePicker(this, true, "", selectYear, selectMonth, day, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                timeView.setEnabled(true);
                selectedTime = String.valueOf(year);
                timeView.setText(selectedTime);
            }

            @Override
            public void onCancel() {
                timeView.setEnabled(true);
            }
        }).hideDayPicker();
    }


    /**
     * Shows the options as a drop-down under textView and dims the activity window to alpha 0.8.
     * On dismissal the alpha returns to 1 and textView is re-enabled. Being focusable and
     * outside-touchable with a background set lets a tap outside close it, which also runs the
     * dismiss listener.
     */
    private void showPopupList(final TextView textView, final List<String> classifyList) {
        final View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView classifyListView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, classifyList);
        classifyListView.setAdapter(arrayAdapter);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(textView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                textView.setEnabled(true);
            }
        });

        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectItem = classifyList.get(position);
                // The choice is written to the label first, because the branches below read it
                // back from the view.
                textView.setText(selectItem);

                switch(textView.getId()) {
                    case R.id.tv_source:
                        // On a source change, sourceType is synced and the latest reading
                        // requested. The type label is then reset to the first type offered for
                        // the new source: daily for real-time, six months otherwise. Only after
                        // that do updateReportType and loadChartData run, so the chart request
                        // carries the new source, report code and time.
                        syncSourceFromText();
                        requestWaterQuality();

                        if (sourceType.equals("0")) {
                            typeView.setText("日报");
                        } else {
                            typeView.setText("最近六个月");
                        }
                        getReportTypeOptions();
                        updateReportType();
                        loadChartData();
                        break;

                    case R.id.tv_type:
                        // A type change only updates the report fields and the time row; the chart
                        // reloads when search is tapped.
                        updateReportType();
                        break;
                }

                popupWindow.dismiss();
            }
        });
    }


    /**
     * These labels must match syncSourceFromText and the mapping in onCreate exactly; the list
     * order is the popup order.
     */
    public List<String> getSourceOptions() {
        List<String> list = new ArrayList<>();
        list.add("实时监测");
        list.add("自检");
        list.add("镇街抽检");
        list.add("区级抽检");

        return list;
    }

    /**
     * A label that matches no case leaves sourceType unchanged.
     */
    private void syncSourceFromText() {
        String s = sourceView.getText().toString();
        switch(s) {
            case "实时监测":
                sourceType = "0";
                break;
            case "自检":
                sourceType = "1";
                break;
            case "镇街抽检":
                sourceType = "2";
                break;
            case "区级抽检":
                sourceType = "3";
        }
    }

    /**
     * Real-time data offers daily, monthly and yearly; any other sourceType offers last six months
     * and yearly. Every label here is one that updateReportType handles.
     */
    public List<String> getReportTypeOptions() {
        List<String> list = new ArrayList<>();
        if (sourceType.equals("0")) {
            list.add("日报");
            list.add("月报");
            list.add("年报");
        } else {
            list.add("最近六个月");
            list.add("年报");
        }

        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels any in-flight request by the tags set in loadChartData and requestWaterQuality
     * before the activity goes away.
     */
    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("requestWaterQuality");
        OkHttpUtils.getInstance().cancelTag("requestChartData");

        super.onDestroy();
    }
}
