/*
 * Shows a paged list of work orders fetched from the server, filtered by a month and a handling
 * status chosen from two header labels. Every filter change, a pull-to-refresh or a
 * "refreshWorkOrder" event clears the adapter, sets pageNum back to 1 and calls loadData, while
 * the adapter's load-more listener raises pageNum and calls loadData again. loadData builds its
 * form parameters from dispatchTime and from the status label's text, so the labels also hold
 * filter state. Each request takes a new requestSeq value, and its callbacks drop any reply that
 * is not the newest. Tapping a row opens the detail screen with the row's taskId.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.WorkOrderListAdapter;
import project.jw.android.riverforpublic.bean.WorkOrderListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class WorkOrderListActivity extends AppCompatActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private final String logTag = "WorkOrderList";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private WorkOrderListAdapter adapter;

    /**
     * 1-based page sent as "page"; load-more raises it, and a failed later page steps it back by
     * one, never below 1.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per page; a reply shorter than this is taken as the last page, e.g. 15, 15,
     * then 7 rows ends load-more after the third page.
     */
    private int pageSize = 15;
    /**
     * Incremented by every request, so only the reply to the latest one is applied.
     */
    private int requestSeq = 0;
    /**
     * Their texts are read back as filter state: getStatusParam maps tvOrderStatus's current text
     * to the status parameter.
     */
    private TextView tvOrderStatus, tvOrderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_list);
        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);

        initViews();
        // initViews has to run first because loadData touches swipeRefreshLayout, tvOrderStatus
        // and adapter.
        loadData();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("工单列表");
        ImageView ivBack = findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(this);

        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderStatus.setOnClickListener(this);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvOrderTime.setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkOrderListAdapter();
        recyclerView.setAdapter(adapter);
        // Shown by the adapter while its data is empty, e.g. after a filter clears the list and
        // the reply has no rows.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before loading so loadData asks for the next page; the failure paths in
                // loadData undo this.
                pageNum++;
                loadData();
            }
        }, recyclerView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Read from the field rather than the parameter to get the typed WorkOrderListAdapter
        // item.
        WorkOrderListBean.RowsBean item = this.adapter.getItem(position);
        int taskId = item.getTaskId();

        Intent intent = new Intent(this, WorkOrderDetailActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

/**
 * Month filter, built by the date picker as the year, a dash and a two-digit month; null or empty
 * leaves it out of the request.
 */
private String dispatchTime;
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Case-insensitive match on the event message; any other message is ignored.
        if ("refreshWorkOrder".equalsIgnoreCase(messageEvent.getMessage())) {
            resetList();
        }
    }

    /**
     * Restores both filters to their defaults and reloads page 1 from an empty list; the label
     * "处理状态(全部)" matches no case in getStatusParam, so no status is sent.
     */
    private void resetList() {
        tvOrderTime.setText("工单时间");
        dispatchTime = "";
        tvOrderStatus.setText("处理状态(全部)");
        pageNum = 1;
        // Cleared before the request, so the list stays empty while page 1 loads and the reply's
        // rows are simply appended.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_order_time: {
                showDatePicker();
                break;
            }
            case R.id.tv_order_status: {
                List<String> optionStr = getStatusOptions();
                showStatusPopup(optionStr);
                break;
            }
        }
    }


    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DateUtils.DatePickedCallback callback = new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int dayOfMonth) {
                // Pads single-digit months with a zero, e.g. month 3 gives the year followed by
                // "-03", while month 11 gives "-11".
                if (month < 10) {
                    dispatchTime = year + "-0" + month;
                    tvOrderTime.setText(dispatchTime);
                } else {
                    dispatchTime = year + "-" + month;
                    tvOrderTime.setText(dispatchTime);
                }

                // Same reset as resetList, but the chosen status filter is kept.
                pageNum = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onCancel() {
            }
        };
        // Opens at the current year, month and day; Calendar months start at 0, hence the +1.
        DateUtils.showDatePicker(this, true, "", calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), callback).hideMonthPicker();
    }

    private void showStatusPopup(List<String> options) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = popupView.findViewById(R.id.lv_classify);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);

        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //让popupwindow以外的区域变暗
        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener sets alpha
        // back to 1.
        lp1.alpha = 0.8f;
        getWindow().setAttributes(lp1);

        popupWindow.setAnimationStyle(R.style.popupWindow);

        ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
        // Together with the focusable and outside-touchable settings, this lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(colorDrawable);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.showAsDropDown(tvOrderStatus);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗口消失之后，恢复透明度
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().setAttributes(lp2);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = options.get(position);

                // Picking "全部" writes the default label, which getStatusParam maps to no filter;
                // any other option is written as is and maps to "1", "2" or "3".
                if ("全部".equals(item)) {
                    tvOrderStatus.setText("处理状态(全部)");
                } else {
                    tvOrderStatus.setText(item);
                }

                pageNum = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
                // Dismissal comes after loadData has started, and the dismiss listener restores
                // the window alpha.
                popupWindow.dismiss();
            }
        });
    }

    private void loadData() {
        // Only page 1 shows the refresh spinner; later pages rely on the adapter's load-more
        // footer.
        if (pageNum == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }

        Map params = new HashMap();
        params.put("page", "" + pageNum);
        params.put("rows", "" + pageSize);
        // Filters are added only when set, so empty values never reach the server.
        if (!TextUtils.isEmpty(dispatchTime)) {
            params.put("task.dispatchTimeStr", dispatchTime);
        }
        String taskStatus = getStatusParam();
        if (!TextUtils.isEmpty(taskStatus)) {
            params.put("task.taskStatus", taskStatus);
        }
        String path = ApiUrls.serverUrl183Alt + "xswsTaskAction_eachJsonWorkOrderListForApp.action";
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(path);
        PostFormBuilder builder = postFormBuilder.params(params);
        RequestCall requestCall = builder.build();
        // Taken just before sending; any later call raises requestSeq and makes this reply stale.
        final int seq = ++requestSeq;
        StringCallback callback = new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                // Stale replies are dropped before the spinner or list is touched, so a filter
                // change during load-more cannot append rows from the old query.
                if (seq != requestSeq) {
                    return;
                }
                // pageNum is read when the reply arrives; with no newer request it still equals
                // the page that was asked for.
                if (pageNum == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                Gson gson = new Gson();
                // Success is decided by the parsed result string, not by the transport outcome.
                WorkOrderListBean workOrderInfo = gson.fromJson(response, WorkOrderListBean
                        .class);
                if ("success".equals(workOrderInfo.getResult())) {
                    List<WorkOrderListBean.RowsBean> rowsBeanList = workOrderInfo.getRows();
                    // loadMoreComplete is called only when rows came back; an empty page goes
                    // straight to loadMoreEnd below.
                    if (rowsBeanList.size() > 0) {
                        adapter.addData(rowsBeanList);
                        adapter.loadMoreComplete();
                    }
                    // A short page means no more data: 7 rows against pageSize 15 calls
                    // loadMoreEnd, and so does an empty reply.
                    if (rowsBeanList.size() < pageSize) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A reply the server marks as failed is treated like a transport error: the
                    // page steps back and the footer shows a failure.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                    Toast.makeText(WorkOrderListActivity.this, "请求工单列表失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(logTag, "loadData()", e);
                if (seq != requestSeq) {
                    return;
                }
                Toast.makeText(WorkOrderListActivity.this, "请求工单列表失败", Toast.LENGTH_SHORT)
                        .show();

                // After a failure the page is stepped back, so the load-more footer retries the
                // same page.
                swipeRefreshLayout.setRefreshing(false);
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
            }
        };
        // Sent asynchronously; the callbacks read pageNum and the views as they are when the reply
        // arrives.
        requestCall.execute(callback);
    }

    /**
     * Popup options in display order; the clicked position indexes this list, and each text must
     * match getStatusParam's cases.
     */
    public List<String> getStatusOptions() {
        List<String> optionStr = new ArrayList<>();
        optionStr.add("全部");
        optionStr.add("已派发");
        optionStr.add("处理中");
        optionStr.add("处理完成");
        return optionStr;
    }

    /**
     * Maps the status label's current text to the server's task status code: "已派发" to "1", "处理中"
     * to "2", "处理完成" to "3"; anything else, including "全部" and the default label, gives an empty
     * string, which loadData omits.
     */
    public String getStatusParam() {
        String statusParam = "";
        String status = tvOrderStatus.getText().toString();
        switch (status) {
            case "全部":
                statusParam = "";
                break;
            case "已派发":
                statusParam = "1";
                break;
            case "处理中":
                statusParam = "2";
                break;
            case "处理完成":
                statusParam = "3";
                break;
            default:
                statusParam = "";
        }

        return statusParam;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is gone, so the bus keeps no reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
