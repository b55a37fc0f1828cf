/*
 * Shows a paged list of river patrol statistics for one month, one administrative level and one
 * period, fetched from the server by POST. initViews sets the month to the current one and wires
 * pull-to-refresh and load-more. loadData turns the selected month, level label and period label
 * into request parameters and appends the returned rows to the adapter. The callbacks share the
 * page counter and a generation counter: each page-1 load bumps the generation so answers for an
 * older list are dropped, and a failed later page steps the page back. Choosing a level resets the
 * period, and the period options depend on the level; filter changes take effect only on the next
 * search or refresh.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.InspectRiverStatisticsAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverStatisticsListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 功能: 巡河统计
 */
public class InspectRiverStatisticsListActivity extends AppCompatActivity implements View.OnClickListener {
    private final String logTag = "RiverStatisticsList";

    private ImageView searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InspectRiverStatisticsAdapter adapter;
    private View headerView;

    /**
     * One-based page number sent to the server. Load-more increments it and refresh or search
     * resets it to 1. On failure it is decremented, so the next load-more asks for the same page
     * again.
     */
    private int page = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;
    /**
     * Sent as "rows". A page that returns fewer rows than this is treated as the last page.
     */
    private int pageSize = 30;
    private TextView timeView;
    /**
     * Month in "yyyy-MM" form, sent as "statTime". showTimePicker splits it on "-" and parses both
     * parts, so it must keep this form.
     */
    private String selectedTime = "";
    private TextView gradeView;
    /**
     * Displayed level label, or empty until one is picked. It is mapped to the "type" code in
     * loadData.
     */
    private String grade = "";
    private TextView typeView;
    /**
     * Displayed period label. Empty maps to an empty "week" parameter.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_river_statistics_list);
        initViews();
        loadData();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("巡河统计");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.iv_toolbar_search);
        searchButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setOnClickListener(this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = sdf.format(new Date());
        // The formatted date is split back into year and month so the month can be rebuilt in the
        // same two-digit form the picker callback uses. For example, month 3 becomes "-03" and
        // month 11 stays "-11".
        String[] timeArray = currentTime.split("-");
        int year = Integer.parseInt(timeArray[0]);
        int month = Integer.parseInt(timeArray[1]);
        if (month < 10) {
            selectedTime = year + "-0" + month;
        } else {
            selectedTime = year + "-" + month;
        }
        timeView.setText(selectedTime);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        gradeView.setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The header is inflated without a parent and added to the adapter before the adapter is
        // attached to the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_inspect_statistics_list_header, null);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectRiverStatisticsAdapter();
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Load-more advances the page before calling loadData, which reads the new value. The
        // error paths undo this step.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * Empties the adapter's data list and redraws before loading page 1, so the new rows are not
     * appended after the old ones. It keeps the current filters.
     */
    private void refreshList() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // Only a first-page load starts a new list generation and shows the spinner. Later pages
        // reuse the current generation, so they are dropped if a refresh starts while they are in
        // flight.
        if (page == 1) {
            listGeneration++;
            refreshLayout.setRefreshing(true);
        }
        // Captured as a final copy so each callback can compare the generation of its own request
        // with the latest one.
        final int generation = listGeneration;

        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);
        params.put("statTime", selectedTime);
        Log.i(logTag, "selectedTime = " + selectedTime);
        Log.i(logTag, "gradeString = " + grade);
        Log.i(logTag, "typeString = " + type);
        //判断级别
        switch (grade) {
            case "村级":
                params.put("type", "0");
                break;
            case "镇街级":
                params.put("type", "1");
                break;
            case "区县级":
                params.put("type", "2");
                break;
            case "市级":
                params.put("type", "3");
                break;
            case "全部":
                params.put("type", "");
                break;
            default:
                params.put("type", "");
                break;
        }
        //判断巡检类型
        switch (type) {
            case "第一周":
                params.put("week", "1");
                break;
            case "第二周":
                params.put("week", "2");
                break;
            case "第三周":
                params.put("week", "3");
                break;
            case "第四周":
                params.put("week", "4");
                break;
            case "上半月":
                params.put("week", "8");
                break;
            case "下半月":
                params.put("week", "9");
                break;
            case "本月":
                params.put("week", "10");
                break;
            case "上旬":
                params.put("week", "5");
                break;
            case "中旬":
                params.put("week", "6");
                break;
            case "下旬":
                params.put("week", "7");
                break;
            default:
                params.put("week", "");
                break;
        }
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryWorkPlanDetailList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error that belongs to an older list is ignored entirely, so it cannot
                        // stop the spinner or change the page of the current list.
                        if (generation != listGeneration) {
                            return;
                        }
                        Log.i(logTag, "Exception : " + e);
                        Toast.makeText(InspectRiverStatisticsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        // A failed first page only stops the spinner. A failed later page rolls
                        // back the counter and shows the load-more retry state.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Stale answers are dropped here as well, so rows from a superseded filter
                        // are never appended.
                        if (generation != listGeneration) {
                            return;
                        }
                        Log.i(logTag, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        InspectRiverStatisticsListBean bean = new Gson().fromJson(response,
                                InspectRiverStatisticsListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InspectRiverStatisticsListBean.RowsBean> rows = bean.getRows();
                            // Non-empty rows are appended. An empty first page shows a "no data"
                            // toast instead; an empty later page adds nothing.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else if (page == 1) {
                                Toast.makeText(InspectRiverStatisticsListActivity.this, "暂无数据",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // A short page ends paging. For example, 12 rows with a page size of
                            // 30 ends it at once. Exactly 30 rows leaves load-more open, and the
                            // next page's 0 rows then ends it. If rows is null, neither end nor
                            // complete is signalled.
                            if (rows != null && rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result is handled like a failed request: the page is
                            // rolled back when above 1, and the adapter shows load-more failure.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(InspectRiverStatisticsListActivity.this, bean.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The time, level and period controls only change the selection. Only the search button
        // and pull-to-refresh reload the list with it.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            case R.id.tv_type:
                showPopupList("type", getTypeOptions());
                break;
            case R.id.tv_grade:
                showPopupList("grade", getGradeOptions());
                break;
            case R.id.iv_toolbar_search:
                searchList();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the current filters by clearing the list and reloading page 1. It does the same as
     * refreshList with the steps in a different order.
     */
    private void searchList() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    /**
     * Shows the given options in a drop-down below the time view. flag ("grade" or "type") decides
     * which selection a tap updates. The window is dimmed to 0.8 while the popup is open and set
     * back to 1 when it is dismissed.
     */
    private void showPopupList(final String flag, final List<String> options) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);

        final PopupWindow popupWindow = new PopupWindow(popupView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(timeView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedString = options.get(position);
                // Picking a level also resets the period to the first option that getTypeOptions
                // lists for that level. "全部" hides and clears the period, so loadData then sends
                // an empty "week".
                if ("grade".equals(flag)) {
                    gradeView.setText(selectedString);
                    grade = selectedString;
                    switch (selectedString) {
                        case "村级":
                            typeView.setVisibility(View.VISIBLE);
                            typeView.setText("第一周");
                            type = "第一周";
                            break;
                        case "镇街级":
                            typeView.setVisibility(View.VISIBLE);
                            typeView.setText("上旬");
                            type = "上旬";
                            break;
                        case "区县级":
                            typeView.setVisibility(View.VISIBLE);
                            typeView.setText("上半月");
                            type = "上半月";
                            break;
                        case "市级":
                            typeView.setVisibility(View.VISIBLE);
                            typeView.setText("本月");
                            type = "本月";
                            break;
                        case "全部":
                            typeView.setVisibility(View.INVISIBLE);
                            typeView.setText("");
                            type = "";
                            break;
                        default:
                            break;
                    }

                } else if ("type".equals(flag)) {
                    typeView.setText(selectedString);
                    type = selectedString;
                }
                popupWindow.dismiss();
            }
        });
    }

    private void showTimePicker() {
        // Parses the stored "yyyy-MM" month to open the picker on it, with the day fixed at 1.
        String[] timeArray = selectedTime.split("-");
        int year = Integer.parseInt(timeArray[0]);
        int month = Integer.parseInt(timeArray[1]);
        DateUtils.showDatePicker(this, true, "", year, month, 1,
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // The picked month is zero-padded the same way as in initViews, for
                        // example 7 becomes "-07". The list is not reloaded here.
                        if (month < 10) {
                            selectedTime = year + "-0" + month;
                            timeView.setText(selectedTime);
                        } else {
                            selectedTime = year + "-" + month;
                            timeView.setText(selectedTime);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).hideMonthPicker();
    }

    /**
     * Builds the level choices from the code returned by AppUtils.getInstGrade. "全部" always comes
     * first. Code "1" adds two levels, "2" adds three, and "3" or "4" add four. Any other code
     * leaves only "全部".
     */
    public List<String> getGradeOptions() {
        String instGrade = AppUtils.getInstGrade();
        List<String> options = new ArrayList<>();
        options.add("全部");
        switch (instGrade) {
            case "2":
                options.add("区县级");
                options.add("镇街级");
                options.add("村级");
                break;
            case "1":
                options.add("镇街级");
                options.add("村级");
                break;
            case "3":
            case "4":
                options.add("市级");
                options.add("区县级");
                options.add("镇街级");
                options.add("村级");
                break;
            default:
                break;
        }
        return options;
    }

    /**
     * Period choices depend on the current level. For example, "镇街级" gives three ten-day periods
     * and "市级" gives only "本月". "全部" or an empty level gives an empty list.
     */
    public List<String> getTypeOptions() {
        List<String> options = new ArrayList<>();
        //全部 区县级 镇街级 村级 市级
        switch (grade) {
            case "区县级":
                options.add("上半月");
                options.add("下半月");
                break;
            case "镇街级":
                options.add("上旬");
                options.add("中旬");
                options.add("下旬");
                break;
            case "村级":
                options.add("第一周");
                options.add("第二周");
                options.add("第三周");
                options.add("第四周");
                break;
            case "市级":
                options.add("本月");
                break;
            default:
                break;
        }
        return options;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
