/*
 * Builds the yearly river and lake chief duty report from two server requests: an annual report
 * posted with the employee id and reportYear, and a water quality report fetched with reportTime.
 * onCreate binds the views, picks the default year in initViews and fires both requests. Picking a
 * different year in the year-only picker updates both fields and calls refreshData, which clears
 * both lists, resets pendingRequests to 2 and shows a progress dialog. Each request calls
 * onRequestFinished whether it succeeds, gets an error result or fails, and the dialog closes once
 * both have reported. Lists longer than two rows first show two, with a footer that switches
 * between the full and the truncated list.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AnnualPerformancePointsStatisticsAdapter;
import project.jw.android.riverforpublic.adapter.AnnualPerformanceWaterQualityAdapter;
import project.jw.android.riverforpublic.bean.AnnualPerformanceReportBean;
import project.jw.android.riverforpublic.bean.WaterQualityReportBean;
import project.jw.android.riverforpublic.customview.CircularProgressView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 年度河湖长履职报表
 */

public class AnnualPerformanceReportActivity extends AppCompatActivity {

    /**
     * Used as the log tag and as the OkHttp request tag of the water quality request.
     */
    private final String tag = "AnnualPerformanceReport";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_select_year)
    TextView tvSelectYear;

    @BindView(R.id.tv_green_currency_points)
    TextView tvGreenCurrencyPoints;
    @BindView(R.id.tv_total_score_statistics)
    TextView tvTotalScoreStatistics;
    @BindView(R.id.rv_green_currency_points)
    RecyclerView rvGreenCurrencyPoints;

    @BindView(R.id.tv_annual_ranking)
    TextView tvAnnualRanking;
    @BindView(R.id.tv_scoreRankingDiffer)
    TextView tvScoreRankingDiffer;

    @BindView(R.id.tv_workNum)
    TextView tvWorkNum;
    @BindView(R.id.tv_workLength)
    TextView tvWorkLength;
    @BindView(R.id.tv_workLengthUnit)
    TextView tvWorkLengthUnit;
    @BindView(R.id.tv_workTime)
    TextView tvWorkTime;
    @BindView(R.id.tv_workTimeUnit)
    TextView tvWorkTimeUnit;
    @BindView(R.id.tv_workRate)
    TextView tvWorkRate;
    @BindView(R.id.inspectCircularProgress)
    CircularProgressView inspectCircularProgress;

    @BindView(R.id.tv_water_quality_overview)
    TextView tvWaterQualityOverview;
    @BindView(R.id.rv_water_quality)
    RecyclerView rvWaterQuality;

    @BindView(R.id.tv_taskNum)
    TextView tvTaskNum;
    @BindView(R.id.tv_taskRateChange)
    TextView tvTaskRateChange;
    @BindView(R.id.tv_taskRate)
    TextView tvTaskRate;
    @BindView(R.id.taskCircularProgress)
    CircularProgressView taskCircularProgress;

    /**
     * Sent as the "time" parameter of the water quality request, in "yyyy-MM" form.
     */
    private String reportTime;
    /**
     * Sent as the "year" parameter of the annual report, and compared in the picker so that
     * re-picking the same year does not reload.
     */
    private String reportYear;
    private TimePickerView timePicker;
    private AnnualPerformancePointsStatisticsAdapter pointsAdapter;
    private AnnualPerformanceWaterQualityAdapter waterQualityAdapter;
    /**
     * Full list kept so the footer can expand to it after only two rows were shown.
     */
    private List<AnnualPerformanceReportBean.DataBean.ScoreJsonArrayBean> scoreJsonArray;
    /**
     * Full water quality list, kept for the same expand and collapse footer.
     */
    private List<WaterQualityReportBean.DataBean> waterQualityList;

    private ProgressDialog progressDialog;
    /**
     * Requests still outstanding in the current load. Each callback decrements it, and it starts
     * at 2 to match the two loads made in onCreate.
     */
    private int pendingRequests = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annual_performance_report);

        ButterKnife.bind(this);

        initViews();
        loadAnnualReport();
        loadWaterQualityReport();
    }

    private void initViews() {

        // Calendar.MONTH is zero-based, hence the +1. In January the default report falls back to
        // the previous year: January 2021 gives year 2020 and reportTime "2020-12", while March
        // 2021 gives 2021 and "2021-12".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 2) {
            year = year - 1;
        }
        reportTime = year + "-12";
        reportYear = String.valueOf(year);

        // Title uses the int year, formatted with %d.
        tvTitle.setText(String.format("%d年—河湖长履职总表", year));
        tvSelectYear.setText(reportYear);

        //控制时间范围
        Calendar startYear = Calendar.getInstance();
        // Month index 0 is January, so the earliest pickable date is 1 January 2019.
        startYear.set(2019, 0, 1);
        Calendar endYear = Calendar.getInstance();
        Calendar currentYear = Calendar.getInstance();
        // Month index 11 is December, so the picker range ends on 31 December of the default year.
        if (month < 3) {
            endYear.set(year, 11, 31);
        } else {
            endYear.set(year, 11, 31);
        }

        // The picker opens on the year just written into tvSelectYear. If that text does not
        // parse, currentYear keeps the current date.
        if (!TextUtils.isEmpty(tvSelectYear.getText().toString())) {
            try {
                currentYear.set(Integer.parseInt(tvSelectYear.getText().toString()), 11, 31);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.getDefault());
                String selectYear = yearSdf.format(date);
                // reportTime is formatted from the whole picked Date, so its month part comes from
                // the picker's date rather than being fixed at "-12" as in the default.
                if (!selectYear.equals(reportYear)) {
                    String month = monthSdf.format(date);
                    reportTime = month;
                    reportYear = yearSdf.format(date);
                    tvTitle.setText(String.format("%s年—河湖长履职总表", reportYear));
                    tvSelectYear.setText(reportYear);
                    refreshData();
                }
            }

        }).setType(new boolean[]{true,false,false,false,false,false})
                .setContentTextSize(18)
                .setDate(currentYear)
                .setRangDate(startYear, endYear).build();

        rvGreenCurrencyPoints.setLayoutManager(new LinearLayoutManager(this));
        rvGreenCurrencyPoints.setNestedScrollingEnabled(false);
        pointsAdapter = new AnnualPerformancePointsStatisticsAdapter();
        rvGreenCurrencyPoints.setAdapter(pointsAdapter);

        rvWaterQuality.setLayoutManager(new LinearLayoutManager(this));
        rvWaterQuality.setNestedScrollingEnabled(false);
        waterQualityAdapter = new AnnualPerformanceWaterQualityAdapter();
        rvWaterQuality.setAdapter(waterQualityAdapter);
    }

    private void showTimePicker() {
        timePicker.show();
    }

    /**
     * Footers are removed as well as the data, because each successful response adds a fresh
     * footer when its list is longer than two rows.
     */
    private void refreshData() {
        pointsAdapter.getData().clear();
        pointsAdapter.removeAllFooterView();
        pointsAdapter.notifyDataSetChanged();

        waterQualityAdapter.getData().clear();
        waterQualityAdapter.removeAllFooterView();
        waterQualityAdapter.notifyDataSetChanged();

        // Reset before the two requests start, so onRequestFinished counts down from the right
        // number.
        pendingRequests = 2;

        // The dialog is created once and reused. It cannot be cancelled, so it stays up until both
        // callbacks have arrived.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("请销后...");
        }

        progressDialog.show();

        loadAnnualReport();
        loadWaterQualityReport();
    }

    /**
     * Uses <= 0 rather than == 0, so extra calls still dismiss the dialog. The dialog is only
     * dismissed if it was created and is showing, which is not the case during the first load from
     * onCreate.
     */
    private void onRequestFinished() {
        pendingRequests--;

        if (pendingRequests <= 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Footer for the points list. The down arrow swaps in the full scoreJsonArray and the up arrow
     * goes back to its first two entries, and each click hides the arrow that was clicked and
     * shows the other. It is only attached when the list has more than two entries, so subList(0,
     * 2) is in range.
     */
    private View createPointsFooter() {
        View view = getLayoutInflater().inflate(R.layout.footer_view_annual_performance_points_statistics, null);
        final ImageView downView = view.findViewById(R.id.iv_down);
        final ImageView upView = view.findViewById(R.id.iv_up);
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsAdapter.getData().clear();
                pointsAdapter.addData(scoreJsonArray);
                downView.setVisibility(View.GONE);
                upView.setVisibility(View.VISIBLE);
            }
        });

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsAdapter.getData().clear();
                pointsAdapter.addData(scoreJsonArray.subList(0, 2));
                upView.setVisibility(View.GONE);
                downView.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * Same expand and collapse footer, using the same layout, for waterQualityList.
     */
    private View createWaterQualityFooter() {
        View view = getLayoutInflater().inflate(R.layout.footer_view_annual_performance_points_statistics, null);
        final ImageView downView = view.findViewById(R.id.iv_down);
        final ImageView upView = view.findViewById(R.id.iv_up);
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waterQualityAdapter.getData().clear();
                waterQualityAdapter.addData(waterQualityList);
                downView.setVisibility(View.GONE);
                upView.setVisibility(View.VISIBLE);
            }
        });

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waterQualityAdapter.getData().clear();
                waterQualityAdapter.addData(waterQualityList.subList(0, 2));
                upView.setVisibility(View.GONE);
                downView.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * Posts the employee id and reportYear to the annual report endpoint. The response is bound in
     * handleResponse on the callback.
     */
    private void loadAnnualReport() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/phone/lena_vogel")
                .addParams("employeeId", AppUtils.getEmployeeId())
                .addParams("year", reportYear)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(tag, "loadData() Exception:", e);
                Toast.makeText(getApplicationContext(), "获取年度履职报表失败", Toast.LENGTH_SHORT).show();

                // Failures also count toward the two pending requests, so the dialog still closes.
                onRequestFinished();
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            // Parses the body with Gson. A result of "success" binds the data; any other result
            // passes the server message to AppUtils.handleRequestError. Both paths then count the
            // request as finished.
            public void handleResponse(String response, int id) {
                Log.i(tag, "response = " + response);
                Gson gson = new Gson();
                AnnualPerformanceReportBean reportBean = gson.fromJson(response, AnnualPerformanceReportBean.class);
                if ("success".equals(reportBean.getResult())) {
                    AnnualPerformanceReportBean.DataBean data = reportBean.getData();

                    bindReportData(data);

                } else {
                    AppUtils.handleRequestError(getApplicationContext(), reportBean.getMsg());
                }

                onRequestFinished();
            }
        });

    }

    /**
     * Fills the points, ranking, duty and task sections from one DataBean, then fills the points
     * list using the same two-row rule as the water quality list.
     */
    private void bindReportData(AnnualPerformanceReportBean.DataBean data) {

        //绿色币
        tvGreenCurrencyPoints.setText(data.getTotalScore());
        tvAnnualRanking.setText(data.getScoreRanking());

        String scoreRankingDiffer = data.getScoreRankingDiffer();
        // An empty or "0" ranking difference is shown as a dash.
        if (TextUtils.isEmpty(scoreRankingDiffer) || "0".equals(scoreRankingDiffer)) {
            scoreRankingDiffer = "—";
        }
        tvScoreRankingDiffer.setText(scoreRankingDiffer);
        // Direction "1" puts the rise icon and "2" the decline icon to the left of the difference.
        switch (data.getScoreRankingDifferDirection()) {
            case "1":
                Drawable upDrawable = getResources().getDrawable(R.mipmap.icon_rise_white);
                tvScoreRankingDiffer.setCompoundDrawablesWithIntrinsicBounds(upDrawable, null, null, null);
                break;
            case "2":
                Drawable down = getResources().getDrawable(R.mipmap.icon_decline_white);
                tvScoreRankingDiffer.setCompoundDrawablesWithIntrinsicBounds(down, null, null, null);
                break;
        }

        //履职情况
        tvWorkNum.setText(data.getWorkNum());

        // Lengths of 10000 or more are shown in units of ten thousand km, using formatNumber from
        // 1,000,000 up and formatDecimal2 below that. For example, 25000 gives formatDecimal2(2.5)
        // with unit "万千米", while 8000 is shown as "8000.0" with unit "千米".
        double workLength = data.getWorkLength();
        if (workLength >= 10000) {
            if (workLength >= 1000000) {
                tvWorkLength.setText(AppUtils.formatNumber(workLength / 10000));
            } else {
                tvWorkLength.setText(AppUtils.formatDecimal2(workLength / 10000));
            }

            tvWorkLengthUnit.setText("万千米");
        } else {
            tvWorkLength.setText(String.valueOf(workLength));
            tvWorkLengthUnit.setText("千米");
        }

        // Same scaling as the length: 10000 hours or more are divided by 10000 and shown with unit
        // "万小时".
        double workTime = data.getWorkTime();
        if (workTime >= 10000) {
            if (workTime >= 1000000) {
                tvWorkTime.setText(AppUtils.formatNumber(workTime / 10000));
            } else {
                tvWorkTime.setText(AppUtils.formatDecimal2(workTime / 10000));
            }
            tvWorkTimeUnit.setText("万小时");
        } else {
            tvWorkTime.setText(String.valueOf(workTime));
            tvWorkTimeUnit.setText("小时");
        }

        double workRate = data.getWorkRate();
        tvWorkRate.setText(AppUtils.formatDecimal2(workRate) + "%");
        // The cast truncates the value, so a rate of 87.9 draws the ring at 87.
        inspectCircularProgress.setProgress((int) workRate);

        //任务完成情况
        tvTaskNum.setText(data.getAllTaskNum());
        double addAllTaskRate = data.getAddAllTaskRate();
        // The sign of the change chooses colour and icon. A positive rate gets the rise colour and
        // icon, a negative rate shows its absolute value with the decline colour and icon (-3.5 is
        // shown as "3.5%"), and zero shows "--" with no icon.
        if (addAllTaskRate > 0) {//上升

            tvTaskRateChange.setTextColor(getResources().getColor(R.color.report_rise_color));
            tvTaskRateChange.setText(addAllTaskRate + "%");

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_rise);
            tvTaskRateChange.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (addAllTaskRate < 0) {//下降
            tvTaskRateChange.setTextColor(getResources().getColor(R.color.report_decline_color));
            tvTaskRateChange.setText(Math.abs(addAllTaskRate) + "%");

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_decline);
            tvTaskRateChange.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tvTaskRateChange.setTextColor(getResources().getColor(R.color.report_unchange_color));
            tvTaskRateChange.setText("--");
            tvTaskRateChange.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        double allTaskRate = data.getAllTaskRate();
        tvTaskRate.setText(AppUtils.formatDecimal2(allTaskRate) + "%");
        taskCircularProgress.setProgress((int) allTaskRate);

        // Kept in a field so the footer click handlers can reach the full list.
        scoreJsonArray = data.getScoreJsonArray();

        // More than two entries shows two plus the expand footer, one or two entries are shown as
        // they are, and an empty list replaces the section text with a no-data string.
        if (scoreJsonArray.size() > 0) {

            if (scoreJsonArray.size() > 2) {
                pointsAdapter.addData(scoreJsonArray.subList(0, 2));

                pointsAdapter.addFooterView(createPointsFooter());

            } else {
                pointsAdapter.addData(scoreJsonArray);
            }
        } else {
            tvTotalScoreStatistics.setText(getString(R.string.total_score_statistics_no_data));
        }
    }

    /**
     * Gets the water quality report for reportTime. Its result is applied to the list
     * independently of the annual report.
     */
    private void loadWaterQualityReport() {

        OkHttpUtils.get().tag(tag)
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/head/water_quality_report")
                .addParams("time", reportTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the annual report, a failure here is only logged and shows no toast, but
                // it still counts as finished.
                Log.e(tag, "loadWaterQualityData() Exception:", e);

                onRequestFinished();
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                Gson gson = new Gson();
                WaterQualityReportBean reportBean = gson.fromJson(response, WaterQualityReportBean.class);
                if ("success".equals(reportBean.getResult())) {

                    // The full list is kept for the footer, and only the first two rows are added
                    // when there are more.
                    waterQualityList = reportBean.getData();

                    if (waterQualityList.size() > 0) {
                        //只显示两条，如果有多余的，就显示展开按钮
                        if (waterQualityList.size() > 2) {
                            waterQualityAdapter.addData(waterQualityList.subList(0, 2));

                            waterQualityAdapter.addFooterView(createWaterQualityFooter());
                        } else {
                            waterQualityAdapter.addData(waterQualityList);
                        }
                    } else {
                        tvWaterQualityOverview.setText(getString(R.string.water_quality_overview_no_data));
                    }


                } else {
                    AppUtils.handleRequestError(getApplicationContext(), reportBean.getMsg());
                }

                onRequestFinished();
            }
        });

    }

    /**
     * The back arrow closes the screen. Tapping the year toggles the picker, closing it if it is
     * already open.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_select_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_select_year:
                if (timePicker.isShowing()) {
                    timePicker.dismiss();
                } else {
                    showTimePicker();
                }
                break;
        }
    }
}
