/*
 * Shows a paged two-column grid of points-mall goods from the server, filtered by an item-list
 * type, an institution and a merchant chosen through a dialog and two drop-down popups. Filter
 * changes, pull-to-refresh and a detail page returning result 101 all go through refreshData,
 * which resets pageNum to 1 before calling loadItemList; load-more advances pageNum first. The
 * filters are kept in insId, merchantId and the visible text of tvItemListType. requestSeq tags
 * each request so only the newest reply changes the list or pageNum. When the filtered list is
 * empty, the full list is shown under a header, and the adapter's select mode records which list
 * is on screen.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.MerchantListAdapter;
import project.jw.android.riverforpublic.adapter.PointsMallAdapter;
import project.jw.android.riverforpublic.bean.MerchantListBean;
import project.jw.android.riverforpublic.bean.PointsMallBean;
import project.jw.android.riverforpublic.bean.PointsMallListBean;
import project.jw.android.riverforpublic.dialog.SelectPointsInstitutionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 积分兑换
 */
public class PointsMallActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * These fields stay null until onCreate calls ButterKnife.bind, so no view may be touched
     * before that.
     */
    @BindView(R.id.iv_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_institution)
    TextView tvInstitution;
    @BindView(R.id.tv_my_exchange)
    TextView tvMyExchange;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    /**
     * Its text is both the label and the filter: loadItemList maps it to itemListType, and text
     * matching none of its three labels sends no type at all.
     */
    @BindView(R.id.tv_itemListType)
    TextView tvItemListType;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    private final String logTag = "PointsMall";

    private PointsMallAdapter adapter;

    /**
     * Request code for the detail page; onActivityResult refreshes the list only when that page
     * returns result code 101.
     */
    public static final int REQUEST_COMMODITY_DETAIL = 100;

    /**
     * One-based page sent to the server; it is raised before a load-more request and stepped back
     * if that request fails, so a retry fetches the same page.
     */
    private int pageNum = 1;      // 当前页码
    private int pageSize = 10;    // 每页条数
    /**
     * Raised by each loadItemList call; a callback whose captured number no longer matches belongs
     * to a replaced request and is ignored.
     */
    private int requestSeq;
    /**
     * Empty or null means no institution filter, and the key is then left out of both the item and
     * merchant requests.
     */
    private String insId;         // 机构 ID
    /**
     * Empty or null means no merchant filter; it is cleared whenever a new institution is picked.
     */
    private String merchantId;    // 商户 ID

    /**
     * Inflated once and reused: added above the grid when the fallback full list is shown and
     * removed once the filtered list has rows.
     */
    private View headerView;
    private MerchantListAdapter merchantAdapter;
    /**
     * Built once in initPopupWindow and reused for every merchant pick, unlike the type popup,
     * which is built anew on each tap.
     */
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall);
        // Binding must come before initViews, which uses the bound views, and initViews must come
        // before the first load because loadItemList needs the adapter and swipe layout.
        ButterKnife.bind(this);
        initViews();
        loadItemList();
    }

    private void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        headerView = LayoutInflater.from(this).inflate(R.layout.recycler_item_points_mall_header, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PointsMallAdapter();
        // Lets the header and the empty view show together, so the header still appears when the
        // fallback list comes back empty.
        adapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));

        adapter.setOnItemClickListener(this);
        // Fires when the grid scrolls to its end while more pages remain; the page number is
        // raised before loading so loadItemList asks for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum ++;
                loadItemList();
            }
        }, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        initPopupWindow();
    }

    /**
     * 刷新数据。选择筛选条件、下拉刷新后需要刷新数据
     */
    private void refreshData() {
        // Page 1 makes onResponse clear the old rows and makes load-more start over from the top.
        pageNum = 1;
        loadItemList();
    }

    /**
     * @description  加载商品列表
     */
    private void loadItemList() {
        // Captured in a final local so both callbacks can tell whether a newer request has started
        // since this one.
        final int seq = ++requestSeq;
        // Only the first page shows the pull-to-refresh spinner; later pages rely on the adapter's
        // load-more footer.
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);   // 每页数量
        // The selected label becomes the server's list type, for example choosing 全部商品 sends
        // itemListType 2; the labels must stay identical to those from getItemListTypes.
        String tabName = tvItemListType.getText().toString();
        switch (tabName) {
            case "可兑换商品":
                params.put("itemListType","1");
                break;
            case "全部商品":
                params.put("itemListType","2");
                break;
            case "已结束商品":
                params.put("itemListType","3");
                break;
        }

        if (!TextUtils.isEmpty(insId)) {
            params.put("insId", insId);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            params.put("merchantId", merchantId);
        }

        // Filters are read when the request is built, so any filter field must be set before
        // refreshData is called.
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/item/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData() e:", e);
                        // A newer request owns the spinner and page number, so a stale failure
                        // changes nothing; when seq matches, pageNum is still the page this
                        // request asked for.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Only page 1 started the spinner, so only page 1 stops it. A later page is
                        // stepped back, so its retry asks for the same page.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        Toast.makeText(getApplicationContext(), "请求商品列表失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // A reply to a request that a later one replaced (a refresh or filter
                        // change during load-more) is dropped.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A first-page reply clears the old rows before parsing, so a refresh or
                        // filter change replaces the list rather than appending to it.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        PointsMallBean pointsMallBean = new Gson().fromJson(response, PointsMallBean.class);
                        // The server signals success with code 20000; any other code is handled as
                        // a failed page.
                        if (20000 == pointsMallBean.getCode()) {
                            PointsMallBean.DataBean dataBean = pointsMallBean.getData();
                            PointsMallBean.DataBean.ItemListBean itemListBean = dataBean.getItemList();
                            // A missing itemList or a zero total selects the fallback branch that
                            // shows the full list.
                            if (itemListBean != null && itemListBean.getTotal() != 0) {// itemList 有数据
                                // 移除 HeaderView
                                if (adapter.getHeaderLayoutCount() > 0) {
                                    // The header marks the fallback list, so it is dropped once
                                    // filtered results exist.
                                    adapter.removeAllHeaderView();
                                }
                                List<PointsMallListBean> itemList = itemListBean.getList();
                                if (itemList.size() > 0) {
                                    // False records that rows come from the filtered list;
                                    // onItemClick forwards this flag to the detail page.
                                    adapter.setSelectMode(false);
                                    adapter.addData(itemList);
                                    adapter.loadMoreComplete();
                                }
                                // Load-more stops once the loaded rows reach total. For example,
                                // total 23 with pageSize 10 ends after the third page (10 + 10 +
                                // 3).
                                // An empty page also ends it.
                                if (itemList.isEmpty() || adapter.getData().size() >= itemListBean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }
                            } else { // itemList 为空时显示 allItemList
                                // 添加 HeaderView
                                if (adapter.getHeaderLayoutCount() == 0) {
                                    // Added only when absent, so loading further pages never
                                    // inserts the same header twice.
                                    adapter.addHeaderView(headerView);
                                }
                                PointsMallBean.DataBean.AllItemListBean allItemListBean = dataBean.getAllItemList();
                                List<PointsMallListBean> allItemList = allItemListBean.getList();
                                int total = allItemListBean.getTotal();
                                if (allItemList.size() > 0) {
                                    // True marks the full-list fallback, which onItemClick passes
                                    // on as isAllItemList.
                                    adapter.setSelectMode(true);
                                    adapter.addData(allItemList);
                                    adapter.loadMoreComplete();
                                }
                                // Same end rule as the filtered branch, measured against the full
                                // list's total: with total 5, the first page of 5 rows already
                                // ends load-more.
                                if (allItemList.isEmpty() || adapter.getData().size() >= total) {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A later page is stepped back, so a retry asks for the same page.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            // The footer offers a retry; on page 1 the spinner was already stopped
                            // before parsing.
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(PointsMallActivity.this, pointsMallBean.getMessage());
                        }
                    }
                });
    }

    /**
     * One handler serves the five clickable views, choosing the action by view id.
     */
    @OnClick({R.id.iv_toolbar_back, R.id.tv_my_exchange, R.id.tv_institution, R.id.tv_merchant, R.id.tv_itemListType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_my_exchange:
                startActivity(new Intent(this, MyExchangeActivity.class));
                break;
            case R.id.tv_institution:
                showInstitutionPicker();
                break;
            case R.id.tv_merchant:
                loadMerchants();    // 展示商户列表
                break;
            case R.id.tv_itemListType:
                // The popup is filled from getItemListTypes, whose strings are the same ones
                // loadItemList maps to request codes.
                showItemListTypePopup(getItemListTypes());  // 显示商品类型
                break;
        }
    }

    /**
     * 显示兑换机构选择对话框
     */
    private void showInstitutionPicker() {
        SelectPointsInstitutionDialog dialog = SelectPointsInstitutionDialog.newInstance();
        dialog.setListener(new SelectPointsInstitutionDialog.OnPointsInstitutionSelectedListener() {
            @Override
            public void onPointsInstitutionSelected(DialogFragment dialogFragment, int institutionId, String detailInstitutionName) {
                Log.i(logTag, "institutionId = " + institutionId);
                Log.i(logTag, "detailInstitutionName = " + detailInstitutionName);

                // 机构 ID 为 -1 时不按机构筛选
                if (institutionId == -1) {
                    insId = "";
                } else {
                    // Any other id is sent as its decimal string.
                    insId = String.valueOf(institutionId);
                }

                // A null name from the dialog is shown as empty text.
                tvInstitution.setText(TextUtils.isEmpty(detailInstitutionName) ? "" : detailInstitutionName);

                merchantId = "";                // 按机构重新加载数据时，清空上次的商户筛选条件
                tvMerchant.setText("");

                // Both filters are set before refreshing, because loadItemList reads them when it
                // builds the request.
                refreshData();
            }
        });
        dialog.show(getSupportFragmentManager(), "SelectInstitution");
    }

    /**
     *  机构内商户列表选择
     */
    private void initPopupWindow() {

        // The merchant list and its popup are created once here; loadMerchants only fills and
        // shows them.
        View customView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView rvPopupInstitution = (RecyclerView) customView.findViewById(R.id.rv_popup_institution);
        rvPopupInstitution.setLayoutManager(new LinearLayoutManager(this));
        rvPopupInstitution.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        merchantAdapter = new MerchantListAdapter();
        rvPopupInstitution.setAdapter(merchantAdapter);

        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置窗口的显示(DropDown)与隐藏(FadeOut)动画
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        //popupwindow的背景不能为空。否则无法关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //必须设置为true，否则点击外部以及点击返回键均无效
        popupWindow.setFocusable(true);
        //是否允许popupwindow的范围外点击事件
        popupWindow.setOutsideTouchable(true);
        // Restores full window opacity when the popup closes, undoing the 0.7 dim set in
        // showMerchantPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

        // 商户列表项的点击事件
        merchantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MerchantListBean.DataBean dataBean = merchantAdapter.getItem(position);
                // The numeric id is kept as a string so it can go straight into the request
                // parameters.
                merchantId = String.valueOf(dataBean.getId());  // 选择特定商户后记录其商户 ID
                String merchantName = dataBean.getName();
                tvMerchant.setText(merchantName);
                refreshData();
                // Dismissing runs the listener above, which restores the window opacity.
                popupWindow.dismiss();
            }
        });
    }

    private void showMerchantPopup() {
        // initPopupWindow runs from onCreate, so the popup exists by the time a merchant reply
        // arrives.
        if (popupWindow != null) {
            // 设置背景色半透明
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            lp.alpha=0.7f;
            getWindow().setAttributes(lp);
            popupWindow.update();
            // The popup drops down beneath the search bar.
            popupWindow.showAsDropDown(llSearch);
        }
    }

    /**
     * @description 加载商户列表
     *
     * **/
    private void loadMerchants() {
        // Disabled until either callback runs, so repeated taps cannot start overlapping merchant
        // requests.
        tvMerchant.setEnabled(false);
        Map<String,String> params = new HashMap<>();
        // With no institution chosen, the merchant request carries no parameters.
        if (!TextUtils.isEmpty(insId)) {
            params.put("insId", insId);
        }

        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/merchant/get_merchant_by_ins")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "getMerchant() e:", e);
                        Toast.makeText(PointsMallActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        tvMerchant.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "getMerchant() response = " + response);
                        // Re-enabled before parsing, so the view is usable again whatever the
                        // reply holds.
                        tvMerchant.setEnabled(true);
                        MerchantListBean merchantListBean = new Gson().fromJson(response, MerchantListBean.class);
                        if (20000 == merchantListBean.getCode()) {
                            List<MerchantListBean.DataBean> merchantList = merchantListBean.getData();
                            // The popup opens only when merchants exist; an empty list shows a
                            // centred toast instead.
                            if (merchantList.size() > 0) {
                                showMerchantPopup();
                                merchantAdapter.replaceData(merchantList);
                            } else {
                                Toast toast = Toast.makeText(PointsMallActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            AppUtils.handleRequestError(PointsMallActivity.this, merchantListBean.getMessage());
                        }
                    }
                });
    }

    /**
     * @description  显示商品类型
     *
     * **/
    // 显示商品类型的步骤为：数据 → ListView → PopupWindow → 显示
    private void showItemListTypePopup(final List<String> itemListTypes) {
        // ListView 显示商品类型
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        // Each call builds a fresh popup; the list parameter is final so the click listener can
        // map a position back to its label.
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<>(PointsMallActivity.this, android.R.layout.simple_list_item_1, itemListTypes));
        final PopupWindow popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置背景色半透明
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        // Dims the activity to 80% opacity while the popup is open; the dismiss listener sets it
        // back to 1.
        lp.alpha=0.8f;
        getWindow().setAttributes(lp);

        //设置窗口的显示(DropDown)与隐藏(FadeOut)动画
        popup.setAnimationStyle(R.style.popupWindowDropDown);
        //popupwindow的背景不能为空。否则无法关闭
        popup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //必须设置为true，否则点击外部以及点击返回键均无效
        popup.setFocusable(true);
        //是否允许popupwindow的范围外点击事件
        popup.setOutsideTouchable(true);
        popup.update();
        popup.showAsDropDown(llSearch);

        // Attaching this after showing still works, since it runs only at dismissal.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The label set here is what loadItemList reads during the refresh that follows.
                String itemListType = itemListTypes.get(i);
                tvItemListType.setText(itemListType);
                refreshData();
                popup.dismiss();
            }
        });
    }

    /**
     * @description 商品列表点击事件
     * **/
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the grid adapter field rather than the callback parameter of the same name.
        PointsMallListBean pointsMallListBean = (PointsMallListBean) this.adapter.getItem(position);
        int itemId = pointsMallListBean.getItemId();
        // Tells the detail page whether the tapped item came from the fallback full list.
        boolean isAllItemList = this.adapter.getSelectMode();
        Intent intent = new Intent(PointsMallActivity.this, CommodityDetailActivity.class);
        // The numeric item id is sent as a string extra.
        intent.putExtra("itemId", String.valueOf(itemId));
        intent.putExtra("isAllItemList", isAllItemList);
        startActivityForResult(intent, REQUEST_COMMODITY_DETAIL);
    }

    // 从兑换详情页面返回后需要刷新兑换页面列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COMMODITY_DETAIL:
                // Only result 101 refreshes; any other result leaves the list as it is.
                if (resultCode == 101) {
                    refreshData();
                }
                break;
        }
    }

    // 显示商品类型数据填充
    public List<String> getItemListTypes() {
        // The order here is the popup's order, and each string must match a label in loadItemList
        // for its type to be sent.
        List<String> list = new ArrayList<>();
        list.add("全部商品");
        list.add("可兑换商品");
        list.add("已结束商品");
        return list;
    }
}
