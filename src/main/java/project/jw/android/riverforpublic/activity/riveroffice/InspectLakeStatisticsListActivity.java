/*
 * Shows a paged list of lake-inspection statistics for one month, filtered by administrative grade
 * and reporting period. initView sets the current month, builds the list with a header and wires
 * refresh, load-more and the filter controls. loadData turns the shared page, statTime,
 * gradeFilter and periodFilter fields into POST parameters and appends the rows returned. The
 * filter popups and the month picker only change those fields and labels; the list reloads on the
 * search icon, pull-to-refresh or load-more. A sequence counter makes callbacks from superseded
 * requests do nothing.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import project.jw.android.riverforpublic.adapter.InspectRiverStatisticsAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverStatisticsListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class InspectLakeStatisticsListActivity extends AppCompatActivity implements View.OnClickListener {
    private final String logTag = "LakeStatisticsList";
    /**
     * 1-based page sent to the server; it is advanced before a load-more request and stepped back
     * when that request fails.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Incremented by each loadData call; a callback whose captured value no longer matches it
     * belongs to an older request and is ignored.
     */
    private int requestSeq = 0;
    private ImageView searchButton;
    private TextView timeText;
    private TextView gradeText;
    private TextView typeText;
    /**
     * Month in yyyy-MM form, both shown in timeText and sent as the statTime parameter.
     */
    private String statTime = "";
    /**
     * These two hold the label text last chosen in the popups; loadData maps the labels to server
     * codes, and an empty string maps to an empty code.
     */
    private String gradeFilter = "";
    private String periodFilter = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InspectRiverStatisticsAdapter adapter;

    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_lake_statistics_list);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        //设置Toolbar
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("巡湖统计");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.iv_toolbar_search);
        searchButton.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        // Takes year and month from today's date and zero-pads the month, so month 3 gives yyyy-03
        // while month 11 gives yyyy-11.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] dateArray = date.split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        if (month < 10) {
            statTime = year + "-0" + month;
        } else {
            statTime = year + "-" + month;
        }
        timeText.setText(statTime);

        gradeText = (TextView) findViewById(R.id.tv_grade);
        gradeText.setOnClickListener(this);

        typeText = (TextView) findViewById(R.id.tv_type);
        typeText.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The shared statistics header is reused; only its ratio column caption is changed to the
        // lake-inspection rate.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_inspect_statistics_list_header,null);

        TextView rateText = (TextView)headerView.findViewById(R.id.tv_ratio);
        rateText.setText("巡湖率");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InspectRiverStatisticsAdapter();
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // When the adapter asks for more, the page is advanced first and loadData fetches that
        // page; on failure the callbacks decrement it again so the next attempt retries the same
        // page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


    }

    /**
     * Pull-to-refresh restarts from page 1 with an emptied list so the fresh first page is not
     * appended after stale rows.
     */
    private void refresh() {
        page =1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }


    /**
     * Each call captures its own sequence number, and replies still pending for older requests
     * return early without touching page or the adapter. Example: a load-more for page 2 gets seq
     * 4 and a refresh then gets seq 5, so the page 2 reply arriving later is dropped.
     */
    private void loadData() {
        final int seq = ++requestSeq;
        // Only a first-page load shows the pull-to-refresh spinner; later pages rely on the
        // adapter's load-more footer.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        params.put("statTime", statTime);

        // Maps the grade label to the server's type code: city 3, district or county 2, town or
        // street 1, village 0. The all option and an unset filter both send an empty type.
        switch (gradeFilter) {
            case "全部":
                params.put("type", "");
                break;
            case "市级":
                params.put("type", "3");
                break;
            case "区县级":
                params.put("type", "2");
                break;
            case "镇街级":
                params.put("type", "1");
                break;
            case "村级":
                params.put("type", "0");
                break;
            default:
                params.put("type", "");
                break;
        }

        // Maps the period label to the week code. Weeks one to four send 1 to 4, the early, middle
        // and late ten-day periods send 5, 6 and 7, and the first and second half of the month
        // send 8 and 9. The whole month sends 10, and anything else sends an empty value.
        switch (periodFilter) {
            case "上半月":
                params.put("week", "8");
                break;
            case "下半月":
                params.put("week", "9");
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
            case "本月":
                params.put("week", "10");
                break;
            default:
                params.put("week", "");
                break;
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryWorkPlanDetailLakeList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) return;
                        Log.i(logTag, "Exception : " + e);
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed load-more rolls page back and marks the footer as failed so the
                        // user can retry; a failed first page only stops the spinner.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                        Toast.makeText(InspectLakeStatisticsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) return;
                        Log.i(logTag, "response = " +response);
                        swipeRefreshLayout.setRefreshing(false);
                        // A null bean is handled the same way as a network error, including the
                        // page rollback for load-more.
                        InspectRiverStatisticsListBean bean = AppUtils.fromJsonOrNull(response, InspectRiverStatisticsListBean.class);
                        if (bean == null) {
                            Toast.makeText(InspectLakeStatisticsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            if (page > 1) {
                                page--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        // Only a result field equal to "success" counts as success; any other
                        // value, including null, goes to the error branch.
                        if ("success".equals(bean.getResult())) {
                            //成功
                            List<InspectRiverStatisticsListBean.RowsBean> rows = bean.getRows();
                            // Rows are appended after those already shown; an empty or null list
                            // adds nothing, and the no-data toast appears only on page 1.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                if (page == 1) {//第一页没有数据
                                    Toast.makeText(InspectLakeStatisticsListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // A short page means the server has no more rows. With pageSize 30, a
                            // reply of 12 rows (or 0) ends load-more, while exactly 30 rows leaves
                            // it enabled and the next request may come back empty. A null rows
                            // list neither completes nor ends loading.
                            if (rows != null && rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            //出错
                            if (page > 1) {
                                // On a server-reported error the page is rolled back only beyond
                                // page 1, the footer is marked failed even for page 1, and the
                                // message is passed to the shared error handler.
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(InspectLakeStatisticsListActivity.this, bean.getMessage());
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Choosing a month, grade or period only updates fields and labels; the search icon is
        // what reloads the list with them.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.tv_grade:
                showOptionPopup("grade", getGradeOptions());
                break;
            case R.id.tv_type:
                showOptionPopup("type", getTypeOptions());
                break;
            case R.id.iv_toolbar_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Same reset as refresh: it clears shown rows and restarts at page 1 using the current
     * filters.
     */
    private void search() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }

    /**
     * filterType is "grade" or "type" and decides which field a picked option updates; the popup
     * lists the given options and is anchored below timeText for both filters.
     */
    private void showOptionPopup(final String filterType,final List<String> options) {
        View rootView = getLayoutInflater().inflate(R.layout.popup_complain_classify,null);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,options));

        ColorDrawable dw = new ColorDrawable(0xff888888);
        final PopupWindow popupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景变暗
        WindowManager.LayoutParams params =  getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener below restores
        // full opacity.
        params.alpha = 0.80f;
        getWindow().setAttributes(params);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(dw);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup or the back key dismiss it, which in turn restores the window alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(timeText);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变亮
                WindowManager.LayoutParams params =  getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String option = options.get(position);
                // Picking a grade also picks that grade's first period, so the week code sent
                // belongs to the chosen grade; the all option hides the period selector and clears
                // the period.
                if ("grade".equals(filterType)) {
                    gradeText.setText(option);
                    gradeFilter = option;
                    switch (option) {
                        case "全部":
                            typeText.setVisibility(View.INVISIBLE);
                            typeText.setText("");
                            periodFilter = "";
                            break;
                        case "市级":
                            typeText.setVisibility(View.VISIBLE);
                            typeText.setText("本月");
                            periodFilter = "本月";
                            break;
                        case "区县级":
                            typeText.setVisibility(View.VISIBLE);
                            typeText.setText("上半月");
                            periodFilter = "上半月";
                            break;
                        case "镇街级":
                            typeText.setVisibility(View.VISIBLE);
                            typeText.setText("上旬");
                            periodFilter = "上旬";
                            break;
                        case "村级":
                            typeText.setVisibility(View.VISIBLE);
                            typeText.setText("第一周");
                            periodFilter = "第一周";
                            break;
                        default:
                            break;
                    }
                } else if ("type".equals(filterType)) {
                    // Picking a period changes only the period; the grade stays as it was.
                    typeText.setText(option);
                    periodFilter = option;
                }
                popupWindow.dismiss();
            }
        });

    }

    private void showDatePicker() {
        // Splits statTime back into year and month to seed the picker, with the day fixed at 1. A
        // picked date only replaces statTime and the label, and cancel leaves both unchanged.
        String[] dateArray= statTime.split("-");
        DateUtils.showDatePicker(this, true, "", Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]), 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int dayOfMonth) {
                // Zero-pads the month the same way initView does, so statTime keeps the yyyy-MM
                // form that the next showDatePicker call splits.
                if (month < 10) {
                    statTime = year + "-0" + month;
                    timeText.setText(statTime);
                } else {
                    statTime = year + "-" + month;
                    timeText.setText(statTime);
                }
            }

            @Override
            public void onCancel() {

            }
        }).hideMonthPicker();
    }

    public List<String> getGradeOptions() {
        // The choices depend on the user's institution grade: "1" offers town and village levels,
        // "2" adds district or county, and "3" and "4" also add city. Any other value leaves only
        // the all option.
        String instGrade = AppUtils.getInstGrade();
        List<String> options = new ArrayList<>();
        options.add("全部");
        switch (instGrade) {
            case "1":
                options.add("镇街级");
                options.add("村级");
                break;
            case "2":
                options.add("区县级");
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
        }
        return options;
    }

    public List<String> getTypeOptions() {
        // Periods follow the chosen grade: one for city, two half-months for district, three
        // ten-day periods for town and four weeks for village. No grade or the all option gives an
        // empty list.
        List<String> options = new ArrayList<>();
        switch (gradeFilter) {
            case "市级":
                options.add("本月");
                break;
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
        }
        return options;
    }
}
