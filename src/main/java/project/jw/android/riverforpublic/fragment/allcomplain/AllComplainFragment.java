/*
 * Shows a paged, pull-to-refresh list of complaint records fetched from the server, 15 rows per
 * request, with no filter parameter. onCreateView builds the list and starts the first load.
 * Swipe-refresh, a tap on the empty placeholder and the adapter's load-more callback all lead to
 * loadData, which posts the current page number and passes the JSON reply to handleResponse. The
 * fields complains and page are shared state: complains is the list instance given to the adapter,
 * and page must be set before loadData runs because the request reads it. Tapping a row opens one
 * of two detail screens, chosen by the row's status text.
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
 * Serves as its own click listener for the empty placeholder and as the adapter's row-click
 * listener.
 */
public class AllComplainFragment extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private AllComplainAdapter adapter;
    /**
     * Handed to the adapter in initViews, so it is changed in place and never reassigned; clearing
     * it clears what the list shows.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<ComplainBean.RowsBean>();
    /**
     * One-based page index sent with every request. Load-more increments it before loading, and
     * refresh resets it to 1.
     */
    private int page = 1;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_complain, container, false);
        initViews(view);

        // The spinner is switched on by hand because this first load does not come from a swipe;
        // both callbacks in loadData switch it off.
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

        // Registered against the RecyclerView so the adapter calls this when the user scrolls to
        // the end. The page is advanced before loading, so after page 2 (rows 16–30) the next
        // request asks for page 3 (rows 31–45).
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
     * Re-enables load-more, because onError and the end-of-data branch stop it with loadMoreEnd.
     * It then resets to page 1, empties the shared list and redraws before fetching, so old rows
     * vanish at once.
     */
    private void refreshData() {
        adapter.setEnableLoadMore(true);
        page = 1;
        complains.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // Hides the placeholder while a request is in flight; the callbacks show it again where
        // needed.
        emptyView.setVisibility(View.GONE);
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action";
        // Posts page and a fixed page size of 15 as form fields, with the session cookie as a
        // header.
        OkHttpUtils.post().url(url).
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
                        // A timeout gets its own message. Every other error gets a generic message
                        // and a printed stack trace.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // After any failure the placeholder becomes visible so a tap can retry,
                        // the spinner stops, and load-more is ended so further scrolling does not
                        // fire more requests.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }

                    public void handleResponse(String resp, int id) {
                        Gson gson = new Gson();
                        ComplainBean bean = gson.fromJson(resp, ComplainBean.class);
                        // Rows are used only when parsing gives an object whose result equals
                        // "success"; any other reply goes straight to the total check below.
                        if (bean !=null && bean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> temp = bean.getRows();
                            // For an empty page, holding at least total rows means everything is
                            // loaded, so load-more is ended; otherwise the placeholder is shown.
                            // For example, total 30 with 30 rows held ends paging, while total 30
                            // with 0 rows held shows the placeholder.
                            if (temp == null || temp.size() == 0) {
                                adapter.loadMoreComplete();
                                if (adapter.getData().size()>=bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Appends this page after the rows already shown. Marking
                                // load-more complete lets the next scroll request another page.
                                adapter.addData(temp);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }
                        }
                        // Runs after the success branch as well. A total of 0, or a body that Gson
                        // parses to null, such as an empty one, shows the placeholder.
                        if (bean == null || bean.getTotal()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // The spinner stops after every reply, whatever its result.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the empty placeholder is handled here: it shows the spinner and reloads from page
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
        // A row whose taskStatus is exactly "已处理" opens the handled detail screen, and any other
        // status opens the handling one. The row travels as the "complain" extra.
        Intent intent;
        if (bean.getTaskStatus().equals("已处理")) {
            intent = new Intent(getActivity(), HandledComplainDetailActivity.class);
        }else {
            intent = new Intent(getActivity(), HandlingComplainDetailActivity.class);
        }
        intent.putExtra("complain", bean);
        startActivity(intent);
    }
}
