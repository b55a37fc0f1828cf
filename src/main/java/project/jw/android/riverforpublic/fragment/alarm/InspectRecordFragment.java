/*
 * Shows a paged list of inspection records for the logged-in employee, filtered by validity,
 * patrol type, time range, reach name and problem. Requests go out only while `isVisibleToUser` is
 * true, and that flag is set only through `setUserVisibleHint`; becoming visible with an empty
 * list starts the first load. An EventBus message named "updateConstraint" replaces every filter
 * and reloads from page 1. The `page` field is reset to 1 by a refresh or a filter change,
 * incremented by load-more, and stepped back when a later page fails. The user role, read from a
 * locally stored `UserBean`, decides the starting patrol type.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectRecordDetailActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectRecordAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 巡查——已巡查
 */
public class InspectRecordFragment extends VisibilityStateFragment implements View.OnClickListener {
    /**
     * Null until a filter event sets it, and sent as an empty string while null.
     */
    private String reachName;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InspectRecordAdapter adapter;
    /**
     * One-based page number shared by refresh, load-more, the filter event and the error callback.
     */
    private int page = 1;
    /**
     * Rows per request, which also controls how quickly the loaded count reaches the server total.
     */
    private int pageSize = 15;
    /**
     * Starts as "1" and is replaced only by the filter event.
     */
    private String validity = "1";
    private String startTime = "";
    private String endTime = "";
    /**
     * Controls whether `loadData` sends anything and whether the spinner shows.
     */
    private boolean isVisibleToUser = false; // 初始为false
    /**
     * Set in `onCreateView` from the user role and overwritten by the filter event.
     */
    private String patrolType = "";
    /**
     * Filled from the "whether" key of the filter event.
     */
    private String problem = "";

    public static InspectRecordFragment newInstance() {
        return new InspectRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_inspect_record, container, false);

        // Registered at the start of view creation and unregistered in `onDestroyView`.
        EventBus.getDefault().register(this);

        // 初始化控件
        emptyView = view.findViewById(R.id.fragment_inspect_record_emptyView);
        emptyView.setOnClickListener(this);

        // `findFirst` returns the first stored `UserBean` or null, and a null result is replaced
        // by an empty bean so `getRole` can still be called.
        UserBean user = DataSupport.findFirst(UserBean.class);
        if (user == null) {
            user = new UserBean();
        }
        String role = user.getRole();
        // For these three roles the type becomes "0" only while it is still empty, so a value kept
        // from an earlier filter event survives when the view is recreated. For every other role
        // it is forced back to empty.
        if ("总河长".equals(role) || "企业河长".equals(role) || "超级用户".equals(role)) {
            if ("".equals(patrolType)) {
                patrolType = "0";
            }
        } else {
            patrolType = "";
        }

        refreshLayout = view.findViewById(R.id.fragment_inspect_record_ptrFrameLayout);
        recyclerView = view.findViewById(R.id.fragment_inspect_record_listView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new InspectRecordAdapter();
        recyclerView.setAdapter(adapter);

        // 上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented first, so `loadData` asks for the next page.
                page += 1;
                loadData();
            }
        }, recyclerView);

        // This adapter empty view is shown by the adapter when its data is empty, and is separate
        // from the tappable `emptyView`.
        View adapterEmptyView = inflater.inflate(R.layout.empty_view, null);
        adapter.setEmptyView(adapterEmptyView);

        // 开始加载数据
        loadData();

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                emptyView.setVisibility(View.GONE);
                // The old rows are cleared before the request, so the list stays empty until page
                // 1 arrives.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the outer field because the listener's adapter parameter shadows
                // it.
                InspectRecordBean.RowsBean rowsBean = InspectRecordFragment.this.adapter.getData().get(position);
                int workPlanDetailId = rowsBean.getWorkPlanDetailId();
                String validity = rowsBean.getValidity();
                Intent intent = new Intent(getActivity(), InspectRecordDetailActivity.class);
                intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                intent.putExtra("validity", validity);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the flag and, once the view exists with an empty list, fetches the first load.
        this.isVisibleToUser = isVisibleToUser;
        // This can be called before `onCreateView`, so the view and adapter checks keep it from
        // touching objects that do not exist yet.
        if (isVisibleToUser && getView() != null && adapter != null && adapter.getData().isEmpty()) {
            loadData();
        }
    }

    private void loadData() {
        // The spinner follows the visibility flag, so a hidden fragment shows no spinner and sends
        // no request.
        refreshLayout.setRefreshing(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("loadData validity",validity);
            Log.i("loadData patrolType",patrolType);
            Log.i("loadData whether",problem);
            OkHttpUtils
                    .post()
                    .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList.action")
                    .addParams("workPlanDetail.outWorker.employeeId",AppUtils.getUserEmployeeId(getContext()))
                    .addParams("workPlanDetail.validity", validity)
                    .addParams("page", page + "")
                    .addParams("rows", pageSize + "")
                    .addParams("workPlanDetail.riverHeadType", patrolType)
                    .addParams("workPlanDetail.type", "0")
                    .addParams("workPlanDetail.startRealTimeBegin", startTime == null ? "" : startTime)
                    .addParams("workPlanDetail.startRealTimeEnd", endTime == null ? "" : endTime)
                    .addParams("workPlanDetail.reach.reachName", reachName == null? "": reachName) //河段
                    .addParams("workPlanDetail.problem", problem)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The toasts use the application context, so they still show after the
                            // fragment is detached.
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                            }
                            refreshLayout.setRefreshing(false);
                            // Only a failed later page steps back and marks load-more as failed. A
                            // failed page 1 just stops the spinner.
                            if (page > 1) {
                                page -= 1;
                                adapter.loadMoreFail();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            InspectRecordBean inspectRecordBean = new Gson().fromJson(response, InspectRecordBean.class);
                            String result = inspectRecordBean.getResult();
                            if ("success".equals(result)) {
                                List<InspectRecordBean.RowsBean> dataList = inspectRecordBean.getRows();
                                if (dataList != null && dataList.size() > 0) {
                                    // Rows that arrive after the view is gone are dropped.
                                    if (getView() != null) {
                                        emptyView.setVisibility(View.GONE);
                                        if (page == 1) {
                                            adapter.getData().clear();
                                        }
                                        adapter.getData().addAll(dataList);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // No rows on page 1 shows the empty view, while no rows on a
                                    // later page only shows a toast.
                                    if (page == 1) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        Toast.makeText(MyApp.getAppContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                AppUtils.handleRequestError(getContext(), inspectRecordBean.getMessage());
                            }
                            refreshLayout.setRefreshing(false);
                            // Completing load-more here resets the footer after every response,
                            // whatever the result.
                            adapter.loadMoreComplete();

                            // The end state is set when the loaded count equals the total.
                            // Example: total 20 with pageSize 15; page 1 gives 15, which is not
                            // 20; page 2 brings it to 20, so load-more ends.
                            if (adapter.getData().size() == inspectRecordBean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads six keys from the event data, and any missing key becomes null. The list is then
     * cleared and loading restarts from page 1 with the spinner showing.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.getMessage().equals("updateConstraint")) {
            HashMap<String, String> data = event.getData();

            startTime = data.get("startTime");
            endTime = data.get("endTime");
            validity = data.get("validity");
            patrolType = data.get("patrolType");
            reachName = data.get("reachName");
            problem = data.get("whether");

            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    /**
     * Retries with the current filters and page, without resetting either.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_inspect_record_emptyView:
                emptyView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(true);
                loadData();
                break;
        }
    }
}
