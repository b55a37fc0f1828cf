/*
 * Draws a line chart of one water-quality series for a monitoring station over the current month,
 * with six indicator views that switch between series. onCreateView reads the station id from the
 * "code" argument, formats the current month and calls loadData. The parsed MonitorDataBean is
 * kept in monitorData and reused by every indicator tap, with no new request. Each draw first
 * rebuilds dateLabels from the month data. buildChartData then turns the chosen value strings into
 * chart entries, dropping outliers from both lists, and selectIndicator marks the chosen view by
 * disabling it.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonitorDataBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * 月度水质折线图fragment
 */

public class DateQualityFragment2 extends Fragment implements View.OnClickListener {

    private LineChart chart;
    private TextView doView;
    private TextView codView;
    private TextView totalPhosphorusView;
    private TextView nhView;
    private TextView phView;
    private TextView transView;
    private LinearLayout indicatorLayout;

    private String monitorId;
    /**
     * The month sent as selectTime, in yyyy-MM form.
     */
    private String selectedMonth; //当前查询的月份

    /**
     * Holds whatever the last response parsed into, even a result that is not "success". onClick
     * ignores taps only while it is null.
     */
    private MonitorDataBean monitorData = null;
    /**
     * X-axis labels shared by setDateLabels, buildChartData and the chart. buildChartData removes
     * items from it, so it is rebuilt before every draw.
     */
    private ArrayList<String> dateLabels = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_date_quality, container, false);
        bindViews(root);

        //读取监测站id
        Bundle arguments = getArguments();
        // Needs an arguments Bundle; if getArguments() returns null, this line throws.
        monitorId = arguments.getString("code");

        //月份
        Date date = new Date();
        // Uses the device's current date with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        selectedMonth = format.format(date);

        loadData();

        return root;
    }

    private void loadData() {
        // Requests one month of records for the station, sending the cookie header from AppUtils.
        OkHttpUtils.get()
                .addHeader("cookie", AppUtils.getCookieHeader())
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonWaterQualityList.action")
                .addParams("waterQualityMonitorId", monitorId)
                .addParams("selectTime", selectedMonth)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    public void parseResponse(String response, int id) {
                        // monitorData is set before the result check, so a response that parses
                        // but is not "success" is still kept.
                        monitorData = AppUtils.fromJsonOrNull(response, MonitorDataBean.class);
                        if (monitorData == null || !"success".equals(monitorData.getResult())) {
                            return;
                        }

                        List<String> listMonthData = monitorData.getListMonthData();
                        // Without month labels there is no x axis, so nothing is drawn.
                        if (listMonthData == null || listMonthData.size() == 0) {
                            return;
                        }
                        setDateLabels(listMonthData);

                        List<String> listMonthDo = monitorData.getListMonthDoValue();
                        // The first draw shows the DO series and marks indicator 0 to match.
                        showChart(listMonthDo);
                        selectIndicator(0);
                    }
                });
    }

    /**
     * 画线
     */
    private void showChart(List<String> yVals) {
        // An empty or missing series leaves the chart as it was.
        if (yVals == null || yVals.size() == 0) {
            return;
        }
        com.github.mikephil.charting.data.LineData lineDataSet = buildChartData(yVals);
        // buildChartData returns null when nothing is left after trimming to the label count, and
        // then the chart is not touched.
        if (lineDataSet != null && dateLabels != null) {
            ChartStyleUtils.setupLineChart(chart, lineDataSet, dateLabels, -1);
        }
    }

    /**
     * x轴数据
     */
    private void setDateLabels(List<String> listMonthData) {
        //x轴数据
        dateLabels.clear();
        // Each label keeps only the text after the first '-', e.g. "AAAA-BB" becomes "BB". A value
        // with no '-' gives index -1, so substring(0) keeps it whole.
        for (int i=0; i<listMonthData.size(); i++) {
            String data = listMonthData.get(i);
            int index = data.indexOf("-");
            dateLabels.add(data.substring(index+1));
        }
    }

    /**
     * 构建图表数据
     */
    private com.github.mikephil.charting.data.LineData buildChartData(List<String> yValStrings) {
        //y轴数据绘图数据
        ArrayList<Entry> entries = new ArrayList<>();

        //对数据进行容错处理
        List<String> list = new ArrayList<>();
        // Works on a copy, so removing outliers below does not change the list held in
        // monitorData.
        list.addAll(yValStrings);

        //y轴数据的数量
        int yLen = list.size();

        //容错处理： y轴数据长度大于x轴
        if (dateLabels != null ) {
            // Only as many points as there are labels are drawn: 12 values with 10 labels give 10
            // points, and the extra values are ignored.
            if (yLen >= dateLabels.size()) {
                yLen = dateLabels.size();
            }
        }

        if (yLen == 0) {
            return null;
        }

        // i walks the working lists, while j is the x position of the next entry, so x values stay
        // without gaps after removals.
        for (int i = 0,j=0; i< yLen; i++,j++) {
            String yDataStr = list.get(i);
            float yData = 0;
            try {
                // A value that is not a number is plotted as 0.
                yData = Float.parseFloat(yDataStr);
            } catch (NumberFormatException e) {
                //解析失败按0处理
            }
            //过滤异常值
            if (yData > 100000000) {
                // Values above 100000000 are removed together with their label, so the two lists
                // stay aligned. E.g. values 3, 2e8, 5 under labels a, b, c: at i=1, b and 2e8 are
                // removed, i and j step back to 0 and yLen drops to 2. The next pass then plots 5
                // at x=1 under label c.
                dateLabels.remove(i);
                list.remove(i);
                //删除数据后回退索引
                i--;
                j--;
                yLen--;
                continue;
            }
            entries.add(new Entry(j, yData));
        }

        //创建数据集
        com.github.mikephil.charting.data.LineData set = ChartStyleUtils.createLineDataSet(entries);
        return set;
    }

    private void bindViews(View root) {
        chart = (LineChart) root.findViewById(R.id.chart);
        codView = (TextView) root.findViewById(R.id.tv_fragment_date_quality_cod);
        doView = (TextView) root.findViewById(R.id.tv_fragment_date_quality_do);
        totalPhosphorusView = (TextView) root.findViewById(R.id.tv_fragment_date_quality_tp);
        nhView = (TextView) root.findViewById(R.id.tv_fragment_date_quality_nh);
        phView = (TextView) root.findViewById(R.id.tv_fragment_date_quality_ph);
        transView = (TextView) root.findViewById(R.id.tv_fragment_date_quality_trans);
        // selectIndicator reaches these views by child index, so the indexes 0 to 5 used in
        // onClick follow the child order of this layout.
        indicatorLayout = (LinearLayout) root.findViewById(R.id.ll_fragment_date_quality);

        codView.setOnClickListener(this);
        doView.setOnClickListener(this);
        totalPhosphorusView.setOnClickListener(this);
        nhView.setOnClickListener(this);
        phView.setOnClickListener(this);
        transView.setOnClickListener(this);
    }

    private void selectIndicator(int index) {
        for (int i=0 ;i<indicatorLayout.getChildCount(); i++) {
            // Every indicator is enabled first, so that only the chosen one ends up disabled,
            // which marks it as selected.
            indicatorLayout.getChildAt(i).setEnabled(true);
        }
        // index must be below the child count; otherwise getChildAt returns null and setEnabled
        // throws.
        indicatorLayout.getChildAt(index).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Taps before any response has parsed do nothing.
        if (monitorData == null) {
            return;
        }
        // Each case does the same steps for one series. It rebuilds the labels from the month
        // data, because an earlier draw may have removed some, then draws that series and marks
        // its indicator.
        switch (v.getId()) {
            case R.id.tv_fragment_date_quality_do:
                List<String> monthData = monitorData.getListMonthData();
                if (monthData == null || monthData.size() == 0) {
                    return;
                }

                setDateLabels(monthData);
                List<String> listMonthDo = monitorData.getListMonthDoValue();
                showChart(listMonthDo);
                selectIndicator(0);
                break;
            case R.id.tv_fragment_date_quality_tp:
               monthData = monitorData.getListMonthData();
                if (monthData == null || monthData.size() == 0) {
                    return;
                }

                setDateLabels(monthData);
                List<String> listMonthTp = monitorData.getListMonthTotalPhosphorus();
                showChart(listMonthTp);
                selectIndicator(1);
                break;
            case R.id.tv_fragment_date_quality_cod:
               monthData = monitorData.getListMonthData();
                if (monthData == null || monthData.size() == 0) {
                    return;
                }

                setDateLabels(monthData);
                List<String> listMonthCdo = monitorData.getListMonthCod();
                showChart(listMonthCdo);
                selectIndicator(2);
                break;
            case R.id.tv_fragment_date_quality_nh:
                monthData = monitorData.getListMonthData();
                if (monthData == null || monthData.size() == 0) {
                    return;
                }

                setDateLabels(monthData);
                List<String> listMonthNh = monitorData.getListMonthAmmoniaNitrogen();
                showChart(listMonthNh);
                selectIndicator(3);
                break;
            case R.id.tv_fragment_date_quality_ph:
               monthData = monitorData.getListMonthData();
                if (monthData == null || monthData.size() == 0) {
                    return;
                }

                setDateLabels(monthData);
                List<String> listMonthPh = monitorData.getListMonthPhValue();
                showChart(listMonthPh);
                selectIndicator(4);
                break;
            case R.id.tv_fragment_date_quality_trans:
               monthData = monitorData.getListMonthData();
                if (monthData == null || monthData.size() == 0) {
                    return;
                }

                setDateLabels(monthData);
                List<String> listMonthTrans = monitorData.getListMonthTransparency();
                showChart(listMonthTrans);
                selectIndicator(5);
                break;
        }
    }
}
