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
import com.github.mikephil.charting.data.n;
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
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * 监测站水质详情，按日查看，默认显示当天的水质数据
 */
public class DateQualityFragment extends Fragment implements View.OnClickListener {

    private String monitorCode;
    private LineChart chart;
    private ArrayList<String> labels = new ArrayList<>();
    private TextView doText, tpText, codText, nhText, phText, transText;

    private MonitorDataBean monitorData = null;

    private String queryDate;

    private LinearLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_quality, container, false);
        bindViews(rootView);

        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding "code", the monitor id sent as
        // waterQualityMonitorId.
        monitorCode = bundle.getString("code");

        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Queries today's records, formatted in the device's default time zone.
        queryDate = sdf.format(now);
        loadData();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //无需保存fragment的状态
    }

    //加载数据
    private void loadData() {
        //按监测站和日期查询水质记录
        OkHttpUtils.get()
                .addHeader("cookie", AppUtils.getCookieHeader())
                .url(ApiUrls.baseUrl + "waterQualityRecordAction!commJsonWaterQualityList.action")
                .addParams("waterQualityMonitorId", monitorCode)
                .addParams("selectTime", queryDate)
                .build()
                .execute(new StringCallback() {
                    // On failure nothing is drawn and monitorData keeps its previous value.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // monitorData is kept even when the result is not "success", so tab clicks
                        // still read its lists.
                        monitorData = gson.fromJson(response, MonitorDataBean.class);
                        if (monitorData == null
                                || !monitorData.getResult().equals("success")) {
                            return;
                        }
                        List<String> stringList = monitorData.getListData();
                        if (stringList == null || stringList.size() == 0) {
                            return;
                        }
                        updateLabels(stringList);
                        List<String> floatList = monitorData.getListDateDoValue();
                        drawChart(floatList);
                        // Index 0 is the DO tab; tab indexes follow the child order of tabLayout.
                        selectTab(0);   //初始化时，默认选中第一个
                    }
                });
    }

    //绘制图表
    private void drawChart(List<String> valueList) {
        if (valueList == null || valueList.size() == 0) {
            return;
        }
        n dataSet = buildDataSet(valueList);
        if (dataSet == null || labels == null) {
            return;
        }
        ChartStyleUtils.setupLineChart(chart, dataSet, labels, -1);
    }

    //更新图表的横坐标
    private void updateLabels(List<String> stringList) {
        // buildDataSet removes labels of outliers, so labels must be rebuilt from the full list
        // before every redraw.
        labels.clear();

        for (int i = 0; i < stringList.size(); i++) {
            String item = stringList.get(i);

            // Keeps the text after the first "-", e.g. "A-B-C" becomes "B-C". Without a "-",
            // indexOf is -1 and the whole item is kept.
            int index = item.indexOf("-");
            labels.add(item.substring(index + 1));
        }
    }

    //构建数据集
    private n buildDataSet(List<String> valueList) {
        ArrayList<Entry> entryList = new ArrayList<>();

        List<String> tempList = new ArrayList<>();
        // Work on a copy so dropping outliers never shrinks the list held by monitorData, which
        // later tab clicks redraw from.
        tempList.addAll(valueList);

        int count = tempList.size();
        if (labels != null) {
            // Plot only as many points as there are labels, the shorter of the two lists.
            count = count >= labels.size() ? labels.size() : count;
        }
        if (count == 0) {
            // Returning null makes drawChart skip, so the chart keeps whatever it showed before.
            return null;
        }
        for (int i = 0; i < count; i++) {
            String valueStr = tempList.get(i);
            // A value that fails to parse is plotted as 0 rather than dropped.
            float value = 0.0f;
            try {
                value = Float.parseFloat(valueStr);
            } catch (NumberFormatException e) {
            }
            if (value > 100000000) {
                //剔除异常值及其横坐标
                labels.remove(i);
                tempList.remove(i);
                i--;
                count--;
            } else {
                // x is the position in the pruned lists, so each point lines up with
                // labels.get(x).
                Entry entry = new Entry(i, value);
                entryList.add(entry);
            }
        }
        return ChartStyleUtils.createLineDataSet(entryList);
    }

    private void bindViews(View rootView) {
        chart = (LineChart) rootView.findViewById(R.id.chart);
        codText = (TextView) rootView.findViewById(R.id.tv_fragment_date_quality_cod);
        doText = (TextView) rootView.findViewById(R.id.tv_fragment_date_quality_do);
        tpText = (TextView) rootView.findViewById(R.id.tv_fragment_date_quality_tp);
        nhText = (TextView) rootView.findViewById(R.id.tv_fragment_date_quality_nh);
        phText = (TextView) rootView.findViewById(R.id.tv_fragment_date_quality_ph);
        transText = (TextView) rootView.findViewById(R.id.tv_fragment_date_quality_trans);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_fragment_date_quality);

        codText.setOnClickListener(this);
        doText.setOnClickListener(this);
        tpText.setOnClickListener(this);
        nhText.setOnClickListener(this);
        phText.setOnClickListener(this);
        transText.setOnClickListener(this);
    }

    private void selectTab(int index) {
        // The disabled child marks the selected tab. index must be below the child count, or
        // getChildAt returns null.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setEnabled(true);
        }
        View view = tabLayout.getChildAt(index);
        view.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (monitorData == null) {
            return;
        }
        List<String> stringList;
        switch (v.getId()) {
            case R.id.tv_fragment_date_quality_do:
                // Every tab uses listData as its labels and rebuilds them first, because a
                // previous draw may have removed some.
                stringList = monitorData.getListData();
                if (stringList != null && stringList.size() != 0) {
                    updateLabels(stringList);
                    drawChart(monitorData.getListDateDoValue());
                }
                selectTab(0);
                break;
            case R.id.tv_fragment_date_quality_tp:
                stringList = monitorData.getListData();
                if (stringList != null && stringList.size() != 0) {
                    updateLabels(stringList);
                    drawChart(monitorData.getListDateTotalPhosphorus());
                }
                selectTab(1);
                break;
            case R.id.tv_fragment_date_quality_cod:
                stringList = monitorData.getListData();
                if (stringList != null && stringList.size() != 0) {
                    updateLabels(stringList);
                    drawChart(monitorData.getListDateCod());
                }
                selectTab(2);
                break;
            case R.id.tv_fragment_date_quality_nh:
                stringList = monitorData.getListData();
                if (stringList != null && stringList.size() != 0) {
                    updateLabels(stringList);
                    drawChart(monitorData.getListDateAmmoniaNitrogen());
                }
                selectTab(3);
                break;
            case R.id.tv_fragment_date_quality_ph:
                stringList = monitorData.getListData();
                if (stringList != null && stringList.size() != 0) {
                    updateLabels(stringList);
                    drawChart(monitorData.getListDatePhValue());
                }
                selectTab(4);
                break;
            case R.id.tv_fragment_date_quality_trans:
                stringList = monitorData.getListData();
                if (stringList != null && stringList.size() != 0) {
                    updateLabels(stringList);
                    drawChart(monitorData.getListDateTransparency());
                }
                selectTab(5);
                break;
        }
    }
}
