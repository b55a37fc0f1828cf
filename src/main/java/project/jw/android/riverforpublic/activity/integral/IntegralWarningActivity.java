/*
 * Shows an employee's score warnings: loadData posts the employee id and the current
 * assessmentType to the scoreWarn endpoint, writes four score totals into text views and appends
 * the returned rules to a two-column staggered grid. The monthly/annual radio buttons change
 * assessmentType and call reloadData, which pull-to-refresh also uses. Tapping the annual or
 * deduction summary, or a rule tile, fetches detail rows and passes them as a parcelable list to a
 * dialog fragment. Each of the three request kinds has its own OkHttp tag. That tag is cancelled
 * before a new request of the same kind and again in onDestroy, so a newer request replaces an
 * older one.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralWarningAdapter;
import project.jw.android.riverforpublic.bean.IntegralWarningBean;
import project.jw.android.riverforpublic.bean.IntegralWarningDetailDialogBean;
import project.jw.android.riverforpublic.dialog.IntegralWarningAssessmentDialog;
import project.jw.android.riverforpublic.dialog.IntegralWarningDetailDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 本月积分预警
 */
public class IntegralWarningActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Shared by every log call in this class.
     */
    private static final String logTag = "IntegralWarning";

    private TextView monthAccumulatedPointsView;
    private TextView monthlyAssessmentPointsView;
    private TextView annualAssessmentPointsView;
    private TextView deductionsPointsView;
    private LinearLayout annualAssessmentLayout;
    private LinearLayout deductionsLayout;
    private RadioGroup assessmentRadioGroup;
    /**
     * Shown only while the monthly radio button is selected (see onCheckedChanged).
     */
    private LinearLayout striveFlagLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntegralWarningAdapter adapter;
    /**
     * Sent as the "type" parameter by loadData and loadRuleDetail. onCheckedChanged sets it to "2"
     * for the monthly button and "1" for the annual one, so the default is the monthly value.
     */
    private String assessmentType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_warning);

        initViews();
        // This must run after initViews, because loadData uses refreshLayout and adapter right
        // away.
        loadData();

    }

    private void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("本月积分预警");

        ImageView toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(this);

        monthAccumulatedPointsView = (TextView) findViewById(R.id.tv_month_accumulated_points);
        monthlyAssessmentPointsView = (TextView) findViewById(R.id.tv_monthly_assessment_points);
        annualAssessmentPointsView = (TextView) findViewById(R.id.tv_annual_assessment_points);
        deductionsPointsView = (TextView) findViewById(R.id.tv_deductions_points);
        annualAssessmentLayout = (LinearLayout) findViewById(R.id.ll_annual_assessment);
        annualAssessmentLayout.setOnClickListener(this);
        deductionsLayout = (LinearLayout) findViewById(R.id.ll_deductions);
        deductionsLayout.setOnClickListener(this);

        assessmentRadioGroup = (RadioGroup) findViewById(R.id.rg_assessment);
        assessmentRadioGroup.setOnCheckedChangeListener(this);

        striveFlagLayout = (LinearLayout) findViewById(R.id.ll_strive_flag);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from re-packing items by
        // itself, so the scroll listener below does that work.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll-state change drops the cached span choices, so the next layout
                // repacks tiles of different heights into the two columns.
                layoutManager.invalidateSpanAssignments();
            }
        });
        adapter = new IntegralWarningAdapter();
        recyclerView.setAdapter(adapter);
        // Rule tile taps go to this activity's onItemClick, which may start a detail request.
        adapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same clear-and-refetch path as switching between
                // monthly and annual.
                reloadData();
            }
        });

    }

    /**
     * loadData appends rules with addData, so the old rows must be cleared first or every reload
     * would duplicate them.
     */
    private void reloadData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * This must stay equal to the literal tag used in loadData, or onDestroy will not cancel the
     * summary request.
     */
    private static final String LOAD_DATA_REQUEST_FLAG = "loadData";

    private void loadData() {
        // Cancels a summary request that is still pending. Without this, two replies could both
        // reach adapter.addData and the grid would show the rules twice.
        OkHttpUtils.getInstance().cancelTag(LOAD_DATA_REQUEST_FLAG);
        // The spinner is turned off in onResponse, or in onError when the call was not cancelled.
        refreshLayout.setRefreshing(true);
        OkHttpUtils.post()
                .url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/scoreWarn")
                .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("type", assessmentType)
                .tag("loadData")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        refreshLayout.setRefreshing(false);

                        // The whole reply is parsed first. A result of "success" fills the views;
                        // any other result passes the server message to
                        // AppUtils.handleRequestError.
                        IntegralWarningBean integralWarningBean = new Gson().fromJson(response, IntegralWarningBean.class);
                        if ("success".equals(integralWarningBean.getResult())) {
                            IntegralWarningBean.DataBean data = integralWarningBean.getData();
                            int countScore = data.getCountScore();
                            int monthScore = data.getMonthScore();
                            int yearScore = data.getYearScore();
                            int deductScore = data.getDeductScore();
                            monthAccumulatedPointsView.setText(String.valueOf(countScore));
                            monthlyAssessmentPointsView.setText(String.valueOf(monthScore));
                            annualAssessmentPointsView.setText(String.valueOf(yearScore));
                            deductionsPointsView.setText(String.valueOf(deductScore));

                            List<IntegralWarningBean.DataBean.RuleListBean> ruleList = data.getRuleList();
                            // A null or empty rule list adds nothing, so after reloadData the grid
                            // stays empty while the totals still update.
                            if (ruleList != null && ruleList.size() > 0) {
                                adapter.addData(ruleList);
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralWarningActivity.this, integralWarningBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData()", e);
                        // A request cancelled by loadData leaves the spinner to the request
                        // started right after it.
                        if (!call.isCanceled()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // These messages are treated as cancellations caused by cancelTag here or
                        // in onDestroy, so they are only logged. Every other failure shows a
                        // toast.
                        if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.i(logTag, "loadData() " + e.getMessage());
                        } else {
                            Toast.makeText(IntegralWarningActivity.this, "查询考核列表失败", Toast.LENGTH_SHORT).show();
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
            case R.id.ll_annual_assessment:
                // Both summary boxes use loadAssessmentDetail and differ only in the endpoint and
                // the dialog title passed along.
                loadAssessmentDetail(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/yearRuleDetail", "年度考核");
                break;
            case R.id.ll_deductions:
                loadAssessmentDetail(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/deductDetail", "扣分情况");
                break;
            default:
                break;
        }
    }

    private static final String LOAD_ASSESSMENT_REQUEST_FLAG = "loadAssessment";

    private void loadAssessmentDetail(String url, final String name) {
        // A second tap before the first reply arrives cancels the first request, so only the
        // newest reply opens a dialog.
        OkHttpUtils.getInstance().cancelTag(LOAD_ASSESSMENT_REQUEST_FLAG);
        OkHttpUtils.post()
                .url(url)
                .addParams("employeeId", AppUtils.getEmployeeId())
                .tag(LOAD_ASSESSMENT_REQUEST_FLAG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadAssessmentDetailData() response = " + response);

                        IntegralWarningDetailDialogBean bean = new Gson().fromJson(response, IntegralWarningDetailDialogBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<IntegralWarningDetailDialogBean.DataBean> dataBeanList = bean.getData();
                            // An empty detail list shows a toast instead of an empty dialog.
                            if (dataBeanList.size() > 0) {
                                // Bundle.putParcelableArrayList needs an ArrayList, so the List
                                // that Gson returns is copied into one.
                                ArrayList<IntegralWarningDetailDialogBean.DataBean> dataList = new ArrayList<>();
                                dataList.addAll(dataBeanList);
                                showAssessmentDialog(dataList, name);
                            } else {
                                Toast.makeText(IntegralWarningActivity.this, "暂无详情", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The error is reported with the application context, not the
                            // activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadAssessmentDetailData()", e);
                        if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.i(logTag, "loadAssessmentDetailData() " + e.getMessage());
                        } else {
                            Toast.makeText(IntegralWarningActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showAssessmentDialog(ArrayList<IntegralWarningDetailDialogBean.DataBean> dataBeanList, String name) {
        // Packs the title and the rows under the keys "name" and "dataList" and hands the bundle
        // to the dialog's newInstance; the fragment tag is "assessmentDialog".
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putParcelableArrayList("dataList", dataBeanList);
        IntegralWarningAssessmentDialog dialog = IntegralWarningAssessmentDialog.newInstance(bundle);
        dialog.show(getSupportFragmentManager(), "assessmentDialog");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the activity's own adapter field rather than from the callback's
        // adapter parameter.
        IntegralWarningBean.DataBean.RuleListBean ruleList = this.adapter.getItem(position);
        // A rule with an eachScore of 0 sends no request; the user gets a "no details" toast
        // instead.
        if (ruleList.getEachScore() == 0) {
            Toast.makeText(this, "暂无详情", Toast.LENGTH_SHORT).show();
            return;
        }
        loadRuleDetail(ruleList.getRuleId(), ruleList.getHighestScore(), ruleList.getRuleName());
    }

    private static final String LOAD_DETAIL_REQUEST_FLAG = "loadDetailData";

    private void loadRuleDetail(String ruleId, int highestScore, final String ruleName) {
        OkHttpUtils.getInstance().cancelTag(LOAD_DETAIL_REQUEST_FLAG);
        Log.i(logTag, "highestScore = " + highestScore);
        // Picks the endpoint from the rule's highest score. For example, highestScore 0 or 5 calls
        // warnRuleList/v2, while -1 calls warnRuleList. Both are sent the same parameters.
        String url = highestScore >= 0 ?
                ApiUrls.defaultScoreUrl + "phoneEmployeeScore/warnRuleList/v2" :
                ApiUrls.defaultScoreUrl + "phoneEmployeeScore/warnRuleList";
        OkHttpUtils.post()
                .url(url)
                .addParams("employeeId", AppUtils.getEmployeeId())
                .addParams("type", assessmentType)
                .addParams("ruleId", "" + ruleId)
                .tag(LOAD_DETAIL_REQUEST_FLAG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadDetailData() response = " + response);
                        // The reply is checked in stages: a non-"success" result goes to
                        // handleRequestError, and an empty list or a list where no row survives
                        // the filter gives the same toast.
                        IntegralWarningDetailDialogBean bean = new Gson().fromJson(response, IntegralWarningDetailDialogBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<IntegralWarningDetailDialogBean.DataBean> dataBeanList = bean.getData();
                            if (dataBeanList.size() > 0) {
                                ArrayList<IntegralWarningDetailDialogBean.DataBean> dataList = new ArrayList<>();
                                for (IntegralWarningDetailDialogBean.DataBean data: dataBeanList) {
                                    // Only rows with a reach name or a lake name are kept. For
                                    // example, if three rows come back and one has only a reach
                                    // name while two have neither, the dialog gets one row.
                                    if (!TextUtils.isEmpty(data.getReachName()) || !TextUtils.isEmpty(data.getLakeName())) {
                                        dataList.add(data);
                                    }
                                }
                                if (dataList.size() > 0) {
                                    showDetailDialog(dataList, ruleName);
                                } else {
                                    Toast.makeText(IntegralWarningActivity.this, "暂无详情", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(IntegralWarningActivity.this, "暂无详情", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralWarningActivity.this, bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadDetailData()", e);
                        if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.i(logTag, "loadDetailData() " + e.getMessage());
                        } else {
                            Toast.makeText(IntegralWarningActivity.this, "查询详情失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Uses the same bundle keys as showAssessmentDialog but opens the detail dialog under the tag
     * "detailDialog".
     */
    private void showDetailDialog(ArrayList<IntegralWarningDetailDialogBean.DataBean> dataBeanList, String ruleName) {
        Bundle bundle = new Bundle();
        bundle.putString("name", ruleName);
        bundle.putParcelableArrayList("dataList", dataBeanList);
        IntegralWarningDetailDialog dialog = IntegralWarningDetailDialog.newInstance(bundle);
        dialog.show(getSupportFragmentManager(), "detailDialog");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown button id leaves assessmentType unchanged, but reloadData still runs.
        switch (checkedId) {
            case R.id.rb_monthly_assessment:
                assessmentType = "2";
                striveFlagLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_annual_assessment:
                assessmentType = "1";
                striveFlagLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Clears the grid and refetches with the new type. Detail requests made after this also
        // send the new value.
        reloadData();
    }

    @Override
    protected void onDestroy() {
        // Cancels all three request kinds so that no late callback updates this activity's views
        // after it is gone. Their onError handlers only log a cancellation.
        OkHttpUtils.getInstance().cancelTag(LOAD_DATA_REQUEST_FLAG);
        OkHttpUtils.getInstance().cancelTag(LOAD_DETAIL_REQUEST_FLAG);
        OkHttpUtils.getInstance().cancelTag(LOAD_ASSESSMENT_REQUEST_FLAG);
        super.onDestroy();
    }
}
