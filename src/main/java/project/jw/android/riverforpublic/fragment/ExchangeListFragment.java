/*
 * Shows one order status's exchange records as a paged list, ten per request, with swipe refresh
 * and load-more. onCreateView reads the status from the arguments, wires the adapter and requests
 * page 1. refresh and load-more set pageNum and call loadData, whose callbacks read pageNum to
 * decide whether to replace or append rows. A row tap opens the order detail screen, and the two
 * code buttons open a dialog built from that row's fields.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.redeem.ExchangedDetailActivity;
import project.jw.android.riverforpublic.adapter.ExchangeListAdapter;
import project.jw.android.riverforpublic.bean.ExchangeListBean;
import project.jw.android.riverforpublic.dialog.MyExchangeDialogFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 兑换列表
 */

public class ExchangeListFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private final String logTag = "ExchangeList";
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 1-based page index; the callbacks read it to choose between replacing the list (page 1) and
     * appending.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * From the newInstance argument and sent unchanged with every page.
     */
    private String orderStatus;
    /**
     * Last value from setUserVisibleHint; only decides whether a network error shows a toast.
     */
    private boolean visibleToUser;
    private ExchangeListAdapter adapter;

    public static ExchangeListFragment newInstance(String orderStatus) {
        ExchangeListFragment fragment = new ExchangeListFragment();
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only recorded; becoming visible does not reload.
        visibleToUser = isVisibleToUser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        orderStatus = getArguments().getString("orderStatus");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        adapter = new ExchangeListAdapter();
        mRecyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // The page is advanced before loading, and the callbacks step it back on failure.
        adapter.setOnLoadMoreListener(() -> {

            pageNum++;

            loadData();

        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

        loadData();

        return view;
    }

    /**
     * Page 1 makes onResponse drop the old rows before adding new ones.
     */
    private void refresh() {
        pageNum = 1;
        loadData();
    }

    private void loadData() {
        // Spinner only for page 1; later pages use the adapter's footer.
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/order/my_orders")
                .addParams("pageNum", "" + pageNum)
                .addParams("pageSize", "" + pageSize)
                .addParams("orderStatus", orderStatus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData() orderStatus = " + orderStatus);
                        Log.e(logTag, "loadData() e: ", e);

                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // A failed later page is stepped back, so the retry footer asks for
                        // the same page again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();

                        // Toast only while this page is the one shown.
                        if (visibleToUser) {
                            Toast.makeText(MyApp.getAppContext(), "获取兑换列表失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadData() orderStatus = " + orderStatus);
                        Log.i(logTag, "loadData() response = " + response);

                        // Old rows go before parsing, so on page 1 a failure code leaves the list
                        // empty.
                        if (pageNum == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);

                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }

                        Gson gson = new Gson();
                        ExchangeListBean exchangeListBean = gson.fromJson(response, ExchangeListBean.class);

                        int code = exchangeListBean.getCode();

                        // Only 20000 is handled as success.
                        if (20000 == code) {
                            ExchangeListBean.DataBean data = exchangeListBean.getData();
                            int total = data.getTotal();
                            List<ExchangeListBean.DataBean.ListBean> list = data.getList();

                            // An empty page adds nothing; paging ends only once the held rows
                            // reach total. With total 23, page 3 brings 23 rows and ends it.
                            if (list.size() > 0) {
                                adapter.addData(list);
                                adapter.loadMoreComplete();
                            }

                            if (adapter.getData().size() >= total) {
                                // 隐藏Loading条目，并显示没有更多数据的提示
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // A failure code steps pageNum back as onError does, and the server
                            // message is passed on whether or not the page is shown.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();

                            String message = exchangeListBean.getMessage();
                            AppUtils.handleRequestError(MyApp.getAppContext(), message);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), ExchangedDetailActivity.class);
        // The order item id goes out as a String extra, while the dialog bundle below gets it as
        // an int.
        intent.putExtra("orderItemId", "" + ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getOrderItemId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Type "1" carries the order item id and type "2" the voucher code; both carry the
        // deadline and item name.
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.tv_use_qr_code:
                bundle.putString("type", "1");
                bundle.putInt("orderItemId", ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getOrderItemId());
                bundle.putString("deadline", ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getDeadlineTimeName());
                bundle.putString("itemName", ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getItemName());
                break;

            case R.id.tv_use_coupon_code:
                bundle.putString("type", "2");
                bundle.putString("voucherCode", ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getVoucherCode());
                bundle.putString("deadline", ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getDeadlineTimeName());
                bundle.putString("itemName", ((ExchangeListBean.DataBean.ListBean) this.adapter.getItem(position)).getItemName());
                break;

            // Other child ids leave the bundle empty, and the dialog below is still shown with it.
            default:
                break;
        }


        MyExchangeDialogFragment myExchangeDialogFragment = MyExchangeDialogFragment.newInstance(bundle);
        // Shown through the child fragment manager, so it belongs to this fragment.
        myExchangeDialogFragment.show(getChildFragmentManager(), "MyExchange");
    }
}
