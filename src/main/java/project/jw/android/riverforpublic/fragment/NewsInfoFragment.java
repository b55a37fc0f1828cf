/*
 * Shows a paged list of news items from the server, 15 per page, filtered by news type "1" and
 * status "1", with pull-to-refresh and load-more; no user id or cookie is sent. onCreateView wires
 * the views, turns on the spinner and loads page 1. A swipe clears the adapter's data and reloads
 * from page 1, and load-more raises page before loading. Each successful reply appends its rows
 * with addData, and an empty reply ends paging. A network failure or a non-success result lowers
 * page and marks the footer as failed, so its retry repeats that page.
 */
package project.jw.android.riverforpublic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import project.jw.android.riverforpublic.adapter.NewsAdapter1;
import project.jw.android.riverforpublic.bean.NewsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NewsInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Name of the request parameter that carries the news type.
     */
    private static final String NEWS_TYPE_KEY = "newManage.newType";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private NewsAdapter1 adapter;

    /**
     * Page number sent with each request, starting at 1. onError and a non-success reply step it
     * back after a failed later page.
     */
    private int page = 1;
    /**
     * Backing list given to NewsAdapter1, so addData and getData().clear() act on the rows the
     * adapter shows.
     */
    private List<NewsBean.RowsBean> newsList = new ArrayList<>();
    private String filterText = "";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_info, container, false);
        initViews(view);
        loadNews();
        return view;
    }

    /**
     * Left empty, so this fragment writes nothing of its own into the saved-state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initViews(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.ll_fragment_news_info_empty);
        emptyView.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_newsInfo);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        RecyclerView.ItemDecoration decoration=new MyDecoration(getContext(),OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        adapter = new NewsAdapter1(newsList);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptrFrame_fragment_newsInfo);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared before the request, so page 1's reply is appended to an empty
                // list. Load-more is re-enabled because loadMoreEnd may have switched it off.
                adapter.setEnableLoadMore(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadNews();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadNews();
            }
        }, recyclerView);

        // The first load is not started by a swipe, so the spinner is turned on here; loadNews
        // runs right after initViews returns.
        refreshLayout.setRefreshing(true);
    }

    private void loadNews() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl+"commonAction!commJsonQueryManageList.action")
                .addParams("page",page+"")
                .addParams("rows","15")
		.addParams(NEWS_TYPE_KEY,"1")
                .addParams("newStatus","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response,id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own toast; any other error shows a general network
                        // toast and prints its stack trace.
                        if(e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                        // A failed later page is stepped back, so the footer's retry asks for
                        // it again.
                        if (page > 1) {
                            page--;
                        }
                        // Leaves the footer in its failed state, from which a tap requests the
                        // page again.
                        adapter.loadMoreFail();
                    }
                    public void handleResponse(String response,int id) {
                        NewsBean newsInfo = new Gson().fromJson(response, NewsBean.class);
                        final List<NewsBean.RowsBean> rows = newsInfo.getRows();
                        if("success".equals(newsInfo.getResult())){//请求成功
                            // Rows are only ever appended, never replaced; page 1 relies on the
                            // swipe handler having cleared the list first.
                            if(rows!=null && rows.size()>0){
                                emptyView.setVisibility(View.GONE);
                                adapter.addData(rows);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }else { //没有数据
                                // Only an empty first page shows the empty view; an empty later
                                // page just ends paging.
                                if(page==1) {//第一页数据为空
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                adapter.loadMoreEnd();
                            }
                        }else {//请求失败
                            // A non-success reply is handled like a network failure: page is
                            // stepped back, the footer is marked failed, and the server's message
                            // goes to AppUtils.handleRequestError.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(getContext(),newsInfo.getMessage());
                        }
                        // The spinner is stopped after every reply that parses.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reloads the current page without clearing the list or resetting page, so after a
            // failed page 1 it asks for page 1 again.
            case R.id.ll_fragment_news_info_empty:
                refreshLayout.setRefreshing(true);
                loadNews();
                break;
        }
    }


}
