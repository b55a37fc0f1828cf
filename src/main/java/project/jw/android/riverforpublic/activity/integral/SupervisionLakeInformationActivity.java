/*
 * Shows one lake's supervision details: its basic facts, the lake head's duty records and a paged
 * list of reported problems. onCreate reads the lake and lake-head ids and names from the
 * launching intent and builds the views. It then starts three independent POST requests, whose
 * callbacks fill the text views, the duty adapter and the problem adapter. The problem list pages
 * through pageIndex and pageSize and steps pageIndex back when a page fails. Detail screens and
 * the supervise screen are started for result with REQUEST_CODE. A return with result code 12
 * clears the list and reloads it from page 1.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.os.Bundle;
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
import project.jw.android.riverforpublic.adapter.LakeDutyStatusAdapter;
import project.jw.android.riverforpublic.adapter.SupervisionInformationAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.DutyStatusBean;
import project.jw.android.riverforpublic.bean.SupervisionLakeInformationBean;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SupervisionLakeInformationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the launching intent. When it is empty, the lake-info and problem-list requests
     * are skipped.
     */
    private String lakeId;
    private String lakeName;
    private String lakeHeadName;
    /**
     * When this is empty, openSupervise() shows a toast instead of opening the supervise screen.
     */
    private String lakeHeadId;

    private TextView tvLakeName;
    private TextView tvWaterQuality;
    private TextView tvArea;
    private TextView tvForeignCompany;
    private TextView tvResponsibilityUnit;
    private TextView tvAims;
    private TextView tvTel;
    private TextView tvDuty;

    private RecyclerView dutyRecyclerView;
    private LakeDutyStatusAdapter dutyAdapter;
    private RecyclerView problemRecyclerView;
    private SupervisionInformationAdapter problemAdapter;

    private final String TAG = "SupervisionLakeInfo";
    /**
     * Every screen this activity starts for result uses this one code, so onActivityResult reloads
     * the list for whichever of them returns result code 12.
     */
    public static final int REQUEST_CODE = 11;
    /**
     * A 1-based page number sent as "page". It is incremented before each load-more request and
     * stepped back when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Rows per page. A page that returns fewer rows than this is treated as the last one.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_lake_information);

        Intent intent = getIntent();
        lakeId = intent.getStringExtra("lakeId");
        lakeName = intent.getStringExtra("lakeName");
        lakeHeadName = intent.getStringExtra("lakeHeadName");
        lakeHeadId = intent.getStringExtra("lakeHeadId");

        // Views and adapters exist before the requests start, so the callbacks have something to
        // fill. The three requests run independently and may finish in any order.
        initViews();
        loadLakeInfo();
        loadDutyInfo();
        loadProblemList();
    }


    private void initViews() {
        ImageView img_toolbar_back = (ImageView) findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(this);
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("监督信息");

        tvLakeName = (TextView) findViewById(R.id.tv_lakeName);
        tvWaterQuality = (TextView) findViewById(R.id.tv_water_quality);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvForeignCompany = (TextView) findViewById(R.id.tv_foreignCompany);
        tvResponsibilityUnit = (TextView) findViewById(R.id.tv_responsibility_unit);
        tvAims = (TextView) findViewById(R.id.tv_aims);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvDuty = (TextView) findViewById(R.id.tv_duty);

        //监督
        TextView tv_supervise = (TextView) findViewById(R.id.tv_supervise_lake);
        tv_supervise.setOnClickListener(this);

        //履职状态
        initDutyList();
        //问题列表
        initProblemList();
    }

    private void initDutyList() {
        dutyRecyclerView = (RecyclerView) findViewById(R.id.rv_duty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dutyRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is switched off, so this list does not take part in a parent's nested
        // scroll. The problem list is set up the same way.
        dutyRecyclerView.setNestedScrollingEnabled(false);
        dutyRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        dutyAdapter = new LakeDutyStatusAdapter();
        dutyRecyclerView.setAdapter(dutyAdapter);
    }

    private void initProblemList() {
        problemRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        problemRecyclerView.setLayoutManager(layoutManager);
        problemRecyclerView.setNestedScrollingEnabled(false);
        problemRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        problemAdapter = new SupervisionInformationAdapter();
        problemRecyclerView.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupervisoryListBean.RowsBean item = problemAdapter.getItem(position);
                Intent intent = new Intent();
                // Items of issue type "上级督查" open one of two detail screens. With send mode "选择发送"
                // and status "已申诉", "申诉失败" or "已关闭", HistoricalEventsDetail3Activity gets the
                // whole row. Any other status opens HistoricalEventsDetailActivity with the single
                // fields. Any other send mode also goes to HistoricalEventsDetail3Activity.
                if ("上级督查".equals(item.getIssueType())) {
                    if ("选择发送".equals(item.getSiPTSend())) {
                        if ("已申诉".equals(item.getTaskStatus()) || "申诉失败".equals(item.getTaskStatus()) || "已关闭".equals(item.getTaskStatus())) {
                            intent.setClass(SupervisionLakeInformationActivity.this, HistoricalEventsDetail3Activity.class);
                            intent.putExtra("complain", item);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            intent.setClass(SupervisionLakeInformationActivity.this, HistoricalEventsDetailActivity.class);
                            intent.putExtra("taskId", item.getTaskId());
                            intent.putExtra("image", item.getIssueImageOne());
                            intent.putExtra("taskType", item.getTaskType());
                            intent.putExtra("issueTime", item.getIssueTime());
                            intent.putExtra("issueDetail", item.getSuperviseContent());
                            intent.putExtra("taskStatus", item.getTaskStatus());
                            intent.putExtra("outWorkerId", item.getOutWorkerId());
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    } else {
                        intent.setClass(SupervisionLakeInformationActivity.this, HistoricalEventsDetail3Activity.class);
                        intent.putExtra("complain", item);
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                } else {
                    // All other items are converted to ComplainBean.RowsBean by writing the row to
                    // JSON and reading it back. Fields whose JSON names match carry over, and the
                    // rest keep their defaults. This screen is started without a result, so
                    // returning from it never reloads the list.
                    Gson gson = new Gson();
                    String jsonComplain = gson.toJson(item, SupervisoryListBean.RowsBean.class);
                    ComplainBean.RowsBean complain = gson.fromJson(jsonComplain, ComplainBean.RowsBean.class);
                    intent.setClass(SupervisionLakeInformationActivity.this, MyHandledComplainDetailActivity.class);
                    intent.putExtra("complain", complain);
                    SupervisionLakeInformationActivity.this.startActivity(intent);
                }
            }
        });
        problemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, because loadProblemList reads pageIndex
                // when it builds the parameters.
                pageIndex++;
                loadProblemList();
            }
        }, problemRecyclerView);
    }


    private void loadLakeInfo() {
        if (!TextUtils.isEmpty(lakeId)) {

            OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "lakeAction!eachJsonQueryOneLake.action")
                    .addParams("lakeId", lakeId)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    parseLakeResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i(TAG, "loadLakeData() Exception : " + e);
                    Toast.makeText(MyApp.getAppContext(), "获取河道基本信息失败", Toast.LENGTH_SHORT).show();
                }

                public void parseLakeResponse(String response, int id) {
                    SupervisionLakeInformationBean supervisionRiverBean = new Gson().fromJson(response, SupervisionLakeInformationBean.class);
                    // Only the first row is displayed. An empty row list leaves the fields
                    // untouched, and a non-success result goes to the shared error handler.
                    if ("success".equals(supervisionRiverBean.getResult())) {
                        List<SupervisionLakeInformationBean.RowsBean> rows = supervisionRiverBean.getRows();
                        if (rows != null && rows.size() > 0) {
                            SupervisionLakeInformationBean.RowsBean rowsBean = rows.get(0);
                            showLakeInfo(rowsBean);
                        }

                    } else {
                        AppUtils.handleRequestError(SupervisionLakeInformationActivity.this, supervisionRiverBean.getMessage());
                    }
                }
            });
        }
    }


    private void showLakeInfo(SupervisionLakeInformationBean.RowsBean jsonRow) {

        String lakeName = jsonRow.getLakeName();
        String water_quality = jsonRow.getWaterQuality();
        String area = jsonRow.getWaterArea();
        String foreignCompany = jsonRow.getForeigncompany();
        String responsibilityUnit = jsonRow.getResponsibilityUnit();
        String aims = jsonRow.getRule();
        String tel = jsonRow.getMobile();
        String duty = jsonRow.getDuty();

        // Null or empty values are shown as blank text.
        tvLakeName.setText(TextUtils.isEmpty(lakeName) ? "" : lakeName);
        tvWaterQuality.setText(TextUtils.isEmpty(water_quality) ? "" : water_quality);
        tvArea.setText(TextUtils.isEmpty(area) ? "" : area);
        tvForeignCompany.setText(TextUtils.isEmpty(foreignCompany) ? "" : foreignCompany);
        tvResponsibilityUnit.setText(TextUtils.isEmpty(responsibilityUnit) ? "" : responsibilityUnit);
        tvAims.setText(TextUtils.isEmpty(aims) ? "" : aims);
        tvTel.setText(TextUtils.isEmpty(tel) ? "" : tel);
        tvDuty.setText(TextUtils.isEmpty(duty) ? "" : duty);
    }


    private void loadDutyInfo() {

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "lakeHeadAction!eachJsonQueryDutyLakeHead.action")
                .addParams("lakeId", lakeId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseDutyResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "loadDutyData() Exception : " + e);
                Toast.makeText(MyApp.getAppContext(), "加载履职信息失败", Toast.LENGTH_SHORT).show();
            }

            public void parseDutyResponse(String response, int id) {
                Log.i(TAG, "loadDutyData() response = " + response);
                DutyStatusBean dutyStatusBean = new Gson().fromJson(response, DutyStatusBean.class);
                if ("success".equals(dutyStatusBean.getResult())) {
                    List<DutyStatusBean.RowsBean> rows = dutyStatusBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        // addData appends rows. The duty list is filled once, from onCreate.
                        dutyAdapter.addData(rows);
                    } else {
                        Toast.makeText(SupervisionLakeInformationActivity.this, "暂无履职信息", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    AppUtils.handleRequestError(SupervisionLakeInformationActivity.this, dutyStatusBean.getMessage());
                }
            }
        });
    }


    private void loadProblemList() {

        if (!TextUtils.isEmpty(lakeId)) {
            // Page and row count are sent as decimal strings. For example, the first load sends
            // page "1" and rows "15", and the first load-more after it sends page "2".
            OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryLakeProblemList.action")
                    .addParams("page", "" + pageIndex)
                    .addParams("rows", "" + pageSize)
                    .addParams("lakeId", lakeId)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    parseProblemResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i(TAG, "loadProblemData() Exception : " + e);
                    Toast.makeText(MyApp.getAppContext(), "加载历史事件失败", Toast.LENGTH_SHORT).show();
                    // On a network error a later page is stepped back and the footer is marked
                    // failed, so a retry asks for the same page.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    problemAdapter.loadMoreFail();
                }

                public void parseProblemResponse(String response, int id) {
                    Log.i(TAG, "loadProblemData() response : " + response);
                    SupervisoryListBean supervisoryListBean = new Gson().fromJson(response, SupervisoryListBean.class);
                    if ("success".equals(supervisoryListBean.getResult())) {
                        List<SupervisoryListBean.RowsBean> rows = supervisoryListBean.getRows();
                        // A non-empty page is appended and the load-more footer is reset, so the
                        // next scroll to the bottom can request another page.
                        if (rows != null && rows.size() > 0) {
                            problemAdapter.addData(rows);
                            problemAdapter.loadMoreComplete();
                        } else {
                            if (pageIndex == 1) {
                                Toast.makeText(SupervisionLakeInformationActivity.this, "暂无历史问题", Toast.LENGTH_SHORT).show();
                            }
                            // An empty page ends paging, and on page 1 it also shows a toast
                            // saying there are no problems.
                            problemAdapter.loadMoreEnd();
                        }

                        // With pageSize 15, a page of 9 rows is appended and then marked as the
                        // end, so no further load-more fires. A page of exactly 15 rows leaves
                        // load-more open, and the next empty page ends it.
                        if (rows != null && rows.size() < pageSize) {
                            problemAdapter.loadMoreEnd();
                        }
                    } else {
                        // A non-success result steps the page back the same way a network error
                        // does. For example, a failed page 3 leaves pageIndex at 2, and the next
                        // load-more asks for page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        problemAdapter.loadMoreFail();
                        AppUtils.handleRequestError(SupervisionLakeInformationActivity.this, supervisoryListBean.getMessage());
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_supervise_lake:
                openSupervise();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Only result code 12, from a screen started with REQUEST_CODE, triggers a reload. Any
            // other result leaves the list as it is.
            if (resultCode == 12) {
                reloadProblemList();
            }
        }
    }

    private void reloadProblemList() {
        pageIndex = 1;
        // The old rows are cleared and the view is notified before loading, so page 1 is not
        // appended after stale rows.
        problemAdapter.getData().clear();
        problemAdapter.notifyDataSetChanged();
        loadProblemList();
    }


    private void openSupervise() {
        // An empty lakeHeadId stops here with a toast.
        if (TextUtils.isEmpty(lakeHeadId)) {
            Toast.makeText(this, "此湖泊暂无湖长，无法督办", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(SupervisionLakeInformationActivity.this, SuperviseRiverActivity.class);
            //跳转到督查页面
            intent.putExtra("reachType", 1);
            intent.putExtra("lakeId", lakeId);
            intent.putExtra("lakeName", lakeName);
            intent.putExtra("lakeHeadName", lakeHeadName);
            intent.putExtra("lakeHeadId", lakeHeadId);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
