/*
 * Shows the latest water quality reading for one patrol id and a bar chart of five measures over a
 * series of dates, all from one POST request. newInstance puts the id into the arguments, onCreate
 * reads it back, and onCreateView binds the views before starting the request, since the callback
 * writes to those views. A successful reply fills the text fields through showRecord, then
 * buildChartData parses the per-date readings into five float lists and draws COD first. Taps on a
 * measure's check or indicator view redraw the chart from the stored lists through drawChart, and
 * boolean flags mark which measure is current. onDestroy cancels the request by its tag.
 */
package project.jw.android.riverforpublic.fragment;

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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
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
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.SampledXFormatter;

public class WaterQualityFragment2 extends VisibilityStateFragment implements View.OnClickListener {
    /**
     * Patrol id sent as the only request parameter; stays null when the fragment was created
     * without arguments.
     */
    private String onekeyPratolId;

    private TextView monitorTimeView; //记录时间
    private TextView categoryView; //当前水质
    private TextView doValueView; //DO
    private TextView codView; //COD
    private TextView ammoniaNitrogenView; //氨氮
    private TextView phValueView; //PH
    private TextView transparencyView; //透明度
    private TextView chartNameView;

    /**
     * Five selector labels and five indicator views, all routed to onClick; the checks change text
     * color to mark the current measure.
     */
    private TextView codCheck;
    private TextView ammoniaNitrogenCheck;
    private TextView doCheck;
    private TextView phCheck;
    private TextView transparencyCheck;
    private TextView doIndicator;
    private TextView codIndicator;
    private TextView ammoniaNitrogenIndicator;
    private TextView phIndicator;
    private TextView transparencyIndicator;
    private BarChart barChart;

    /**
     * One list per measure, filled in buildChartData in the order of the server's reading array;
     * index i is drawn at x = i against labels.get(i).
     */
    private List<Float> doValues = new ArrayList<>();
    private List<Float> codValues = new ArrayList<>();
    private List<Float> ammoniaNitrogenValues = new ArrayList<>();
    private List<Float> phValues = new ArrayList<>();
    private List<Float> transparencyValues = new ArrayList<>();

    /**
     * Colors in #AARRGGBB form; the leading 0x60 alpha is 96 of 255, so bars are drawn about 38%
     * opaque.
     */
    private String codColor = "#60389EFD";
    private String ammoniaNitrogenColor = "#604CC971";
    private String doColor = "#60F9D135";
    private String phColor = "#60414E86";
    private String transparencyColor = "#60BD4BFF";

    /**
     * Which measure the chart currently shows. COD starts true because buildChartData draws COD
     * first, and onClick skips a redraw when the tapped measure is already current.
     */
    private boolean doSelected = false;
    private boolean codSelected = true;
    private boolean ammoniaNitrogenSelected = false;
    private boolean phSelected = false;
    private boolean transparencySelected = false;
    private boolean noneSelected = false;

    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;

    private MonthWaterLevelAndQualityBean.WaterQualityRecordBean waterQualityRecord;
    private List<String> dates;
    private List<MonthWaterLevelAndQualityBean.JsonArrayWaterQualityBean> jsonArrayWaterQualities;
    /**
     * Axis labels built from the reply's dates in buildChartData and shared by every drawChart
     * call from onClick.
     */
    List<String> labels = new ArrayList<>();

    /**
     * The id goes into the arguments bundle so it survives the system recreating the fragment,
     * where a constructor argument would be lost.
     */
    public static WaterQualityFragment2 newInstance(String onekeyPratolId) {
        WaterQualityFragment2 fragment = new WaterQualityFragment2();
        Bundle args = new Bundle();
        args.putString("onekeyPratolId", onekeyPratolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            onekeyPratolId = getArguments().getString("onekeyPratolId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inspect_water_quality2, container, false);
        // Views must be bound before the request starts, because the response callback writes
        // straight into them.
        bindViews(root);
        loadWaterQuality();
        return root;
    }

    private void bindViews(View v) {
        monitorTimeView = (TextView) v.findViewById(R.id.tv_monitorTime);
        categoryView = (TextView) v.findViewById(R.id.tv_category);
        doValueView = (TextView) v.findViewById(R.id.tv_doValue);
        codView = (TextView) v.findViewById(R.id.tv_cod);
        ammoniaNitrogenView = (TextView) v.findViewById(R.id.tv_ammoniaNitrogen);
        phValueView = (TextView) v.findViewById(R.id.tv_phValue);
        transparencyView = (TextView) v.findViewById(R.id.tv_transparency);
        chartNameView = (TextView) v.findViewById(R.id.tv_chartName);

        codCheck = (TextView) v.findViewById(R.id.ck_cod);
        ammoniaNitrogenCheck = (TextView) v.findViewById(R.id.ck_nh3n);
        doCheck = (TextView) v.findViewById(R.id.ck_do);
        phCheck = (TextView) v.findViewById(R.id.ck_ph);
        transparencyCheck = (TextView) v.findViewById(R.id.ck_trans);
        codCheck.setOnClickListener(this);
        ammoniaNitrogenCheck.setOnClickListener(this);
        doCheck.setOnClickListener(this);
        phCheck.setOnClickListener(this);
        transparencyCheck.setOnClickListener(this);

        codIndicator = (TextView) v.findViewById(R.id.view_cod);
        ammoniaNitrogenIndicator = (TextView) v.findViewById(R.id.view_nh3n);
        doIndicator = (TextView) v.findViewById(R.id.view_do);
        phIndicator = (TextView) v.findViewById(R.id.view_ph);
        transparencyIndicator = (TextView) v.findViewById(R.id.view_trans);
        codIndicator.setOnClickListener(this);
        ammoniaNitrogenIndicator.setOnClickListener(this);
        doIndicator.setOnClickListener(this);
        phIndicator.setOnClickListener(this);
        transparencyIndicator.setOnClickListener(this);

        barChart = (BarChart) v.findViewById(R.id.chart);
        // The axes are cached once; drawChart sets the formatter and label count on this same
        // XAxis on every redraw.
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        xAxis = barChart.getXAxis();

        // The same styling call is repeated by the COD branch of onClick after barChart.clear().
        ChartStyleUtils.styleBarChart(barChart);
    }

    /**
     * Fills the header texts from waterQualityRecord, which onResponse sets just before calling
     * this. Each empty value shows "--"; an empty category leaves the category view as the layout
     * defined it, with no color applied.
     */
    private void showRecord() {
        String monitorTime = waterQualityRecord.getMonitorTime();
        // An empty time still shows the label, with nothing after it.
        monitorTimeView.setText((TextUtils.isEmpty(monitorTime) ? "记录时间: " : "记录时间: " + monitorTime));

        String category = waterQualityRecord.getCategory();
        if (!TextUtils.isEmpty(category)) {
            categoryView.setText("当前水质:  " + category);
            categoryView.setTextColor(Color.WHITE);

            int qualityColorRes = AppUtils.getQualityColorRes(category);
            categoryView.setBackgroundColor(ContextCompat.getColor(getActivity(), qualityColorRes));
        }

        String doValue = waterQualityRecord.getDoValue();
        doValueView.setText(TextUtils.isEmpty(doValue) ? "--" : doValue);

        String cod = waterQualityRecord.getCod();
        codView.setText(TextUtils.isEmpty(cod) ? "--" : cod);

        String ammoniaNitrogen = waterQualityRecord.getAmmoniaNitrogen();
        ammoniaNitrogenView.setText(TextUtils.isEmpty(ammoniaNitrogen) ? "--" : ammoniaNitrogen);

        String phValue = waterQualityRecord.getPhValue();
        phValueView.setText(TextUtils.isEmpty(phValue) ? "--" : phValue);

        String transparency = waterQualityRecord.getTransparency();
        transparencyView.setText(TextUtils.isEmpty(transparency) ? "--" : transparency);
    }

    /**
     * Turns dates into labels and the reading array into the five value lists, then draws COD. A
     * missing or empty date list returns before any readings are parsed, so the chart only shows
     * its no-data text.
     */
    private void buildChartData() {
        if (dates != null && dates.size() > 0) {
            String substring;
            // axis label is the date without the part before the first "-"
            for (String date : dates) {
                // For "x-y-z" begin is 1 and the label is "y-z"; a date without "-" gives begin =
                // -1, so substring(0) keeps it whole.
                int begin = date.indexOf("-");
                substring = date.substring(begin + 1);
                labels.add(substring);
            }
        } else {
            // The no-data text shows only while the chart holds no data; invalidate redraws so it
            // appears at once.
            barChart.setNoDataText("没有数据");
            barChart.invalidate();
            return;
        }

        if (jsonArrayWaterQualities != null && jsonArrayWaterQualities.size() > 0) {
            for (MonthWaterLevelAndQualityBean.JsonArrayWaterQualityBean jsonArrayWaterQualityBean : jsonArrayWaterQualities) {
                // Float.valueOf throws on a null, empty or non-numeric field; the exception leaves
                // this method and is caught in onResponse, so no chart is drawn and the lists keep
                // whatever values were added before the bad row.
                codValues.add(Float.valueOf(jsonArrayWaterQualityBean.getCod()));
                ammoniaNitrogenValues.add(Float.valueOf(jsonArrayWaterQualityBean.getAmmoniaNitrogen()));
                doValues.add(Float.valueOf(jsonArrayWaterQualityBean.getDoValue()));
                phValues.add(Float.valueOf(jsonArrayWaterQualityBean.getPhValue()));
                transparencyValues.add(Float.valueOf(jsonArrayWaterQualityBean.getTransparency()));
            }

            // Each value list has one entry per reading, in server order, and is drawn against
            // labels by index. When the server sends fewer readings than dates, drawChart draws
            // only the bars that have a reading.
            drawChart(labels, codValues, codColor);
        } else {
            barChart.setNoDataText("没有数据");
            barChart.invalidate();
        }
    }

    /**
     * Draws one series as bars, one per label, at x = 0, 1, 2, and so on. Only indices present in
     * both xAxisLabel and floatList are drawn; entries past either count are ignored.
     */
    private void drawChart(List<String> xAxisLabel, List<Float> floatList, String color) {
        // Each call draws a single unnamed data set, so a legend would add nothing.
        barChart.getLegend().setEnabled(false);

        List<BarEntry> barEntries = new ArrayList<>();
        SampledXFormatter xAxisFormatter = new SampledXFormatter(xAxisLabel);
        xAxis.setValueFormatter(xAxisFormatter);

        // At least two and at most three decimals: 0.5 prints "0.50" and 3.14159 prints "3.142".
        final DecimalFormat mFormat = new DecimalFormat("#0.00#");

        // Example: 10 labels and 8 values give bars at x = 0 to 7 only, leaving labels 8 and 9
        // without a bar.
        for (int i = 0; i < xAxisLabel.size() && i < floatList.size(); i++) {
            BarEntry barEntry = new BarEntry(i, floatList.get(i).floatValue());
            barEntries.add(barEntry);
        }

        BarDataSet set = new BarDataSet(barEntries, "");
        set.setColor(Color.parseColor(color));
        set.setValueTextSize(9f);
        set.setFormLineWidth(1f);
        set.setFormSize(15f);
        set.setDrawValues(true);
        set.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return mFormat.format(value);
            }
        });

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        // Bars sit one x unit apart, so a width of 0.3 leaves 0.7 of each unit empty between
        // neighbours.
        data.setBarWidth(0.3f);

        // Passing false lets the chart pick label positions rather than forcing exactly this many
        // evenly spaced labels.
        xAxis.setLabelCount(xAxisLabel.size(), false);
        barChart.setData(data);
        // notifyDataSetChanged recomputes axis ranges from the new data before the 1000 ms rise
        // animation and the redraw.
        barChart.notifyDataSetChanged();
        barChart.animateY(1000);
        barChart.invalidate();
    }

    /**
     * Posts the patrol id and handles the reply on the callback; write, read and connect timeouts
     * are each 30000 ms, that is 30 seconds. The tag lets onDestroy cancel this call.
     */
    private void loadWaterQuality() {
        OkHttpUtils
                .post()
                .tag("WaterQuality")
                .url(ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryLevelAndWaterQuality0830.action")
                .addParams("onekeyPratolId", onekeyPratolId)
                .build()
                .writeTimeOut(30000L)
                .readTimeOut(30000L)
                .connTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message. An exception whose message is
                        // "Canceled", as OkHttp reports for calls cancelled through cancelTag in
                        // onDestroy, shows nothing, since the screen is going away.
                        if (e instanceof SocketTimeoutException) {
                            // The application context is used so the toast does not need the
                            // fragment to still be attached to an activity.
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
                            Gson gson = new Gson();
                            MonthWaterLevelAndQualityBean bean = gson.fromJson(response, MonthWaterLevelAndQualityBean.class);
                            // Only the result "success" updates the screen. The record is shown
                            // before the chart is built, so a parse error in the readings still
                            // leaves the header filled.
                            if ("success".equals(bean.getResult())) {
                                waterQualityRecord = bean.getWaterQualityRecord();
                                showRecord();

                                dates = bean.getJsonArrayWaterQualityDate();
                                jsonArrayWaterQualities = bean.getJsonArrayWaterQuality();
                                buildChartData();
                            } else {
                                // Any other result hands the server's message to
                                // AppUtils.handleRequestError.
                                AppUtils.handleRequestError(getActivity(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each measure has one case for its check label and one for its indicator view. A tap on
        // an unselected measure sets its check to the highlight color #509fde, greys the other
        // four with #727272, redraws from the stored lists and moves the selected flag; tapping
        // the current measure does nothing.
        switch (view.getId()) {
            case R.id.view_cod:
            case R.id.ck_cod:
                if (!codSelected) {
                    // Only the COD branch clears the chart and reapplies the style before
                    // redrawing, setting the no-data text to a waiting message.
                    barChart.clear();
                    ChartStyleUtils.styleBarChart(barChart);
                    barChart.setNoDataText("请稍后...");

                    codCheck.setTextColor(Color.parseColor("#509fde"));
                    ammoniaNitrogenCheck.setTextColor(Color.parseColor("#727272"));
                    doCheck.setTextColor(Color.parseColor("#727272"));
                    phCheck.setTextColor(Color.parseColor("#727272"));
                    transparencyCheck.setTextColor(Color.parseColor("#727272"));

                    // If no reply has arrived yet, labels and codValues are empty, so an empty
                    // data set is drawn.
                    drawChart(labels, codValues, codColor);
                    codSelected = true;
                    ammoniaNitrogenSelected = false;
                    doSelected = false;
                    phSelected = false;
                    noneSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.view_nh3n:
            case R.id.ck_nh3n:
                if (!ammoniaNitrogenSelected) {
                    codCheck.setTextColor(Color.parseColor("#727272"));
                    ammoniaNitrogenCheck.setTextColor(Color.parseColor("#509fde"));
                    doCheck.setTextColor(Color.parseColor("#727272"));
                    phCheck.setTextColor(Color.parseColor("#727272"));
                    transparencyCheck.setTextColor(Color.parseColor("#727272"));

                    drawChart(labels, ammoniaNitrogenValues, ammoniaNitrogenColor);
                    codSelected = false;
                    ammoniaNitrogenSelected = true;
                    doSelected = false;
                    phSelected = false;
                    noneSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.view_do:
            case R.id.ck_do:
                if (!doSelected) {
                    codCheck.setTextColor(Color.parseColor("#727272"));
                    ammoniaNitrogenCheck.setTextColor(Color.parseColor("#727272"));
                    doCheck.setTextColor(Color.parseColor("#509fde"));
                    phCheck.setTextColor(Color.parseColor("#727272"));
                    transparencyCheck.setTextColor(Color.parseColor("#727272"));

                    drawChart(labels, doValues, doColor);
                    codSelected = false;
                    ammoniaNitrogenSelected = false;
                    doSelected = true;
                    phSelected = false;
                    noneSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.view_ph:
            case R.id.ck_ph:
                if (!phSelected) {
                    codCheck.setTextColor(Color.parseColor("#727272"));
                    ammoniaNitrogenCheck.setTextColor(Color.parseColor("#727272"));
                    doCheck.setTextColor(Color.parseColor("#727272"));
                    phCheck.setTextColor(Color.parseColor("#509fde"));
                    transparencyCheck.setTextColor(Color.parseColor("#727272"));

                    drawChart(labels, phValues, phColor);
                    codSelected = false;
                    ammoniaNitrogenSelected = false;
                    doSelected = false;
                    phSelected = true;
                    noneSelected = false;
                    transparencySelected = false;
                }
                break;
            case R.id.view_trans:
            case R.id.ck_trans:
                if (!transparencySelected) {
                    codCheck.setTextColor(Color.parseColor("#727272"));
                    ammoniaNitrogenCheck.setTextColor(Color.parseColor("#727272"));
                    doCheck.setTextColor(Color.parseColor("#727272"));
                    phCheck.setTextColor(Color.parseColor("#727272"));
                    transparencyCheck.setTextColor(Color.parseColor("#509fde"));

                    drawChart(labels, transparencyValues, transparencyColor);
                    codSelected = false;
                    ammoniaNitrogenSelected = false;
                    doSelected = false;
                    phSelected = false;
                    noneSelected = false;
                    transparencySelected = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the same tag as loadWaterQuality stops a pending reply from reaching the
        // views of a destroyed fragment; the resulting "Canceled" error is filtered in onError.
        OkHttpUtils.getInstance().cancelTag("WaterQuality");
    }
}
