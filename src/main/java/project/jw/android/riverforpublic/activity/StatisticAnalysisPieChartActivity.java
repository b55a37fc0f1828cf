/*
 * Loads assessment score counts from the server and shows them as a pie chart with five score
 * bands. onCreate sets the toolbar title from the "title" extra, styles the chart through
 * ChartStyleUtils and calls loadData. loadData posts a request with no parameters; a successful
 * response is parsed into examineBean, which showPieChart then reads. Failures and non-success
 * results leave the chart empty with a "没有数据" placeholder.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.StatisticExamineBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * 综合分析（饼状图）
 */
public class StatisticAnalysisPieChartActivity extends AppCompatActivity {

    private PieChart pieChart;
    private StatisticExamineBean examineBean; // 河长考核数据
    /**
     * Set from the intent extra in onCreate; it is null if the extra is missing.
     */
    private String title = ""; // 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_analysis_pie_chart);
        title = getIntent().getStringExtra("title");
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView img_toolbar_back = (ImageView) findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_toolbar_title.setText(getIntent().getStringExtra("title"));
        tv_toolbar_right.setText("");
        pieChart = (PieChart) findViewById(R.id.pieChart);
        // Styling is applied before any data arrives, so the data set added later is drawn with
        // these chart settings.
        ChartStyleUtils.stylePieChart(pieChart);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The request carries no parameters and is tagged with the activity.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "riverHeadAction!countScoreForRiverHead.action")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else if (!call.isCanceled()) {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        pieChart.setNoDataText("没有数据");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        examineBean = new Gson().fromJson(response, StatisticExamineBean.class);
                        // Gson yields null for an empty response body, so this check keeps the
                        // result check below from dereferencing null.
                        if (examineBean == null) {
                            pieChart.setNoDataText("没有数据");
                            return;
                        }
                        if ("success".equals(examineBean.getResult())) {
                            // showPieChart reads the examineBean field that was just assigned.
                            showPieChart();
                        } else {
                            AppUtils.handleRequestError(StatisticAnalysisPieChartActivity.this,
                                    examineBean.getMessage());
                            pieChart.setNoDataText("没有数据");
                        }
                        // Runs after both the success and the failure branch, but not after the
                        // null return or in onError.
                        MyApp.getInstance().setUserId("");
                    }
                });
    }

    /**
     * 显示饼状图
     */
    private void showPieChart() {
        if (examineBean != null) {
            List<String> listValue = new ArrayList<>(); // 数值
            // The order here must match listTitle below, from the highest band to the lowest,
            // because the entries are paired by index.
            listValue.add("" + examineBean.getScoreExcellent());
            listValue.add("" + examineBean.getScoreWonderful());
            listValue.add("" + examineBean.getScoreGood());
            listValue.add("" + examineBean.getScoreOk());
            listValue.add("" + examineBean.getScoreLow());

            List<String> listTitle = new ArrayList<>(); // 标题
            listTitle.add("100~90分");
            listTitle.add("90~80分");
            listTitle.add("80~70分");
            listTitle.add("70~60分");
            listTitle.add("60分以下");

            int total = examineBean.getScoreExcellent() + examineBean.getScoreWonderful()
                    + examineBean.getScoreGood() + examineBean.getScoreOk()
                    + examineBean.getScoreLow();

            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            // Counts 4, 10, 6, 0 and 1 become five slices, each labelled with its band, e.g. (4,
            // "100~90分").
            for (int i = 0; i < listTitle.size(); i++)
                entries.add(new PieEntry(Float.parseFloat(listValue.get(i)), listTitle.get(i)));

            PieDataSet dataSet = new PieDataSet(entries, "Election Results");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0f, 40f));
            dataSet.setSelectionShift(5f);

            //添加多种颜色
            ArrayList<Integer> colors = new ArrayList<Integer>();
            // Slices take colors in list order, so the first palette's colors come first.
            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);
            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.WHITE);
            pieChart.setData(pieData);
            // Passing null clears any highlighted slice left from earlier data.
            pieChart.highlightValues(null);
            pieChart.invalidate();
        }
    }
}
