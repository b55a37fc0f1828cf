/*
 * Shows a paged list of complaint records fetched from the server and opens a detail screen when a
 * row is tapped. Every fetch goes through loadComplains, which posts the shared page counter with
 * a fixed page size of 15. Swipe-to-refresh and taps on the empty view reset that counter to 1
 * through refreshList. The adapter's load-more callback advances it by one. Results are appended
 * to the complains list, which is the same list object the adapter displays, so a
 * notifyDataSetChanged call is enough to redraw.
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
 * 显示所有投诉建议列表的fragment
 */
public class AllComplainFragment2 extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so adding to or clearing this list changes what is on
     * screen once the adapter is notified.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private AllComplainAdapter adapter;
    /**
     * One-based page index sent to the server. A refresh resets it to 1, and each load-more
     * request adds one.
     */
    private int page = 1;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_suggestion, container,false);
        bindViews(view);
        loadComplains();
        return view;
    }

    /**
     * Nothing is written to outState, so a recreated fragment starts again from page 1 with a
     * fresh load.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_fragment_allComplain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        adapter = new AllComplainAdapter(complains);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_frameLayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(),R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // When the list is scrolled to its end, the adapter calls this listener. It bumps the page
        // and fetches the next 15 rows, which are appended in onResponse.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadComplains();
            }
        }, recyclerView);

        emptyView = view.findViewById(R.id.ll_fragment_allComplain_empty);
        emptyView.setOnClickListener(this);
    }

    private void refreshList() {
        // Load-more is switched back on here because an earlier loadMoreEnd, after the last page
        // or a network error, stops further load-more requests.
        adapter.setEnableLoadMore(true);
        page = 1;
        complains.clear();
        adapter.notifyDataSetChanged();
        loadComplains();
    }

    private void loadComplains() {
        // Hidden before each request; the callbacks decide whether to show it again.
        emptyView.setVisibility(View.GONE);
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action";
        AppUtils.syncCookieToWebView(url, getContext());
        // Captures the page this request is for. For example, if load-more sets page to 3 and a
        // refresh then resets it to 1 before the page-3 reply arrives, that reply sees 3 != 1 and
        // returns early.
        final int requestPage = page;
        OkHttpUtils.post()
                .url(url)
                .addParams("task.issueType", "3")
                .addParams("task.taskStatus", "4")
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // A reply to a page that a refresh has since replaced is dropped.
                        if (requestPage != page) {
                            return;
                        }
                        ComplainBean complainBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        if (complainBean != null && complainBean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            // An empty page compares the rows already shown with the server total.
                            // With 30 shown and a total of 30, load-more is ended. With fewer rows
                            // than the total, the empty view is shown instead.
                            if (rows == null||rows.size()==0) {
                                adapter.loadMoreComplete();
                                //判断当前list的大小与总的条数
                                if(adapter.getData().size()>=complainBean.getTotal()){
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Clearing on page 1 makes the first page replace any old rows,
                                // both on the initial load and after a refresh.
                                if (page == 1) {
                                    complains.clear();
                                }
                                complains.addAll(rows);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }
                        }
                        //表示没有结果
                        if (complainBean==null||complainBean.getTotal() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        // Ending load-more after a failure stops the adapter from requesting again
                        // until a refresh re-enables it.
                        adapter.loadMoreEnd();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_allComplain_empty:
                // refreshList does not start the swipe indicator by itself, so it is switched on
                // here; the request callbacks switch it off.
                refreshLayout.setRefreshing(true);
                refreshList();
                break;
        }
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean bean) {
        Intent intent = new Intent(getActivity(), SuggestionDetailActivity.class);
        intent.putExtra("complain", bean);
        startActivity(intent);
    }
}
