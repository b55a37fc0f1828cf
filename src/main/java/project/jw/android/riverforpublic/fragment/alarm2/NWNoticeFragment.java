/*
 * Lists complaint reports page by page. It waits until both onViewCreated and
 * setUserVisibleHint(true) have happened, in either order, before the first load. loadIfReady then
 * clears both flags, so the list loads once per created view. A new load only comes from
 * pull-to-refresh, load-more, tapping the empty view, or the view being rebuilt. Each request asks
 * for 15 rows filtered by report type. A network error shows the empty view as a retry target and
 * steps back a failed later page.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.NWComplaintsDetailActivity;
import project.jw.android.riverforpublic.adapter.NWComplaintsAdapter;
import project.jw.android.riverforpublic.bean.NWComplaintsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 举报列表，分页加载，页面可见后才加载数据
 */
public class NWNoticeFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NWComplaintsAdapter adapter;
    /**
     * 1-based page number sent to the server. It is raised before load-more and lowered again on a
     * network error.
     */
    private int page = 1;

    /**
     * Hidden at the start of every load and shown after a network error. Tapping it reloads the
     * current page value.
     */
    private LinearLayout emptyView;

    // 标记位，两个判断条件是onViewCreated()是否调用过，setUserVisibleHint(true)是否被调用过
    private boolean viewCreated, visibleHint;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nw_notice, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {

        emptyView = view.findViewById(R.id.ll_fragment_nw_notice_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is started here because loadData does not start it itself. The
                // reload uses page as it stands, which the error path has already stepped back.
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_newsInfo);
        refreshLayout = view.findViewById(R.id.ptrFrame_fragment_newsInfo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        MyDecoration decor = new MyDecoration(getContext(), 1);
        recyclerView.addItemDecoration(decor);

        adapter = new NWComplaintsAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and page reset before the asynchronous request. The list
                // therefore shows empty until the response adds page 1.
                adapter.getData().clear();
                page = 1;
                loadData();
                adapter.notifyDataSetChanged();

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request. A network error lowers it again so the same page is
                // retried.
                page += 1;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Passes the whole row object to the detail screen instead of an id.
                NWComplaintsBean.RowsBean bean = adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), NWComplaintsDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);

            }
        });
    }

    /**
     * Each call is one page request, with no check for requests still running. The callbacks
     * always apply their result to the current list and page.
     */
    private void loadData() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "reportSuggestionAction_eachJsonQueryList.action")
                .addParams("page", page + "")
                .addParams("rows", "15")
                .addParams("reportSuggestion.reportType", "举报")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own toast. Other errors show a network error toast
                        // and print the stack trace.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                        // Page 1 is never lowered, so the retry always asks for page 1 or the page
                        // that failed.
                        if (page > 1) {
                            page -= 1;
                        }
                        adapter.loadMoreFail();
                        // Assumes the view exists. The empty view is shown on any network error,
                        // even when rows are already listed.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Parses the body and appends any rows. It ends paging once the rows held
                    // reach the server total, and shows a toast when page 1 is empty.
                    public void handleResponse(String response, int id) {
                        Gson gson = new Gson();
                        NWComplaintsBean bean = gson.fromJson(response, NWComplaintsBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NWComplaintsBean.RowsBean> beans = bean.getRows();
                            if (beans != null && beans.size() > 0) {
                                adapter.addData(beans);
                                adapter.notifyDataSetChanged();

                                // With total 20: page 1 adds 15 (15 < 20, complete), then page 2
                                // adds 5, making 20. Since 20 >= 20, loadMoreEnd stops paging.
                                if (adapter.getData().size() >= bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty later page stops the spinner and ends load-more; the
                                // "no data" toast is shown for page 1 alone.
                                if (page == 1) {
                                    Toast.makeText(MyApp.getAppContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    adapter.loadMoreEnd();
                                }

                            }
                        } else {
                            // A non-success result only shows a toast. Page and the load-more
                            // state are left as they are.
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Every parsed response stops the spinner, whatever its result.
                        refreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as existing. If the visibility hint came first, this call performs the
        // load.
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleHint = true;
            loadIfReady();
        } else {
            visibleHint = false;
        }
    }

    /**
     * Trace: a visible hint arrives first, so viewCreated is false and nothing loads.
     * onViewCreated then finds both flags true and loads, and both flags are cleared. Turning
     * visible again on the same view finds viewCreated false, so no reload happens.
     */
    private void loadIfReady() {
        if (viewCreated && visibleHint) {
            loadData();
            viewCreated = false;
            visibleHint = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears both flags so that a rebuilt view waits for its own onViewCreated and visible
        // hint before loading again.
        super.onDestroyView();
        viewCreated = false;
        visibleHint = false;
    }
}
