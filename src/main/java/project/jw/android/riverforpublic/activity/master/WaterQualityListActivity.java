/*
 * Lists water-quality monitoring records from the server page by page, filtered by source, reach
 * name and a date range. The filter fields and the page counter are shared state. The spinner,
 * date pickers and delete buttons only change these fields. A search, submit or pull-to-refresh
 * resets page to 1, clears the adapter and calls loadRecords, which posts the fields as form
 * parameters. Scrolling to the end increments page and appends the next rows; on failure page is
 * stepped back so the retry asks for the same page. Tapping a row opens WaterQualityDetailActivity
 * with that row serialized in a bundle.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.WaterQualityRecordAdapter;
import project.jw.android.riverforpublic.adapter.SourceSpinnerAdapter;
import project.jw.android.riverforpublic.bean.WaterQualityBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class WaterQualityListActivity extends AppCompatActivity implements View.OnClickListener {

    private WaterQualityRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Spinner sourceSpinner;
    private EditText searchEdit;
    private TextView searchView;
    /**
     * 1-based page number sent to the server. It is incremented before each load-more request and
     * stepped back when that request fails.
     */
    private int page = 1;
    /**
     * Sent as the rows parameter of every request.
     */
    private int pageSize = 15;
    private String reachName = "";
    /**
     * Source filter held as a spinner position string, "0" to "3". When empty it means all sources
     * and the parameter is left out.
     */
    private String source = "";
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView deleteStartTimeView;
    private ImageView deleteEndTimeView;
    /**
     * Seeds the date picker. It starts as today in yyyy-MM-dd and is overwritten by each picked
     * date, so the next picker opens on the last choice.
     */
    private String todayDate;
    /**
     * Date-range filters with a time of day appended. They are empty when unset, set only by the
     * date picker and cleared by the delete buttons.
     */
    private String startTime = "";
    private String endTime = "";
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_list);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("水质监测记录");
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The extra defaults to 1, the second spinner entry. It is kept as a string because it
        // doubles as the request parameter.
        source = "" + intent.getIntExtra("source", 1);
        sourceSpinner = (Spinner) findViewById(R.id.sp_source);
        ArrayList<String> options = new ArrayList<>();
        options.add("实时监测");
        options.add("自检");
        options.add("镇街抽检");
        options.add("区级抽检");
        options.add("全部");
        SourceSpinnerAdapter spinnerAdapter = new SourceSpinnerAdapter(this, options);
        sourceSpinner.setAdapter(spinnerAdapter);
        // The source string is used directly as the spinner position. The empty catch keeps the
        // default selection if the string is not a number.
        try {
            int pos = Integer.parseInt(source);
            sourceSpinner.setSelection(pos);
        } catch (NumberFormatException e) {
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_water_quality);
        recyclerView = (RecyclerView) findViewById(R.id.rv_water_quality);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaterQualityRecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        // Shows the spinner for the first load started at the end of onCreate. A page-1 response
        // or error turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the current filters without rereading the search box. It
                // starts again from page 1 with an empty list.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRecords();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before loading; the failure paths in loadRecords step it back.
                page++;
                loadRecords();
            }
        }, recyclerView);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 map straight to source values, and position 4, the last entry,
                // clears the filter. Changing the selection does not reload; it takes effect on
                // the next search, submit or refresh.
                if (position <= 3) {
                    source = position + "";
                } else {
                    source = "";
                }
                page = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row object itself goes into the bundle, and the detail screen renders from
                // it alone.
                WaterQualityBean.RowsBean rowsBean = WaterQualityListActivity.this.adapter.getData().get(position);
                int reachId = rowsBean.getReachId();
                String recordId = rowsBean.getWaterQualityRecordId();
                Intent intent = new Intent(WaterQualityListActivity.this, WaterQualityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("reachId", reachId);
                bundle.putString("recordId", recordId);
                bundle.putSerializable("rowsBean", rowsBean);
                bundle.putString("source", rowsBean.getSource());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action hides the keyboard and runs a search. Returning false leaves
                // the action unconsumed.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏键盘
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                search();
                return false;
            }
        });
        // Today's date in yyyy-MM-dd seeds the first date picker.
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(today);
        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        deleteStartTimeView = (ImageView) findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndTimeView = (ImageView) findViewById(R.id.item_popup_classify_deleteEndTime);
        deleteEndTimeView.setOnClickListener(this);
        deleteStartTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // First load, using the source from the intent with empty reach and date filters.
        loadRecords();
    }

    /**
     * Builds form parameters from page, pageSize and each non-empty filter, posts them, and feeds
     * the returned rows into the adapter. Each failure path steps back a page above 1, so
     * load-more retries the same page.
     */
    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);
        // An empty source leaves out the source parameter.
        if (!TextUtils.isEmpty(source)) {
            params.put("waterQualityRecord.source", source);
        }
        if (!TextUtils.isEmpty(reachName)) {
            params.put("waterQualityRecord.reach.reachName", reachName);
        }
        if (!TextUtils.isEmpty(startTime)) {
            params.put("waterQualityRecord.monitorTimeBegin", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("waterQualityRecord.monitorTimeEnd", endTime);
        }

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonQueryList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(WaterQualityListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WaterQualityListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // Only a first-page load shows the refresh spinner, so only that case
                        // stops it here.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            page--;
                        }
                        // After an error, load-more is marked failed, and a later page was
                        // stepped back above, so the retry asks for it again.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is stopped before parsing, so an empty or malformed
                        // first-page response still clears it. An empty response changes nothing
                        // else.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a result of "success" is parsed into rows. Any other result
                                // passes the server message to AppUtils.handleRequestError.
                                if ("success".equals(jsonObject.getString("result"))) {
                                    Gson gson = new Gson();
                                    WaterQualityBean waterQualityBean = gson.fromJson(response, WaterQualityBean.class);
                                    List<WaterQualityBean.RowsBean> rows = waterQualityBean.getRows();
                                    // An empty page adds nothing, and only on page 1 is it
                                    // reported as no data.
                                    if (rows != null && rows.size() > 0) {
                                        adapter.addData(rows);
                                        adapter.loadMoreComplete();
                                    } else {
                                        if (page == 1) {
                                            Toast.makeText(WaterQualityListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // Paging ends once the loaded row count reaches the server
                                    // total. For example, with a total of 32 and 15 rows per page,
                                    // the count goes 15, 30, then 32 after page 3, so page 4 is
                                    // never requested.
                                    if (adapter.getData().size() >= waterQualityBean.getTotal()) {
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    // A page above 1 is stepped back so load-more asks for it
                                    // again.
                                    if (page > 1) {
                                        page--;
                                    }
                                    adapter.loadMoreFail();
                                    AppUtils.handleRequestError(WaterQualityListActivity.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (page > 1) {
                                    page--;
                                }
                                adapter.loadMoreFail();
                            }

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the search, submit and date-range views, chosen by view id.
        switch (v.getId()) {
            // Submit hides the keyboard first, then runs the same search.
            case R.id.tv_submit:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(submitView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                onSubmit();
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            // Clearing a date only resets the field and its text; the list reloads on the next
            // search.
            case R.id.item_popup_classify_deleteStartTime:
                startTimeView.setText("");
                startTime = "";
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeView.setText("");
                endTime = "";
                break;
        }
    }

    private void onSubmit() {
        search();
    }

    private void showDatePicker(final boolean isStart) {
        // The picker opens on todayDate, which after a pick holds the last chosen date.
        String date = todayDate;
        String[] split = date.split("-");
        int year = Integer.parseInt(split[0]);
        // DatePicker months are 0-based, so the stored 1-based month is lowered by one here and
        // raised by one in onDateSet.
        int monthOfYear = Integer.parseInt(split[1]) - 1;
        int dayOfMonth = Integer.parseInt(split[2]);
        DatePickerDialog dd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Acts only while the picker view is showing.
                if (view.isShown()) {
                    // Month and day are not zero-padded, so a single-digit month is written with
                    // one digit.
                    todayDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    if (isStart) {
                        startTimeView.setText(todayDate);
                        // Start of day on the start date and end of day on the end date make the
                        // range cover both chosen days in full.
                        startTime = todayDate + " 00:00:00";
                    } else {
                        endTimeView.setText(todayDate);
                        endTime = todayDate + " 23:59:59";
                    }
                }
            }
        }, year, monthOfYear, dayOfMonth);
        DatePicker datePicker = dd.getDatePicker();
        datePicker.setCalendarViewShown(false);
        datePicker.setMaxDate(System.currentTimeMillis());// 设置最大日期为当前日期
        dd.show();
    }

    /**
     * Reads the trimmed search text as the reach filter; an empty text drops that filter. It then
     * reloads from page 1 with an empty list, also applying the current source and dates.
     */
    private void search() {
        reachName = searchEdit.getText().toString().trim();
        refreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadRecords();
    }
}
