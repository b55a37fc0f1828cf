/*
 * Shows a menu screen with two images that open the monthly and annual performance reports. The
 * user's institution grade is read once in setupViews(). That value picks both the toolbar title
 * and which pair of report activities the month and year buttons open. An empty grade selects the
 * river-master variants, and a non-empty grade selects the office variants. The two menu images
 * are loaded through Glide with a shared fallback image.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.riveroffice.AnnualPerformanceReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.OfficeAnnualPerformanceReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverMasterReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverOfficeDutyStatementActivity;
import project.jw.android.riverforpublic.util.AppUtils;

public class PerformanceReportMenuActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_month)
    ImageView ivMonth;
    @BindView(R.id.iv_year)
    ImageView ivYear;

    private String userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_report_menu);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The grade must be read before any click, because onViewClicked() branches on this stored
        // value rather than reading it again. TextUtils.isEmpty treats null and "" alike as the
        // non-office case.
        userRole = AppUtils.getInstGrade();
        if (!TextUtils.isEmpty(userRole)) { //河道办
            tvTitle.setText("河长办履职报表");
        } else {
            tvTitle.setText("河湖长履职报表");
        }

        loadIcon(ivMonth, R.drawable.img_monthly_performance_report);
        loadIcon(ivYear, R.drawable.img_annual_report_of_performance);
    }

    private void loadIcon(ImageView imageView, int resId) {
        // The same default image serves while loading and on failure, so a missing drawable still
        // leaves the slot filled.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.img_news_default).error(R.drawable.img_news_default);
        Glide.with(this).load(resId).apply(options).into(imageView);
    }

    @OnClick({R.id.iv_back, R.id.iv_month, R.id.iv_year})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick reach this method; any other id falls through
        // without action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_month:
                // Same role test as in setupViews(), so the title and the opened report always
                // match.
                if (!TextUtils.isEmpty(userRole)) {
                    startActivity(new Intent(this, RiverOfficeDutyStatementActivity.class));
                } else {
                    startActivity(new Intent(this, RiverMasterReportActivity.class));
                }
                break;
            case R.id.iv_year:
                if (!TextUtils.isEmpty(userRole)) {
                    startActivity(new Intent(this, OfficeAnnualPerformanceReportActivity.class));
                } else {
                    startActivity(new Intent(this, AnnualPerformanceReportActivity.class));
                }
                break;
        }
    }
}
