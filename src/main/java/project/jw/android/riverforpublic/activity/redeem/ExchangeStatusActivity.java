/*
 * Shows the merchant's exchange orders page by page, with a points total above them. A swipe or a
 * confirmed exchange refreshes both together. loadOrders posts the current pageNum. Load-more
 * raises pageNum before the request, and every failure steps it back so the same page is asked for
 * again. Each good page adds its parsed rows to the adapter and its order ids to orderItemIds in
 * the same order, so a row position also indexes its id. requestSeq tags each orders request so
 * that only the newest reply is applied.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ExchangeStatusAdapter;
import project.jw.android.riverforpublic.bean.ExchangeStatusBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * The merchant's exchange situation: the points its goods have earned and the orders placed for
 * them, 10 a page from page 1. An order waiting for the merchant's confirmation (conversion type
 * "3") is confirmed from its row.
 */
public class ExchangeStatusActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tvPointsEarned;
    private ExchangeStatusAdapter exchangeStatusAdapter;
    /**
     * The order ids of the rows, in row order (the row bean does not hold them).
     */
    private List<String> orderItemIds = new ArrayList<>();
    /**
     * Counts from 1. Load-more raises it before requesting, and the failure paths lower it again
     * but never below 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Raised by every loadOrders call; each callback compares the value it captured with the
     * current one to tell whether it is still the latest request.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_status);
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("兑换情况");
        tvPointsEarned = (TextView) findViewById(R.id.tv_points_earned);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        exchangeStatusAdapter = new ExchangeStatusAdapter();
        mRecyclerView.setAdapter(exchangeStatusAdapter);
        // Shown whenever the adapter holds no rows, for example right after a refresh clears the
        // list or when the first page is empty.
        exchangeStatusAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        exchangeStatusAdapter.setOnItemChildClickListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested as the list is
        // scrolled to its end.
        exchangeStatusAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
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
        // The two requests are independent and run at the same time; either may answer first.
        loadOrders();
        loadPointsEarned();
    }

    /**
     * Starts over from page 1. Both lists are cleared together so their positions stay aligned.
     * The new loadOrders raises requestSeq, so a reply still pending for an older page is dropped.
     */
    private void refreshData() {
        pageNum = 1;
        orderItemIds.clear();
        // Clears the adapter's backing list in place and then notifies the adapter, so the empty
        // view appears until page 1 arrives.
        exchangeStatusAdapter.getData().clear();
        exchangeStatusAdapter.notifyDataSetChanged();
        loadOrders();
        loadPointsEarned();
    }

    /**
     * Has no sequence check, so when two of these overlap the reply that arrives last sets the
     * text.
     */
    private void loadPointsEarned() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + ApiUrls.mallPointsEarnedPath).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadPointsEarned() e: " + e, new Object[0]);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 20000 counts as success. optInt gives 0 when "code" is missing, so
                    // such a reply goes to the error handler.
                    if (20000 == jsonObject.optInt("code")) {
                        tvPointsEarned.setText(jsonObject.optString("data"));
                    } else {
                        AppUtils.handleRequestError(ExchangeStatusActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadOrders() {
        // Captured by both callbacks below; a later loadOrders call raises requestSeq and makes
        // this request stale.
        final int seq = ++requestSeq;
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + ApiUrls.mallExchangeSituationPath)
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", String.valueOf(pageSize))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("loadOrders() e: " + e, new Object[0]);
                // A stale failure returns early, so it cannot lower pageNum or stop the spinner
                // that belong to the newer request.
                if (seq != requestSeq) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Example: load-more moves pageNum from 2 to 3 and the request fails; pageNum goes
                // back to 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Marks the pending load-more as failed in the adapter, which ends its loading
                // state.
                exchangeStatusAdapter.loadMoreFail();
                Toast.makeText(getApplicationContext(), "获取兑换情况失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply to a request that a refresh replaced would add its rows to the cleared
                // list, so it is dropped.
                if (seq != requestSeq) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (20000 != jsonObject.optInt("code")) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        exchangeStatusAdapter.loadMoreFail();
                        AppUtils.handleRequestError(ExchangeStatusActivity.this, jsonObject.optString("message"));
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing "data" or "list" is treated the same as an empty page.
                    JSONArray array = data == null ? null : data.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        List<ExchangeStatusBean.DataBean.ListBean> list = new Gson().fromJson(array.toString(),
                                new TypeToken<List<ExchangeStatusBean.DataBean.ListBean>>() {}.getType());
                        // The ids are read from the raw JSON in the same order Gson produced the
                        // rows, so orderItemIds.get(i) belongs to adapter row i.
                        for (int i = 0; i < array.length(); i++) {
                            orderItemIds.add(array.getJSONObject(i).optString("orderItemId"));
                        }
                        exchangeStatusAdapter.addData(list);
                        exchangeStatusAdapter.loadMoreComplete();
                    }
                    // Paging ends when a page is empty or the rows held reach "total". Example:
                    // with total 23 and pages of 10, 10 and 3, the size after the third page is
                    // 23, and 23 >= 23 ends paging. If "total" is missing, optInt gives 0 and the
                    // first non-empty page ends paging.
                    if (data == null || array == null || array.length() == 0
                            || exchangeStatusAdapter.getData().size() >= data.optInt("total")) {
                        exchangeStatusAdapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    exchangeStatusAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_confirm_exchange) {
            // Uses the clicked position as an index into orderItemIds, which relies on that list
            // staying in step with the adapter's rows.
            final String orderItemId = orderItemIds.get(position);
            new AlertDialog.Builder(this)
                    .setMessage("是否确认兑换")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The exchange request is sent only after the user taps the dialog's
                            // positive button; cancel just closes it.
                            confirmExchange(orderItemId);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void confirmExchange(String orderItemId) {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + ApiUrls.mallAutoExchangePath)
                .addParams("orderItemId", orderItemId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (20000 == jsonObject.optInt("code")) {
                        Toast.makeText(getApplicationContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                        // A full refresh reloads page 1 and the points total, so the confirmed
                        // order's new state and the new total are both shown.
                        refreshData();
                    } else {
                        AppUtils.handleRequestError(ExchangeStatusActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
