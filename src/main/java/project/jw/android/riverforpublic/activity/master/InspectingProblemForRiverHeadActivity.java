/*
 * Shows the problems reported under one patrol plan detail as a paged list, with pull-to-refresh,
 * load-more, delete and navigation to each problem's location. Every full reload goes through
 * refreshData, which is run from onResume, from a pull and after a successful delete: it clears
 * the adapter, sets page to 1, bumps loadGeneration and calls loadData, while load-more only
 * increments page first. loadData posts the plan id, page and a limit of 15, and both of its
 * callbacks drop any reply whose captured generation no longer matches loadGeneration. Tapping a
 * row opens a detail screen chosen by the user's role, and child clicks either confirm and delete
 * the task or check its coordinates before opening navigation.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.Dialog;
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
import com.orhanobut.logger.Logger;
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
import project.jw.android.riverforpublic.activity.ComplainDetailActivity2;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainDeleteAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean3;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class InspectingProblemForRiverHeadActivity extends AppCompatActivity {
    private View emptyView;                                                     //RecyclerView的空View
    private SwipeRefreshLayout refreshLayout;                                   //下拉刷新控件
    private RecyclerView recyclerView;                                          //展示数据的列表控件
    private AllComplainDeleteAdapter adapter;                                   //数据适配器
    private String workPlanDetailId;                                            //所属巡查计划ID
    private boolean handleMode;                                                 //是否是处理模式打开本页面
    private String tag;                                                         //所属标签 【巡河】、【巡湖】
    private int page = 1;                                                       //加载数据页码
    /**
     * Each load captures this value, and refreshData increments it, so replies to requests sent
     * before the latest refresh are ignored instead of being appended to the cleared list.
     */
    private int loadGeneration;                                                 //列表刷新代次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspecting_problem_for_river_head);

        //获取页面传值
        workPlanDetailId = getIntent().getStringExtra("workPlanDetailId");
        tag = getIntent().getStringExtra("tag");
        handleMode = getIntent().getBooleanExtra("isHandle", false);

        initViews();
    }

    private void initViews() {
        //页面标题栏部分
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the exact tag "巡湖" gives the lake title; any other value, null included, gives the
        // river title.
        if ("巡湖".equals(tag))
            tvTitle.setText("本次巡湖上报");
        else
            tvTitle.setText("本次巡河上报");

        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner is shown at once because the first load comes from onResume, which runs
        // after onCreate and calls refreshData.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllComplainDeleteAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean3.DataBean.ListBean listBean = (ComplainBean3.DataBean.ListBean) InspectingProblemForRiverHeadActivity.this.adapter.getItem(position);
                Intent intent = new Intent();
                // River chiefs and water volunteers get ComplainDetailActivity2 with the id under
                // "issueId"; everyone else gets MyHandledComplainDetailActivity under "taskId",
                // but both carry the same getTaskId() value.
                if (AppUtils.isRiverChief()||AppUtils.isWaterVolunteer()) {
                    intent.setClass(InspectingProblemForRiverHeadActivity.this, ComplainDetailActivity2.class);
                    intent.putExtra("issueId", listBean.getTaskId());
                } else {
                    intent.setClass(InspectingProblemForRiverHeadActivity.this, MyHandledComplainDetailActivity.class);
                    intent.putExtra("taskId", listBean.getTaskId());
                }
                // The "handle" extra is added only when the page was opened with "isHandle" set to
                // true.
                if (handleMode)
                    intent.putExtra("handle", "问题处理");
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_delete:
                        ComplainBean3.DataBean.ListBean listBean = (ComplainBean3.DataBean.ListBean)
                                InspectingProblemForRiverHeadActivity.this.adapter.getItem(position);
                        showDeleteDialog(listBean.getTaskId());
                        break;

                    case R.id.tv_issueAddress:
                        ComplainBean3.DataBean.ListBean listBean2 = (ComplainBean3.DataBean.ListBean)
                                InspectingProblemForRiverHeadActivity.this.adapter.getItem(position);
                        openAddress(listBean2);
                        break;

                    default:
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and loadData's failure paths step it
                // back so the next load-more asks for the same page again.
                page++;
                loadData();
            }
        }, recyclerView);
    }

    private void showDeleteDialog(final String taskId) {
        new ActionDialog(InspectingProblemForRiverHeadActivity.this, R.style.dialog, "确定删除已上报的巡查问题？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean result) {
                if (result) {
                    deleteTask(taskId);
                }
            }
        }).show();
    }

    private void deleteTask(String taskId) {
        // The task is deleted by its task id alone, and only after the user confirms in the
        // dialog.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/del_own_patrol_task")
                .addParams("taskId", taskId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage(), new Object[0]);
                Toast.makeText(InspectingProblemForRiverHeadActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            private void handleResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    String resultStr = json.optString("result");
                    if ("success".equals(resultStr)) {
                        // A successful delete reloads the list from page 1 instead of removing the
                        // single row.
                        refreshData();
                    } else {
                        AppUtils.handleRequestError(InspectingProblemForRiverHeadActivity.this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, so the user sees neither an
                    // error toast nor a refresh.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 导航到问题上报地址
     *
     * @param listBean
     */
    private void openAddress(ComplainBean3.DataBean.ListBean listBean) {
        // The position comes only from the item's raw lon/lat, converted by
        // CoordinateUtils.wgs84ToGcj02. Both raw values must be non-empty, and
        // Double.parseDouble throws on non-numeric text.
        String address = listBean.getIssueAddress();
        String lon = "";
        String lat = "";

        String lonx = listBean.getLon();
        String laty = listBean.getLat();

        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            if (!TextUtils.isEmpty(lonx) && !TextUtils.isEmpty(laty)) {
                // The raw values are taken as WGS-84 longitude and latitude and converted to
                // GCJ-02; the result is read as [0] longitude and [1] latitude.
                Double[] outPut = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lonx), Double.parseDouble(laty));
                lon = "" + outPut[0];
                lat = "" + outPut[1];
            } else {
                Toast.makeText(InspectingProblemForRiverHeadActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A converted value below 1 on either axis is treated as having no position and stops here
        // with the same toast as missing coordinates.
        if (Double.parseDouble(lon) < 1 || Double.parseDouble(lat) < 1) {
            Toast.makeText(InspectingProblemForRiverHeadActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
            return;
        }

        // The river name is sent as "address" and the reported issue address as "addressDetail";
        // location joins the two numbers as "lon,lat", e.g. "120.15,30.28".
        String addressDetail = listBean.getRiverName();
        String location = lon + "," + lat;
        startActivity(new Intent(this, NavigationProblemAddressActivity.class)
                .putExtra("address", addressDetail)
                .putExtra("addressDetail", address)
                .putExtra("location", location));

    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail", workPlanDetailId);
        params.put("page", "" + page);
        params.put("limit", "15");
        // Captured per request so that each callback can tell whether a refresh has started since
        // this request was sent.
        final int generation = loadGeneration;

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/taskListByWorkPlanDetail")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // A stale reply is dropped before it touches page, the adapter or the spinner.
                if (generation != loadGeneration)
                    return;
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (generation != loadGeneration)
                    return;
                // A socket timeout gets its own message; other errors get a generic toast and a
                // logged stack trace.
                if (e instanceof SocketTimeoutException)
                    Toast.makeText(InspectingProblemForRiverHeadActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(InspectingProblemForRiverHeadActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                // Undoes the page++ from load-more; page 1 is never lowered, so a failed first
                // load retries page 1.
                if (page > 1)
                    page--;
                adapter.loadMoreFail();
            }

            private void handleResponse(String response, int id) {
                Gson gson = new Gson();
                ComplainBean3 complainBean3 = gson.fromJson(response, ComplainBean3.class);

                if ("success".equalsIgnoreCase(complainBean3.getResult())) {
                    List<ComplainBean3.DataBean.ListBean> listBeen = complainBean3.getData().getList();
                    if (listBeen != null && listBeen.size() > 0) {
                        adapter.addData(listBeen);
                    } else {
                        // An empty page 1 shows a "no data" toast, while an empty later page just
                        // ends loading silently.
                        if (page == 1)
                            Toast.makeText(InspectingProblemForRiverHeadActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
                    }

                    // Fewer than 15 rows means this was the last page, so 15 rows allows another
                    // load-more and 7 rows ends paging.
                    if (listBeen == null || listBeen.size() < 15) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // On a server-side failure, the page is rolled back as in onError and the
                    // server message is handed to the shared error handler.
                    if (page > 1)
                        page--;
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(InspectingProblemForRiverHeadActivity.this, complainBean3.getMsg());
                }
                // The spinner is stopped on both the success and the failure branch.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void refreshData() {
        refreshLayout.setRefreshing(true);
        // Clearing the adapter's own list and then notifying empties the screen before the new
        // first page arrives.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // Incrementing here invalidates any load-more request still in flight.
        loadGeneration++;
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on a detail screen appear when the user
        // returns.
        refreshData();
    }
}
