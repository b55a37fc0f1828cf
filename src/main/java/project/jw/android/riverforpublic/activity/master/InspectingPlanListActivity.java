/*
 * Shows the logged-in employee's in-progress river and lake inspection records and lets the user
 * continue, end or review one. onResume drives each reload through refreshPlanList, which empties
 * the adapter and then calls loadPlanList. Ending a record, opening feedback and swiping down
 * reload the same way. Tapping a row opens the matching inspection screen with its saved trace and
 * a countdown offset. The end button first asks the server through checkWorkPlan whether the
 * record is valid, then either opens feedback directly or asks for confirmation and calls
 * endWorkPlan.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * 进行中的 巡河(湖) 记录列表
 */

public class InspectingPlanListActivity extends AppCompatActivity {

    private RecyclerView planRecyclerView;
    /**
     * Holds the rows of the last successful load. It is cleared before every reload, so the
     * positions the click handlers receive index this list.
     */
    private InspectingListNewAdapter adapter;
    /**
     * Each outcome of loadPlanList turns its spinner off, and a swipe down starts a reload.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspecting_plan_list);
        // No load is started here, because onResume follows onCreate and sends the first request.
        initViews();
    }

    private void initViews() {
        ImageView mBack = (ImageView) findViewById(R.id.img_toolbar_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mTitle.setText("巡河(湖)记录列表");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_inspect_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        planRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectingListNewAdapter();
        planRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openInspectPage(position); //继续巡查  传参
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onChildClick(view, position);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPlanList();
            }
        });
    }

    /**
     * Picks the action by the clicked view's id. Clicks on any other child view do nothing.
     */
    private void onChildClick(View v, int position) {
        switch (v.getId()) {
            case R.id.tv_end_inspect:
                InspectRecordBean.RowsBean bean = adapter.getItem(position); //当前项数据
                //检查是否可以结束巡河
                checkWorkPlan(bean.getType(), bean.getWorkPlanDetailId() + "");
                break;
            case R.id.tv_check_trajectory: //查看轨迹
                InspectRecordBean.RowsBean bean1 = adapter.getItem(position); //当前项数据
                String sdata = bean1.getSdata();
                String workTrace = bean1.getWorkTraceGCJ();

                Intent intent = new Intent(InspectingPlanListActivity.this, InspectTrajectoryNewActivity.class);
                // The planned route in sdata is sent only to river chiefs, and only when it is
                // non-empty. Every role gets the GCJ work trace, with a flag marking it as GCJ.
                if (AppUtils.isRiverChief() && !TextUtils.isEmpty(sdata)) {
                    intent.putExtra("sdata", sdata);
                }
                intent.putExtra("workTrace", workTrace);
                intent.putExtra("isGCJWorkTrace", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the continue-inspection intent. Lake records go to the lake screen, and river records
     * go to one of three screens chosen by role. Both kinds carry isContinue, the saved GCJ trace,
     * the real start time as text and the record id.
     */
    private void openInspectPage(int position) {
        InspectRecordBean.RowsBean bean = adapter.getItem(position); //当前项数据
        Intent intent = new Intent();
        // The type is compared with the exact lake-inspection label. Any other value, including
        // null, takes the river branch.
        if ("巡湖".equals(bean.getType())) {
            intent.setClass(this, InspectLakeActivity.class);
            intent.putExtra("lakeId", bean.getLakeId());
            intent.putExtra("lakeName", bean.getLakeName());
            intent.putExtra("lakeCode", bean.getLakeCode());
            intent.putExtra("isContinue", true);
            intent.putExtra("workTrace", bean.getWorkTraceGCJ());
            intent.putExtra("startRealTime", bean.getStartRealTime() + "");
            intent.putExtra("workPlanDetailId", bean.getWorkPlanDetailId() + "");
        } else {
            if (AppUtils.isRiverChief()) {
                intent.setClass(this, InspectRiverNewActivity.class);
                intent.putExtra("sdata", bean.getSdata());
            } else if (AppUtils.isWaterVolunteer()) {
                intent.setClass(this, InspectRiverForVolunteerActivity.class);
                intent.putExtra("sdata", bean.getSdata());
            } else {
                // Users who are neither river chief nor water volunteer get the drawn GCJ route
                // under the same sdata key, plus its drawType.
                intent.setClass(this, InspectRiverForMasterActivity.class);
                intent.putExtra("sdata", bean.getDrawGCJ());
                intent.putExtra("drawType", bean.getDrawType());
            }
            intent.putExtra("reachId", bean.getReachId());
            intent.putExtra("reachName", bean.getReachName());
            intent.putExtra("waterType", bean.getWaterType());
            // riverHeadId is the logged-in employee's id, not a field of the record.
            intent.putExtra("riverHeadId", AppUtils.getUserEmployeeId(this));
            intent.putExtra("reachCode", bean.getReachCode());
            intent.putExtra("isContinue", true);
            intent.putExtra("workTrace", bean.getWorkTraceGCJ());
            intent.putExtra("startRealTime", bean.getStartRealTime() + "");
            intent.putExtra("workPlanDetailId", bean.getWorkPlanDetailId() + "");
        }
        // remainTime is a millisecond count held as a string. When it is empty, no remainTime
        // extra is put at all.
        if (!TextUtils.isEmpty(bean.getRemainTime())) { //剩余时间不为空
            long remain_time = Long.parseLong(bean.getRemainTime());
            long default_duration = 5L * 60 * 1000; //五分钟
            // The extra holds how much of the five-minute window is already used. For example,
            // remainTime 120000 gives 300000 - 120000 = 180000; 300000 or more gives 0; 0 or less
            // gives the full 300000. The literal 0 in the first branch is stored as an int, while
            // the other branches store a long.
            if (remain_time >= default_duration) {//剩余时间大于等于巡查时长
                intent.putExtra("remainTime", 0);
            } else if (remain_time <= 0) { //剩余时间小于等于0  即过期
                intent.putExtra("remainTime", default_duration);//默认时长
            } else { //1分钟=60秒=60*1000毫秒   300000
                long time = default_duration - remain_time;
                intent.putExtra("remainTime", time); //计算出已经使用的倒计时
            }
        }
        startActivity(intent);
    }

    //检测Id是否可终止
    public void checkWorkPlan(final String type, final String workPlanDetailId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonCheckWorkPlan0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                // A timeout gets its own message, and any other failure gets a generic one.
                // Nothing is retried.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectingPlanListActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InspectingPlanListActivity.this, "连接服务器失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                try {
                    JSONObject res = new JSONObject(response);
                    // Only the result "success" goes on to a dialog. Any other result hands the
                    // server message to AppUtils.handleRequestError. optString returns an empty
                    // string for absent keys, so a missing validity or reason arrives as empty.
                    if ("success".equals(res.optString("result"))) {
                        String validity = res.optString("validity"); //是否有效 "0":"无效","1":"有效"
                        String reason = res.optString("reason"); //无效原因
                        // type is the record type captured when the button was clicked. The lake
                        // label leads to the lake dialog, and anything else leads to the river
                        // one.
                        if (type.equals("巡湖")) {
                            showEndLakeConfirm(workPlanDetailId, validity, reason);
                        } else {
                            showEndConfirm(workPlanDetailId, validity, reason); //显示是否结束巡查的提示框
                        }
                    } else {
                        String msg = res.optString("message");
                        AppUtils.handleRequestError(InspectingPlanListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // An unparseable reply ends the flow with a toast, and no dialog is shown.
                    e.printStackTrace();
                    Toast.makeText(InspectingPlanListActivity.this, "数据解析失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showEndConfirm(final String workPlanDetailId, String validity, String reason) {
        // A valid record ("1") skips the dialog and goes straight to feedback. "0" shows the
        // invalid-record message with the server's reason on a new line. Any other value,
        // including empty, shows the plain question. Confirming calls endWorkPlan, and the
        // negative button only dismisses the dialog.
        String content = "0".equals(validity) ? "此记录为无效巡河，是否结束巡河？\n" + reason : "1".equals(validity) ? "此记录为有效巡河，是否结束巡河？" : "是否结束巡河？";
        if ("1".equals(validity)) {
            //有效 直接结束
            openFeedback(validity, workPlanDetailId);
        } else {
            //无效需要继续判断
            new AlertDialog.Builder(InspectingPlanListActivity.this)
                    .setMessage(content).setTitle("提示")
                    .setPositiveButton("结束巡河", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            endWorkPlan(workPlanDetailId);
                        }
                    })
                    .setNegativeButton("继续巡河", null)
                    .show();
        }
    }

    /*** 结束巡湖*/
    private void showEndLakeConfirm(final String workPlanDetailId, String validity, String reason) {
        // Makes the same decision as showEndConfirm with lake wording, and the valid path opens
        // lake feedback.
        String content = "0".equals(validity) ? "此记录为无效巡湖，是否结束巡湖？\n" + reason : "1".equals(validity) ? "此记录为有效巡湖，是否结束巡湖？" : "是否结束巡湖？";
        if ("1".equals(validity)) {
            //有效 直接结束
            openLakeFeedback(validity, workPlanDetailId);
        } else {
            //无效需要继续判断
            new AlertDialog.Builder(InspectingPlanListActivity.this)
                    .setMessage(content).setTitle("提示")
                    .setPositiveButton("结束巡湖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            endWorkPlan(workPlanDetailId);
                        }
                    })
                    .setNegativeButton("继续巡湖", null)
                    .show();
        }
    }

    //终止当前巡查
    private void endWorkPlan(final String workPlanDetailId) {
        // Ends the record on the server and, on success, reloads the list so it reflects the ended
        // record.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("结束中...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlanLiu0710.action")
                .params(params)
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectingPlanListActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InspectingPlanListActivity.this, "连接服务器异常，结束失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                try {
                    JSONObject res = new JSONObject(response);
                    if ("success".equals(res.optString("result"))) {
                        Toast.makeText(InspectingPlanListActivity.this, "结束成功", Toast.LENGTH_SHORT).show();
                        refreshPlanList();
                    } else {
                        String msg = res.optString("message");
                        AppUtils.handleRequestError(InspectingPlanListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply may still follow a successful end, so the list is
                    // reloaded to show what the server now holds.
                    Toast.makeText(InspectingPlanListActivity.this, "结束结果未知，请查看列表确认", Toast.LENGTH_SHORT).show();
                    refreshPlanList();
                }
            }
        });
    }

    private void openFeedback(String validity, String workPlanDetailId) {
        // Opens the feedback page for this record and reloads the list right away. onResume
        // reloads it again when the user comes back.
        Intent intent = new Intent(this, InspectFeedbackNewActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("validity", "");
        startActivity(intent);
        refreshPlanList();
    }

    private void openLakeFeedback(String validity, String workPlanDetailId) {
        // Same as openFeedback, except that the type extra marks the feedback as a lake
        // inspection.
        Intent intent = new Intent(this, InspectFeedbackNewActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("validity", "");
        intent.putExtra("type", "巡湖");
        startActivity(intent);
        refreshPlanList();
    }

    /**
     * Requests the current employee's records with planStatus "3". The rows replace the list, so
     * two reloads that overlap do not list a record twice.
     */
    private void loadPlanList() {
        // No timeouts are set here, unlike in checkWorkPlan and endWorkPlan, so the OkHttpUtils
        // defaults apply.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList0710.action")
                .addParams("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("workPlanDetail.planStatus", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectingPlanListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectingPlanListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Every failure path stops the swipe spinner. Here the load-more state is
                        // also marked failed and then ended.
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        adapter.loadMoreEnd();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An unparseable or empty body is treated as a failed load.
                        InspectRecordBean bean = AppUtils.fromJsonOrNull(response, InspectRecordBean.class);
                        // The spinner is stopped inside this branch because the early return skips
                        // the final setRefreshing(false).
                        if (bean == null) {
                            Toast.makeText(InspectingPlanListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                            adapter.loadMoreFail();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<InspectRecordBean.RowsBean> rows = bean.getRows();
                            // loadPlanList is only reached through refreshPlanList, which has
                            // already emptied the list. An empty or missing row list therefore
                            // leaves it empty, with a toast.
                            if (rows != null && rows.size() > 0) {
                                adapter.replaceData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                Toast.makeText(InspectingPlanListActivity.this, "暂无巡河中记录，请重新开始巡河。", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(InspectingPlanListActivity.this, bean.getMessage());
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Clears the list before loading, so the reload shows from an empty list.
     */
    private void refreshPlanList() {
        // getData() is the adapter's own backing list, so clearing it empties what is shown.
        // notifyDataSetChanged is needed because the list changed without the adapter being told.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadPlanList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return from the inspection, trajectory and feedback
        // pages, so the list reloads each time the screen comes back.
        refreshPlanList();
    }
}
