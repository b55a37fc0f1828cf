/*
 * Serves as a menu of assessment statistics screens with a list of historical assessment records
 * below it. initView looks up the menu entries and routes all their clicks to onClick. It also
 * hides the water quality and news sections for some institution grades and sets up the list.
 * loadHistoryData then fetches the records and fills the list. The grade read in initView is
 * consulted again in onClick to decide which news screen, if any, may open.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistoryAssessmentListAdapter;
import project.jw.android.riverforpublic.bean.HistoryAssessmentListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 考核管理
 */
public class AssessmentManagementActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "AssessmentManagement";
    /**
     * These two section containers are kept as fields because their visibility depends on the
     * institution grade.
     */
    private RelativeLayout waterQualityStatisticsLayout;
    private RelativeLayout newsStatisticsLayout;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is filled only by loadHistoryData when a response succeeds with at least
     * one row.
     */
    private HistoryAssessmentListAdapter adapter;
    /**
     * Read once in initView, so a change to the stored grade is not seen until the activity is
     * created again.
     */
    private String instGrade;        //机构等级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_management);

        // initView must run first because the request callback writes into the adapter that
        // initView creates.
        initView();
        loadHistoryData();
    }

    private void initView() {

        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("考核管理");
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        // The activity itself listens to every menu entry, so each id registered here needs a
        // matching case in onClick.
        imgToolbarBack.setOnClickListener(this);

        //巡查统计
        TextView tvInspectRiverStatistics = (TextView) findViewById(R.id.tv_inspect_river_statistics);
        tvInspectRiverStatistics.setOnClickListener(this);
        TextView tvInspectLakeStatistics = (TextView) findViewById(R.id.tv_inspect_lake_statistics);
        tvInspectLakeStatistics.setOnClickListener(this);
        TextView tvInspectQuery = (TextView) findViewById(R.id.tv_inspect_query);
        tvInspectQuery.setOnClickListener(this);

        //问题统计
        TextView tvProblemStatistics = (TextView) findViewById(R.id.tv_problem_statistics);
        tvProblemStatistics.setOnClickListener(this);
        TextView tvProblemHandleStatistics = (TextView) findViewById(R.id.tv_problem_handle_statistics);
        tvProblemHandleStatistics.setOnClickListener(this);
        TextView tvProblemQuery = (TextView) findViewById(R.id.tv_problem_query);
        tvProblemQuery.setOnClickListener(this);
        TextView tvUnprocessedProblemList = (TextView) findViewById(R.id.tv_unprocessed_problem_list);
        tvUnprocessedProblemList.setOnClickListener(this);

        //水质统计
        waterQualityStatisticsLayout = (RelativeLayout) this.findViewById(R.id.rl_water_quality_statistics);
        TextView tvWaterQualityReport = (TextView) findViewById(R.id.tv_water_quality_statistics);
        tvWaterQualityReport.setOnClickListener(this);
        TextView tvWaterQualityReportStatistics = (TextView) findViewById(R.id.tv_water_quality_report_statistics);
        tvWaterQualityReportStatistics.setOnClickListener(this);
        TextView tvWaterMonitorPoint = (TextView) findViewById(R.id.tv_water_monitor_point);
        tvWaterMonitorPoint.setOnClickListener(this);

        //新闻稿统计
        newsStatisticsLayout = (RelativeLayout) this.findViewById(R.id.rl_news_statistics);
        TextView tvNewsStatisticsText = (TextView) findViewById(R.id.tv_news_statistics_text);
        TextView tvNewsStatistics = (TextView) findViewById(R.id.tv_news_statistics);
        tvNewsStatistics.setOnClickListener(this);
        // Both the label and the count of the news statistics row lead to the same destination in
        // onClick.
        tvNewsStatisticsText.setOnClickListener(this);
        TextView tvNewsReview = (TextView) findViewById(R.id.tv_news_review);
        tvNewsReview.setOnClickListener(this);

        //机构等级
        instGrade = AppUtils.getInstGrade();

        Log.i(logTag, "instGrade = " + instGrade);

        // Grades "0" and "1" and the empty string hide the water quality and news sections. Any
        // other value, such as "2" or "3", leaves them visible.
        if ("0".equals(instGrade) || "1".equals(instGrade) || "".equals(instGrade)) {
            waterQualityStatisticsLayout.setVisibility(View.GONE);
            newsStatisticsLayout.setVisibility(View.GONE);

        }

        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HistoryAssessmentListAdapter();
        recyclerView.setAdapter(adapter);

    }

    private void loadHistoryData() {
        // Sends a POST with no form parameters added here; the body is handled in onResponse.
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryMWorkPlanDetail.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        // A network failure only logs and shows a toast, so the list keeps
                        // whatever rows it showed before.
                        Toast.makeText(AssessmentManagementActivity.this, "获取历史数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The whole body is parsed into HistoryAssessmentListBean before the
                        // result field is checked.
                        HistoryAssessmentListBean bean = gson.fromJson(response, HistoryAssessmentListBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            List<HistoryAssessmentListBean.RowsBean> rows = bean.getRows();
                            // A null or empty rows list leaves the adapter untouched and shows a
                            // no-history toast. Otherwise replaceData swaps in the new rows.
                            if (rows != null && rows.size() > 0) {
                                adapter.replaceData(rows);
                            } else {
                                Toast.makeText(AssessmentManagementActivity.this, "暂无历史数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any result other than "success" goes to the shared error handler
                            // with the server's message.
                            AppUtils.handleRequestError(AssessmentManagementActivity.this, bean.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_inspect_river_statistics:
                startActivity(new Intent(this, InspectRiverStatisticsListActivity.class));
                break;

            case R.id.tv_inspect_lake_statistics:
                startActivity(new Intent(this, InspectLakeStatisticsListActivity.class));
                break;

            case R.id.tv_inspect_query:
                startActivity(new Intent(this, RiverLakeMasterInspectListActivity.class));
                break;

            case R.id.tv_problem_statistics:
            // Problem statistics and problem handling statistics open the same screen.
            case R.id.tv_problem_handle_statistics:
                startActivity(new Intent(this, ComplaintStatisticsActivity.class));
                break;
            case R.id.tv_problem_query:
                startActivity(new Intent(this, ComplaintStatisticsSearchListActivity.class));
                break;
            case R.id.tv_unprocessed_problem_list:
                startActivity(new Intent(this, ComplaintStatisticsUnprocessedListActivity.class));
                break;

            case R.id.tv_water_quality_statistics:
            case R.id.tv_water_quality_report_statistics:
                startActivity(new Intent(this, WaterQualityStatisticsListActivity.class));
                break;
            case R.id.tv_water_monitor_point:
                startActivity(new Intent(this, WaterQualityMonitorPointQueryActivity.class));
                break;

            case R.id.tv_news_statistics:
            case R.id.tv_news_statistics_text:
                // Grade "2" opens the news audit screen, grade "3" opens the news statistics
                // screen, and any other grade gets a no-permission toast. Grades "0", "1" and the
                // empty string never reach this case because initView hid the section.
                switch (instGrade) {

                    case "2":
                        startActivity(new Intent(this, NewsAudit2Activity.class));
                        break;
                    case "3":
                        startActivity(new Intent(this, NewsStatisticsActivity.class));
                        break;
                    default:
                        Toast.makeText(this, "暂无权限", Toast.LENGTH_SHORT).show();
                        break;
                }

                break;

            case R.id.tv_news_review:
                // Only grade "3" may open news review. Grade "2", which can still see this entry,
                // gets the no-permission toast.
                switch (instGrade) {

                    case "3":
                        startActivity(new Intent(this, NewsAuditActivity.class));
                        break;

                    default:
                        Toast.makeText(this, "暂无权限", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;


            default:
                break;
        }
    }

    /**
     * onResume and onPause add nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
