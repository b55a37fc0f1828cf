/*
 * Pages through water records with GET requests of 15 rows tagged "poolList". The requests can be
 * filtered by name and institution. Filters arrive as EventBus "watersInfo" events, which cancel
 * the tagged request, clear the list and reload from page 1. Pull-to-refresh also restarts at page
 * 1, and load-more asks for the next page. handleResponse replaces the shared pools list on page 1
 * and appends to it afterwards. The fragment registers on the bus in onCreateView and unregisters
 * in onDestroy. Tapping a row opens the detail screen with that row.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.PoolInformationActivity;
import project.jw.android.riverforpublic.adapter.FragmentPoolListAdapter;
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * A simple {@link Fragment} subclass.
 */
public class PoolListFragment extends VisibilityStateFragment {
    private RecyclerView recyclerView;
    private FragmentPoolListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private final String logTag = "PoolList";
    /**
     * Backing list handed to the adapter. Each change to it is followed by notifyDataSetChanged.
     */
    private List<PoolBean.RowsBean> pools = new ArrayList<>();
    /**
     * One-based page of the latest request. Refresh and filter events set it to 1, and load-more
     * adds one. A failure above page 1 steps it back by one.
     */
    private int pageNumber = 1;
    /**
     * Filters set by the "watersInfo" event, with an empty string meaning no filter. institutionId
     * and levelPath are only sent when both are non-empty.
     */
    private String institutionId = "";
    private String levelPath = "";
    private String keyWord = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy. Events can only reach onEventMainThread while
        // the fragment is registered.
        EventBus.getDefault().register(this);  // 注册事件总线
        return inflater.inflate(R.layout.fragment_reach_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FragmentPoolListAdapter(pools);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index pools directly, and the whole row goes to the detail screen as
                // the "rowsBean" extra.
                PoolBean.RowsBean rowsBean = pools.get(position);
                // 打开小微水体详情界面
                Intent intent = new Intent(getActivity(), PoolInformationActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadPools();
            }
        });
        // The empty view is installed but switched off, so it does not show during the first load.
        // handleResponse switches it on only when page 1 comes back empty.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setHeaderAndEmpty(true);
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber += 1;
                loadPools();
            }
        }, recyclerView);
        // 显示刷新的旋转进度条
        refreshLayout.setRefreshing(true);
        // Unlike pager-driven pages, this fragment loads as soon as its view is created.
        loadPools();
    }

    // 加载塘列表
    private void loadPools() {
        // Sends the page and a fixed 15 rows. The name filter is added only for a non-empty
        // keyword, and the institution filter only when both the id and the path are set.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageNumber);
        params.put("rows", 15 + "");
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("swater.waterName", keyWord);
        }
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {
            params.put("swater.institution.institutionId", institutionId);
            params.put("swater.institution.levelPath", levelPath);
        }
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQuerySwaterList0706.action")
                .params(params).tag("poolList").build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A request cancelled by cancelTag ends up here as "Canceled" or "Socket closed".
                // It is logged without a toast, and as a new request always follows it, it leaves
                // the spinner and the footer to that one.
                Log.e(logTag, "requestPoolList()", e);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else if ("Canceled".equalsIgnoreCase(e.getMessage()) ||
                        "Socket closed".equals(e.getMessage())) {
                    // 上次发送的请求被取消掉
                    Log.e(logTag, "requestPoolList() e = " + e.getMessage());
                } else {
                    Toast.makeText(MyApp.getAppContext(), "小微水体拉取失败", Toast.LENGTH_SHORT).show();
                }
                // Only a call that was not cancelled stops the spinner, steps the page back and
                // marks the footer failed. If a page 2 load-more times out, the page returns to 1
                // and the next footer retry raises it to 2 again.
                if (!call.isCanceled()) {
                    refreshLayout.setRefreshing(false);
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    adapter.loadMoreFail();
                }
            }

            public void handleResponse(String response, int id) {
                // 停止加载圈。
                refreshLayout.setRefreshing(false);
                // An empty body counts as an empty page. On page 1 it clears the list and turns
                // the empty view on.
                if (TextUtils.isEmpty(response)) {
                    if (pageNumber == 1) { // 第一页，空数据，显示缺省布局，清空数据
                        adapter.isUseEmpty(true);
                        pools.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    PoolBean poolBean = AppUtils.fromJsonOrNull(response, PoolBean.class);
                    // A body that is not JSON fails like a failed request.
                    if (poolBean == null) {
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                        return;
                    }
                    if ("success".equals(poolBean.getResult())) {
                        List<PoolBean.RowsBean> rows = poolBean.getRows();
                        if (rows == null || rows.size() == 0) {
                            if (pageNumber == 1) {
                                adapter.isUseEmpty(true);
                                pools.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageNumber == 1) {
                                pools.clear();
                            }
                            pools.addAll(rows);
                            adapter.notifyDataSetChanged();
                            // A full page of 15 rows means more may follow. A shorter page ends
                            // paging: 15 rows call loadMoreComplete, and 7 rows call loadMoreEnd.
                            if (rows.size() == 15) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // A non-success answer is passed on with its message. The page number and
                        // footer are left as they were.
                        AppUtils.handleRequestError(getActivity(), poolBean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("watersInfo")) {
            // 设置了搜索相关的数据
            HashMap<String, String> data = messageEvent.getData();
            institutionId = data.get("institutionId");
            levelPath = data.get("levelPath");
            keyWord = data.get("keyWord");
            // 先将当前请求取消，再重新加载数据
            OkHttpUtils.getInstance().cancelTag("poolList");
            refreshLayout.setRefreshing(true);
            pageNumber = 1;
            // The empty view stays hidden until the new response shows whether page 1 is empty.
            adapter.isUseEmpty(false);
            pools.clear();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadPools();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  // 销毁的时候注销
    }
}
