/*
 * Shows a paged, pull-to-refresh list of entries fetched with the task.issueType=3 filter and laid
 * out with fragment_all_suggestion. Loading, refreshing and load-more follow the same page and
 * complains state as the complaint lists: page picks the 15-row slice and complains is the
 * adapter's list. A non-empty first page replaces the list contents. Every row tap opens
 * SuggestionDetailActivity, whatever the row's status.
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
import project.jw.android.riverforpublic.activity.SuggestionDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Handles its own placeholder clicks and the adapter's row clicks.
 */
public class SuggestionFragment extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private AllComplainAdapter adapter;
    /**
     * Shared with the adapter and changed in place by refreshData and handleResponse.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<ComplainBean.RowsBean>();
    /**
     * Page index starting at 1; load-more increments it and refresh resets it.
     */
    private int page = 1;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_suggestion, container, false);
        initViews(view);

        // Shows the spinner for the first load, since no swipe started it.
        refreshLayout.setRefreshing(true);
        loadData();
        return view;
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

        // Called by the adapter at the end of the RecyclerView. The page is incremented before
        // loadData, so the request asks for the following 15 rows.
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
     * Turns load-more back on, since earlier ends may have stopped it, then clears the list and
     * page before a fresh fetch.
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
        // Form fields are the issue-type filter, the page and 15 rows per page, sent with the
        // session cookie.
        OkHttpUtils.post().url(url).
                addParams("task.issueType", "3").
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
                        // Every failure shows the placeholder for retry, stops the spinner and
                        // ends load-more.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }

                    public void handleResponse(String resp, int id) {
                        Gson gson = new Gson();
                        ComplainBean bean = gson.fromJson(resp, ComplainBean.class);
                        // Only a parsed, non-null reply whose result is "success" is read for
                        // rows.
                        if (bean !=null && bean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> temp = bean.getRows();
                            // An empty page ends paging when the adapter already has total rows.
                            // Otherwise the placeholder is shown: with total 20 and 20 rows held,
                            // paging ends.
                            if (temp == null || temp.size() == 0) {
                                adapter.loadMoreComplete();
                                if (adapter.getData().size()>=bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-empty first page replaces any rows still in the list;
                                // later pages append.
                                if (page == 1) {
                                    complains.clear();
                                }
                                complains.addAll(temp);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }
                        }
                        // Checked after the success branch too: a null parse or a total of 0 shows
                        // the placeholder.
                        if (bean == null || bean.getTotal()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The placeholder is the only handled view: it shows the spinner and refreshes from page
        // 1.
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
        bean.getTaskStatus();
        // Passes the tapped row as the "complain" extra to the suggestion detail screen.
        Intent intent = new Intent(getActivity(), SuggestionDetailActivity.class);
        intent.putExtra("complain", bean);
        startActivity(intent);
    }
}
