/*
 * Shows the current user's patrol records for one reach as a pull-to-refresh list, loaded from the
 * server filtered by the reach id passed in the launching intent, the user's employee id and plan
 * status "3". Tapping a row hands that record's id and GCJ trace back to the caller with result
 * code 101 and closes the screen. A row's two child buttons either fetch the record's trace and
 * open a trajectory screen, or end the patrol on the server, delete its locally saved points and
 * open a feedback screen. Each load appends to the adapter, so both refresh paths clear the
 * adapter's data before reloading.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectingListAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.bean.InspectRiverDetailBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 巡河列表页
 */
public class InspectPlanListActivity extends AppCompatActivity {
    /**
     * Its spinner is stopped on every response and error path of loadInspectRecords, whether or
     * not rows arrived.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the rows shown; loadInspectRecords only appends through addData, so any reload must
     * clear its data first or rows repeat.
     */
    private InspectingListAdapter adapter;
    /**
     * Read once in onCreate and sent unchanged as the reach filter on every list request;
     * getStringExtra gives null when the extra is absent.
     */
    private String reachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_plan_list);

        reachId = getIntent().getStringExtra("reachId");

        // Views and the adapter must exist before the first load, because the load callbacks call
        // swipeRefreshLayout and adapter directly.
        initViews();
        loadInspectRecords();
    }

    /**
     * Posts the list query with the session cookie and hands the raw JSON string to parseRecords;
     * network failures go to onError instead.
     */
    private void loadInspectRecords() {
        Log.i("InspectPlanList", "reachId = " + reachId);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("workPlanDetail.reach.reachId", reachId)
                .addParams("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("workPlanDetail.planStatus", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseRecords(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectPlanListActivity.this, "连接超时", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(InspectPlanListActivity.this, "网络错误", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // On failure the spinner stops and load-more is marked failed and then
                        // ended, so the adapter stops offering further pages.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        adapter.loadMoreEnd();
                    }

                    // Parses with Gson into InspectRecordBean; only a "success" result adds rows,
                    // any other result shows the server's message.
                    public void parseRecords(String response, int id) {
                        InspectRecordBean record = new Gson().fromJson(response, InspectRecordBean.class);
                        if ("success".equals(record.getResult())) {
                            List<InspectRecordBean.RowsBean> rowsBeen = record.getRows();
                            // A successful but empty or null row list only shows a toast, leaving
                            // the list empty after a refresh has cleared it.
                            if (rowsBeen != null && rowsBeen.size() > 0) {
                                adapter.addData(rowsBeen);
                            } else {
                                Toast.makeText(InspectPlanListActivity.this, "暂无巡河中记录，请重新开始巡河。",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(InspectPlanListActivity.this, record.getMessage());
                        }
                        // Runs for both success and failure results, so the pull-to-refresh
                        // spinner never stays on after a parsed response.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void initViews() {
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTv.setText("巡河记录列表");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_inspect_plan_list_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_inspect_plan_list_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectingListAdapter();
        recyclerView.setAdapter(adapter);
        //下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing in place and notifying first keeps the list from showing old and new
                // rows together, since loadInspectRecords appends.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadInspectRecords();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item through the activity's typed adapter field rather than the
                // callback parameter, which is the raw BaseQuickAdapter.
                InspectRecordBean.RowsBean rowsBean = InspectPlanListActivity.this.adapter.getItem(position);
                int workPlanDetailId = rowsBean.getWorkPlanDetailId();
                String workTrace = rowsBean.getWorkTraceGCJ();
                Intent intent = new Intent();
                // The id goes back as a String, for example 57 becomes "57", alongside the GCJ
                // form of the trace; the caller must expect result code 101.
                intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                intent.putExtra("workTrace", workTrace);
                setResult(101, intent);
                finish();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the end-patrol and view-trajectory buttons are handled; clicks on any other
                // child view do nothing.
                switch (view.getId()) {
                    case R.id.tv_end_inspect:
                        InspectRecordBean.RowsBean rowsBean =
                                InspectPlanListActivity.this.adapter.getItem(position);
                        endInspect(rowsBean.getWorkPlanDetailId() + "");
                        break;
                    case R.id.tv_check_trajectory:
                        InspectRecordBean.RowsBean rowsBean1 =
                                InspectPlanListActivity.this.adapter.getItem(position);
                        int workPlanDetailId = rowsBean1.getWorkPlanDetailId();
                        loadTrajectory(workPlanDetailId);
                        break;
                }
            }
        });
    }

    /**
     * 加载运动轨迹
     */
    private void loadTrajectory(int workPlanDetailId) {
        // Fetches the single record's detail by id, then opens the trajectory screen only when the
        // returned trace is non-empty.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryOneForBrowse.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseTrajectory(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors here only show a toast; the list and spinner are left untouched.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectPlanListActivity.this, "连接超时", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(InspectPlanListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            public void parseTrajectory(String response, int id) {
                InspectRiverDetailBean detailBean = new Gson().fromJson(response, InspectRiverDetailBean.class);
                if ("success".equals(detailBean.getResult())) {
                    InspectRiverDetailBean.WorkPlanDetailBean workPlanDetail = detailBean.getWorkPlanDetail();
                    // The reach's sdata is passed through unchecked; only workTrace decides
                    // whether the trajectory screen opens or a "no trace" toast appears.
                    String sdata = workPlanDetail.getReach().getSdata();
                    String workTrace = workPlanDetail.getWorkTrace();
                    if (!TextUtils.isEmpty(workTrace)) {
                        Intent intent = new Intent(InspectPlanListActivity.this, InspectTrajectoryNewActivity.class);
                        intent.putExtra("sdata", sdata);
                        intent.putExtra("workTrace", workTrace);
                        startActivity(intent);
                    } else {
                        Toast.makeText(InspectPlanListActivity.this, "此记录暂无轨迹！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.handleRequestError(InspectPlanListActivity.this, detailBean.getMessage());
                }
            }
        });
    }

    /**
     * 结束巡河
     */
    private void endInspect(final String workPlanDetailId) {
        // The dialog stays up while the request runs and is dismissed on both the error path and
        // the response path before parsing.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("结束中...");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        // The id arrives already as a String, so appending "" changes nothing.
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId + "");

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlan1224.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params)
                .build()
                .connTimeOut(30000L)
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseEndResult(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectPlanListActivity.this, "连接超时，请重试！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectPlanListActivity.this, "结束巡河失败，请重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Parses with org.json rather than Gson, reading the result, message and
                    // validity fields by name; optString yields "" for a missing field.
                    public void parseEndResult(String response, int id) {
                        Log.i("InspectPlanList", "response = " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On success the locally stored track points for this record are
                            // removed first, then the feedback screen is opened with the server's
                            // validity value.
                            if ("success".equals(jsonObject.optString("result"))) {//巡河结束，打开意见反馈界面，删除本地的巡河点位的cache
                                //删除保存到数据库中的巡河点位数据
                                DataSupport.deleteAll(SaveLocusPointBean.class, "workPlanDetailId = ?", workPlanDetailId + "");
                                //开启意见反馈界面
                                String validity = jsonObject.optString("validity");
                                // openFeedback also reloads this list, so the ended record
                                // disappears only if the server no longer returns it under status
                                // "3".
                                openFeedback(validity, workPlanDetailId + "");
                            } else {
                                // Any non-success result leaves the local points in place and
                                // shows the server's message, so the patrol can be ended again
                                // later.
                                AppUtils.handleRequestError(InspectPlanListActivity.this,
                                        jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON lands here and shows the same
                            // failure toast as a network error; the dialog was already dismissed.
                            e.printStackTrace();
                            Toast.makeText(InspectPlanListActivity.this, "结束巡河失败，请重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 开启意见反馈界面
     */
    private void openFeedback(String validity, String workPlanDetailId) {
        // Starts feedback for the ended record, then clears and reloads this list in the
        // background so it is current when the user returns.
        Intent intent = new Intent(this, InspectFeedbackActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("validity", validity);
        startActivity(intent);
        //重新加载
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadInspectRecords();
    }
}
