/*
 * Shows the current inner water level for the id given to newInstance, a line chart of the level
 * series, and a warning line on the chart when a maximum level is present. onCreateView inflates
 * the views and at once starts one tagged POST, with a progress dialog shown until it finishes. A
 * successful reply fills the level and record-time text through showLevelInfo and then builds the
 * chart through showChart. A failed or unparsable reply leaves the chart showing its no-data text.
 * onDestroy cancels the tagged request, and the error callback stays silent for that cancel.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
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
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.TruncatedXFormatter;

/**
 * 管网监测室内水位
 */

public class WaterLevelFragment extends VisibilityStateFragment {

    private TextView updateTimeText;
    private LineChart lineChart;
    private TextView levelText;
    /**
     * Read from the "onekeyPratolId" argument in onCreate and sent to the server under the same
     * key.
     */
    private String pratolId;

    public WaterLevelFragment() {
        //必须说明一个空的构造函数
    }

    /**
     * All state travels in the arguments Bundle, so it survives the framework re-creating the
     * fragment through the empty constructor.
     */
    public static WaterLevelFragment newInstance(String pratolId) {
        WaterLevelFragment fragment = new WaterLevelFragment();
        Bundle args = new Bundle();
        args.putString("onekeyPratolId", pratolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pratolId stays null and is passed to the request as it is.
        if (getArguments() != null) {
            pratolId = getArguments().getString("onekeyPratolId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspect_water_level2, container, false);
        initViews(view);
        // Loading starts from onCreateView, so every re-created view requests the data again.
        loadWaterLevel();
        return view;
    }

    private void initViews(View view) {
        levelText = (TextView) view.findViewById(R.id.tv_inner_water_level);
        updateTimeText = (TextView) view.findViewById(R.id.tv_update_time);
        lineChart = (LineChart) view.findViewById(R.id.lineChart);
        lineChart.setNoDataText("暂无数据");
    }

    private void loadWaterLevel() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        // All three timeouts are set to 30 seconds for this request.
        OkHttpUtils.post()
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
                        // Redraws the chart, which shows the no-data text set in initViews while
                        // it has no data.
                        lineChart.invalidate();
                        progressDialog.dismiss();
                        // A request cancelled in onDestroy also ends here; the user has left, so
                        // it is not reported.
                        if (!call.isCanceled()) {
                            Toast.makeText(MyApp.getAppContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        com.orhanobut.logger.Logger.i(response);
                        try {
                            // A malformed body makes Gson throw, and the catch below shows a toast
                            // and leaves the chart empty.
                            MonthWaterLevelAndQualityBean monthWaterLevelAndQualityBean = new Gson().fromJson(response, MonthWaterLevelAndQualityBean.class);
                            if ("success".equals(monthWaterLevelAndQualityBean.getResult())) {
                                // The text fields are filled before the chart. showChart also
                                // reads getWaterLevelRecord for the warning line.
                                showLevelInfo(monthWaterLevelAndQualityBean.getWaterLevelRecord());
                                showChart(monthWaterLevelAndQualityBean);
                            } else {
                                lineChart.invalidate();
                                AppUtils.handleRequestError(MyApp.getAppContext(), monthWaterLevelAndQualityBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            lineChart.invalidate();
                            Toast.makeText(MyApp.getAppContext(), "暂无数据", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void showChart(MonthWaterLevelAndQualityBean bean) {
        // A missing series list or a missing date list returns before any data is set, so the
        // chart keeps what it had.
        if (bean == null) {
            com.orhanobut.logger.Logger.i("bean = null");
            return;
        }
        try {
            //柱状图 或者 折线图 设置数据
            List<MonthWaterLevelAndQualityBean.JsonArrayLevelBean> jsonArrayLevel = bean.getJsonArrayLevel();
            if (jsonArrayLevel == null || jsonArrayLevel.size() == 0) {
                lineChart.invalidate();
                com.orhanobut.logger.Logger.i("水位数据为空");
                return;
            }
            List<String> jsonArrayLevelDate = bean.getJsonArrayLevelDate();
            if (jsonArrayLevelDate == null || jsonArrayLevelDate.size() == 0) {
                lineChart.invalidate();
                com.orhanobut.logger.Logger.i("水位记录时间为空");
                return;
            }

            ArrayList<String> xVlues = new ArrayList<>();
            //处理x坐标
            for (int k = 0; k < jsonArrayLevelDate.size(); k++) {
                //将2017-11-23变为 11-23
                String result;
                // A date with no dash is kept whole, because indexOf returns -1 and substring(0)
                // copies the full string.
                result = (jsonArrayLevelDate.get(k)).substring(jsonArrayLevelDate.get(k).indexOf("-") + 1);
                xVlues.add(result);
            }
            //处理y坐标
            ArrayList<Entry> yVlues = new ArrayList<>();
            float aFloat;
            for (int i = 0; i < jsonArrayLevel.size(); i++) {
                // Each entry's x is its list index, so the points line up with xVlues labels by
                // position. A level that is not a number throws, and the outer catch skips the
                // rest of the setup.
                aFloat = Float.parseFloat(jsonArrayLevel.get(i).getLevelInner());
                yVlues.add((new Entry(i, aFloat)));
            }
            //下面这个是判断 是否有数据set集合 如果大于0 表示已经有数据
            if (lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) {
                ((com.github.mikephil.charting.data.LineDataSet) lineChart
                        .getData().getDataSetByIndex(0)).setValues(yVlues);
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();
            } else {
                com.github.mikephil.charting.data.LineDataSet set1 = new com.github.mikephil.charting.data.LineDataSet(yVlues, "水位");
                //设置格式化内容
                set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                        // The pattern keeps at least one and at most two decimals, rounded half
                        // up: 3.456 gives 3.46, 3 gives 3.0, and 0.5 gives .5, since no integer
                        // digit is required.
                        DecimalFormat decimalFormat = new DecimalFormat("#.0#");
                        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                        return decimalFormat.format(value);
                    }
                });

                set1.setColor(Color.parseColor("#602292DD"));
                set1.setDrawFilled(true);
                set1.setFillColor(Color.parseColor("#602292DD"));
                com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(set1);
                data.setValueTextColor(Color.BLACK);
                data.setValueTextSize(9f);
                lineChart.setData(data);
            }
            //数据加载完毕后
            //设置x轴
            com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
            xAxis.setEnabled(true);//显示x轴
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);//x轴显示在底部
            xAxis.setAxisLineColor(Color.parseColor("#602292DD"));//x轴的颜色
            xAxis.setAxisLineWidth(1f);
            xAxis.setDrawGridLines(false);
            // The axis spans 0 to size - 1, matching the entry indexes. With 31 dates it runs 0 to
            // 30, with eight labels forced evenly across it.
            xAxis.setAxisMinimum(0f);//x轴的最小值
            xAxis.setAxisMaximum(xVlues.size() - 1);//x轴的最大值

            xAxis.setLabelCount(8, true);//间隔
            xAxis.setGranularity(1f);
            xAxis.setLabelRotationAngle(15f);
            //自定义x轴显示内容
            xAxis.setValueFormatter(new TruncatedXFormatter(xVlues));
            //设置y轴
            com.github.mikephil.charting.components.YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setAxisLineColor(Color.parseColor("#602292DD"));
            axisLeft.setAxisLineWidth(1f);
            axisLeft.setDrawGridLines(true);
            axisLeft.setGranularityEnabled(false);//y轴不从0开始

            //y轴上的警戒线
            String levelInnerMax = bean.getWaterLevelRecord().getLevelInnerMax();
            if (!TextUtils.isEmpty(levelInnerMax)) {
                float high = (float) Double.parseDouble(levelInnerMax);
                com.github.mikephil.charting.components.LimitLine limitLine = new com.github.mikephil.charting.components.LimitLine(high, "警戒水位:" + high + "m");
                limitLine.setLineWidth(1f);
                limitLine.setLineColor(Color.parseColor("#FFE60202"));
                limitLine.enableDashedLine(10f, 0f, 0f);
                limitLine.setLabelPosition(com.github.mikephil.charting.components.LimitLine.LimitLabelPosition.RIGHT_TOP);
                limitLine.setTextSize(10f);
                limitLine.setTextColor(Color.parseColor("#FFE60202"));
                axisLeft.addLimitLine(limitLine);
            }

            lineChart.getAxisRight().setEnabled(false);  //不显示右侧的y轴
            lineChart.getLegend().setEnabled(false);   //不显示图例
            //隐藏左下角的description
            lineChart.setExtraBottomOffset(9f);
            lineChart.getDescription().setEnabled(false);

            lineChart.animateX(1000, com.github.mikephil.charting.animation.Easing.EasingOption.Linear);//绘制动画
            lineChart.invalidate();//刷新绘制
        } catch (Exception e) {
            e.printStackTrace();
            com.orhanobut.logger.Logger.e("initChartData Exception:" + e);
        }
    }

    private void showLevelInfo(MonthWaterLevelAndQualityBean.WaterLevelRecordBean record) {
        // A null record or other failure is only logged, leaving the two text views as inflated.
        try {
            String levelDate = record.getRecordTime();
            String s = record.getLevelInner();  //当前水位
            String recTime;
            recTime = levelDate;
            if (TextUtils.isEmpty(s)) {
                // An empty level shows "--"; otherwise the value is shown with a " m" suffix.
                levelText.setText("--");
            } else {
                levelText.setText(s + " m");   //当前水位
            }
            if (TextUtils.isEmpty(recTime)) {
                updateTimeText.setText("记录时间：");
            } else {
                updateTimeText.setText("记录时间：" + recTime);//记录时间
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("initLevelData Exception:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes the pending callback end in onError, which skips its toast because the
        // call is marked cancelled.
        OkHttpUtils.getInstance().cancelTag("WaterLevel");
    }
}
