/*
 * Shows a paged list of the signed-in worker's lake inspection records. The list can be filtered
 * by validity, by whether a problem was reported, and by a date range. The filter labels on screen
 * are the source for the first two filters: loadData turns the text in validityView and
 * reportWhetherView into request codes before each POST, while the date pickers write startTime
 * and endTime directly. Pull-to-refresh, the submit icon and any popup choice all reset page to 1,
 * clear the adapter and request again; load-more advances page and appends. Tapping a row opens
 * the detail screen for that record.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.InspectLakeRecordAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class InspectLakeRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView reportWhetherView, validityView, startTimeView, endTimeView;
    /**
     * These hold request codes, not labels; updateValidity and updateReportWhether overwrite them
     * only when the label text matches one of their cases, otherwise the initial "1" and "" stay
     * in effect.
     */
    private String validity = "1", reportWhether = "";
    /**
     * Both stay null until a day is picked, and loadData then sends empty strings; once set they
     * carry 00:00:00 and 23:59:59 so the range covers whole days.
     */
    private String startTime, endTime;
    /**
     * Last picked day, or today at start, as year-month-day text; it seeds the initial position of
     * both the start and the end picker.
     */
    private String date;
    /**
     * 1-based page number sent to the server, 15 rows per page.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InspectLakeRecordAdapter adapter;
    private ImageView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_lake_record);
        initViews();
        // setRefreshing(true) does not fire onRefresh, so the first page is requested directly
        // while the spinner shows.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("巡湖记录");

        initFilterViews();  // 过滤器初始化

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1)); // 设置recyclerView分割线
        adapter = new InspectLakeRecordAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onError steps it back so a retry asks
                // for the same page.
                page++;
                loadData();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clearing first keeps the size-versus-total check in parseResponse correct, since
                // the new first page is appended to an empty list.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        // item的点击监听事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, which the callback parameter of the
                // same name shadows.
                InspectRecordBean.RowsBean rowsBean = InspectLakeRecordActivity.this.adapter.getData().get(position);
                int workPlanDetailId = rowsBean.getWorkPlanDetailId();
                String validity = rowsBean.getValidity();
                Intent i = new Intent(InspectLakeRecordActivity.this, InspectRecordNewDetailActivity.class);
                // 传递 数据
                i.putExtra("workPlanDetailId", workPlanDetailId + "");
                i.putExtra("lakeName", rowsBean.getLakeName());
                i.putExtra("validity", validity);
                i.putExtra("type", rowsBean.getType());
                startActivity(i);
            }
        });
    }

    /**
     * 过滤器初始化
     */
    private void initFilterViews() {
        // 1、是否有效
        validityView = (TextView) findViewById(R.id.tv_validity);
        validityView.setOnClickListener(this);
        // 2、巡查问题是否上报
        reportWhetherView = (TextView) findViewById(R.id.tv_report_whether);
        reportWhetherView.setOnClickListener(this);
        // 3、上报时间
        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        // 获取当前日期
        Date date = new Date();
        // 格式化日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Saved in the date field in yyyy-MM-dd form so the first date picker opens on today.
        this.date = dateFormat.format(date);
        // 提交
        submitView = (ImageView) findViewById(R.id.img_submit);
        submitView.setOnClickListener(this);
    }

    /**
     * 加载巡湖记录数据
     */
    private void loadData() {
        // Labels are turned into codes just before the params are built, so a label set by a popup
        // is always picked up.
        updateValidity();
        updateReportWhether();
        Map<String, String> params = new HashMap<>();
        // For "全部" validity is empty and left out of the request; the problem and time filters are
        // sent even when empty.
        if (!TextUtils.isEmpty(validity)) {
            params.put("workPlanDetail.validity", validity);
        }
        params.put("workPlanDetail.problem", reportWhether);
        params.put("workPlanDetail.startRealTimeBegin", startTime == null ? "" : startTime);
        params.put("workPlanDetail.startRealTimeEnd", endTime == null ? "" : endTime);
        //巡湖传值
        params.put("workPlanDetail.type", "1");
        params.put("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(InspectLakeRecordActivity.this));
        params.put("page", page + "");
        params.put("rows", "15");
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner is stopped, a later page is stepped back and load-more is
                // marked as failed, so the retry asks for the same page again.
                refreshLayout.setRefreshing(false);
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
                Toast.makeText(InspectLakeRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            public void parseResponse(String response, int id) {
                InspectRecordBean inspectRecordBean = new Gson().fromJson(response, InspectRecordBean.class);
                if ("success".equals(inspectRecordBean.getResult())) {
                    List<InspectRecordBean.RowsBean> rows = inspectRecordBean.getRows();
                    // An empty page after the first ends quietly; only an empty first page shows
                    // the toast.
                    if (rows == null || rows.size() <= 0) {
                        if (page == 1) {
                            // 第一页数据为空
                            Toast.makeText(InspectLakeRecordActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        adapter.addData(rows);
                    }
                } else {
                    AppUtils.handleRequestError(InspectLakeRecordActivity.this, inspectRecordBean.getMessage());
                }
                adapter.loadMoreComplete();
                // Load-more stops once the list size equals the server total: with total 32, pages
                // 1, 2 and 3 give 15, 30 and 32 rows, and only after page 3 does 32 == 32 end
                // further requests.
                if (adapter.getData().size() == inspectRecordBean.getTotal()) {// 数据全部加载完毕
                    adapter.loadMoreEnd();
                }
                // Only first-page requests start with the spinner on (onCreate, refresh, reload),
                // so only they turn it off.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * 获取是否有效选项
     *
     * @return validity option
     */
    public List<String> getValidityOptions() {
        // Each label must match a case in updateValidity exactly, or picking it leaves the code
        // unchanged.
        List<String> options = new ArrayList<>();
        options.add("有效");
        options.add("无效");
        options.add("全部");
        return options;
    }

    /**
     * 更新是否有效value值
     */
    private void updateValidity() {
        // The label chosen in the popup decides the code: "有效" gives "1", "无效" gives "0", "全部"
        // gives "".
        switch (validityView.getText().toString()) {
            case "有效":
                validity = "1";
                break;
            case "无效":
                validity = "0";
                break;
            case "全部":
                validity = "";
                break;
        }
    }

    /**
     * 设置巡查问题上报选项
     *
     * @return reportWhether option
     */
    public List<String> getReportWhetherOptions() {
        // Each label must match a case in updateReportWhether exactly.
        List<String> options = new ArrayList<>();
        options.add("有问题上报");
        options.add("无");
        options.add("全部");
        return options;
    }

    /**
     * 更新用户问题上报value值
     */
    private void updateReportWhether() {
        switch (reportWhetherView.getText().toString()) {
            case "有问题上报":
                reportWhether = "1";
                break;
            case "无":
                reportWhether = "0";
                break;
            case "全部":
                reportWhether = "";
                break;
        }
    }

    /**
     * 设置日期选择器
     *
     * @param isStartTime true:startTime, false:endTime
     */
    private void showDatePicker(final boolean isStartTime) {
        // The stored date is split back into numbers; DatePickerDialog takes a 0-based month, so 1
        // is taken off here and added back in onDateSet, e.g. month text "3" becomes index 2.
        String[] split = date.split("-");
        int y = Integer.parseInt(split[0]);
        int m = Integer.parseInt(split[1]) - 1;
        int dm = Integer.parseInt(split[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The value is taken only while the picker is on screen.
                if (datePicker.isShown()) {
                    // Writing date here makes the next picker, for either end, open on this day;
                    // month and day are not zero-padded.
                    date = i + "-" + (i1 + 1) + "-" + i2;
                    if (isStartTime) {
                        startTimeView.setText(date);
                        startTime = date + " 00:00:00";
                    } else {
                        endTimeView.setText(date);
                        endTime = date + " 23:59:59";
                    }
                }
            }
        }, y, m, dm
        );
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Days after today cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Filter reload
     */
    private void reload() {
        // Same reset as pull-to-refresh, but the spinner is switched on here since no swipe
        // started it.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * 设置PopupWindow并弹出
     *
     * @param key        distinguish different option
     * @param options    option data
     * @param anchorView target view
     */
    private void showPopup(final String key, final List<String> options, final TextView anchorView) {
        // 三个菜单选项
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹出窗口后背景变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is dimmed to 0.8 alpha while the popup is open; onDismiss puts it back to 1.
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which also runs the alpha restore.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchorView);
        //恢复透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                layoutParam.alpha = 1f;
                getWindow().setAttributes(layoutParam);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String s = options.get(i);
                // key picks which filter label receives the choice. reload then reads the new
                // label through updateValidity or updateReportWhether.
                if ("validity".equals(key)) {
                    validityView.setText(s);
                } else if ("reportWhether".equals(key)) {
                    reportWhetherView.setText(s);
                }
                // The list reloads as soon as a choice is made, before the popup is closed.
                reload();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_submit:
                // Hide SoftInput
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden, then the list reloads with the current filters; picking
                // a date alone does not reload, so date ranges take effect here or on the next
                // popup choice.
                inputManager.hideSoftInputFromWindow(submitView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                reload();
                break;
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.tv_validity:
                showPopup("validity", getValidityOptions(), validityView);
                break;
            case R.id.tv_report_whether:
                showPopup("reportWhether", getReportWhetherOptions(), reportWhetherView);
                break;
        }
    }
}
