/*
 * Shows a paged list of alarm records fetched by form POST. The list is filtered by the alarm type
 * label, an optional picked date and the search box text. Filter changes, swipe refresh and every
 * resume reset page to 1 and call loadRecords, while the adapter's load-more callback increments
 * page first. The response and error callbacks read that shared page and roll it back on failure.
 * Requests carry the tag "loadData", so a new search can cancel the one in flight before it
 * starts. Tapping a row opens the detail screen with that record's id.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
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

/**
 * Implements the item click interface itself so the adapter can call onItemClick directly.
 */
public class AlarmRecordListForDialogActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.et_search)
    EditText etSearch;

    private final String logTag = "AlarmRecordDialog";

    /**
     * The page number is 1-based. Load-more raises it before requesting, and a failed later page
     * lowers it again, so the next load-more asks for the same page.
     */
    private int page = 1;
    /**
     * Also the end-of-data test: a page with fewer than 15 rows tells the adapter there is nothing
     * more to load.
     */
    private int pageSize = 15;
    private AlarmRecordListAdapter adapter;
    /**
     * Stays null until a date is picked. After that it holds a zero-padded year-month-day string,
     * sent as dateTime only when non-empty.
     */
    private String selectedDate;

    private static final int MSG_SEARCH = 1;
    /**
     * Created per activity instance. onDestroy removes any pending search message.
     */
    ActivityHandler handler = new ActivityHandler(this);

    // Runs the delayed search; holds the activity only weakly
    private static class ActivityHandler extends Handler {
        WeakReference<AlarmRecordListForDialogActivity> activityRef;

        ActivityHandler(AlarmRecordListForDialogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

         @Override
         public void handleMessage(Message msg) {
            // The activity may be gone by the time a delayed search fires. In that case the
            // message is dropped.
            AlarmRecordListForDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

             activity.onSearchDelayed(msg);
         }
    }


   private void onSearchDelayed(Message msg) {
        // Cancels the request in flight first so its late response cannot add old rows to the new
        // first page.
        OkHttpUtils.getInstance().cancelTag("loadData");
        page = 1;
        loadRecords();
   }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record_list_for_dialog);

        ButterKnife.bind(this);

        initViews();
    }
    private void initViews() {
        tvTitle.setText("报警记录");
        // The label set here is what getAlarmTypeCode later maps to a request code. A label
        // outside that mapping sends no alarmType.
        tvOrderStatus.setText(getIntent().getStringExtra("alarmType"));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new AlarmRecordListAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter fire this when the list is scrolled to its
        // end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadRecords();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores edits while a first-page load shows the spinner. The box text is still
                // read by the next load.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return;
                }

               // Debounce: each edit restarts a 500 ms timer. Typing three letters quickly sends
               // one search, 500 ms after the last letter.
               if(handler.hasMessages(MSG_SEARCH)) {
                   handler.removeMessages(MSG_SEARCH);
               }

               handler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
            }
        });
    }

    private void reloadList() {
        page = 1;
        // Empties the visible rows at once so stale rows don't linger while the refresh runs.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadRecords();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the field adapter, not the parameter of the same name.
        int id = this.adapter.getItem( position).getAlarmWellLevelRecordId();
        Intent intent = new Intent(this, AlarmRecordDetailActivity.class);
        intent.putExtra("alarmWellLevelRecordId", id);
        startActivity(intent);
    }


    private void loadRecords() {
        // Only the first page shows the spinner. Later pages rely on the adapter's load-more
        // footer.
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("page", "" + page);
        reqParamsMap.put("limit", "" + pageSize);
        reqParamsMap.put("status", "0");
        // Sent even when the box is empty, as an empty string.
        reqParamsMap.put("sewageName", etSearch.getText().toString());
        // An empty code means "no type filter", so the parameter is left out.
        String alarmTypeCode = getAlarmTypeCode();
        if (!TextUtils.isEmpty(alarmTypeCode)) {
        reqParamsMap.put("alarmType", alarmTypeCode);
        }
        if (!TextUtils.isEmpty(selectedDate)) {
        reqParamsMap.put("dateTime", selectedDate);
        }


        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl +"ypt/phone/alarmWellLevelRecord/listByStatus");
        postFormBuilder.params(reqParamsMap)
                .tag("loadData")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "Exception: ", e);
                        e.printStackTrace();
                        // A timeout gets its own message. Failures whose message marks a
                        // cancellation get no toast at all.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AlarmRecordListForDialogActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Canceled".equalsIgnoreCase(e.getMessage())
                                && !"Socket closed".equals(e.getMessage())) {   // If this exception is triggered by Cancel (Search), just ignore it
                            Toast.makeText(AlarmRecordListForDialogActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        // A request cancelled for a new search is followed by that search's own
                        // request, which stops the spinner and sets the footer.
                        if (!call.isCanceled()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Rolls back the page that failed so a retry asks for it again. page
                            // never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreEnd();
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // For page 1 the list is cleared here as well, so the fresh results
                        // replace any rows added since the request began.
                        if (page == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);

                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }

                        Gson gson = new Gson();
                        AlarmRecordListBean result = gson.fromJson(response, AlarmRecordListBean.class);
                        if ("success".equals(result.getResult())) {
                            List<AlarmRecordListBean.DataBean.ListBean> data = result.getData().getList();
                            // Rows are added, and the footer completed, only when the page is
                            // non-empty.
                            if (data.size() > 0) {
                                AlarmRecordListForDialogActivity.this.adapter.addData(data);
                                adapter.loadMoreComplete();
                            }

                            // With pageSize 15, 15 rows keep load-more enabled, while 7 or 0 rows
                            // end it. A short non-empty page is both added and ended.
                            if (data.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A server-reported failure is handled like a network error: page
                            // rolls back, the footer shows failure, and the server's message goes
                            // to AppUtils.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(AlarmRecordListForDialogActivity.this, result.getMsg());
                        }
                    }
                });

    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_order_status, R.id.tv_order_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_order_status:
                showStatusPopup(getStatusOptions());
             break;

            case R.id.tv_order_time:
                showDatePicker();
              break;

        }
    }
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The month is shifted to 1-based here and back to 0-based in the constructor, so the
        // picker opens on today.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based. For example, monthOfYear 2 and dayOfMonth 5 give
                // "-03" and "-05".
                String monthStr = monthOfYear + 1 < 10 ? "-0" + (monthOfYear + 1) : "-" + (monthOfYear + 1);
                String dayStr = dayOfMonth < 10 ? "-0" + dayOfMonth : "-" + dayOfMonth;
                selectedDate = year + monthStr + dayStr;
                tvOrderTime.setText(selectedDate);
                // Cancels and reloads without clearing rows first; the page-1 response clears
                // them.
                OkHttpUtils.getInstance().cancelTag("loadData");
                page = 1;
                loadRecords();

            }
        }, year, month - 1, day);

        // Hides the calendar view so only the picker fields appear.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.show();
    }
   private void showStatusPopup(final List<String> options) {
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) view.findViewById(R.id.lv_classify);
        lvClassify.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity window to 0.8 alpha while the popup is open. The dismiss listener
        // restores it to 1.0.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha=0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable and outside-touchable, so a tap outside the popup dismisses it and the dismiss
        // listener runs.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(tvOrderStatus);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1.0f;
                getWindow().setAttributes(lp);
            }
        });

        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String alarmType = options.get(position);
                // The first option resets the label to the placeholder text, which
                // getAlarmTypeCode maps to an empty code.
                if ("全部".equals(alarmType)) {
                    tvOrderStatus.setText("报警类型");
                } else {
                    tvOrderStatus.setText(alarmType);
                }
                // The label is set before loading because loadRecords reads the type code from the
                // label text.
                OkHttpUtils.getInstance().cancelTag("loadData");
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRecords();

                popupWindow.dismiss();
            }
        });
   }
   /**
    * These labels must match the cases in getAlarmTypeCode, or the chosen type sends no code.
    */
   private List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("排污报警");
        options.add("开门报警");
        return options;
    }
    /**
     * Maps the label text to a request code. The placeholder, the first option and any unmatched
     * text all give "".
     */
    private String getAlarmTypeCode() {
        String alarmType = "";
        switch (tvOrderStatus.getText().toString()) {
            case "报警类型":
            case "全部":
              alarmType = "";
              break;

            case "排污报警":
             alarmType = "1";
             break;

            case "开门报警":
             alarmType = "5";
              break;

        }

        return alarmType;
    }

    @Override
    protected void onDestroy() {
        // Removes a pending search so it can't run after destruction, then cancels any request in
        // flight.
        super.onDestroy();

        if (handler != null && handler.hasMessages(MSG_SEARCH)) {
            handler.removeMessages(MSG_SEARCH);
        }

        OkHttpUtils.getInstance().cancelTag("loadData");
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadRecords();
    }
}
