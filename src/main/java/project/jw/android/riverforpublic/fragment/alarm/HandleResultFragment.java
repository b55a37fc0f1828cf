/*
 * Shows a paged list of complaints fetched with a fixed task-status filter, with pull-to-refresh,
 * load-more paging and taps that open a detail or map screen. The `page` field is shared by
 * `reload`, the load-more listener and the request callbacks: `reload` sets it to 1, load-more
 * adds one before requesting, and a failed later page steps it back. A page-1 response replaces
 * the list contents and later pages append to them. An EventBus message named
 * "updateHandleResultList" triggers a full reload, and the registration made in `onCreateView` is
 * undone in `onDestroyView`.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.CheckQuestionLocationActivity;
import project.jw.android.riverforpublic.activity.master.HandleResultDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 已处理
 */
public class HandleResultFragment extends VisibilityStateFragment implements View.OnClickListener, AllComplainForLeaderAdapter.ComplainClickListener {
    /**
     * Hidden whenever a reload starts and shown only when page 1 comes back with no rows; tapping
     * it sends the request again.
     */
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The list is passed to the adapter at creation, and the response callback edits it before
     * notifying the adapter: cleared on page 1, appended to on later pages.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private AllComplainForLeaderAdapter adapter;
    /**
     * One-based page number sent with each request. Example: after pages 1 and 2 have loaded,
     * load-more sets it to 3; if that request fails it drops back to 2, so the next load-more asks
     * for page 3 again.
     */
    private int page = 1;

    public static HandleResultFragment newInstance() {
        return new HandleResultFragment();
    }

    /**
     * The adapter must exist before the first `reload`, because `reload` calls
     * `adapter.setEnableLoadMore`. Listeners are attached first, then the first page is requested,
     * then the fragment registers with EventBus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_handle_result, container, false);

        // 初始化控件
        emptyView = view.findViewById(R.id.fragment_handle_result_emptyView);
        emptyView.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.fragment_handle_result_ptrFrameLayout);
        recyclerView = view.findViewById(R.id.fragment_handle_result_listView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new AllComplainForLeaderAdapter(complains);
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // The page is incremented before `loadComplains` runs, so the request carries the next
        // page number.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                loadComplains();
            }
        }, recyclerView);
        adapter.setClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter shadows the field, and its item is cast to the row type
                // the list holds.
                ComplainBean.RowsBean complain = (ComplainBean.RowsBean) adapter.getItem(position);
                String address = complain.getIssueAddress();
                String geoLat = complain.getGeoLatGCJ();
                String geoLon = complain.getGeoLonGCJ();

                String baiduGeoLat = complain.getGeoLat();
                String baiduGeoLon = complain.getGeoLon();

                // GCJ coordinates are used when both are present. Otherwise the
                // getGeoLat/getGeoLon pair is converted; wgs84ToGcj02 takes longitude first and returns
                // longitude at index 0 and latitude at index 1.
                if (TextUtils.isEmpty(geoLat) || TextUtils.isEmpty(geoLon)) {
                    if (!TextUtils.isEmpty(baiduGeoLat) && !TextUtils.isEmpty(baiduGeoLon)) {
                        Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(baiduGeoLon), Double.parseDouble(baiduGeoLat));
                        geoLon = doubles[0] + "";
                        geoLat = doubles[1] + "";
                    } else {
                        // Neither coordinate pair is present, so a toast is shown and the map
                        // screen is not opened.
                        Toast.makeText(getActivity(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The two coordinate extras are strings and hold either the stored GCJ values or
                // the converted ones.
                Intent intent = new Intent(getActivity(), CheckQuestionLocationActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("geoLatGCJ", geoLat);
                intent.putExtra("geoLonGCJ", geoLon);
                startActivity(intent);
            }
        });
        // 开始加载数据
        refreshLayout.setRefreshing(true);
        reload();

        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Starts again from the first page: the empty view is hidden, load-more is switched back on,
     * and the page is reset before the request goes out.
     */
    private void reload() {
        emptyView.setVisibility(View.GONE);
        adapter.setEnableLoadMore(true);
        page = 1;
        loadComplains();
    }

    /**
     * Posts the current page with a page size of 15 and the session cookie from `AppUtils`. The
     * result is handled only in the asynchronous callback.
     */
    private void loadComplains() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("page", page + "")
                .addParams("rows", "15")
                .addParams("task.taskStatus", "3") // 已处理
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A null context means the fragment is no longer attached, so the callback
                        // returns before showing a toast or touching views.
                        if (getContext() == null) {
                            return;
                        }
                        // Timeouts get their own message and every other failure gets a generic
                        // one.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // Marks the load-more footer as failed, so it does not stay in the loading
                        // state. A failed later page is stepped back, so the retry asks for it
                        // again.
                        if (page > 1) {
                            page--;
                        }
                        // This runs for page-1 failures too, because `page` is never stepped below
                        // 1.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole body is parsed into `ComplainBean`, and rows are used only
                        // when the result field equals "success".
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        String result = complainBean.getResult();
                        if ("success".equals(result)) {
                            List<ComplainBean.RowsBean> complains = complainBean.getRows();
                            if (complains != null && complains.size() > 0) {
                                // Page 1 replaces the old rows so a refresh does not duplicate
                                // them, while later pages append.
                                if (page == 1) {
                                    HandleResultFragment.this.complains.clear();
                                }
                                HandleResultFragment.this.complains.addAll(complains);
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    ComplainBean.RowsBean complain = adapter.getData().get(i);
                                }
                                adapter.notifyDataSetChanged();
                                // Returns the load-more footer to its idle state so the next
                                // scroll to the bottom can request again.
                                adapter.loadMoreComplete();
                            } else {
                                // An empty page still completes the load-more. On page 1 it also
                                // clears the list and shows the empty view.
                                adapter.loadMoreComplete();
                                if (page == 1) {
                                    HandleResultFragment.this.complains.clear();
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                // The end state is set once the loaded count reaches the server
                                // total. Example: total 30, with pages 1 and 2 giving 30 rows;
                                // page 3 returns none, 30 >= 30, so load-more ends.
                                if (adapter.getData().size() >= complainBean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A non-success result leaves the list unchanged and passes the server
                            // message to `AppUtils`.
                            AppUtils.handleRequestError(getContext(), complainBean.getMessage());
                        }
                        // Stops the spinner on both the success and non-success paths.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Retries with the current value of `page`, without resetting it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_handle_result_emptyView:
                emptyView.setVisibility(View.GONE);
                loadComplains();
                break;
        }
    }

    /**
     * Any other message text is ignored. The matching message shows the spinner and reloads from
     * page 1.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (("updateHandleResultList").equals(event.getMessage())) {
            refreshLayout.setRefreshing(true);
            reload();
        }
    }

    /**
     * Pairs with the registration in `onCreateView`, so each created view registers once.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Opens the detail screen and passes the tapped row bean as an extra, so the bean must be a
     * type `putExtra` accepts.
     */
    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        Intent intent = new Intent(getActivity(), HandleResultDetailActivity.class);
        intent.putExtra("rowsBean", rowsBean);
        startActivity(intent);
    }
}
