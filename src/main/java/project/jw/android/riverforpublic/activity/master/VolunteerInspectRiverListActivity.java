/*
 * Shows the reaches a volunteer can patrol and decides whether tapping one starts a new patrol or
 * sends the user to an unfinished one. onCreate calls setupContent, which builds the views before
 * the first page is fetched, because loadReachList uses the adapter and the refresh spinner. The
 * list is paged 15 rows at a time through loadReachList, and page, reachName and the adapter
 * contents are shared by refresh, search and load-more. A tap on an item's plan-status view stores
 * the position, asks the server for the user's records with plan status 3, and either opens the
 * tapped reach or shows a dialog about the unfinished record.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectRiverListAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 志愿者巡河河段列表
 */
public class VolunteerInspectRiverListActivity extends AppCompatActivity {

    private ImageView backImage;
    private TextView titleView;
    private EditText reachNameEdit;
    private LinearLayout searchLayout;
    private TextView submitButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InspectRiverListAdapter adapter;

    /**
     * Page number of the next request, starting at 1; it is rolled back by one whenever a request
     * for a later page fails, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Search text sent with every list request; it stays empty unless the user runs a search.
     */
    private String reachName = "";
    private String userRole;
    /**
     * Set by handleChildClick and read in the checkUnfinishedPlan response, so it must be set
     * before that request is sent.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    private void requestPermissions() {
        RxPermissions requester = new RxPermissions(this);
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requester.request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean result) throws Exception {
                        if (result) {
                            setupContent();
                        } else {
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Registers with MyApp here, and onDestroy removes it again; the role read here decides in
     * initViews whether the search bar is shown.
     */
    private void setupContent() {
        setContentView(R.layout.activity_volunteer_inspect_river_list);
        MyApp.getInstance().addActivity(this);
        userRole = AppUtils.getRole();
        initViews();
        loadReachList();
    }

    private void initViews() {

        backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("志愿者巡河");

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        reachNameEdit = (EditText) findViewById(R.id.et_reachName);
        submitButton = (TextView) findViewById(R.id.bt_submit);

        // Only these three roles get the search bar made visible; for any other role its
        // visibility is left as the layout sets it.
        if ("总河长".equals(userRole) || "企业河长".equals(userRole) ||
                "人大".equals(userRole)) {
            searchLayout.setVisibility(View.VISIBLE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearch();
            }
        });


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_inspect_river_list_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_inspect_river_list_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectRiverListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(view.getId(), position);
            }
        });

        // 刷新
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels any list request still running, so a stale page cannot be appended after
                // the list is reset to page 1.
                OkHttpUtils.getInstance().cancelTag("requestReachList");
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadReachList();
            }
        });

        // 加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before loading; loadReachList undoes this on failure so the
                // page is not skipped.
                page++;
                loadReachList();
            }
        }, recyclerView);


    }

    /**
     * The position is stored first because the server check below answers later and then needs to
     * know which row was tapped. Only the plan-status view does anything; any other child view
     * only shows a notice.
     */
    private void handleChildClick(int viewId, int position) {
        clickedPosition = position;
        switch (viewId) {
            case R.id.list_item_inspect_river_planStatus:
                // Without a network the check is not sent at all, so neither a new patrol nor the
                // unfinished-record dialog opens.
                if (AppUtils.isNetworkAvailable(this)) {
                    checkUnfinishedPlan();
                } else {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(this, "功能开发中", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Starts a fresh patrol of the tapped reach: isContinue is false and, unlike the resume paths,
     * no trace, start time or plan id is passed.
     */
    private void openRiverDetail(InspectRiverListBean.RowsBean data) {
        String sdata = data.getSdata();
        Intent intent = new Intent();
        intent.setClass(this, InspectRiverForVolunteerActivity.class);
        intent.putExtra("sdata", sdata);
        intent.putExtra("reachId", data.getReachId());
        intent.putExtra("reachName", data.getReachName());
        intent.putExtra("reachCode", data.getReachCode());
        intent.putExtra("waterType", data.getWaterType());
        intent.putExtra("isContinue", false);
        startActivity(intent);
    }

    /**
     * Same reset as pull-to-refresh, but first hides the keyboard and takes the trimmed search
     * text. An empty box searches with an empty reachName.
     */
    private void onSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(reachNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        reachName = reachNameEdit.getText().toString().trim();
        OkHttpUtils.getInstance().cancelTag("requestReachList");
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadReachList();
    }

    /**
     * Requests one page of 15 rows with the current reachName. The spinner is turned on only for
     * page 1, and the response turns it off again. Later pages use the adapter's load-more footer
     * instead.
     */
    private void loadReachList() {
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonWaterVolunteersReachList.action")
                .tag("requestReachList")
                .addParams("reachName", reachName)
                .addParams("page", page + "")
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.i("InspectRiverList", "e = " + e.getMessage());
                        // A request cancelled by a refresh changes nothing: the new request stops
                        // the spinner and sets the footer.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(VolunteerInspectRiverListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            // 取消请求不提示错误信息
                            if (!"Cancel".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(VolunteerInspectRiverListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        // Undo the increment from onLoadMoreRequested, for example page 3 goes
                        // back to 2. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("InspectRiverList", "response = " + response);
                        try {
                            InspectRiverListBean bean = new Gson().fromJson(response, InspectRiverListBean.class);
                            // Rows are appended, never replaced, because refresh and search
                            // already cleared the adapter before asking for page 1.
                            if ("success".equals(bean.getResult())) {
                                List<InspectRiverListBean.RowsBean> data = bean.getRows();
                                if (data != null && data.size() > 0) {
                                    adapter.addData(data);
                                    adapter.loadMoreComplete();
                                } else {
                                    // An empty later page adds nothing and shows no message; only
                                    // an empty first page tells the user there is no data.
                                    if (page == 1) {
                                        Toast.makeText(VolunteerInspectRiverListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Ends load-more once the rows held reach the server total. With a
                                // total of 32, pages 1 and 2 give 30 rows and page 3 gives 2 more,
                                // so 32 >= 32 and the footer shows the end.
                                if (adapter.getData().size() >= bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // A response that is not success is treated like a network error:
                                // the page rolls back, the footer fails, and the server message
                                // goes to AppUtils.handleRequestError.
                                if (page > 1) {
                                    page--;
                                }
                                adapter.loadMoreFail();
                                AppUtils.handleRequestError(VolunteerInspectRiverListActivity.this, bean.getMessage());
                            }
                            if (page == 1) {
                                refreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            Log.i("InspectRiverList", "Exception = " + e);
                            refreshLayout.setRefreshing(false);
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(VolunteerInspectRiverListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks for the current employee's records with plan status 3. The progress dialog cannot be
     * cancelled, so the user waits for the answer. Any returned row leads to the unfinished-record
     * dialog. No rows opens a new patrol for the row stored in clickedPosition.
     */
    private void checkUnfinishedPlan() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList0710.action")
                .addParams("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("workPlanDetail.planStatus", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the dialog is closed, a message is shown and nothing opens.
                        dialog.dismiss();
                        Toast.makeText(VolunteerInspectRiverListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("InspectRiverList", "response = " + response);
                        dialog.dismiss();
                        InspectRecordBean bean = new Gson().fromJson(response, InspectRecordBean.class);
                        // A result other than success only closes the dialog, and nothing opens.
                        if ("success".equals(bean.getResult())) {
                            List<InspectRecordBean.RowsBean> data = bean.getRows();
                            if (data != null && data.size() > 0) {
                                showUnfinishedDialog(data.size(), data.get(0));
                            } else {
                                openRiverDetail(adapter.getItem(clickedPosition));
                            }
                        }
                    }
                });
    }

    /**
     * The message depends on the type of the first record only, even when there are several. With
     * one record the positive button resumes it directly. With more than one it opens
     * VolunteerInspectingPlanListActivity so the user can choose. Cancel just closes the dialog.
     */
    private void showUnfinishedDialog(final int count, final InspectRecordBean.RowsBean data) {
        String type = data.getType();
        String message = "巡湖".equals(type) ? "您有未结束的巡湖记录，请前往处理！" : "您有未结束的巡河记录，请前往处理！";
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去处理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (count == 1) {
                            if ("巡湖".equals(data.getType())) {
                                openContinueLake(data);
                            } else {
                                openContinueRiver(data);
                            }
                        } else if (count > 1) {
                            Intent intent = new Intent(VolunteerInspectRiverListActivity.this, VolunteerInspectingPlanListActivity.class);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Resumes an unfinished river patrol in InspectRiverForVolunteerActivity with isContinue true,
     * the saved GCJ trace, the start time and the plan id. The start time and plan id are turned
     * into strings.
     */
    private void openContinueRiver(InspectRecordBean.RowsBean data) {
        Intent intent = new Intent();
        intent.setClass(this, InspectRiverForVolunteerActivity.class);
        intent.putExtra("sdata", data.getSdata());
        intent.putExtra("reachId", data.getReachId());
        intent.putExtra("reachName", data.getReachName());
        intent.putExtra("waterType", data.getWaterType());
        intent.putExtra("reachCode", data.getReachCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", data.getWorkTraceGCJ());
        intent.putExtra("startRealTime", data.getStartRealTime() + "");
        intent.putExtra("workPlanDetailId", data.getWorkPlanDetailId() + "");
        // The remainTime extra is added only when the server gave a value, and a value that is not
        // numeric makes Long.parseLong throw. Against a 300000 ms limit: 400000 gives 0, 0 or less
        // gives 300000, and 120000 gives 300000 - 120000 = 180000.
        if (!TextUtils.isEmpty(data.getRemainTime())) {
            long totalTime = 5 * 60 * 1000;//设置巡河时间为5分钟
            long remainTime = Long.parseLong(data.getRemainTime());
            if (remainTime >= totalTime) {
                intent.putExtra("remainTime", 0);
            } else if (remainTime <= 0) {
                intent.putExtra("remainTime", totalTime);
            } else {
                intent.putExtra("remainTime", totalTime - remainTime);
            }
        }
        startActivity(intent);
    }

    /**
     * Lake version of openContinueRiver: it opens InspectLakeActivity with the lake id, name and
     * code instead of reach fields, and uses the same trace, start time, plan id and remainTime
     * rules.
     */
    private void openContinueLake(InspectRecordBean.RowsBean data) {
        Intent intent = new Intent();
        intent.setClass(this, InspectLakeActivity.class);
        intent.putExtra("lakeId", data.getLakeId());
        intent.putExtra("lakeName", data.getLakeName());
        intent.putExtra("lakeCode", data.getLakeCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", data.getWorkTraceGCJ());
        intent.putExtra("startRealTime", data.getStartRealTime() + "");
        intent.putExtra("workPlanDetailId", data.getWorkPlanDetailId() + "");
        if (!TextUtils.isEmpty(data.getRemainTime())) {
            long totalTime = 5 * 60 * 1000;//设置巡河时间为5分钟
            long remainTime = Long.parseLong(data.getRemainTime());
            if (remainTime >= totalTime) {
                intent.putExtra("remainTime", 0);
            } else if (remainTime <= 0) {
                intent.putExtra("remainTime", totalTime);
            } else {
                intent.putExtra("remainTime", totalTime - remainTime);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancelling the list tag makes any pending list callback take the cancelled branch and
     * return, instead of touching this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        OkHttpUtils.getInstance().cancelTag("requestReachList");
        super.onDestroy();
    }

}
