/*
 * Shows a paged news list that is fetched by POST, 15 rows at a time. The first request waits
 * until the fragment becomes visible in its pager. Pull-to-refresh restarts at page 1, and
 * scrolling to the end asks for the next page. Every answer goes through handleResponse, which
 * replaces newsList on page 1 and appends to it on later pages. The adapter draws from that same
 * list, so each change is followed by notifyDataSetChanged. On network errors the fragment shows a
 * toast and a tappable empty view that retries the request.
 */
package project.jw.android.riverforpublic.fragment;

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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NewsAdapter;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsListFragment extends Fragment implements View.OnClickListener {

    /**
     * Parameter key for the news type filter. Every request sends it with the fixed value "0".
     */
    private static final String newTypeKey = "newManage.newType";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private NewsAdapter adapter;
    /**
     * One-based page of the latest request. Refresh sets it to 1 and load-more adds one. A
     * non-success answer on a page above 1 steps it back by one.
     */
    private int pageNumber = 1;
    /**
     * Backing list shared with the adapter, which is built on this list. Clearing or adding here
     * changes what is shown once notifyDataSetChanged runs.
     */
    private List<NewsBean.RowsBean> newsList = new ArrayList<NewsBean.RowsBean>();
    // 第一次加载的标记，当用户是第一次进来的时候，此字段为true
    private boolean firstLoad = true;
    private String keyWord = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_info, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 什么都不做
    }

    /**
     * The pager calls this whenever the page's visibility changes. Because of firstLoad, only the
     * first time the page becomes visible starts a request. Swiping away and back later does not
     * reload it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            loadNews();
            firstLoad = false;
        }
    }

    private void initViews(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.ll_fragment_news_info_empty);
        emptyView.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_newsInfo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        MyDecoration decoration = new MyDecoration(getContext(), 1);
        recyclerView.addItemDecoration(decoration);
        adapter = new NewsAdapter(newsList);
        // The adapter holds newsList itself, so handleResponse only has to change the list and
        // notify.
        recyclerView.setAdapter(adapter);
        // 初始化下拉刷新
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptrFrame_fragment_newsInfo);
        // A refresh re-enables load-more, because an earlier loadMoreEnd leaves the footer in its
        // end state. It also resets the page to 1, so the response replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setEnableLoadMore(true);
                pageNumber = 1;
                loadNews();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // 上拉加载更多
        adapter.setEnableLoadMore(true);
        // Runs when the list is scrolled to its end. The page is raised before the request, so
        // handleResponse sees the new number.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber += 1;
                loadNews();
            }
        }, recyclerView);
        // 设置显示刷新进度条
        refreshLayout.setRefreshing(true);
    }

    /**
     * 加载新闻数据
     */
    private void loadNews() {
        // emptyView is null until initViews has run. The retry view stays hidden while a request
        // is pending.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // Asks for the current page at 15 rows, with a fixed type of "0" and a fixed newStatus of
        // "1".
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryManageList.action")
                .addParams("page", "" + pageNumber)
                .addParams("rows", "15")
                .addParams(newTypeKey, "0")
                .addParams("newStatus", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A timeout gets its own toast, and any other error also prints its stack trace.
                // In both cases the spinner stops, the retry view appears and loadMoreEnd stops
                // further paging until a refresh re-enables it.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                adapter.loadMoreEnd();
            }

            public void handleResponse(String response, int id) {
                Gson gson = new Gson();
                NewsBean newsBean = gson.fromJson(response, NewsBean.class);
                String result = newsBean.getResult();
                // The "result" field decides between handling rows and reporting the server's
                // message.
                if ("success".equals(result)) {
                    List<NewsBean.RowsBean> rows = newsBean.getRows();
                    if (!isListEmpty(rows)) {
                        emptyView.setVisibility(View.GONE);
                        // 第一页，进行清空，
                        if (pageNumber == 1) {
                            newsList.clear();
                        }
                        newsList.addAll(rows);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();  // 结束loadMore
                    } else {
                        // An empty later page only ends paging. An empty page 1 clears the old
                        // rows and shows the empty view.
                        if (pageNumber == 1) {
                            newsList.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.loadMoreEnd();
                    }
                } else {
                    // Steps the page back so the next load-more asks for the same page again. If
                    // page 3 fails, the number returns to 2, and the next scroll raises it back to
                    // 3.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    adapter.loadMoreFail();
                    String message = newsBean.getMessage();
                    AppUtils.handleRequestError(getContext(), message);
                }
                // The spinner stops for every parsed answer, whichever branch ran.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Treats a null list the same as an empty one, because the parsed rows may be absent.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Tapping the empty view reloads at the current pageNumber without resetting it. After a
     * failed load-more on page 3, this asks for page 3 again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_news_info_empty:
                refreshLayout.setRefreshing(true);
                loadNews();
                break;
        }
    }
}
