/*
 * Shows the same paged, pull-to-refresh complaint list as the unfiltered screen, but each request
 * adds task.taskStatus=3 as a filter. Before each request it also calls
 * AppUtils.syncCookieToWebView with the request URL. A non-empty page is written straight into the
 * shared complains list, which is cleared first when page is 1, and the adapter is then notified.
 * Row taps choose the detail screen with a null-safe status comparison.
 */
package project.jw.android.riverforpublic.fragment.allcomplain;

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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.HandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.HandlingComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Listens to its own placeholder clicks and to row clicks from the adapter.
 */
public class StatusComplainFragment extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private AllComplainAdapter adapter;
    /**
     * Because this is the list the adapter was built with, adding to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<ComplainBean.RowsBean>();
    /**
     * Page 1 has a special meaning in handleResponse: a non-empty first page replaces the list
     * instead of extending it.
     */
    private int page = 1;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_complain, container, false);
        initViews(view);

        // The first load shows the spinner by hand; the reply or the error callback hides it.
        refreshLayout.setRefreshing(true);
        loadData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Deliberately saves no state
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_fragment_allComplain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        adapter = new AllComplainAdapter(complains);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.ptr_frameLayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Fires when the user scrolls to the end of the list. The page moves forward first, so the
        // request fetches the next 15 rows.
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
     * Re-enables load-more after a possible loadMoreEnd, then returns to page 1 with an empty list
     * before reloading.
     */
    private void refreshData() {
        adapter.setEnableLoadMore(true);
        page = 1;
        complains.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        emptyView.setVisibility(View.GONE);
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action";
        // Passes the request URL and context to the cookie helper before the request is built.
        AppUtils.syncCookieToWebView(url, getContext());
        // Form fields are the status filter, the page and a page size of 15, with the session
        // cookie as a header.
        OkHttpUtils.post().url(url).
                addParams("task.taskStatus", "3").
                addParams("page", page + "").
                addParams("rows", "15").
                addHeader("cookie", AppUtils.getCookieHeader()).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // On failure the placeholder is shown for retry, the spinner stops and
                        // paging is ended, so scrolling does not repeat the request.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }

                    public void handleResponse(String resp, int id) {
                        Gson gson = new Gson();
                        ComplainBean bean = gson.fromJson(resp, ComplainBean.class);
                        // The reply is used only when it parses to a non-null object whose result
                        // is "success".
                        if (bean !=null && bean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> temp = bean.getRows();
                            // With no rows, paging ends if the list already holds the server's
                            // total. Otherwise the placeholder appears: with total 15 and 0 rows
                            // held, the placeholder shows.
                            if (temp == null || temp.size() == 0) {
                                adapter.loadMoreComplete();
                                if (adapter.getData().size()>=bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On page 1 any rows left in the list are dropped, so the first
                                // page always starts the list fresh; for example, 15 old rows plus
                                // 15 new ones leave just the 15 new rows.
                                if (page == 1) {
                                    complains.clear();
                                }
                                complains.addAll(temp);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }
                        }
                        // Also runs after a successful parse, so a reported total of 0 shows the
                        // placeholder even when rows came back.
                        if (bean == null || bean.getTotal()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the placeholder id is handled: it shows the spinner and refreshes from page 1.
        switch (v.getId()) {
            case R.id.ll_fragment_allComplain_empty:
                refreshLayout.setRefreshing(true);
                refreshData();
                break;
        }
    }

    //进入详情页面
    @Override
    public void onComplainClick(ComplainBean.RowsBean bean) {
        Intent intent;
        // The literal is compared first, so a row with a null status opens the handling screen
        // instead of failing.
        if ("已处理".equals(bean.getTaskStatus())) {
            intent = new Intent(getActivity(), HandledComplainDetailActivity.class);
        }else {
            intent = new Intent(getActivity(), HandlingComplainDetailActivity.class);
        }
        intent.putExtra("complain", bean);
        startActivity(intent);
    }
}
