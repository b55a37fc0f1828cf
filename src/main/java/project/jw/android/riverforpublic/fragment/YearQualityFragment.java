/*
 * Shows one monitor's year-range water-quality series as a line chart, one indicator at a time.
 * onCreateView reads the monitor from the "code" argument and fetches once, sending the current
 * year as selectTime. The reply is kept in monitorData and first drawn with the Do series. Taps on
 * the six indicator tabs redraw from monitorData without a new request; each tap rebuilds
 * yearLabels before drawing, because drawing can remove labels. A failed request shows no message
 * and leaves the chart as it was.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonitorDataBean;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * 水质 年月
 */

public class YearQualityFragment extends Fragment implements View.OnClickListener {
    private LineChart chart;
    private TextView tvCod;
    private TextView tvDo;
    private TextView tvNh;
    private TextView tvPh;
    private TextView tvTp;
    private TextView tvTrans;
    private LinearLayout llContainer;

    private String monitorCode;
    private String year;
    /**
     * Axis labels made from the year list. buildLineData removes the labels of dropped points from
     * this list, so it is rebuilt before each draw.
     */
    private ArrayList<String> yearLabels = new ArrayList<>();
    /**
     * Null until a reply is parsed; onClick ignores taps until then.
     */
    private MonitorDataBean monitorData = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_quality, container, false);

        initViews(view);
        Bundle arguments = getArguments();
        // Requires arguments with a "code" entry; when getArguments() returns null, this line
        // throws.
        monitorCode = arguments.getString("code");
        Date date = new Date();
        // The four-digit current year in the device's default time zone; no reportType is sent
        // with it.
        year = new SimpleDateFormat("yyyy").format(date);//当前年份
        requestData();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    private void requestData() {
        Log.i("YearQualityFragment", "requestData: "+monitorCode);
        // GET request with the session cookie; unlike the date view, it sets no timeouts here.
        OkHttpUtils
                .get()
                .addHeader("cookie", AppUtils.getCookieHeader())
                .url(ApiUrls.zhihuiServerAltUrl+"waterQualityRecordAction!commJsonWaterQualityList.action")
                .addParams("waterQualityMonitorId", monitorCode)
                .addParams("selectTime",year)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    // A null reply, or a result other than "success", returns without drawing or
                    // marking a tab. When a year list is present, the labels are built and the Do
                    // series is drawn; tab 0 is marked either way.
                    void parseResponse(String json, int id){
                        monitorData = new Gson().fromJson(json, MonitorDataBean.class);
                        if (monitorData == null
                                || !monitorData.getResult().equals("success")) {
                            return;
                        }
                        List<String> xData = monitorData.getListYearData();
                        if (xData != null && xData.size() != 0) {
                            updateYearLabels(xData);
                            List<String> yData = monitorData.getListYearDoValue();
                            showChartData(yData);
                        }
                        selectTab(0);
                    }
                });
    }

    /**
     * Draws only when yData has values. Nothing is cleared here, so an empty or null series leaves
     * the previous chart in place.
     */
    private void showChartData(List<String> yData) {
        if (yData != null && yData.size() > 0) {
            com.github.mikephil.charting.data.LineData lineData = buildLineData(yData);
            if (lineData != null) {
                if (yearLabels != null) {
                    ChartStyleUtils.setupLineChart(chart,lineData, yearLabels, -1);
                }
            }
        }
    }

    /**
     * Keeps the text after the first '-' of each entry, so "AAAA-BB" becomes "BB". An entry
     * without '-' stays whole, because indexOf returns -1.
     */
    private void updateYearLabels(List<String> data) {
        yearLabels.clear();
        for (int i = 0; i < data.size(); i++){
            String date = data.get(i);
            yearLabels.add(date.substring(date.indexOf("-") + 1));
        }
    }

    /**
     * Same trimming as in the date view: it works on a copy of yData, uses at most
     * yearLabels.size() values, and returns null when that count is 0.
     */
    private com.github.mikephil.charting.data.LineData buildLineData(List<String> yData) {
        ArrayList<Entry> yValues = new ArrayList<>();
        List<String> filteredData = new ArrayList<>();
        filteredData.addAll(yData);
        int size = filteredData.size();
        com.github.mikephil.charting.data.LineData dataSet;
        if (yearLabels != null) {
            if (size >= yearLabels.size()) {
                size = yearLabels.size();
            }
        }
        if (size == 0) {
            return null;
        }
        int j = 0;
        for (int i = 0; i < size; i++, j++){
            String data = filteredData.get(i);
            float num = 0;
            try {
                num = Float.parseFloat(data);
            } catch (NumberFormatException e) {
                // 无法解析的值按 0 处理
            }
            // The value and its label at index i are removed together, then i and j step back so
            // the next value takes this index. j stays equal to i, so x positions run 0, 1, 2 over
            // the kept points. Values 5, 3e9, 7 with labels a, b, c give entries (0, 5) and (1, 7)
            // over labels a, c.
            if (num > 100000000) { //去除 无穷大数据
                yearLabels.remove(i);
                filteredData.remove(i);
                size --;
                j --;
                i --;
                continue;
            }
            yValues.add(new Entry(j, num));
        }
        dataSet = ChartStyleUtils.createLineDataSet(yValues);
        return dataSet;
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
     * Marks the tab by disabling the child at pos of llContainer and enabling the rest; pos uses
     * the same indices as onClick.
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
    public void onClick(View view) {
        if (monitorData == null) {
            return;
        }
        // Each case reads the year list again and stops if it is missing or empty. Otherwise it
        // rebuilds yearLabels, draws its series and marks its tab: Do 0, total phosphorus 1, Cod
        // 2, ammonia nitrogen 3, ph 4, transparency 5.
        switch (view.getId()) {
            case R.id.tv_fragment_date_quality_cod:
                List<String> xData = monitorData.getListYearData();
                if (xData == null || xData.size() == 0) {
                    return;
                }
                updateYearLabels(xData);
                List<String> yData = monitorData.getListYearCod();
                showChartData(yData);
                selectTab(2);
                break;
            case R.id.tv_fragment_date_quality_do:
                List<String> xData0 = monitorData.getListYearData();
                if (xData0 == null || xData0.size() == 0) {
                    return;
                }
                updateYearLabels(xData0);
                List<String> yData0 = monitorData.getListYearDoValue();
                showChartData(yData0);
                selectTab(0);
                break;
            case R.id.tv_fragment_date_quality_nh:
                List<String> xData1 = monitorData.getListYearData();
                if (xData1 == null || xData1.size() == 0) {
                    return;
                }
                updateYearLabels(xData1);
                List<String> yData1 = monitorData.getListYearAmmoniaNitrogen();
                showChartData(yData1);
                selectTab(3);
                break;
            case R.id.tv_fragment_date_quality_ph:
                List<String> xData2 = monitorData.getListYearData();
                if (xData2 == null || xData2.size() == 0) {
                    return;
                }
                updateYearLabels(xData2);
                List<String> yData2 = monitorData.getListYearPhValue();
                showChartData(yData2);
                selectTab(4);
                break;
            case R.id.tv_fragment_date_quality_tp:
                List<String> xData3 = monitorData.getListYearData();
                if (xData3 == null || xData3.size() == 0) {
                    return;
                }
                updateYearLabels(xData3);
                List<String> yData3 = monitorData.getListYearTotalPhosphorus();
                showChartData(yData3);
                selectTab(1);
                break;
            case R.id.tv_fragment_date_quality_trans:
                List<String> xData4 = monitorData.getListYearData();
                if (xData4 == null || xData4.size() == 0) {
                    return;
                }
                updateYearLabels(xData4);
                List<String> yData4 = monitorData.getListYearTransparency();
                showChartData(yData4);
                selectTab(5);
                break;
            default:
                break;
        }

    }
}
