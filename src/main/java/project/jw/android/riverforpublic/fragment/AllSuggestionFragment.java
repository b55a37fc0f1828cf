/*
 * Shows a swipe-to-refresh list of tasks for the stored user, loaded from the server 15 rows per
 * page as the user scrolls. onCreateView builds the views and starts the first load. A swipe or a
 * tap on the empty view goes back to page 1 through refresh(), while the adapter's load-more
 * callback moves to the next page before calling loadData. The rows list belongs to this fragment
 * and is handed to the adapter, so parseResponse changes it in place and then notifies the
 * adapter. Tapping a row opens the detail screen with that row.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.SuggestionDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 全部问题列表
 */

public class AllSuggestionFragment extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {

    private RecyclerView recyclerView;
    /**
     * The adapter reads this list directly. Page 1 clears it and later pages append to it, and it
     * is never replaced, so the adapter always sees the same list.
     */
    private List<ComplainBean.RowsBean> rows = new ArrayList<>();
    private AllComplainAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent to the server, starting at 1. It is raised before a load-more request and
     * lowered again on error, so a retry asks for the same page.
     */
    private int page = 1;
    private View emptyView;
    /**
     * Request parameter name under which the employee id is sent.
     */
    private String employeeKey = "task.outWorker.employeeId";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_suggestion, container, false);
        initViews(root);

        // The first load must come after initViews, because loadData uses the emptyView,
        // refreshLayout and adapter set up there.
        loadData();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存视图状态
    }

    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_fragment_allComplain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        adapter = new AllComplainAdapter(rows);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.ptr_frameLayout);
        //设置刷新控件颜色
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //自动加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before loading; if the request fails, onError lowers it
                // again.
                page++;
                loadData();
            }
        }, recyclerView);

        emptyView = root.findViewById(R.id.ll_fragment_allComplain_empty);
        emptyView.setOnClickListener(this);
    }

    /**
     * 刷新数据完毕后再设置刷新态为false
     */
    private void refresh() {
        // Turns load-more back on before going back to page 1, so paging works again after an
        // earlier empty page called loadMoreEnd.
        adapter.setEnableLoadMore(true);
        page = 1;
        loadData();
    }

    private void loadData() {
        // Hides the empty view at the start of each request; the callbacks show it again on error
        // or when nothing is found.
        emptyView.setVisibility(View.GONE);
        // The employee id comes from the first UserBean stored with LitePal. When none is stored,
        // a new UserBean is used, so the request is still sent.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        String id = userBean.getEmployeeId() + "";

        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action";
        // Copies the cookie for this URL into the WebView cookie store. The POST itself carries
        // the cookie header from AppUtils.
        AppUtils.syncCookieToWebView(url, getContext());
        // Records the page this request was made for. parseResponse drops the response if page has
        // changed since then, e.g. a page-1 refresh started while page 3 was still loading.
        final int requestPage = page;
        // A POST with issue type and task status both fixed at "3", the employee id, the page and
        // 15 rows per page.
        OkHttpUtils.post()
                .url(url)
                .addParams("task.issueType", "3")
                .addParams(employeeKey, id)
                .addParams("task.taskStatus", "3")
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the empty view, which is also the retry button, is shown, and
                        // both the swipe spinner and the load-more footer are stopped.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        if (requestPage != page) {
                            return;
                        }
                        ComplainBean complainBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        // Only a parsed bean whose result is "success" updates the list. Otherwise
                        // the list stays as it was, and only the total check below can show the
                        // empty view.
                        if (complainBean != null && complainBean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> rowsBeen = complainBean.getRows();
                            if (rowsBeen == null || rowsBeen.size() == 0) { //为null或者size=0
                                if (page == 1) {
                                    rows.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // An empty page decides between end-of-list and empty. With a
                                // total of 20 and 20 rows already loaded, loadMoreEnd is called.
                                // If fewer rows than the total are loaded, the empty view is shown
                                // instead.
                                adapter.loadMoreComplete();
                                //没有更多数据
                                if (adapter.getData().size() >= complainBean.getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (page == 1) {
                                    rows.clear();
                                }
                                // Later pages append, so with 15 rows per page, three successful
                                // pages leave up to 45 rows.
                                rows.addAll(rowsBeen);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }
                        }

                        // This runs after the success branch too. A total of 0 shows the empty
                        // view even on a successful result, and so does a response that did not
                        // parse.
                        if (complainBean == null || complainBean.getTotal() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // The swipe spinner stops for every response that gets this far, including
                        // unsuccessful results.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_allComplain_empty:
                // setRefreshing(true) only shows the spinner and does not call onRefresh, so
                // refresh() is called directly to reload page 1.
                refreshLayout.setRefreshing(true);
                refresh();
                break;
        }
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        rowsBean.getTaskStatus();
        // The clicked row is passed as the "complain" extra, so the detail screen gets the full
        // row without another request.
        Intent intent = new Intent(getActivity(), SuggestionDetailActivity.class);
        intent.putExtra("complain", rowsBean);
        startActivity(intent);
    }
}
