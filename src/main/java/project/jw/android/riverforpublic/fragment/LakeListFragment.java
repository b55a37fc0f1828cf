/*
 * Shows a paged list of lakes under a header of per-level lake counts, filled by two server calls
 * that are fired together: a list request tagged "lakeList" and a count request tagged
 * "lakeCount". The pendingLoads counter is reset to 2 before each pair, and each finished call
 * counts it down, so the swipe-refresh spinner stops only once both have answered. Pull-to-refresh
 * and a "watersInfo" EventBus message both cancel in-flight calls by tag, go back to page 1 and
 * fire the pair again, while load-more fires only the list call for the next page. Tapping a row
 * opens the lake detail screen with that row's bean.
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LakeInformationActivity;
import project.jw.android.riverforpublic.adapter.FragmentLakeListAdapter;
import project.jw.android.riverforpublic.bean.LakeBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 湖泊列表，头部显示各级湖泊数量统计
 */
public class LakeListFragment extends VisibilityStateFragment {

    private final String TAG = "LakeList";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built over lakeRows; the callbacks change lakeRows and then call notifyDataSetChanged to
     * redraw.
     */
    private FragmentLakeListAdapter adapter;

    //省
    private TextView tvCountProvince;
    //市
    private TextView tvCountCity;
    //县
    private TextView tvCountCounty;
    //乡
    private TextView tvCountTown;
    //村
    private TextView tvCountVillage;

    //数据
    private List<LakeRowsBean> lakeRows =new ArrayList<>();
    /**
     * One-based page number sent with each list request, which asks for 15 rows per page.
     */
    private int page =1;
    //筛选条件
    private String institutionId = "";
    /**
     * Sent only together with a non-empty institutionId; the count request uses institutionId
     * alone. An empty value means no filter.
     */
    private String levelPath = "";
    private String keyWord = "";

    //分别加载所有列表 并停止下拉刷新 所以需标识
    private int pendingLoads = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The layout must hold the recyclerView and swipeRefresh ids that onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_reach_list,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化recyclerView
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FragmentLakeListAdapter(lakeRows);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        //初始化HeaderView视图
        initHeaderView();
        // The click position is used as an index into lakeRows, the list the adapter was built on.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LakeRowsBean bean = lakeRows.get(position);
                Intent information = new Intent(getActivity(),LakeInformationActivity.class);
                // putExtra takes the bean only as a Serializable or Parcelable, so LakeRowsBean
                // must stay one of these for the detail screen to read it back under "rowsBean".
                information.putExtra("rowsBean",bean);
                startActivity(information);
            }
        });

        //下拉刷新
        refreshLayout  = view.findViewById(R.id.swipeRefresh);
        //刷新圈颜色
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        //刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //列表
                OkHttpUtils.getInstance().cancelTag("lakeList");
                //统计
                OkHttpUtils.getInstance().cancelTag("lakeCount");
                page = 1;
                // Hides the empty view while reloading, so an earlier empty result does not stay
                // on screen during the new load.
                adapter.isUseEmpty(false);
                // Reset before firing the pair, because the cancelled calls skip their countdown.
                pendingLoads = 2;
                requestLakeList();
                requestLakeCount();
            }
        });
        //设置空视图
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        // Keeps the count header visible when the empty view is shown; isUseEmpty(false) then
        // holds the empty view back until a first page comes back with no rows.
        adapter.setHeaderAndEmpty(true);
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //page自增
                page++;
                // page is raised before the request; if it fails, onError steps it back so the
                // retry asks for the same page.
                requestLakeList();
            }
        }, recyclerView);
        // Shown by hand for the first load; onLoadFinished hides it after both requests finish.
        refreshLayout.setRefreshing(true);
        //请求列表的第一页的信息
        requestLakeList();
        //请求统计
        requestLakeCount();
    }

    /**
     * The header is inflated with no parent and handed to the adapter; its five count views are
     * kept in fields so the count response can fill them later.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_view_lake_list, null);
        tvCountProvince = headerView.findViewById(R.id.tv_count_province);
        tvCountCity = headerView.findViewById(R.id.tv_count_city);
        tvCountCounty = headerView.findViewById(R.id.tv_count_county);
        tvCountTown = headerView.findViewById(R.id.tv_count_town);
        tvCountVillage = headerView.findViewById(R.id.tv_count_village);
        adapter.addHeaderView(headerView);
    }

    /**
     * Posts the optional institution filter and lakeOrRovirType "0" to the count endpoint.
     */
    private void requestLakeCount() {
        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(institutionId)){
            params.put("lake.institution.institutionId",institutionId);
        }
        params.put("lake.lakeOrRovirType","0");
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!eachJsonLakeCount.action")
                .params(params)
                .tag("lakeCount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own toast. Messages "Canceled" or "Socket closed"
                        // come from cancelTag on refresh or filter change, so they are only
                        // logged. Any other error shows a general failure toast.
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(getContext(),"连接超时",Toast.LENGTH_SHORT).show();
                        }else if("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())){
                            Log.e(TAG, "requestLakeCount() e = " + e.getMessage());
                        }else{
                            Toast.makeText(getContext(),"统计失败",Toast.LENGTH_SHORT).show();
                        }
                        // Called on every outcome but cancellation, which is always followed by a
                        // new request that counts down itself.
                        if (!call.isCanceled()) {
                            // Skipping the countdown on cancel keeps a stale call from using up
                            // the counter that was just reset for the new pair.
                            LakeListFragment.this.onLoadFinished();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "lakeCount = "+response);
                        // Counts down before parsing, so the spinner still stops if the body is
                        // not valid JSON.
                        LakeListFragment.this.onLoadFinished();
                        //处理响应  {"result":"success","promotion":"107","city":"6","village":"93","town":"1","district":"7"}
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if("success".equals(result)){
                                /*
                                 * 各个级别的数量
                                 */
                                tvCountProvince.setText(object.optString("promotion"));
                                tvCountCity.setText(object.optString("city"));
                                tvCountCounty.setText(object.optString("district"));
                                tvCountTown.setText(object.optString("town"));
                                tvCountVillage.setText(object.optString("village"));
                            }else{
                                // Any result other than "success" passes the server's message to
                                // the shared error handler, and the counts stay unchanged.
                                AppUtils.handleRequestError(getActivity(),object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends page, rows "15" and lakeOrRovirType "0", plus the lake name keyword when set and the
     * institution pair only when both values are set.
     */
    private void requestLakeList() {
        Map<String,String> params = new HashMap<>();
        params.put("page",""+page);
        params.put("rows","15");
        params.put("lake.lakeOrRovirType","0");
        if (!TextUtils.isEmpty(keyWord)){
            params.put("lake.lakeName",keyWord);
        }
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)){
            params.put("lake.institution.institutionId",institutionId);
            params.put("lake.institution.levelPath",levelPath);
        }
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeList0706.action")
                .params(params)
                .tag("lakeList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "requestLakeList()", e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.e(TAG, "requestLakeList() e = " + e.getMessage());
                        } else {
                            Toast.makeText(getContext(), "湖泊拉取失败", Toast.LENGTH_SHORT).show();
                        }
                        // A cancelled request is always followed by a new one. A failed later
                        // page is stepped back, so the retry asks for it again.
                        if (!call.isCanceled()) {
                            if (page > 1) {
                                page--;
                            }
                            // Shows the adapter's retry footer for the failed page.
                            LakeListFragment.this.adapter.loadMoreFail();
                            LakeListFragment.this.onLoadFinished();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "lakeList = "+response);
                        // As in the count call, the countdown comes first so every answer counts
                        // once.
                        LakeListFragment.this.onLoadFinished();
                        // An empty body on page 1 clears the list and shows the empty view; on a
                        // later page nothing is changed.
                        if (TextUtils.isEmpty(response)){
                            if (page==1){
                                adapter.isUseEmpty(true);
                                lakeRows.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            LakeBean reachBean = new Gson().fromJson(response, LakeBean.class);
                            if (reachBean.getResult().equals("success")){
                                List<LakeRowsBean> rows = reachBean.getRows();
                                // No rows ends load-more; on page 1 the old rows are also cleared
                                // and the empty view shown.
                                if(rows == null || rows.size() == 0){
                                    adapter.loadMoreEnd();
                                    if(page == 1){
                                        adapter.isUseEmpty(true);
                                        lakeRows.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // Page 1 replaces the list, later pages append to it.
                                    if(page == 1){
                                        lakeRows.clear();
                                    }
                                    lakeRows.addAll(rows);
                                    adapter.notifyDataSetChanged();
                                    // A full page of 15 means more may follow. For 40 lakes, pages
                                    // bring 15, 15 and 10 rows, and the short third page ends
                                    // load-more. For exactly 30, page 3 comes back empty and ends
                                    // it in the branch above.
                                    if(rows.size() == 15){
                                        adapter.loadMoreComplete();
                                    }else{
                                        adapter.loadMoreEnd();
                                    }
                                }
                            }else{
                                // A failure result also ends load-more, so scrolling does not keep
                                // sending the same request.
                                adapter.loadMoreEnd();
                                AppUtils.handleRequestError(getActivity(),reachBean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 统计 列表加载结束但调用的方法
     */
    private void onLoadFinished() {
        // Load-more list calls also come here after the pair is done; the counter is then already
        // at or below zero, so it only goes lower and the spinner stays off.
        pendingLoads--;
        if(pendingLoads <= 0){
            refreshLayout.setRefreshing(false);
        }
    }

    //接收EventBus消息
    @Subscribe
    public void onEventMainThread(MessageEvent event){
        // With a plain @Subscribe, EventBus runs this on the posting thread, so the view updates
        // below need the event to be posted from the main thread.
        String message = event.getMessage();
        // Only "watersInfo" events are handled. A key missing from the map gives null, which
        // TextUtils.isEmpty treats as empty, so that filter is dropped.
        if (message.equals("watersInfo")){
            HashMap<String, String> parms = event.getData();
            this.institutionId = parms.get("institutionId");
            this.levelPath = parms.get("levelPath");
            this.keyWord = parms.get("keyWord");
            //取消之前的请求
            OkHttpUtils.getInstance().cancelTag("lakeList");
            //取消之前的请求
            OkHttpUtils.getInstance().cancelTag("lakeCount");
            page = 1;
            pendingLoads = 2;
            adapter.isUseEmpty(false);
            // Both lakeRows and the adapter's own data list are cleared and redrawn, so old rows
            // disappear before the filtered first page arrives.
            lakeRows.clear();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            //请求列表的第一页的信息
            requestLakeList();
            //请求统计
            requestLakeCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
