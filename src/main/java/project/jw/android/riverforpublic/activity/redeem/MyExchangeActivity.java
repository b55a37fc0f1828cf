/*
 * Shows the user's redeemed orders as a paged, filterable list beside two score totals, and lets
 * the user open an order, show its QR or voucher code, or confirm receipt. onCreate wires the
 * adapter and listeners, then starts three independent requests: the first order page, the
 * redeemed total and the exchangeable total. The order list runs on shared state: load-more raises
 * pageNum before loadOrders, refreshData resets it to 1 and clears the list, and each loadOrders
 * call takes a new orderRequestSeq so only the newest reply changes the list. The two filter
 * TextViews hold the chosen labels, which getOrderStatusCode and getItemTypeCode turn into request
 * codes when each request is built.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ExchangeListAdapter;
import project.jw.android.riverforpublic.bean.ExchangeListBean;
import project.jw.android.riverforpublic.bean.PointsAttributionBean;
import project.jw.android.riverforpublic.dialog.MyExchangeDialogFragment;
import project.jw.android.riverforpublic.dialog.PointsAttributionDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 我的兑换
 */
public class MyExchangeActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_redeemed_count)
    TextView tvRedeemedCount;
    @BindView(R.id.tv_exchangeable_count)
    TextView tvExchangeableCount;
    @BindView(R.id.iv_exchangeable_attribution)
    ImageView ivExchangeableAttribution;
    @BindView(R.id.ll_exchangeable_count)
    LinearLayout llExchangeableCount;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    /**
     * Holds every loaded page joined in order; its size, compared with the server's total, decides
     * when paging ends.
     */
    private ExchangeListAdapter exchangeListAdapter;
    /**
     * 1-based page index sent with each order request. Load-more raises it, refreshData resets it,
     * and failure paths lower it again so the next load-more retries the same page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Raised by each loadOrders call; callbacks compare their captured copy with it to tell
     * whether a newer request has started since.
     */
    private int orderRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange);
        ButterKnife.bind(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        //设置RecyclerView布局和适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        exchangeListAdapter = new ExchangeListAdapter();
        mRecyclerView.setAdapter(exchangeListAdapter);

        // The adapter shows this view whenever its data list is empty, for example right after
        // refreshData clears it and before rows arrive.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        exchangeListAdapter.setEmptyView(emptyView);

        //设置监听
        exchangeListAdapter.setOnItemClickListener(this);
        exchangeListAdapter.setOnItemChildClickListener(this);
        // pageNum is raised before loadOrders so the request asks for the next page; both failure
        // branches in loadOrders undo the raise.
        exchangeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadOrders();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // The three requests are not ordered against each other; each callback updates only its
        // own view.
        loadOrders();
        loadRedeemedScore();
        loadExchangeableScore();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // pageNum is reset before loadOrders so the request fetches page 1 and shows the spinner;
        // the old rows are cleared so the new first page is not appended after them.
        pageNum = 1;
        exchangeListAdapter.getData().clear();
        exchangeListAdapter.notifyDataSetChanged();
        loadOrders();
    }

    /**
     * 获取可兑换积分
     */
    private void loadExchangeableScore() {
        // Shows data.remainNum on success; a code other than 20000 goes to
        // AppUtils.handleRequestError, and a network error is only logged, so the previous text
        // stays.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "new_score/user_remain/my_remain_score").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadExchangeableScore() e:" + e, new Object[0]);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (20000 == code) {
                        // getJSONObject throws when data is missing, which lands in the catch
                        // below; optInt yields 0 when remainNum is absent.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        int remainNum = dataObject.optInt("remainNum");
                        tvExchangeableCount.setText(String.valueOf(remainNum));
                    } else {
                        AppUtils.handleRequestError(MyExchangeActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取已兑换积分
     */
    private void loadRedeemedScore() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "mall/order/get/redeemed_score").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadRedeemedScore() e:" + e, new Object[0]);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (20000 == code) {
                        // Here data is a bare number rather than an object; optInt yields 0 if it
                        // is missing or not numeric.
                        int data = jsonObject.optInt("data");
                        tvRedeemedCount.setText(String.valueOf(data));
                    } else {
                        AppUtils.handleRequestError(MyExchangeActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载订单列表数据
     */
    private void loadOrders() {
        // Only the first page uses the pull-to-refresh spinner; later pages rely on the adapter's
        // load-more footer.
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Captured as final so both callbacks can check it against the field after a later refresh
        // or load-more has replaced this request.
        final int requestSeq = ++orderRequestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Both filters are read from the label text at the moment the request is built.
        params.put("orderStatus", getOrderStatusCode());
        params.put("itemType", getItemTypeCode());

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "mall/order/my_orders")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadData() e: " + e, new Object[0]);
                // A stale failure returns before touching pageNum, so it cannot lower a pageNum
                // that a refresh has already reset to 1.
                if (requestSeq != orderRequestSeq) {
                    return;
                }
                // On the first page only the spinner stops; on later pages pageNum rolls back,
                // e.g. a failed page 3 leaves pageNum at 2 so the next load-more asks for page 3
                // again.
                if (pageNum == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    pageNum--;
                }
                exchangeListAdapter.loadMoreFail();
                Toast.makeText(getApplicationContext(), "获取兑换列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply to a request that a later reload replaced would add its rows to the
                // cleared list, so it is dropped.
                if (requestSeq != orderRequestSeq) {
                    return;
                }
                if (pageNum == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ExchangeListBean bean = new Gson().fromJson(response, ExchangeListBean.class);
                if (20000 == bean.getCode()) {
                    ExchangeListBean.DataBean dataBean = bean.getData();
                    int total = dataBean.getTotal();
                    List<ExchangeListBean.DataBean.ListBean> list = dataBean.getList();
                    // An empty page adds nothing and ends paging, as does reaching the total.
                    if (list.size() > 0) {
                        exchangeListAdapter.addData(list);
                        exchangeListAdapter.loadMoreComplete();
                    }
                    // Example with total 23 and pageSize 10: after page 1 the size is 10, after
                    // page 2 it is 20, and page 3 brings 3 rows so the size reaches 23 and
                    // loadMoreEnd stops further requests.
                    int currentDataSize = exchangeListAdapter.getData().size();
                    if (list.isEmpty() || currentDataSize >= total) {//没有更多
                        exchangeListAdapter.loadMoreEnd();
                    }
                } else {
                    // Same rollback as the network-error path, but page 1 is never lowered below
                    // 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    exchangeListAdapter.loadMoreFail();
                    AppUtils.handleRequestError(MyExchangeActivity.this,bean.getMessage());
                }
            }
        });
    }

    @OnClick({R.id.tv_type, R.id.tv_status, R.id.iv_toolbar_back, R.id.ll_exchangeable_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                List<String> types = getTypeOptions();
                showFilterPopup(types, tvType);
                break;
            case R.id.tv_status:
                List<String> statusOptions = getStatusOptions();
                showFilterPopup(statusOptions, tvStatus);
                break;
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.ll_exchangeable_count:
                //显示积分归属dialog
                loadPointsAttribution();
                break;
        }
    }

    /**
     * 获取积分归属
     */
    private void loadPointsAttribution() {
        // Disabled while the request is in flight so repeated taps cannot open several dialogs;
        // both callbacks enable it again.
        llExchangeableCount.setEnabled(false);
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "new_score/user_remain/my_score_detail").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "获取积分归属失败", Toast.LENGTH_SHORT).show();
                Logger.e("loadPointsAttribution() e:" + e, new Object[0]);
                llExchangeableCount.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.e(response);
                llExchangeableCount.setEnabled(true);
                PointsAttributionBean bean = new Gson().fromJson(response, PointsAttributionBean.class);
                if (20000 == bean.getCode()) {
                    List<PointsAttributionBean.DataBean> dataBeansList = bean.getData();
                    // Copied into an ArrayList because Bundle.putParcelableArrayList takes that
                    // type; the dialog gets it under the key "dataList".
                    if (dataBeansList.size() > 0) {
                        ArrayList<PointsAttributionBean.DataBean> dataList = new ArrayList();
                        dataList.addAll(dataBeansList);

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("dataList", dataList);

                        PointsAttributionDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), "PointsAttribution");
                    } else {
                        // An empty result shows a toast instead of an empty dialog.
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.handleRequestError(MyExchangeActivity.this,bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(MyExchangeActivity.this, ExchangedDetailActivity.class);
        // The int orderItemId is turned into a String extra by concatenation with an empty string.
        intent.putExtra("orderItemId", "" + ((ExchangeListBean.DataBean.ListBean) exchangeListAdapter.getItem(position)).getOrderItemId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The keys depend on the tapped child: type "1" with an int orderItemId for the QR code,
        // type "2" with voucherCode for the coupon; both also carry deadline and itemName.
        Bundle bundle = new Bundle();
        ExchangeListBean.DataBean.ListBean item = (ExchangeListBean.DataBean.ListBean) exchangeListAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_use_qr_code:
                bundle.putString("type", "1");
                bundle.putInt("orderItemId", item.getOrderItemId());
                // A noLimit of "0" replaces the deadline with fixed "无期限" text; any other value,
                // null included, passes getDeadlineTime through.
                if ("0".equals(item.getNoLimit())) {
                    bundle.putString("deadline", "无期限");
                } else {
                    bundle.putString("deadline", item.getDeadlineTime());
                }
                bundle.putString("itemName", item.getItemName());
                MyExchangeDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), "MyExchange");
                break;
            case R.id.tv_use_coupon_code:
                bundle.putString("type", "2");
                bundle.putString("voucherCode", item.getVoucherCode());
                if ("0".equals(item.getNoLimit())) {
                    bundle.putString("deadline", "无期限");
                } else {
                    bundle.putString("deadline", item.getDeadlineTime());
                }
                bundle.putString("itemName", item.getItemName());

                MyExchangeDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), "MyExchange");
                break;
            case R.id.tv_confirm_receipt:
                // Copied into a final local so the dialog's listener can use it; the request is
                // only sent when the positive button is pressed.
                final int orderItemId = item.getOrderItemId();
                //显示确认收货dialog
                new AlertDialog.Builder(MyExchangeActivity.this)
                        .setMessage("是否确认收货")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmReceipt(orderItemId);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * 确认收货
     * @param orderItemId 订单id
     */
    private void confirmReceipt(int orderItemId) {
        // On success refreshData reloads the list from page 1 so the order shows its new state;
        // the two score totals are not reloaded.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "mall/order/app_confirm_receipt")
                .addParams("orderItemId", String.valueOf(orderItemId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("confirmReceipt() Exception:" + e, new Object[0]);
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (20000 == code) {
                        Toast.makeText(getApplicationContext(), "确认收货成功", Toast.LENGTH_SHORT).show();
                        //刷新数据
                        refreshData();
                    } else {
                        AppUtils.handleRequestError(MyExchangeActivity.this,message);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON gets the same toast as a network failure.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示筛选
     */
    private void showFilterPopup(final List<String> options, final TextView anchor) {
        // The chosen option is written into anchor, and that label text is the only place the
        // filter state is kept.
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
        //设置适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
        lvClassify.setAdapter(adapter);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        //设置背景半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 0.8; the dismiss listener restores 1, which covers
        // both a chosen item and a touch outside.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        //设置背景色
        ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
        popupWindow.setBackgroundDrawable(colorDrawable);

        //刷新状态
        popupWindow.update();
        popupWindow.showAsDropDown(anchor);

        //设置popupWindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //设置选项点击事件
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedOption = options.get(position);
                anchor.setText(selectedOption);
                //选择商品的类型后，状态要恢复初始值
                if (anchor.getId() == tvType.getId()) {
                    tvStatus.setText("");
                }

                // Runs after the label is set so loadOrders reads the new choice; dismiss then
                // restores the window alpha.
                refreshData();
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Labels that match no case, including "全部商品" and empty text, get the full list of ten
     * statuses; the other three types get a subset of it.
     */
    public List<String> getStatusOptions() {
        List<String> statusOptions = new ArrayList<>();
        switch (tvType.getText().toString()) {
            default:
                statusOptions.add("全部");
                statusOptions.add("兑换中");
                statusOptions.add("已兑换");
                statusOptions.add("待领取");
                statusOptions.add("已领取");
                statusOptions.add("兑换失败");
                statusOptions.add("已过期");
                statusOptions.add("待发货");
                statusOptions.add("待收货");
                statusOptions.add("已收货");
                break;
            case "虚拟物品":
                statusOptions.add("全部");
                statusOptions.add("已兑换");
                statusOptions.add("兑换中");
                statusOptions.add("兑换失败");
                break;
            case "实物领取":
                statusOptions.add("全部");
                statusOptions.add("待领取");
                statusOptions.add("已领取");
                statusOptions.add("已过期");
                break;
            case "实物邮寄":
                statusOptions.add("全部");
                statusOptions.add("待发货");
                statusOptions.add("待收货");
                statusOptions.add("已收货");
                break;
        }
        return statusOptions;
    }

    /**
     * 根据选项获取状态码1.全部,2.已兑换,3.待领取,4.兑换失败,5.已过期,6.待发货,7.待收货,8.已收货,9.兑换中,10.已领取
     * @return 订单状态码
     */
    public String getOrderStatusCode() {
        // "1" is sent for "全部" and for any label not listed below, including the empty text left
        // after a type change.
        String orderStatusCode = "1";
        switch (tvStatus.getText().toString()) {
            case "已兑换":
                orderStatusCode = "2";
                break;
            case "待领取":
                orderStatusCode = "3";
                break;
            case "兑换失败":
                orderStatusCode = "4";
                break;
            case "已过期":
                orderStatusCode = "5";
                break;
            case "待发货":
                orderStatusCode = "6";
                break;
            case "待收货":
                orderStatusCode = "7";
                break;
            case "已收货":
                orderStatusCode = "8";
                break;
            case "兑换中":
                orderStatusCode = "9";
                break;
            case "已领取":
                orderStatusCode = "10";
                break;
        }
        return orderStatusCode;
    }

    /**
     * These strings must match the case labels in getItemTypeCode and getStatusOptions exactly,
     * since filtering compares the label text.
     */
    public List<String> getTypeOptions() {
        List<String> typeOptions = new ArrayList<>();
        typeOptions.add("全部商品");
        typeOptions.add("虚拟物品");
        typeOptions.add("实物领取");
        typeOptions.add("实物邮寄");
        return typeOptions;
    }

    /**
     * 根据选项获取分类码 1.虚拟物品,2.实物领取,3.实物邮寄
     * @return 订单分类码
     */
    public String getItemTypeCode() {
        // "0" is sent for "全部商品" and any label other than the three listed.
        String itemTypeCode = "0";
        switch (tvType.getText().toString()) {
            case "虚拟物品":
                itemTypeCode = "1";
                break;
            case "实物领取":
                itemTypeCode = "2";
                break;
            case "实物邮寄":
                itemTypeCode = "3";
                break;
        }
        return itemTypeCode;
    }
}
