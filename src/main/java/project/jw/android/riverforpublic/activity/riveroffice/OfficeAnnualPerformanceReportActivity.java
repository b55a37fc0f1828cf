/*
 * Shows one year's duty report for the river office. onCreate picks the report year, loadReport
 * posts it with the user's institution id, and bindReport writes the returned figures into views
 * that ButterKnife injects. In January and February the previous year is requested, and in every
 * other month the current one. Large work length and work time values are shown in units of ten
 * thousand, and the task-rate change is coloured and given an icon by its sign.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.OfficeAnnualPerformanceReportBean;
import project.jw.android.riverforpublic.customview.CircularProgressView;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * description:年度履职报表（河长办）
 */
public class OfficeAnnualPerformanceReportActivity extends AppCompatActivity {
    /**
     * Tag for the request and response log lines written in loadReport.
     */
    private final String logTag = "OfficeAnnualPerformance";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_totalScore)
    CustomTextView tvTotalScore;
    @BindView(R.id.inspectCircularProgress)
    CircularProgressView inspectCircularProgress;
    @BindView(R.id.tv_workRate)
    TextView tvWorkRate;
    @BindView(R.id.tv_workNum)
    TextView tvWorkNum;
    @BindView(R.id.tv_workLength)
    TextView tvWorkLength;
    @BindView(R.id.tv_workTime)
    TextView tvWorkTime;
    @BindView(R.id.tv_workLengthUnit)
    TextView tvWorkLengthUnit;
    @BindView(R.id.tv_workTimeUnit)
    TextView tvWorkTimeUnit;
    @BindView(R.id.taskCircularProgress)
    CircularProgressView taskCircularProgress;
    @BindView(R.id.tv_taskRate)
    TextView tvTaskRate;
    @BindView(R.id.tv_taskNum)
    TextView tvTaskNum;
    @BindView(R.id.tv_taskRateChange)
    TextView tvTaskRateChange;

    /**
     * The report year as a string; set in onCreate before loadReport sends it.
     */
    private String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_annual_performance_report);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout, and before tvTitle is used below.
        ButterKnife.bind(this);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int reportYear = 0;

        // Months 1 and 2 fall back to the previous year and months 3 to 12 use the current year.
        if (currentMonth < 3) {
            reportYear = currentYear - 1;
        } else {
            reportYear = currentYear;
        }
        // The chosen year goes into the toolbar title, so the title and the request always name
        // the same year.
        tvTitle.setText(String.format("%d年—河长办履职总表", reportYear));
        year = String.valueOf(reportYear);
        loadReport();
    }

    private void loadReport() {
        // The report is requested by POST with the institution and year parameters below.
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/phone/jane_doe_office";
        OkHttpUtils.post()
                .url(url)
                .addParams("institutionId", AppUtils.getInstitutionId())
                .addParams("year", year)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        handleResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network failures are logged with their exception and shown as the same
                        // failure toast used for an unparseable response.
                        Log.e(logTag, "loadData() Exception:", e);
                        Toast.makeText(MyApp.getAppContext(), "获取年度履职报表失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // fromJsonOrNull yields null for a response it cannot parse, and that case
                        // is treated like a network failure.
                        OfficeAnnualPerformanceReportBean bean = AppUtils.fromJsonOrNull(response, OfficeAnnualPerformanceReportBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "获取年度履职报表失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Comparing with the constant first sends a null result to the error
                        // branch with the server's msg.
                        if ("success".equals(bean.getResult())) {
                            OfficeAnnualPerformanceReportBean.DataBean dataBean = bean.getData();
                            bindReport(dataBean);
                        } else {
                            AppUtils.handleRequestError(getApplicationContext(), bean.getMsg());
                        }
                    }
                });

    }

    private void bindReport(OfficeAnnualPerformanceReportBean.DataBean dataBean) {
        tvTotalScore.setText(dataBean.getTotalScore());//总评分
        tvWorkNum.setText(dataBean.getWorkNum());//工作份数
        // At 10000 or more the value is divided by 10000 and the unit label is switched. At
        // 1000000 or more formatNumber is used, otherwise formatDecimal2, so 25000 becomes 2.5
        // before formatDecimal2 and 3000000 becomes 300 before formatNumber. Below 10000 the raw
        // double is shown, such as 850.0, and the unit label is left as it is.
        double workLength = dataBean.getWorkLength();
        if (workLength >= 10000) {
            if (workLength >= 1000000) {
                tvWorkLength.setText(AppUtils.formatNumber(workLength / 10000));
            } else {
                tvWorkLength.setText(AppUtils.formatDecimal2(workLength / 10000));
            }
            tvWorkLengthUnit.setText("万千米");
        } else {
            tvWorkLength.setText(String.valueOf(workLength));
        }
        // Same scaling as work length, with the hours unit label.
        double workTime = dataBean.getWorkTime();
        if (workTime >= 10000) {
            if (workTime >= 1000000) {
                tvWorkTime.setText(AppUtils.formatNumber(workTime / 10000));
            } else {
                tvWorkTime.setText(AppUtils.formatDecimal2(workTime / 10000));
            }
            tvWorkTimeUnit.setText("万小时");
        } else {
            tvWorkTime.setText(String.valueOf(workTime));
        }
        double workRate = dataBean.getWorkRate();
        tvWorkRate.setText(AppUtils.formatDecimal2(workRate) + "%");
        // The cast truncates, so a rate of 87.9 fills the ring to 87.
        inspectCircularProgress.setProgress((int) workRate);

        tvTaskNum.setText(dataBean.getAllTaskNum());
        double addAllTaskRate = dataBean.getAddAllTaskRate();
        // A positive change is shown with the rise colour and icon, a negative one with the
        // decline colour and icon, and zero with a neutral colour and "--".
        if (addAllTaskRate > 0) {
            tvTaskRateChange.setTextColor(getResources().getColor(R.color.report_rise_color));
            tvTaskRateChange.setText(addAllTaskRate + "%");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_rise);
            tvTaskRateChange.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (addAllTaskRate < 0) {
            tvTaskRateChange.setTextColor(getResources().getColor(R.color.report_decline_color));
            // The icon carries the direction, so only the magnitude is printed: -3.5 shows as
            // "3.5%" with the decline icon.
            tvTaskRateChange.setText(Math.abs(addAllTaskRate) + "%");
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_decline);
            tvTaskRateChange.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tvTaskRateChange.setTextColor(getResources().getColor(R.color.report_unchange_color));
            tvTaskRateChange.setText("--");
        }
        double allTaskRate = dataBean.getAllTaskRate();
        tvTaskRate.setText(AppUtils.formatDecimal2(allTaskRate) + "%");
        // Truncated to an int for the ring, as with the inspection rate above.
        taskCircularProgress.setProgress((int) allTaskRate);
    }

    /**
     * Connected to the back icon through the binding class, which calls this method when the icon
     * is clicked.
     */
    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
