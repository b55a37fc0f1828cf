/*
 * Shows a paged, filterable list of alarm records for one sewage id passed in the Intent, and
 * opens a detail screen when a row is tapped. onResume, pull-to-refresh, the two filter popups and
 * the date picker all reset paging and call loadRecords. loadRecords builds the request from the
 * filter labels on screen and appends each reply to the adapter. The adapter's load-more callback
 * fetches the next page, and every failure path steps the page counter back. Because the filters
 * live only in the TextView labels, the label texts and the code-mapping switches must stay in
 * step.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AlarmRecordListAdapter;
import project.jw.android.riverforpublic.bean.AlarmRecordListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class AlarmRecordListActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;

    /**
     * sewageId and the initial status label come from Intent extras, and selectedTime comes from
     * the date picker. The status field only presets the label; loadRecords reads the status
     * filter back from tvOrderStatus through a local variable of the same name.
     */
    private String sewageId, selectedTime, status;
    private AlarmRecordListAdapter adapter;

    /**
     * Page numbers start at 1. Every reload path sets page back to 1, and onResponse treats page 1
     * as a fresh list and drops a reply for any other page than the current one.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent as "rows"; onResponse compares each reply's size with it to
     * decide whether more pages exist.
     */
    private int pageSize = 15;
    private final String logTag = "AlarmRecordList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record_list);
        ButterKnife.bind(this);

        sewageId = getIntent().getStringExtra("sewageId");
        status = getIntent().getStringExtra("status");
        // An empty or missing extra leaves the layout's placeholder label, which
        // getAlarmStatusCode maps to no filter.
        if (!TextUtils.isEmpty(status)) {
            tvOrderStatus.setText(status);
        }

        // No request is sent here; the first load comes from onResume, which runs after onCreate.
        initViews();
    }

    private void initViews() {
        tvTitle.setText("报警记录");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new AlarmRecordListAdapter();
        mRecyclerView.setAdapter(adapter);
        // The empty view shows whenever the adapter holds no rows, including the moment a reload
        // clears the list before the reply arrives.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnItemClickListener(this);
        // The page is advanced before the request, so each failure branch in loadRecords
        // decrements it again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                loadRecords();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    /**
     * The rows are cleared at once so the spinner runs over an empty list rather than stale rows.
     */
    private void reloadData() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadRecords();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, and only the record id is passed on to
        // the detail screen.
        AlarmRecordListBean.DataBean.ListBean item = this.adapter.getItem(position);
        int id = item.getAlarmWellLevelRecordId();
        Intent intent = new Intent(this, AlarmRecordDetailActivity.class);
        intent.putExtra("alarmWellLevelRecordId", id);
        startActivity(intent);
    }

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        // Captured at send time so onResponse can tell whether page has moved on since this
        // request went out.
        final int requestPage = page;
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        params.put("sewageId", sewageId);
        // Filters are read back from the on-screen labels; an empty code leaves the parameter out,
        // so the server applies no filter for it.
        String alarmType = getAlarmTypeCode();
        if (!TextUtils.isEmpty(alarmType)) params.put("alarmType", alarmType);
        String status = getAlarmStatusCode();
        if (!TextUtils.isEmpty(status)) params.put("status", status);

        if (!TextUtils.isEmpty(selectedTime)) {
            Log.i(logTag, "selectedTime = " + selectedTime);
            params.put("createTime", selectedTime);
        }

        // Every parameter, including page and rows, is sent as a string form field in a POST body.
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarmWellLevelRecord/list";
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(logTag, "Exception: ", e);
                Toast.makeText(AlarmRecordListActivity.this, "请求报警记录失败", Toast.LENGTH_SHORT).show();

                // Rolling the page back makes the next scroll retry the same page: if page 3
                // fails, page returns to 2 and the next load-more asks for 3 again.
                mSwipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreEnd();
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply for a page other than the current one (a later page asked for before a
                // refresh or a new filter) is dropped, so its rows never replace the fresh list.
                if (requestPage != page) {
                    return;
                }
                // Page 1 also clears here because the date picker resets page without clearing, so
                // stale rows would otherwise stay above the new ones.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

                AlarmRecordListBean resp;
                try {
                    resp = new Gson().fromJson(response, AlarmRecordListBean.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not JSON (an error page) fails this page like a request error.
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    return;
                }
                // A response that parses but has any result other than "success" counts as a
                // failure and goes to the else branch.
                if ("success".equals(resp.getResult())) {
                    List<AlarmRecordListBean.DataBean.ListBean> listBeans = resp.getData().getList();
                    // An empty list adds nothing; with pageSize 15, 0 rows or 7 rows end
                    // load-more, while exactly 15 keep it open.
                    if (listBeans.size() > 0) {
                        adapter.addData(listBeans);
                        adapter.loadMoreComplete();
                    }
                    // A short page means there is nothing more to load
                    if (listBeans.size() < pageSize) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // The server's message is passed to AppUtils.handleRequestError once the page
                    // has been rolled back.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(AlarmRecordListActivity.this, resp.getMsg());
                }
            }
        });


    }

    /**
     * The filterType strings passed here must match the ones checked in showFilterPopup's item
     * listener.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_order_type, R.id.tv_order_time, R.id.tv_order_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_order_type:
                showFilterPopup(getOrderTypeOptions(), "alarmType", tvOrderType);
                break;
            case R.id.tv_order_status:
                showFilterPopup(getOrderStatusOptions(), "alarmStatus", tvOrderStatus);
                break;
            case R.id.tv_order_time:
                showDatePicker();
                break;
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 here and subtracting 1 in the constructor call
        // hands the dialog today's zero-based month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                String month, day;

                // Padding gives a fixed-width date: month index 2 becomes 3 and "-03", and day 5
                // becomes "-05", so selectedTime reads "<year>-03-05".
                monthOfYear += 1;
                if (monthOfYear < 10) {
                    month = "-0" + monthOfYear;
                } else {
                    month = "-" + monthOfYear;
                }

                if (dayOfMonth < 10) {
                    day = "-0" + dayOfMonth;
                } else {
                    day = "-" + dayOfMonth;
                }
                selectedTime = year + month + day;
                tvOrderTime.setText(selectedTime);

                // Rows are not cleared here; onResponse clears them when the page-1 reply arrives.
                page = 1;
                loadRecords();
            }
        }, year, month - 1, day);
        DatePicker datePicker = pickerDialog.getDatePicker();
        // Hides the calendar view so the dialog shows only the date spinners.
        datePicker.setCalendarViewShown(false);
        pickerDialog.show();

    }

    /**
     * Shows options as a drop-down under anchor and writes the picked label into anchor. That
     * label text is the only stored filter state, read back by getAlarmTypeCode or
     * getAlarmStatusCode; filterType chooses which placeholder replaces "全部".
     */
    private void showFilterPopup(final List<String> options, final String filterType, final TextView anchor) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
        lvClassify.setAdapter(new ArrayAdapter(AlarmRecordListActivity.this,
                android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dim the window while the popup is shown
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Lowers the alpha of the whole activity window; the dismiss listener restores it to 1,
        // whether the popup closes by a pick or by an outside tap.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable together with outside touch lets a tap outside the popup or Back dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = options.get(position);
                if ("alarmType".equals(filterType)) {
                    // "全部" puts the placeholder back, and both the placeholder and "全部" map to an
                    // empty code, so either means no filter.
                    if ("全部".equals(option)) {
                        anchor.setText("报警类型");
                    } else {
                        anchor.setText(option);
                    }
                } else if ("alarmStatus".equals(filterType)) {
                    if ("全部".equals(option)) {
                        anchor.setText("处理状态");
                    } else {
                        anchor.setText(option);
                    }
                }

                // Any pick, even the option already shown, resets to page 1 and reloads with the
                // new label.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRecords();

                popupWindow.dismiss();
            }
        });
    }

    /**
     * These labels must match the case strings in getAlarmTypeCode, or a picked option would map
     * to no filter.
     */
    private List<String> getOrderTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("排污报警");
        options.add("开门报警");
        return options;
    }

    private List<String> getOrderStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待处理");
        options.add("已处理");
        return options;
    }

    // Maps the shown alarm type label to the request code; empty means no filter
    private String getAlarmTypeCode() {
        // A label matching no case also yields "", so it drops the filter; for example "开门报警"
        // sends alarmType "5".
        String status = tvOrderType.getText().toString();
        String code = "";
        switch (status) {
            case "报警类型":
                break;
            case "全部":
                break;
            case "排污报警":
                code = "1";
                break;
            case "开门报警":
                code = "5";
                break;
        }
        return code;
    }

    // Maps the shown status label to the request code; empty means no filter
    private String getAlarmStatusCode() {
        // Same mapping for status: "待处理" sends "0", "已处理" sends "2", and the placeholder, "全部" or
        // any other text sends nothing.
        String status = tvOrderStatus.getText().toString();
        String code = "";
        switch (status) {
            case "处理状态":
                break;
            case "全部":
                break;
            case "待处理":
                code = "0";
                break;
            case "已处理":
                code = "2";
                break;
        }
        return code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example from the detail screen, so the list
        // is always reloaded from page 1.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadRecords();
    }
}
