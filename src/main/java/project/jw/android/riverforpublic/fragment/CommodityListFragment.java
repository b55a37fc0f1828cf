/*
 * Shows one item type's commodities as a paged list, ten per request, with swipe refresh and
 * load-more, and lets the user open an item, edit it, or put it on or off the shelf after a
 * confirm dialog. onCreateView wires the adapter and requests page 1. refresh resets pageNum to 1
 * and load-more advances it; both then call loadData, whose callbacks read pageNum to decide
 * whether to replace or append rows. requestSeq tags each request so only the newest reply or
 * error changes any state. EventBus messages set the name and state filters, and while the page is
 * hidden the reload waits in needRefresh until setUserVisibleHint reports it visible.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.redeem.CommodityManagementDetailActivity;
import project.jw.android.riverforpublic.adapter.CommodityListAdapter;
import project.jw.android.riverforpublic.bean.CommodityListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 商品列表
 */

public class CommodityListFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private final String logTag = "CommodityList";
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, where unbinding
     * clears the two bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private CommodityListAdapter adapter;

    /**
     * 1-based page index sent to the server; page 1 replaces the list and higher pages are
     * appended.
     */
    private int pageNum = 1;
    /**
     * Sent with every request; the paging end is decided from the rows held against the server's
     * total, not from this size.
     */
    private int pageSize = 10;
    /**
     * Incremented by each loadData call, and each callback compares its captured value with it.
     * For example, a load-more takes 4 and a swipe refresh then takes 5, so the reply tagged 4 is
     * ignored.
     */
    private int requestSeq;
    /**
     * Comes from the newInstance argument and is sent as itemType when not empty.
     */
    private String itemType;
    /**
     * Set from an EventBus event; null or empty leaves it out of the request.
     */
    private String itemName;
    /**
     * Empty means no state filter; "0" and "1" are the same codes the shelf buttons send.
     */
    private String state;
    /**
     * Set when a filter or refresh event arrives while the page is hidden; refresh clears it.
     */
    private boolean needRefresh;
    /**
     * Last value given to setUserVisibleHint; decides whether events reload at once and whether
     * failures show a toast.
     */
    private boolean visibleToUser;

    /**
     * The type travels in the argument Bundle so it is still there when the fragment is recreated;
     * onCreateView reads it back.
     */
    public static CommodityListFragment newInstance(String itemType) {

        CommodityListFragment fragment = new CommodityListFragment();
        Bundle args = new Bundle();
        args.putString("itemType", itemType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        Log.i(logTag, "itemType = " + itemType);
        Log.i(logTag, "isVisibleToUser = " + isVisibleToUser);
        Log.i(logTag, "isNeedRefresh = " + needRefresh);

        // Only a pending change is reloaded here; becoming visible with nothing pending loads
        // nothing.
        if (isVisibleToUser) {
            if (needRefresh) {
                refresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this);

        // Read before the first loadData below, which sends it.
        itemType = getArguments().getString("itemType");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        adapter = new CommodityListAdapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter shows this while its data list is empty, e.g. after a first page with no
        // items.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // The adapter calls this when the list reaches its footer; pageNum is advanced first so
        // loadData asks for the next page, and the callbacks step it back on failure.
        adapter.setOnLoadMoreListener(() -> {

            pageNum++;

            loadData();

        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

        // pageNum is still 1 here, so the spinner shows and the reply replaces the list.
        loadData();

        return view;
    }

    /**
     * Page 1 makes onResponse clear the old rows before adding the new ones.
     */
    private void refresh() {
        pageNum = 1;
        loadData();
        // 发起刷新后将该标记设为 false
        // 这样 setUserVisibleHint() 就不会再次刷新
        needRefresh = false;
    }

    private void loadData() {
        // The captured number lets the callbacks ignore a reply overtaken by a later call.
        final int seq = ++requestSeq;

        // Only a first-page load shows the pull spinner; later pages use the adapter's load-more
        // footer.
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Each filter is added only when not empty, so the server gets only those that are set.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", "" + pageNum);
        paramsMap.put("pageSize", "" + pageSize);

        if (!TextUtils.isEmpty(itemType)) {
            paramsMap.put("itemType", itemType);
        }

        if (!TextUtils.isEmpty(itemName)) {
            paramsMap.put("itemName", itemName);
        }

        if (!TextUtils.isEmpty(state)) {
            paramsMap.put("state", state);
        }

        // The callbacks read pageNum when they run, not when the request is sent; the requestSeq
        // check makes sure it is still this request's page.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/item/my_item_list_for_app")
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "Exception:", e);
                        // An overtaken request's error is only logged, leaving pageNum and the
                        // footer to the newer request.
                        if (seq != requestSeq) {
                            return;
                        }

                        // The view may already be unbound when this runs, hence the null check
                        // before the spinner.
                        if (pageNum == 1 && mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // A failed later page is stepped back, so the retry footer asks for
                        // the same page again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // Puts the footer into its retry state; on page 1 the list keeps the rows
                        // it held.
                        adapter.loadMoreFail();

                        // Hidden pages fail without a toast.
                        if (visibleToUser) {
                            Toast.makeText(MyApp.getAppContext(), "获取商品列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "itemType = " + itemType);
                        // A reply to a request that a later one replaced (a refresh or filter
                        // change during load-more) is dropped.
                        if (seq != requestSeq) {
                            return;
                        }

                        // After onDestroyView the bound fields are null, and the reply is dropped
                        // before any view or adapter is touched.
                        if (mSwipeRefreshLayout == null) {
                            return;
                        }

                        // Old rows are removed before parsing, so on page 1 even a failure code
                        // leaves the list empty.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);

                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }

                        Gson gson = new Gson();
                        CommodityListBean commodityListBean = gson.fromJson(response, CommodityListBean.class);

                        int code = commodityListBean.getCode();

                        // Only 20000 is handled as success; any other code takes the failure
                        // branch.
                        if (20000 == code) {
                            CommodityListBean.DataBean data = commodityListBean.getData();
                            // total counts rows over all pages. With pageSize 10 and total 23,
                            // page 3 brings the adapter to 23 rows and paging ends.
                            int total = data.getTotal();
                            List<CommodityListBean.DataBean.ListBean> list = data.getList();

                            // An empty page adds nothing and ends paging, as does reaching the
                            // server's total.
                            if (list.size() > 0) {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }

                            if (list.isEmpty() || adapter.getData().size() >= total) {
                                // 隐藏Loading条目，并显示没有更多数据的提示
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // As in onError, a failed later page steps pageNum back so the retry
                            // re-requests it.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();

                            // The server's message is passed on only while this page is the one
                            // shown.
                            if (visibleToUser) {
                                String message = commodityListBean.getMessage();
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView and comes before the views are unbound.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item id is the only value passed on to the detail screen.
        CommodityListBean.DataBean.ListBean item = this.adapter.getItem(position);

        int itemId = item.getItemId();

        Intent intent = new Intent(getContext(), CommodityManagementDetailActivity.class);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The shelf buttons go through a confirmation, and the edit button opens the same detail
        // screen as a row tap.
        CommodityListBean.DataBean.ListBean item = this.adapter.getItem(position);

        int itemId = item.getItemId();

        // Any other child id does nothing.
        switch (view.getId()) {
            case R.id.tv_on_the_shelf:
                confirmShelfChange(itemId, "0");
                break;

            case R.id.tv_off_the_shelf:
                confirmShelfChange(itemId, "1");
                break;

            case R.id.tv_edit:
                Intent intent = new Intent(getContext(), CommodityManagementDetailActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
                break;
        }

    }

    /**
     * "0" picks the put-on-shelf prompt and any other value the take-off prompt; the request is
     * sent only if the user confirms.
     */
    private void confirmShelfChange(int itemId, String state) {
        String msg = "";

        if ("0".equals(state)) {
            msg = "请确认该商品是否上架";
        } else {
            msg = "请确认该商品是否下架";
        }

        // Cancel has no listener and only dismisses; the confirm lambda carries itemId and state
        // into the request.
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialogInterface, i) -> changeShelfState(itemId, state))
                .show();
    }

    /**
     * On success the list reloads from page 1 so the row shows its new state.
     */
    private void changeShelfState(int itemId, String state) {

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/item/item_drop_off_for_app")
                .addParams("itemId", String.valueOf(itemId))
                .addParams("state", state)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "changeState() Exception:", e);
                        Toast.makeText(MyApp.getAppContext(), "请求上下架失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "changeState() response = " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // optInt gives 0 when code is absent, which fails the success check
                            // below.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");

                            if (20000 == code) {
                                Toast.makeText(MyApp.getAppContext(), "编辑成功", Toast.LENGTH_SHORT).show();
                                refresh();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), message);
                            }

                        } catch (JSONException e) {
                            // Only a reply that is not valid JSON lands here; it is printed and
                            // the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each of the three actions changes a filter or just asks for a reload, and the reload waits
     * if the page is hidden; other actions are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String action = messageEvent.getMessage();
        HashMap<String, String> data = messageEvent.getData();

        if ("itemName".equals(action)) {
            // A missing key sets itemName to null, which loadData treats as no name filter.
            itemName = data.get("itemName");
            refreshWhenVisible();
        }
        else if ("state".equals(action)) {
            String itemState = data.get("state");

            // Maps the display label to a state code; the all label and any unknown label both
            // clear the filter.
            switch (itemState) {
                case "全部":
                    state = "";
                    break;

                case "上架中":
                    state = "0";
                    break;

                case "已下架":
                    state = "1";
                    break;

                default:
                    state = "";
                    break;
            }
            refreshWhenVisible();
        }
        else if ("refresh".equals(action)) {
            refreshWhenVisible();
        }
    }

    private void refreshWhenVisible() {
        // Hidden pages only mark needRefresh, so several events while hidden lead to one load when
        // shown.
        if (visibleToUser) {
            refresh();
        } else {
            needRefresh = true;
        }
    }
}
