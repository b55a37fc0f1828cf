/*
 * Shows a paged, filterable list of reservoirs under a header of counts per administrative level,
 * reloaded by pull-down and by filter events. onViewCreated builds the list, header and listeners,
 * then starts two separate requests: requestReservoirList fetches one page of rows and
 * requestReservoirCount fills the header counts. Both report to onRequestFinished, which counts
 * down pendingRequests so the spinner stops only when both are done. A "watersInfo" EventBus event
 * replaces the keyword and institution filters and restarts from page 1. The subscription runs
 * from onCreateView until onDestroy, which also cancels requests by tag.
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReservoirInformationActivity;
import project.jw.android.riverforpublic.adapter.FragmentReservoirListAdapter;
import project.jw.android.riverforpublic.bean.LakeBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;

public class ReservoirListFragment extends VisibilityStateFragment {

    private final String tag = "ReservoirList";
    private List<LakeRowsBean> rows = new ArrayList<>();
    /**
     * One-based page number sent to the server. Load-more raises it before the request, and
     * failures lower it again.
     */
    private int page = 1;
    /**
     * Rows asked for per page. A reply with exactly this many rows is read as "more pages may
     * follow".
     */
    private int pageSize = 15;
    /**
     * Institution filter from the last filter event. The list request sends it only when levelPath
     * is also non-empty, while the count request needs only this value.
     */
    private String institutionId = "";
    private String levelPath = "";
    private FragmentReservoirListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView provinceCount, cityCount, countyCount, townCount, villageCount;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Name filter. When it is empty, no name parameter is sent.
     */
    private String keyWord = "";
    // number of requests (list and count) still running before the refresh indicator stops
    private int pendingRequests = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; filter events are received from here on.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_reach_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FragmentReservoirListAdapter(rows);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        initHeaderView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row goes whole to the detail screen under the extra key "rowsBean".
                LakeRowsBean lakeRowsBean = rows.get(position);
                Intent intent = new Intent(getActivity(), ReservoirInformationActivity.class);
                intent.putExtra("rowsBean",lakeRowsBean);
                startActivity(intent);
            }
        });

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling both tags first makes the old calls end in onError with isCanceled
                // true. That path neither counts them as finished nor touches page, so the counter
                // reset to 2 stays right for the new pair.
                OkHttpUtils.getInstance().cancelTag("reservoirList");
                OkHttpUtils.getInstance().cancelTag("reservoirCount");
                page = 1;
                pendingRequests = 2;
                // Hides the empty view while reloading. It is shown again only if page 1 comes
                // back with no rows.
                adapter.isUseEmpty(false);
                requestReservoirList();
                requestReservoirCount();
            }
        });

        // setHeaderAndEmpty(true) keeps the count header visible above the empty view.
        // isUseEmpty(false) keeps the empty view hidden until the first page has answered.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setHeaderAndEmpty(true);
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, and onError or an unparseable body lowers
                // it again, so the retry asks for the same page. Example: page 2 is loaded,
                // scrolling sets 3, a timeout puts it back to 2, and the retry sets 3 again.
                page++;
                requestReservoirList();
            }
        }, recyclerView);

        // The spinner turns on for the first load and stays on until both requests below have
        // reported to onRequestFinished.
        swipeRefresh.setRefreshing(true);

        requestReservoirList();
        requestReservoirCount();
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_view_lake_list, null);
        provinceCount = (TextView) headerView.findViewById(R.id.tv_count_province);
        cityCount = (TextView) headerView.findViewById(R.id.tv_count_city);
        countyCount = (TextView) headerView.findViewById(R.id.tv_count_county);
        townCount = (TextView) headerView.findViewById(R.id.tv_count_town);
        villageCount = (TextView) headerView.findViewById(R.id.tv_count_village);
        adapter.addHeaderView(headerView);
    }

    /**
     * 查询水库列表
     */
    private void requestReservoirList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows",pageSize + "");
        // The type is fixed to "1" in both the list and the count request, so both describe the
        // same kind of water body.
        params.put("lake.lakeOrRovirType","1");
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("lake.lakeName", keyWord);
        }
        // The institution filter is sent only as a pair; with either value empty, the list is
        // unfiltered by institution.
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {
            params.put("lake.institution.institutionId", institutionId);
            params.put("lake.institution.levelPath", levelPath);
        }
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeList0706.action")
                .params(params)
                .tag("reservoirList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag,"requestReservoirList()",e);
                        // A timeout gets its own toast, a cancelled or closed call is only logged,
                        // and any other failure gets a general toast.
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(),"连接超时",Toast.LENGTH_SHORT).show();
                        }else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())){
                            Log.e(tag, "requestReservoirList() e = " + e.getMessage());
                        }else {
                            Toast.makeText(MyApp.getAppContext(),"水库拉取失败",Toast.LENGTH_SHORT).show();
                        }
                        // Lets the load-more footer offer a retry of the same page. The failed
                        // request still counts as finished, so the indicator can stop. A cancelled
                        // request is always followed by a new one, which does both itself.
                        if (!call.isCanceled()) {
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            onRequestFinished();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Counted as finished before anything else, so every return path below,
                        // including the empty-body and parse-failure ones, still lets the spinner
                        // stop.
                        onRequestFinished();
                        if (TextUtils.isEmpty(response)){
                            // An empty body on page 1 clears the rows and shows the empty view. On
                            // later pages it returns without changing the load-more footer.
                            if (page == 1){
                                adapter.isUseEmpty(true);
                                rows.clear();
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }

                        LakeBean lakeBean = AppUtils.fromJsonOrNull(response, LakeBean.class);
                        // A body that is not JSON fails like a failed request.
                        if (lakeBean == null) {
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            return;
                        }
                        String result = lakeBean.getResult();
                        if ("success".equals(result)) {
                            List<LakeRowsBean> rowsBean = lakeBean.getRows();
                            // No rows ends paging. On page 1 it also clears the list and shows the
                            // empty view, so rows from the previous filter do not stay on screen.
                            if (rowsBean == null || rowsBean.size() == 0) {
                                adapter.loadMoreEnd();
                                if (page == 1){
                                    adapter.isUseEmpty(true);
                                    rows.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                return;
                            }

                            // Page 1 replaces the list and later pages append to it.
                            if (page == 1){
                                rows.clear();
                            }
                            rows.addAll(rowsBean);
                            adapter.notifyDataSetChanged();

                            // With pageSize 15, a reply of 15 rows leaves load-more on for page+1,
                            // while 9 rows ends it. When the total is an exact multiple of 15, one
                            // more request returns no rows and ends paging through the branch
                            // above.
                            if (rowsBean.size() == pageSize) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // Any result other than "success" ends paging and passes the server
                            // message to handleRequestError.
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(getActivity(),lakeBean.getMessage());
                            return;
                        }
                    }
                });
    }

    /**
     * 查询水库统计数量
     */
    private void requestReservoirCount(){
        Map<String, String> params = new HashMap<>();
        // Filters by institutionId alone, without levelPath or the keyword, so the header counts
        // do not follow a name search.
        if (!TextUtils.isEmpty(institutionId)) {
            params.put("lake.institution.institutionId", institutionId);
        }
        params.put("lake.lakeOrRovirType","1");
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!eachJsonLakeCount.action")
                .params(params)
                .tag("reservoirCount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(getContext(),"连接超时",Toast.LENGTH_SHORT).show();
                        }else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())){
                            Log.e(tag, "requestReservoirCount() e = " + e.getMessage());
                        }else {
                            Toast.makeText(getContext(),"统计失败",Toast.LENGTH_SHORT).show();
                        }
                        // Same rule as the list request: a cancelled call is never counted,
                        // because its replacement already reset the counter.
                        if (!call.isCanceled()) {
                            onRequestFinished();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("reachCount",response);
                        // Reported before parsing, so a JSONException still lets the spinner stop.
                        onRequestFinished();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" for a missing key, so an absent level count
                            // shows as blank text.
                            if ("success".equals(jsonObject.optString("result"))){
                                provinceCount.setText(jsonObject.optString("promotion"));
                                cityCount.setText(jsonObject.optString("city"));
                                countyCount.setText(jsonObject.optString("district"));
                                townCount.setText(jsonObject.optString("town"));
                                villageCount.setText(jsonObject.optString("village"));
                            }else {
                                AppUtils.handleRequestError(getActivity(),jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Load-more replies also call this, which can take the counter below zero. That is why the
     * test is <= 0, and why each full reload resets it to 2. Example: starting at 2, the list
     * reply gives 1 and the count reply gives 0, which stops the spinner.
     */
    private void onRequestFinished(){
        pendingRequests--;
        if (pendingRequests <= 0){
            swipeRefresh.setRefreshing(false);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only the "watersInfo" message is handled; other messages are ignored.
        if (event.getMessage().equals("watersInfo")) {
            HashMap<String, String> map = event.getData();
            // Missing keys give null, which TextUtils.isEmpty treats as empty, so no filter
            // parameter is sent for them.
            institutionId = map.get("institutionId");
            levelPath = map.get("levelPath");
            keyWord = map.get("keyWord");
            // The same reset as pull-to-refresh. It also clears the rows and the adapter data at
            // once, so rows from the old filter disappear before the new reply arrives.
            OkHttpUtils.getInstance().cancelTag("reservoirList");
            OkHttpUtils.getInstance().cancelTag("reservoirCount");
            page = 1;
            pendingRequests = 2;
            adapter.isUseEmpty(false);
            rows.clear();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
            requestReservoirList();
            requestReservoirCount();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still running end in onError as cancelled, which only logs them, so no toast
        // is made from the context this fragment no longer has.
        OkHttpUtils.getInstance().cancelTag("reservoirList");
        OkHttpUtils.getInstance().cancelTag("reservoirCount");
        EventBus.getDefault().unregister(this);
    }

}
