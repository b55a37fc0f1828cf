/*
 * Shows the supervision details of one river reach, whose id, name and river-head data arrive as
 * intent extras. onCreate wires the views and then starts three independent POST requests: reach
 * details, duty records and a paged list of historical problems. Each JSON reply is parsed with
 * Gson into a bean, and only a "success" result is shown. The problem list pages by incrementing
 * pageNo and steps back on failure. Detail screens and the supervise screen are opened for a
 * result, and result code 12 reloads the problem list from page 1.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.DutyStatusAdapter;
import project.jw.android.riverforpublic.adapter.SupervisionInformationAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.DutyStatusBean;
import project.jw.android.riverforpublic.bean.SupervisionReachInformationBean;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SupervisionRiverInformationActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "SupervisionRiverInfo";
    /**
     * Request code shared by every startActivityForResult launch here; onActivityResult only
     * reloads problems when this code comes back with result code 12.
     */
    public static final int REQUEST_CODE_REFRESH = 10;

    /**
     * Reach and river-head values are copied from the launching intent in onCreate; any of them
     * may be null if the extra is absent.
     */
    private String reachId;
    private String reachName;
    private String riverHeadName;
    private String riverHeadId;

    private TextView reachNameView;
    private TextView reachStartView;
    private TextView reachEndView;
    private TextView lengthView;
    private TextView responsibilityView;
    private TextView dutyView;
    private TextView aimsView;
    private TextView telView;
    private TextView foreignCompanyView;
    private TextView superviseView;

    private RecyclerView dutyRecycler;
    private DutyStatusAdapter dutyAdapter;

    private RecyclerView problemRecycler;
    private SupervisionInformationAdapter problemAdapter;

    /**
     * One-based page index for the problem list, together with the fixed page size sent as the
     * "rows" parameter.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private TextView waterQualityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_river_information);

        Intent intent = getIntent();
        reachId = intent.getStringExtra("reachId");
        reachName = intent.getStringExtra("reachName");
        riverHeadName = intent.getStringExtra("riverHeadName");
        riverHeadId = intent.getStringExtra("riverHeadId");

        // The views and adapters must exist before the requests start, because every callback
        // writes into them.
        initViews();

        //分别三个接口请求
        loadReachInfo();
        loadDutyData();
        loadProblemData();
    }

    /**
     * Fetches the duty records for the reach and appends them to the duty list in one batch. This
     * list is not paged, so nothing is cleared or reset.
     */
    private void loadDutyData() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "riverHeadAction!eachJsonQueryDutyRiverHead.action")
                .addParams("reachId", reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "loadDutyData() Exception : " + e);
                        Toast.makeText(MyApp.getAppContext(), "加载履职信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DutyStatusBean dutyStatusBean = new Gson().fromJson(response, DutyStatusBean.class);
                        // A non-"success" result hands the server message to
                        // AppUtils.handleRequestError instead of touching the list.
                        if ("success".equals(dutyStatusBean.getResult())) {
                            List<DutyStatusBean.RowsBean> data = dutyStatusBean.getRows();
                            if (data != null && data.size() > 0) {
                                dutyAdapter.addData(data);
                            } else {
                                Toast.makeText(SupervisionRiverInformationActivity.this, "暂无履职信息", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(SupervisionRiverInformationActivity.this, dutyStatusBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Requests one page of historical problems for the current pageNo. It is called on first load,
     * on each load-more event and on reload. It does nothing when reachId is empty.
     */
    private void loadProblemData() {
        if (!TextUtils.isEmpty(reachId)) {
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryReachProblemList.action")
                    .addParams("page", "" + pageNo)
                    .addParams("rows", "" + pageSize)
                    .addParams("reachId", reachId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.i(logTag, "loadProblemData() Exception : " + e);
                            Toast.makeText(MyApp.getAppContext(), "加载历史事件失败", Toast.LENGTH_SHORT).show();
                            // The load-more listener has already incremented pageNo, so a failed
                            // page is undone and the retry asks for the same page. Example: page 2
                            // fails, pageNo drops back to 1, and the next load-more raises it to 2
                            // again. Page 1 is never decremented below 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            // loadMoreFail puts the adapter's load-more footer into its failed
                            // state so the user can trigger the request again.
                            problemAdapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(String response, int i) {

                            Log.i(logTag, "loadProblemData() response : " + response);

                            SupervisoryListBean supervisoryListBean =
                                    new Gson().fromJson(response, SupervisoryListBean.class);
                            if ("success".equals(supervisoryListBean.getResult())) {
                                List<SupervisoryListBean.RowsBean> data
                                        = supervisoryListBean.getRows();

                                // Non-empty pages are appended and the footer is released for the
                                // next load-more. An empty page ends paging, and the "no problems"
                                // toast is only shown when even the first page is empty.
                                if (data != null && data.size() > 0) {
                                    problemAdapter.addData(data);
                                    problemAdapter.loadMoreComplete();
                                } else {
                                    if (pageNo == 1) {
                                        Toast.makeText(SupervisionRiverInformationActivity.this, "暂无历史问题", Toast.LENGTH_SHORT).show();
                                    }
                                    problemAdapter.loadMoreEnd();
                                }

                                // A short page means there is nothing after it. Example: with
                                // pageSize 15, a reply of 7 rows marks the end, so no further
                                // request for page 2 is made.
                                if (data != null && data.size() < pageSize) {
                                    problemAdapter.loadMoreEnd();
                                }

                            } else {
                                // Same rollback as the error path, so a server-side failure also
                                // lets the same page be retried.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                problemAdapter.loadMoreFail();
                                AppUtils.handleRequestError(SupervisionRiverInformationActivity.this, supervisoryListBean.getMessage());
                            }
                        }
                    });
        }

    }

    /**
     * Looks up the toolbar and detail text views and routes the back icon and the supervise label
     * to onClick. It finishes by building both lists.
     */
    private void initViews() {
        ImageView returnView = (ImageView) findViewById(R.id.img_toolbar_back);
        returnView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("监督信息");

        reachNameView = (TextView) findViewById(R.id.tv_reachName);
        waterQualityView = (TextView) findViewById(R.id.tv_water_quality);
        reachStartView = (TextView) findViewById(R.id.tv_reach_start);
        reachEndView = (TextView) findViewById(R.id.tv_reach_end);
        lengthView = (TextView) findViewById(R.id.tv_length);
        responsibilityView = (TextView) findViewById(R.id.tv_responsibility_unit);
        foreignCompanyView = (TextView) findViewById(R.id.tv_foreignCompany);

        dutyView = (TextView) findViewById(R.id.tv_duty);
        aimsView = (TextView) findViewById(R.id.tv_aims);
        telView = (TextView) findViewById(R.id.tv_tel);
        superviseView = (TextView) findViewById(R.id.tv_supervise_river);
        superviseView.setOnClickListener(this);

        initDutyRecycler();
        initProblemRecycler();
    }

    /**
     * Builds the duty list: vertical layout, divider lines, and nested scrolling turned off so the
     * list does not handle its own nested scroll.
     */
    private void initDutyRecycler() {

        dutyRecycler = (RecyclerView) findViewById(R.id.rv_duty);
        dutyRecycler.setLayoutManager(new LinearLayoutManager(this));
        dutyRecycler.setNestedScrollingEnabled(false);
        dutyRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        dutyAdapter = new DutyStatusAdapter();

        dutyRecycler.setAdapter(dutyAdapter);
    }

    /**
     * Builds the paged problem list. Item taps go to onProblemItemClick, and the adapter's
     * load-more event bumps pageNo before requesting the next page.
     */
    private void initProblemRecycler() {

        problemRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        problemRecycler.setLayoutManager(new LinearLayoutManager(this));
        problemRecycler.setNestedScrollingEnabled(false);
        problemRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        problemAdapter = new SupervisionInformationAdapter();
        problemRecycler.setAdapter(problemAdapter);


        problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onProblemItemClick(position);
            }
        });

        problemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is raised before the request is sent, and loadProblemData's failure paths
                // decrement it again.
                pageNo++;
                loadProblemData();
            }
        }, problemRecycler);


    }

    /**
     * Chooses a detail screen from the tapped row's issue type, send mode and task status.
     */
    private void onProblemItemClick(int position) {

        SupervisoryListBean.RowsBean itemData = problemAdapter.getItem(position);

        Intent intent = new Intent();
        // Only rows of issue type "上级督查" go to the historical-event screens. Every other type is
        // treated as a complaint.
        if ("上级督查".equals(itemData.getIssueType())) {
            if ("选择发送".equals(itemData.getSiPTSend())) {
                // With send mode "选择发送", rows in one of these three statuses open the read-style
                // screen with the whole row. Other statuses open the handling screen with
                // individual fields.
                if ("已申诉".equals(itemData.getTaskStatus())
                        || "申诉失败".equals(itemData.getTaskStatus())
                        || "已关闭".equals(itemData.getTaskStatus())) {
                    intent = new Intent(this, HistoricalEventsDetail3Activity.class);
                    intent.putExtra("complain", itemData);
                    startActivityForResult(intent, REQUEST_CODE_REFRESH);
                } else {
                    intent = new Intent(this, HistoricalEventsDetailActivity.class);
                    intent.putExtra("taskId", itemData.getTaskId());
                    intent.putExtra("image", itemData.getIssueImageOne());
                    intent.putExtra("taskType", itemData.getTaskType());
                    intent.putExtra("issueTime", itemData.getIssueTime());
                    intent.putExtra("issueDetail", itemData.getSuperviseContent());
                    intent.putExtra("taskStatus", itemData.getTaskStatus());
                    intent.putExtra("outWorkerId", itemData.getOutWorkerId());

                    startActivityForResult(intent, REQUEST_CODE_REFRESH);
                }

            } else {
                intent = new Intent(this, HistoricalEventsDetail3Activity.class);
                intent.putExtra("complain", itemData);
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
            }

        } else {

            // Converts the supervision row into a complaint row through a JSON round trip. Gson
            // copies fields whose JSON names match and leaves the rest at their defaults.
            String json = new Gson().toJson(itemData, SupervisoryListBean.RowsBean.class);
            ComplainBean.RowsBean dataBean = new Gson().fromJson(json, ComplainBean.RowsBean.class);

            intent = new Intent(this, MyHandledComplainDetailActivity.class);
            intent.putExtra("complain", dataBean);
            // Started without a request code, so returning from the complaint screen never
            // triggers a reload.
            startActivity(intent);
        }

    }

    /**
     * Loads the basic reach data. Only the first row of a successful reply is shown, and an empty
     * row list leaves the views unchanged.
     */
    private void loadReachInfo() {

        if (!TextUtils.isEmpty(reachId)) {
            OkHttpUtils
                    .post()
                    .url(ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryOneRiver.action")
                    .addParams("reachId", reachId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "Exception : " + e);
                            Toast.makeText(MyApp.getAppContext(), "获取河道基本信息失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            SupervisionReachInformationBean reachInformationBean = new Gson().fromJson(response,
                                    SupervisionReachInformationBean.class);

                            if ("success".equals(reachInformationBean.getResult())) {
                                List<SupervisionReachInformationBean.RowsBean> data = reachInformationBean.getRows();
                                if (data != null && data.size() > 0) {
                                    SupervisionReachInformationBean.RowsBean reachInfoData = data.get(0);

                                    SupervisionRiverInformationActivity.this
                                            .bindReachInfo(reachInfoData);
                                }
                            } else {

                                AppUtils.handleRequestError(SupervisionRiverInformationActivity.this, reachInformationBean.getMessage());
                            }

                        }
                    });
        }
    }

    /**
     * Copies each reach field into its view. Empty or null values become an empty string, so a
     * missing field blanks the view and never shows "null".
     */
    private void bindReachInfo(SupervisionReachInformationBean.RowsBean reachInfoData) {
        reachNameView.setText(TextUtils.isEmpty(reachInfoData.getReachName())
                ? "" : reachInfoData.getReachName());

        reachStartView.setText(TextUtils.isEmpty(reachInfoData.getStartname())
                ? "" : reachInfoData.getStartname());
        reachEndView.setText(TextUtils.isEmpty(reachInfoData.getEndname())
                ? "" : reachInfoData.getEndname());
        // The length is shown with a "km" suffix, e.g. "3.2" becomes "3.2km". An empty value gets
        // no suffix.
        lengthView.setText(TextUtils.isEmpty(reachInfoData.getReachleng())
                ? "" : reachInfoData.getReachleng() + "km");

        responsibilityView.setText(TextUtils.isEmpty(reachInfoData.getResponsibilityUnit())
                ? "" : reachInfoData.getResponsibilityUnit());
        foreignCompanyView.setText(TextUtils.isEmpty(reachInfoData.getForeigncompany())
                ? "" : reachInfoData.getForeigncompany());

        dutyView.setText(TextUtils.isEmpty(reachInfoData.getDuty())
                ? "" : reachInfoData.getDuty());
        aimsView.setText(TextUtils.isEmpty(reachInfoData.getRule())
                ? "" : reachInfoData.getRule());
        telView.setText(TextUtils.isEmpty(reachInfoData.getMobile())
                ? "" : reachInfoData.getMobile());


        //河道水质
        String waterQuality = reachInfoData.getWaterQuality();
        waterQualityView.setText(TextUtils.isEmpty(waterQuality) ? "" : waterQuality);
        // The background colour of the water quality label comes from a resource id picked by
        // AppUtils.getQualityColorRes for the quality text, resolved against this activity's
        // theme.
        int colorId = AppUtils.getQualityColorRes(waterQuality);
        waterQualityView.setBackgroundColor(ContextCompat.
                getColor(SupervisionRiverInformationActivity.this, colorId));
        waterQualityView.setText(waterQuality);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_supervise_river:
                openSupervise();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only launches made with REQUEST_CODE_REFRESH that finish with result code 12 refresh the
        // list. Other results, including a cancel, leave it as is.
        if (requestCode == REQUEST_CODE_REFRESH && resultCode == 12) {
            reloadProblems();
        }
    }

    /**
     * Restarts paging from the first page. Resetting pageNo before the request matters: the "no
     * problems" toast and the rollback logic both depend on pageNo being 1. Clearing the adapter's
     * data list and notifying also empties the list before the new page is appended.
     */
    private void reloadProblems() {
        pageNo = 1;
        problemAdapter.getData().clear();
        problemAdapter.notifyDataSetChanged();
        loadProblemData();
    }

    /**
     * Supervising needs a river head. Without riverHeadId only a toast is shown. Otherwise the
     * reach and river-head extras are forwarded with reachType 0, and the screen is opened for a
     * result so a return with code 12 reloads the problems.
     */
    private void openSupervise() {
        if (TextUtils.isEmpty(riverHeadId)) {
            Toast.makeText(this, "此河段暂无河长，无法督办", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, SuperviseRiverActivity.class);
            intent.putExtra("reachType", 0);
            intent.putExtra("reachId", reachId);
            intent.putExtra("reachName", reachName);
            intent.putExtra("riverHeadName", riverHeadName);
            intent.putExtra("riverHeadId", riverHeadId);
            startActivityForResult(intent, REQUEST_CODE_REFRESH);
        }
    }
}
