/*
 * Lists the current employee's records with plan status 3 and lets the user resume, end or view
 * the track of each one. onCreate only builds the views. Every onResume, and every
 * pull-to-refresh, goes through reloadList, which clears the adapter and fetches the whole list
 * again in one request without paging. Ending a record posts its plan id, and on success opens the
 * feedback screen and reloads the list.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectingListNewAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 志愿者巡河中记录列表
 */
public class VolunteerInspectingPlanListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private InspectingListNewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No load is started here because onResume follows onCreate and already calls reloadList.
        setContentView(R.layout.activity_volunteer_inspecting_plan_list);
        initViews();
    }

    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView headerTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        headerTitle.setText("巡河记录列表");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_inspect_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectingListNewAdapter();
        recyclerView.setAdapter(adapter);

        // Tapping a row resumes that record; the two child buttons handled in handleChildClick end
        // the record or show its track.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openPlanDetail(position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(view, position);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * Handles only the end button and the track button, and ignores clicks on any other child
     * view.
     */
    private void handleChildClick(View view, int position) {
        InspectRecordBean.RowsBean data;
        String type;
        switch (view.getId()) {
            case R.id.tv_end_inspect:
                data = adapter.getItem(position);
                type = data.getType();
                String sdata;
                // The numeric plan id is sent to the server as a string.
                sdata = data.getWorkPlanDetailId() + "";
                endPlan(sdata);
                break;
            case R.id.tv_check_trajectory:
                data = adapter.getItem(position);
                String sdata1 = data.getSdata();
                String gcjWA = data.getWorkTraceGCJ();
                Intent intent = new Intent(this, InspectTrajectoryNewActivity.class);
                // sdata goes to the trajectory screen only when the user is a river chief and the
                // value is not empty; the trace is always sent, marked as GCJ coordinates.
                if (AppUtils.isRiverChief()) {
                    if (!TextUtils.isEmpty(sdata1)) {
                        intent.putExtra("sdata", sdata1);
                    }
                }
                intent.putExtra("workTrace", gcjWA);
                intent.putExtra("isGCJWorkTrace", true);
                startActivity(intent);
                break;
        }

    }

    /**
     * Always opens InspectRiverForVolunteerActivity in continue mode, passing the current user's
     * employee id as riverHeadId together with the record's trace, start time and plan id. Unlike
     * the list screen's resume path, no remainTime is passed.
     */
    private void openPlanDetail(int position) {
        InspectRecordBean.RowsBean data = adapter.getItem(position);
        Intent intent = new Intent();
        String type = data.getType();
        intent.setClass(this, InspectRiverForVolunteerActivity.class);
        intent.putExtra("sdata", data.getSdata());
        intent.putExtra("reachId", data.getReachId());
        intent.putExtra("reachName", data.getReachName());
        intent.putExtra("waterType", data.getWaterType());
        intent.putExtra("riverHeadId", AppUtils.getUserEmployeeId(this));
        intent.putExtra("reachCode", data.getReachCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", data.getWorkTraceGCJ());
        intent.putExtra("startRealTime", data.getStartRealTime() + "");
        intent.putExtra("workPlanDetailId", data.getWorkPlanDetailId() + "");
        startActivity(intent);
    }

    /**
     * Posts the plan id with 30-second connect, read and write timeouts. The progress dialog is
     * closed on every response and every error before the result is handled.
     */
    private void endPlan(String workPlanDetailId) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("结束中...");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlanWaterV.action")
                .params(params)
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(VolunteerInspectingPlanListActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VolunteerInspectingPlanListActivity.this, "连接服务器异常，结束失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            // Only the success result opens the feedback screen. For any other
                            // result, handleRequestError gets the message, and optString gives an
                            // empty string if it is missing.
                            if ("success".equals(result)) {
                                Toast.makeText(VolunteerInspectingPlanListActivity.this, "结束成功", Toast.LENGTH_SHORT).show();
                                openFeedback(null, workPlanDetailId);
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(VolunteerInspectingPlanListActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(VolunteerInspectingPlanListActivity.this, "服务器返回异常，结束结果未知，请刷新后查看！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only taskId is passed on, as workPlanDetailId. The list is reloaded straight away so the
     * ended record disappears, and onResume reloads it again when the user comes back.
     */
    private void openFeedback(String riverId, String taskId) {
        Intent intent = new Intent(this, InspectFeedbackActivity.class);
        intent.putExtra("workPlanDetailId", taskId);
        startActivity(intent);
        reloadList();
    }

    /**
     * Same query as the list screen's unfinished-record check. A non-empty result replaces the
     * adapter contents. An empty one only shows a notice, so the list stays empty because
     * reloadList cleared it first. Every response path stops the refresh spinner.
     */
    private void loadPlanList() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList0710.action")
                .addParams("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("workPlanDetail.planStatus", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(VolunteerInspectingPlanListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VolunteerInspectingPlanListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // Both calls are made so the footer ends up in its finished state; this
                        // list never loads more pages.
                        adapter.loadMoreFail();
                        adapter.loadMoreEnd();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InspectRecordBean bean = new Gson().fromJson(response, InspectRecordBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InspectRecordBean.RowsBean> data = bean.getRows();
                            if (data != null && data.size() > 0) {
                                adapter.replaceData(data);
                                adapter.loadMoreComplete();
                            } else {
                                Toast.makeText(VolunteerInspectingPlanListActivity.this, "暂无巡河中记录，请重新开始巡河。", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(VolunteerInspectingPlanListActivity.this, bean.getMessage());
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Clearing before the request means a failed or empty response leaves an empty list rather
     * than stale records.
     */
    private void reloadList() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadPlanList();
    }

    /**
     * Reloads every time the screen returns to the front, so records ended or resumed on other
     * screens show their current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadList();
    }

}
