/*
 * Dialog that fetches water-level records for one station over a chosen scope and plots the inner
 * and outer levels as two lines. onCreateView reads "scope" and "stationId" from the arguments,
 * sets the title from the scope, and starts the request with the stored cookie header. A usable
 * reply is drawn by showChart; every other outcome shows a toast and closes the dialog through the
 * close button. showChart plots records by position, reuses existing data sets when the chart
 * already has data, thins the x-axis labels by count, and passes the labels and scope to
 * ChartStyleUtils.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WaterRecordBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * 水位明细记录折线图对话框（一周记录 / 24小时记录 / 历史记录）
 *
 */

public class WaterRecordDialog extends DialogFragment implements View.OnClickListener {

    private final String logTag = "WaterRecordDialog";

    /**
     * -1 if absent; 0, 1 and 2 pick the title, any other value keeps the layout's title, and the
     * value is sent to the server as text.
     */
    private int scope; // 查询的范围
    /**
     * -1 if absent, sent as "-1".
     */
    private int stationId; // 站点id

    private TextView titleView; // 对话框标题
    private LineChart lineChart; // 折线图
    private ImageView closeButton;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the dialog.
     */
    public WaterRecordDialog() {
    }

    public static WaterRecordDialog newInstance(Bundle data) {
        WaterRecordDialog dialog = new WaterRecordDialog();
        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set in onStart because the dialog window has been created by then; setting the layout
        // earlier can be overridden.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels; // 屏幕宽度（像素）

            // For example, a 1080px-wide screen gives a 1026px dialog.
            int dialogWidth = (int) (0.95 * width); //宽度设置为屏幕的0.95
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT); // 高度自适应
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.fragment_water_record_dialog, container, false);

        // A touch outside the dialog cancels it.
        getDialog().setCanceledOnTouchOutside(true);

        titleView = rootView.findViewById(R.id.fragment_water_record_dialog_title);
        lineChart = rootView.findViewById(R.id.fragment_water_record_dialog_lineChart);
        closeButton = rootView.findViewById(R.id.fragment_water_record_dialog_close);
        closeButton.setOnClickListener(this);

        Bundle data = getArguments();
        // getArguments() must not be null here; newInstance always sets it.
        scope = data.getInt("scope", -1);
        stationId = data.getInt("stationId", -1);

        if (scope == 0) { // 过去一周记录
            titleView.setText("一周水位记录");
        } else if(scope == 1) { // 24小时记录
            titleView.setText("24小时水位记录");
        } else if (scope == 2){
            titleView.setText("历史水位记录");
        }

        // 请求记录数据，生成折线图
        loadWaterRecords();

        return rootView;
    }

    // 加载水位记录，生成折线图
    private void loadWaterRecords() {
        // Posts stationId and scope with the session cookie and expects a JSON record list.
        String url = ApiUrls.zhihuiServerAltUrl + "stationManageAction!eachJsonWaterLevelRecordList.action";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("stationId", stationId+"")
                .addParams("scope", scope + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseRecords(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "loadWaterData():e = " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // All three failure paths set the no-data text, show a toast and close the
                    // dialog.
                    public void parseRecords(String response, int id) {
                        WaterRecordBean waterRecordBean = AppUtils.fromJsonOrNull(response, WaterRecordBean.class);
                        if (waterRecordBean == null) {
                            lineChart.setNoDataText("暂无数据");
                            Toast.makeText(MyApp.getAppContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
                            // performClick goes through onClick, which calls dismiss().
                            closeButton.performClick(); // 关闭该dialog
                            return;
                        }
                        if ("success".equals(waterRecordBean.getResult())) {
                            // 如果数据不为空，生成折线图
                            List<WaterRecordBean.DataBean> waterRecords = waterRecordBean.getData();
                            // This unbraced if guards only the showChart call; the else matches
                            // it.
                            if (waterRecords != null && waterRecords.size() > 0)

                                // 展示折线图
                                showChart(waterRecords);
                            else {
                                lineChart.setNoDataText("暂无数据");
                                Toast.makeText(MyApp.getAppContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                                closeButton.performClick(); // 关闭该dialog
                            }
                        } else {
                            lineChart.setNoDataText("暂无数据");
                            AppUtils.handleRequestError(MyApp.getAppContext(), waterRecordBean.getMessage());
                            closeButton.performClick(); // 关闭该dialog
                        }
                    }
                });
    }

    /**
     * 显示该站点一段时间的水位信息
     */
    private void showChart(List<WaterRecordBean.DataBean> waterRecords) {
        // x轴的值
        ArrayList<String> xValues = new ArrayList<>();
        // 内水位的值
        ArrayList<Entry> yVales1 = new ArrayList<>();
        // Each record's index i is its x value and getY() is its label, so inner and outer points
        // and labels share positions.
        for (int i = 0; i < waterRecords.size(); i++) {
            float levelInner = waterRecords.get(i).getLevelInner();
            yVales1.add(new Entry(i, levelInner));
            xValues.add(waterRecords.get(i).getY());
        }

        // 外水位的值
        ArrayList<Entry> yVales2 = new ArrayList<>();
        for (int i = 0; i < waterRecords.size(); i++) {
            float levelOuter = waterRecords.get(i).getLevelOuter();
            yVales2.add(new Entry(i, levelOuter));
        }

        // The reuse branch expects data set 0 and data set 1, as the else branch creates them:
        // inner, then outer.
        LineDataSet dataSet1, dataSet2;

        //判断图表中原来是否有数据
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            //获取数据1
            dataSet1 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(0);
            dataSet2 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(1);

            // setValues replaces the points; both notify calls are needed so the data and then the
            // chart recompute ranges.
            dataSet1.setValues(yVales1);
            dataSet2.setValues(yVales2);

            //刷新数据
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

        } else {
            //创建数据集1
            dataSet1 = new LineDataSet(yVales1, "内水位");
            //设置线的颜色
            dataSet1.setColor(Color.BLUE);

            //创建数据集2
            dataSet2 = new LineDataSet(yVales2, "外水位");
            dataSet2.setColor(Color.RED);


            // Order matters: index 0 is the blue inner line and index 1 the red outer line.
            LineData lineData = new LineData(dataSet1, dataSet2);

            // 设置数值字体颜色
            lineData.setValueTextColor(Color.BLACK);

            // 设置数值字体大小
            lineData.setValueTextSize(9f);

            lineChart.setData(lineData);
        }

        // 预设格式化
        final DecimalFormat df = new DecimalFormat("#0.00");

        // Shows two decimals with at least one integer digit, e.g. 3.14159 gives "3.14" and 0.5
        // gives "0.50".
        dataSet1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return df.format(value);
            }
        });

        dataSet2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return df.format(value);
            }
        });

        // 添加x轴标记
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Labels are thinned without changing list length, so positions still match the x values.
        // 9–17 labels keep every 2nd, 18–24 every 3rd, and 25–31 every 4th. For example, with 20
        // labels indexes 0, 3, 6, 9, 12, 15 and 18 are kept, 7 in all. Eight or fewer, or 32 or
        // more, keep them all.
        if (xValues.size() > 8 && xValues.size() < 18 ) {
            for (int i = 0; i < xValues.size(); i++) {
                if (i % 2 == 0)
                    xAxisValues.add(xValues.get(i));
                else
                    xAxisValues.add("");
            }
        } else if (xValues.size() >= 18 && xValues.size() < 25 ) {
            for (int i = 0; i < xValues.size(); i++) {
                if (i % 3 == 0)
                    xAxisValues.add(xValues.get(i));
                else
                    xAxisValues.add("");
            }
        } else if (xValues.size() >= 25 && xValues.size() < 32 ) {
            for (int i = 0; i < xValues.size(); i++) {
                if (i % 4 == 0)
                    xAxisValues.add(xValues.get(i));
                else
                    xAxisValues.add("");
            }
        }else{
            // Uses the same list object as xValues, unthinned.
            xAxisValues = xValues;
        }

        // 配置折线图x轴y轴等
        ChartStyleUtils.styleLineChartLegend(lineChart, xAxisValues, scope);

        lineChart.getDescription().setEnabled(false);

        // Lines are drawn from left to right over 1000 ms at constant speed.
        lineChart.animateX(1000, Easing.EasingOption.Linear);

        lineChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_water_record_dialog_close:
                dismiss();
                break;
        }
    }
}
