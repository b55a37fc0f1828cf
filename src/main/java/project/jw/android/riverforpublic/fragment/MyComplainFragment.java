/*
 * Lists the stored user's complaints of issue type "1" in a swipe-to-refresh list that loads 15
 * rows per page. A tapped row is sent to one of two detail screens depending on its task status.
 * initViews attaches the adapter to the shared rows list and sets up the refresh and load-more
 * listeners, all of which end in loadData. Its callback merges each page into rows and updates the
 * spinner, footer and empty view. A row whose status matches a fixed string is opened for a
 * result, and an OK result reloads from page 1.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.Activity;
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
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.MyHandlingComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 我的投诉列表
 */

public class MyComplainFragment extends Fragment implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {

    /**
     * Request code for the detail screen opened with startActivityForResult.
     */
    private static final int REQUEST_CODE_DETAIL = 100;
    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Current page, starting at 1. Load-more raises it, refresh sets it back to 1, and onError
     * lowers it when it is above 1.
     */
    private int page = 1;
    private View emptyView;
    private String employeeKey = "task.outWorker.employeeId";
    /**
     * The adapter reads this list directly. Page 1 replaces its contents and later pages append to
     * it.
     */
    private List<ComplainBean.RowsBean> rows = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_complain, container, false);
        initViews(root);

        // setRefreshing(true) does not call onRefresh, so the spinner is shown by hand and the
        // first load is started directly. parseResponse or onError turns the spinner off.
        refreshLayout.setRefreshing(true);
        loadData();

        return root;
    }

    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_complain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));
        adapter = new AllComplainAdapter(rows);
        adapter.setOnComplainClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.ptr_frameLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));

        //自动加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before the request; onError moves it back when it is
                // above 1.
                page++;
                loadData();
            }
        }, recyclerView);

        emptyView = root.findViewById(R.id.ll_activity_myComplain_empty);
        emptyView.setOnClickListener(this);
    }

    /**
     * 刷新数据完毕后再设置刷新态为false
     */
    private void refresh() {
        // Turns load-more back on, since an earlier empty page may have ended it, then restarts
        // from page 1.
        adapter.setEnableLoadMore(true);
        page = 1;
        loadData();
    }

    private void loadData() {
        emptyView.setVisibility(View.GONE);
        // The employee id comes from the first stored UserBean, or from a new UserBean when none
        // is stored, so the request is sent either way.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        String id = userBean.getEmployeeId() + "";

        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action";
        // A GET with issue type "1", the employee id, the page and 15 rows per page.
        OkHttpUtils.get()
                .url(url)
                .addParams("task.issueType", "1")
                .addParams(employeeKey, id)
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);

                        // A failed load-more restores the previous page number, so the next
                        // load-more asks for the same page. loadMoreComplete then clears the
                        // footer's loading state.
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
                        // A null bean skips the list update; the total check below then shows the
                        // empty view.
                        ComplainBean complainBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        if (complainBean != null && complainBean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> rowsBeen = complainBean.getRows();
                            if (rowsBeen == null || rowsBeen.size() == 0) { //为null或者size=0
                                if (page == 1) {
                                    rows.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // With a total of 15 and 15 rows shown, an empty page calls
                                // loadMoreEnd. With fewer rows shown than the total, the empty
                                // view appears instead.
                                adapter.loadMoreComplete();
                                //没有更多数据
                                if (adapter.getData().size() >= complainBean.getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (page == 1) { //第一页要把原有数据清空
                                    rows.clear();
                                }
                                // Appends the page, so after two full pages the list holds 30
                                // rows.
                                rows.addAll(rowsBeen);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                adapter.loadMoreComplete();
                            }
                        }

                        // Checked whichever branch ran above: a response that did not parse, or a
                        // total of 0, shows the empty view.
                        if (complainBean == null || complainBean.getTotal() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Every response that gets here stops the swipe spinner.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 查看问题详情
     */
    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        Intent intent;

        // The status is compared with a fixed string. Equal statuses open
        // MyHandledComplainDetailActivity for a result. Every other status, including null, opens
        // MyHandlingComplainDetailActivity with a plain start.
        if ("\u5df2\u5904\u7406".equals(rowsBean.getTaskStatus())) {
            intent = new Intent(getActivity(), MyHandledComplainDetailActivity.class);
            intent.putExtra("complain", rowsBean);
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        } else {
            intent = new Intent(getActivity(), MyHandlingComplainDetailActivity.class);
            intent.putExtra("complain", rowsBean);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result reloads from page 1 with the spinner shown.
        if (resultCode == Activity.RESULT_OK) {
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_myComplain_empty:
                // Tapping the empty view retries from page 1, showing the spinner by hand because
                // setRefreshing(true) does not call onRefresh.
                refreshLayout.setRefreshing(true);
                refresh();
                break;
        }
    }
}
