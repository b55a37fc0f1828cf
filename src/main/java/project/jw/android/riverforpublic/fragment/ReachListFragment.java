/*
 * Shows a paged list of river reaches under a header holding water-quality filter cells and
 * per-level reach counts, both fetched from the server. Every reload (first view, pull to refresh,
 * a quality tap or a "watersInfo" event) cancels the tagged requests, resets page to 1 and
 * pendingRequests to 2, then starts the list request and the count request. Each finished request
 * calls onRequestDone, and the refresh indicator stops once the counter reaches zero. Load-more
 * raises page and requests only the list. The filter fields are shared by both requests, so they
 * must be set before the requests start.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.adapter.FragmentReachListAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class ReachListFragment extends VisibilityStateFragment implements View.OnClickListener {
    private final String tag = "ReachList";

    private List<RowsBean> rows = new ArrayList<>();
    /**
     * One-based page number sent with the list request; a failed later page steps it back so the
     * next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Filters: institutionId and levelPath go out only as a pair, keyWord only when non-empty,
     * waterQuality always, with an empty value meaning all qualities.
     */
    private String institutionId = "";
    private String levelPath = "";
    private String keyWord = "";
    private String waterQuality = "";
    private RecyclerView recyclerView;
    private FragmentReachListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    private TextView countProvince, countCity, countCounty, countTown, countVillage;
    /**
     * Number of outstanding requests in the current reload; it starts at 2 to match the two
     * requests that onViewCreated fires before any reset.
     */
    private int pendingRequests = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive only between those two
        // calls.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_reach_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FragmentReachListAdapter(rows);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Must follow the adapter's creation because it adds the header through
        // adapter.addHeaderView.
        addQualityHeader();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean bean = rows.get(position);
                Intent intent = new Intent(getActivity(), ReachInformationActivity.class);
                intent.putExtra("rowsBean", bean);
                startActivity(intent);

            }
        });
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling first stops a slow response from an earlier reload landing on top of
                // the new page 1.
                OkHttpUtils.getInstance().cancelTag("reachList");
                OkHttpUtils.getInstance().cancelTag("reachCount");
                page = 1;
                // The empty view is hidden during a reload so it does not flash before the new
                // rows arrive; a response turns it back on when page 1 comes back empty.
                adapter.isUseEmpty(false);
                pendingRequests = 2;
                requestReachList();
                requestReachCount();
            }
        });
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.isUseEmpty(false);
        // Lets the empty view show below the quality header instead of replacing it.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so the list call asks for the next page; the failure
                // paths lower it again.
                page++;
                requestReachList();
            }
        }, recyclerView);

        // pendingRequests already holds 2 from its initializer, so the indicator stops after both
        // first responses.
        swipeRefresh.setRefreshing(true);
        requestReachList();
        requestReachCount();
    }

    private void addQualityHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_view_river_quality, null);
        view.findViewById(R.id.ll_quality_all).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_first).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_second).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_third).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_forth).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_fifth).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_bad_fifth).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_dry).setOnClickListener(this);
        view.findViewById(R.id.ll_quality_construction).setOnClickListener(this);

        countProvince = (TextView) view.findViewById(R.id.tv_count_province);
        countCity = (TextView) view.findViewById(R.id.tv_count_city);
        countCounty = (TextView) view.findViewById(R.id.tv_count_county);
        countTown = (TextView) view.findViewById(R.id.tv_count_town);
        countVillage = (TextView) view.findViewById(R.id.tv_count_village);

        adapter.addHeaderView(view);
    }

    /**
     * Starts a reload for one quality code from onClick; the keyword and institution filters are
     * kept.
     */
    private void filterByQuality(String quality) {
        OkHttpUtils.getInstance().cancelTag("reachList");
        OkHttpUtils.getInstance().cancelTag("reachCount");
        waterQuality = quality;
        page = 1;
        adapter.isUseEmpty(false);
        swipeRefresh.setRefreshing(true);
        pendingRequests = 2;
        requestReachList();
        requestReachCount();
    }

    private void requestReachList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // Page size of 15; the end-of-list check in onResponse compares against the same number,
        // so the two must change together.
        params.put("rows", "15");
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("reach.reachName", keyWord);
        }
        // The institution filter is sent only when both its id and level path are known.
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {
            params.put("reach.institution.institutionId", institutionId);
            params.put("reach.institution.levelPath", levelPath);
        }
        params.put("reach.waterQuality", waterQuality);

        final String uri = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListNew0705.action";

        OkHttpUtils.post().url(uri).params(params).tag("reachList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(tag, "requestReachList()", e);
                // Timeouts and other failures get different toasts, while cancellations,
                // recognised by their message, are only logged.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    Toast.makeText(getContext(), "河段拉取失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(tag, "requestReachList() e = " + e.getMessage());
                }
                // Counted as done even on failure so the indicator cannot stay on. The load-more
                // footer is then marked failed and a later page stepped back for the retry. A
                // cancelled request is always followed by a new one, which does both itself.
                if (!call.isCanceled()) {
                    onRequestDone();
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Counted first so the indicator still stops when the body turns out empty or
                // unusable.
                onRequestDone();

                if (TextUtils.isEmpty(response)) {
                    // An empty body on page 1 clears the list and shows the empty view; on a later
                    // page nothing is changed.
                    if (page == 1) {
                        adapter.isUseEmpty(true);
                        rows.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ReachBean reachBean = AppUtils.fromJsonOrNull(response, ReachBean.class);
                    // A body that is not JSON fails like a failed request.
                    if (reachBean == null) {
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        return;
                    }
                    if ("success".equals(reachBean.getResult())) {
                        List<RowsBean> beanRows = reachBean.getRows();
                        // No rows ends load-more; on page 1 the old rows are also cleared so the
                        // empty view appears.
                        if (beanRows == null || beanRows.size() == 0) {
                            adapter.loadMoreEnd();
                            if (page == 1) {
                                adapter.isUseEmpty(true);
                                rows.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Page 1 replaces the list, later pages append to it.
                            if (page == 1) {
                                rows.clear();
                            }
                            rows.addAll(beanRows);
                            adapter.notifyDataSetChanged();

                            // A full page means more may follow: 15 rows marks load-more complete,
                            // 9 rows marks the end.
                            if (beanRows.size() == 15) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // A non-success result ends load-more and hands the server message to the
                        // shared error handler.
                        adapter.loadMoreEnd();
                        AppUtils.handleRequestError(getContext(), reachBean.getMessage());
                    }
                }
            }
        });
    }

    private void requestReachCount() {
        HashMap<String, String> params = new HashMap<>();
        // The count filters by institution id and quality only; levelPath and keyWord are not
        // sent.
        if (!TextUtils.isEmpty(institutionId)) {
            params.put("reach.institution.institutionId", institutionId);
        }
        params.put("reach.waterQuality", waterQuality);

        final String uri = ApiUrls.zhihuiServerAltUrl + "commonAction!eachJsonReachCount.action";

        OkHttpUtils.post().url(uri).params(params).tag("reachCount").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("reachCount", response);
                // Counted before parsing so a JSON error still lets the indicator stop.
                onRequestDone();

                try {
                    // On a JSONException the count labels keep their previous values.
                    JSONObject jsonObject = new JSONObject(response);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // optString gives an empty string for a missing key, which leaves that
                        // label blank.
                        countProvince.setText(jsonObject.optString("promotion"));
                        countCity.setText(jsonObject.optString("city"));
                        countCounty.setText(jsonObject.optString("district"));
                        countTown.setText(jsonObject.optString("twon"));
                        countVillage.setText(jsonObject.optString("village"));
                    } else {
                        AppUtils.handleRequestError(getActivity(), jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    Toast.makeText(getContext(), "统计失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(tag, "requestReachCount() e = " + e.getMessage());
                }
                // A cancelled count is not counted, because the reload that cancelled it has
                // already reset pendingRequests to 2.
                if (!call.isCanceled()) {
                    onRequestDone();
                }
            }
        });
    }

    // Stops the refresh indicator once both the list and the count request have finished
    private void onRequestDone() {
        // Example: a reload sets 2, the list response makes 1, the count response makes 0 and the
        // indicator stops. Load-more responses are not preceded by a reset and push the counter
        // below zero, which the <= check still covers.
        pendingRequests--;
        if (pendingRequests <= 0) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only "watersInfo" events are handled. A key missing from the data gives null, which
        // TextUtils.isEmpty treats as empty, so that filter is dropped from the requests;
        // waterQuality is left as it was.
        if (event.getMessage().equals("watersInfo")) {
            HashMap<String, String> data = event.getData();
            institutionId = data.get("institutionId");
            levelPath = data.get("levelPath");
            keyWord = data.get("keyWord");

            OkHttpUtils.getInstance().cancelTag("reachList");
            OkHttpUtils.getInstance().cancelTag("reachCount");
            page = 1;
            pendingRequests = 2;
            // Both the fragment's list and the adapter's data are cleared before the reload so no
            // old rows stay visible while it runs.
            rows.clear();
            adapter.isUseEmpty(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
            requestReachList();
            requestReachCount();
        }
    }

    @Override
    public void onDestroy() {
        // Requests still running end in onError as cancelled, which only logs them, so no toast
        // is made from the context this fragment no longer has.
        OkHttpUtils.getInstance().cancelTag("reachList");
        OkHttpUtils.getInstance().cancelTag("reachCount");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Maps each header cell to the quality code sent to the server: the all cell sends an
        // empty string, the others send "0" to "7" in header order.
        switch (v.getId()) {
            case R.id.ll_quality_all:
                filterByQuality("");
                break;
            case R.id.ll_quality_first:
                filterByQuality("0");
                break;
            case R.id.ll_quality_second:
                filterByQuality("1");
                break;
            case R.id.ll_quality_third:
                filterByQuality("2");
                break;
            case R.id.ll_quality_forth:
                filterByQuality("3");
                break;
            case R.id.ll_quality_fifth:
                filterByQuality("4");
                break;
            case R.id.ll_quality_bad_fifth:
                filterByQuality("5");
                break;
            case R.id.ll_quality_dry:
                filterByQuality("6");
                break;
            case R.id.ll_quality_construction:
                filterByQuality("7");
                break;
            default:
                break;
        }
    }
}
