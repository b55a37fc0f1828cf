/*
 * Lists one-key inspection records fifteen per page and opens a detail screen for a tapped record.
 * Loading waits until the fragment is both visible to the user and has a view: setUserVisibleHint
 * and onViewCreated each try the first load, and firstLoad makes it happen once. Page 1 comes from
 * that first load, from the pull-to-refresh, or from a "oneKey" event carrying a new time range,
 * and each of these empties the list first. Later pages come from the adapter's load-more
 * callback, and pageNumber, shared by all these paths, is stepped back when a later page fails.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.OneKeyInspectRecordDetailActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.OneKeyInspectRecordAdapter;
import project.jw.android.riverforpublic.bean.OneKeyInspectBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class OneKeyInspectRecordFragment extends VisibilityStateFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OneKeyInspectRecordAdapter adapter;
    /**
     * 1-based page sent to the server. After a failed request beyond page 1 the callbacks step it
     * back, so the next load-more asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * True until the first load is sent. A time-range event that arrives while the fragment is
     * hidden sets it back to true, so the next visible hint reloads.
     */
    private boolean firstLoad = true;
    /**
     * Upload time bounds sent with every request. They start empty and are replaced only by a
     * "oneKey" event; null values from that event are sent as empty strings.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Copy of the last setUserVisibleHint value; requestRecords does nothing while it is false.
     */
    private boolean visibleToUser = false;

    public static OneKeyInspectRecordFragment newInstance() {
        OneKeyInspectRecordFragment fragment = new OneKeyInspectRecordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_one_key_inspect_record, container, false);
        refreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.fragment_one_key_inspect_record_swipeRefreshLayout);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.fragment_one_key_inspect_record_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1));
        adapter = new OneKeyInspectRecordAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        adapter.openLoadAnimation(2);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the adapter item to a record bean and passes it to the detail activity as
                // the "rowsBean" extra.
                OneKeyInspectBean.RowsBean rowsBean = (OneKeyInspectBean.RowsBean) OneKeyInspectRecordFragment.this.adapter.getItem(position);
                Intent intent = new Intent(getContext(), OneKeyInspectRecordDetailActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and empties the adapter before fetching, so the reply is added
                // to an empty list.
                pageNumber = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                requestRecords();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before the request; both error paths undo this step.
                pageNumber++;
                requestRecords();
            }
        }, recyclerView);
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Only the first visible hint with a view loads. Otherwise onViewCreated loads.
        if (isVisibleToUser) {
            if (firstLoad && getView() != null) {
                pageNumber = 1;
                requestRecords();
                firstLoad = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (visibleToUser && firstLoad) {
            pageNumber = 1;
            requestRecords();
            firstLoad = false;
        }
    }

    /**
     * Returns at once when the fragment is hidden or has no view. A reply is appended to the
     * adapter, and the refresh spinner is stopped only when page 1 finishes.
     */
    private void requestRecords() {
        if (!visibleToUser) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        // POST with the session cookie header, the time range, the page and a fixed page size of
        // 15.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "onekeyPratolAction!eachJsonQueryList.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("onekeyPratol.uploadtimeBegin", startTime == null ? "" : startTime)
                .addParams("onekeyPratol.uploadtimeEnd", endTime == null ? "" : endTime)
                .addParams("page", "" + pageNumber)
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "OneKeyInspectRecordActivity：e = " + e);
                        // A timeout gets its own message; every other failure shows a generic
                        // connection failure.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "连接失败", Toast.LENGTH_SHORT).show();
                        }
                        // The spinner is used only for page 1. Later pages show the adapter's
                        // load-more footer instead, and a failed one is stepped back for the retry.
                        if (pageNumber == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    public void handleResponse(String response, int id) {
                        // The whole body is parsed with Gson, and the result must be non-null for
                        // the checks below.
                        OneKeyInspectBean oneKeyInspectBean = new Gson().fromJson(response, OneKeyInspectBean.class);
                        if ("success".equals(oneKeyInspectBean.getResult())) {
                            List<OneKeyInspectBean.RowsBean> rows = oneKeyInspectBean.getRows();
                            // A page with rows is appended and the load-more footer resets. An
                            // empty page only shows a no-data message on page 1, or a no-more-data
                            // message on a later page.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                if (pageNumber == 1) {
                                    Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Ends load-more once the adapter holds at least total rows. Example:
                            // with a total of 40 at 15 per page, page 3 brings the count to 40 and
                            // ends it.
                            if (adapter.getData().size() >= oneKeyInspectBean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failure on a later page steps the counter back so the retry asks
                            // for the same page; page 1 stays at 1.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(getContext(), oneKeyInspectBean.getMessage());
                        }
                        // Runs after both the success and failure branches, so a page-1 reply
                        // always stops the refresh spinner.
                        if (pageNumber == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // A "oneKey" event carries the new startTime and endTime in its data map.
        if (messageEvent.getMessage().equals("oneKey")) {
            HashMap<String, String> data = messageEvent.getData();
            startTime = data.get("startTime");
            endTime = data.get("endTime");
            pageNumber = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            // When hidden, the reload waits: firstLoad is set back so that the next visible hint
            // sends page 1 with the new range.
            if (visibleToUser) {
                requestRecords();
            } else {
                firstLoad = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
