/*
 * Shows a paged, pull-to-refresh list of complaint tasks, fetched by POST with issue type and task
 * status fixed at 3 and 15 rows per page. onCreateView builds the views and starts the first load.
 * A swipe or a tap on the empty view goes through refresh(), which sets page back to 1, bumps
 * refreshGeneration, clears the list and loads again, while the adapter's load-more callback
 * raises page and loads the next page. Replies write into the complains list that the adapter
 * shares. A successful reply is dropped if a refresh happened after its request was sent. Tapping
 * a row opens a detail screen with that row passed as an extra.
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
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.SuggestionDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 描述: 建言献策"全部建议界面"
 *
 */

public class AllComplainFragment extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {


    /**
     * The adapter is built on this same list object, so rows are added and cleared in place and
     * then notifyDataSetChanged is called; the field is never reassigned.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();

    private RecyclerView recyclerView;

    /**
     * Created in initViews; loadData and its callbacks use it, so initViews must run before any
     * load.
     */
    private AllComplainAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shown when a load fails or returns nothing, and hidden when each load starts; a tap on it
     * triggers a full refresh.
     */
    private View emptyView;

    //初试为第一页
    private int page = 1;

    // Counts refreshes, so a reply to a request sent before the latest refresh is ignored.
    private int refreshGeneration = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_suggestion, container, false);

        initViews(view);

        // 在第一次加载数据时，自动刷新界面，展示加载过程
        refreshLayout.setRefreshing(true);

        // The first load calls loadData directly instead of refresh(), so refreshGeneration stays
        // 0 and the empty list is not cleared again.
        loadData();

        return view;
    }

    /**
     * Finds the views, wires the adapter to the shared list, and hooks swipe-to-refresh, load-more
     * and empty-view taps into refresh() and loadData().
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_fragment_allComplain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));

        adapter = new AllComplainAdapter(complains);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_frameLayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Load-more raises page before loading, so the reply is appended and does not replace the
        // list; after page 1 has filled 15 rows, scrolling to the end requests page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);

        emptyView = view.findViewById(R.id.ll_fragment_allComplain_empty);
        emptyView.setOnClickListener(this);
    }

    /**
     * Order matters: refreshGeneration is raised before loadData captures it. For example, a
     * page-2 request sent at generation 0 is still in flight when refresh sets generation to 1;
     * its reply compares 0 with 1 and is thrown away, so stale rows cannot land on the new page 1.
     */
    private void refresh() {
        //初始化再次设置loadMore可用
        adapter.setEnableLoadMore(true);
        //刷新后，重新设置为第一页
        page = 1;
        refreshGeneration++;
        // The list is emptied and the adapter told at once, so old rows do not stay visible while
        // the new page 1 is in flight.
        complains.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        //隐藏emptyView
        emptyView.setVisibility(View.GONE);

        String requestUrl = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action";

        AppUtils.prepareRequest(requestUrl, getContext());

        // Snapshot of the generation at send time; it is final so the anonymous callback can read
        // it and compare it with the field when the reply arrives.
        final int requestGeneration = refreshGeneration;

        // Form parameters are sent as strings; page is the current field value and the page size
        // is fixed at 15 rows, with the session cookie from AppUtils as a header.
        OkHttpUtils
                .post()
                .url(requestUrl)
                .addParams("task.issueType", "3")
                .addParams("task.taskStatus", "3")
                .addParams("page", page + "")
                .addParams("rows", "15")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // Only successful replies are checked for staleness; onError below runs
                        // whatever the generation.
                        if (requestGeneration != refreshGeneration) {
                            return;
                        }
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message, and any other exception gets a generic
                        // one plus a stack trace. Either way the empty view is shown, the spinner
                        // stops and load-more is ended, so the adapter stops asking for further
                        // pages until refresh re-enables it.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }

                    // A null from fromJsonOrNull stands for a body that could not be parsed; that
                    // skips the row handling and falls through to the total check below.
                    public void handleResponse(String response, int id) {
                        ComplainBean complain = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        if (complain != null) {
                            List<ComplainBean.RowsBean> rows = complain.getRows();
                            // Rows on page 1 replace the list, and rows on later pages are
                            // appended; either way load-more is marked complete so the adapter can
                            // ask for the next page.
                            if (rows != null && rows.size() != 0) {
                                if (page == 1) {
                                    complains.clear();
                                }
                                complains.addAll(rows);
                                adapter.notifyDataSetChanged();

                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            } else {
                                // An empty page is told apart by comparing the adapter's row count
                                // with the server total. For example, with 30 rows shown and a
                                // total of 30, page 3 comes back empty, 30 >= 30, and load-more is
                                // ended. With a total of 40 the same empty page shows the empty
                                // view instead.
                                adapter.loadMoreComplete();
                                // 第一次加载为空时就展示EmptyView；如果list数据量和总数一样时，说明数据加载完毕
                                if (adapter.getData().size() >= complain.getTotal()) {
                                    // 将loadMore关闭
                                    adapter.loadMoreEnd();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs after the branch above, so a total of 0 shows the empty view even
                        // when 0 >= 0 has just ended load-more; a body that could not be parsed
                        // also lands here.
                        if (complain == null || complain.getTotal() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Every parsed or unparsed success reply ends the spinner here, whichever
                        // branch ran above.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Only the empty view's id is handled. The spinner is started here because refresh() itself
     * does not start it, unlike a swipe, where the layout shows it by itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_allComplain_empty:
                refreshLayout.setRefreshing(true);
                refresh();
                break;
        }
    }


    /**
     * Hands the whole row to the detail screen as an intent extra, so RowsBean must be
     * Serializable or Parcelable for putExtra to accept it.
     */
    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {
        final String status = complain.getTaskStatus();

        Intent intent = new Intent(getActivity(), SuggestionDetailActivity.class);
        intent.putExtra("complain", complain);
        startActivity(intent);
    }

    /**
     * The body is empty, so nothing is written to outState and the superclass method is not
     * called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
