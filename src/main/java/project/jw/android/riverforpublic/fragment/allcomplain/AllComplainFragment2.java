/*
 * Shows a paged list of complaint tasks with task status 2, fetched from the server fifteen rows
 * per request. The fragment holds the page number and the complains list that backs the adapter.
 * Swipe-to-refresh and a tap on the empty view both go through refreshData, which resets to page 1
 * and clears the list before calling loadData. The adapter's load-more callback advances page and
 * calls loadData. Each response either appends rows, ends load-more or shows the empty view, and
 * tapping a row opens the detail screen for that row.
 */
package project.jw.android.riverforpublic.fragment.allcomplain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import project.jw.android.riverforpublic.activity.HandlingComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;

public class AllComplainFragment2 extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {
    private RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainAdapter adapter;
    /**
     * The adapter is built with this same list, and later changes go to this list followed by
     * notifyDataSetChanged.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    /**
     * 1-based page number sent as the page parameter; load-more increments it and refreshData sets
     * it back to 1.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_complain, container, false);
        initViews(view);
        // initViews must run first, because loadData touches emptyView at once and refreshLayout
        // and adapter in its callbacks.
        loadData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_fragment_allComplain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        adapter = new AllComplainAdapter(complains);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_frameLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Fires when the list scrolls to its end and asks for the next page with the same query.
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

    private void refreshData() {
        // Turns load-more back on, because loadData calls loadMoreEnd after an error or when every
        // row is loaded, and that stops further paging.
        adapter.setEnableLoadMore(true);
        page = 1;
        // Old rows disappear at once instead of staying on screen until the new first page
        // arrives.
        complains.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        emptyView.setVisibility(View.GONE);
        String tempUrl = ApiUrls.zhihuiServerAltUrl+"commonAction!commonJsonQueryTaskList0725.action";
        // Cookie state from AppUtils is synced for this URL, and the same cookie header is also
        // sent with the request.
        AppUtils.syncCookieToWebView(tempUrl, getContext());
        OkHttpUtils.post()
                .url(tempUrl)
                .addParams("task.taskStatus","2")
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Any failure shows the empty view, stops the spinner and ends load-more,
                        // so paging resumes only after refreshData turns it back on.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ComplainBean complainBean = gson.fromJson(response, ComplainBean.class);
                        if (complainBean != null) {
                            if (complainBean.getResult().equals("success")) {

                                List<ComplainBean.RowsBean> rows = complainBean.getRows();
                                // For an empty page, loadMoreComplete clears the footer and the
                                // loaded count is then compared with the server total. For
                                // example, with a total of 30 and 30 rows held the end is reached;
                                // with a total of 30 and 0 rows held the empty view appears
                                // instead.
                                if (rows == null || rows.size() == 0) {
                                    adapter.loadMoreComplete();
                                    if (adapter.getData().size() >= complainBean.getTotal()) { //前面已有数据，当前请求的数据也为空或无，表明已经没有更多数据了
                                        adapter.loadMoreEnd();
                                    }else{
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // A first page replaces whatever the list held instead of
                                    // being appended to it.
                                    if (page == 1) {
                                        complains.clear();
                                    }
                                    complains.addAll(rows);
                                    adapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                    adapter.loadMoreComplete();
                                }
                            }
                        }
                        // This runs after the branches above, so a null body or a total of 0 shows
                        // the empty view even after a success result.
                        if (complainBean == null || complainBean.getTotal() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view acts as a retry button: it stops any spinner and reloads from page 1.
            case R.id.ll_fragment_allComplain_empty:
                refreshLayout.setRefreshing(false);
                refreshData();
                break;
        }
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean item) {
        Intent intent = new Intent(getActivity(), HandlingComplainDetailActivity.class);
        // The row is put into the intent as an extra under the key complain, so RowsBean has to be
        // Parcelable or Serializable.
        intent.putExtra("complain", item);
        startActivity(intent);
    }

}
