/*
 * Shows a points-statistics screen with three parts: a six-figure summary, a pie chart of user
 * types, and one of three ranking lists (area, problem or person) in a single RecyclerView.
 * onCreate builds the views and then starts the summary and chart requests. Checking the first
 * date radio inside initViews fires onCheckedChanged, which loads the ranking named by rankType.
 * rankType, dateType and the filter fields are shared state that all three loaders read; tab
 * clicks, date changes and the filter dialog's result change them, clear the matching adapter and
 * reload. A tab stays disabled while its load runs, and the person list pages with pageNum guarded
 * by a generation counter.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsAreaRankAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsPersonRankAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsProblemRankAdapter;
import project.jw.android.riverforpublic.bean.IntegralStatisticsPersonRankBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsProblemRankBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsSixBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserTypeBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;

/**
 * 积分统计
 */
public class IntegralStatisticsActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener {
    static String TAG = "IntegralStatistics";
    /**
     * Each of these four blocks is a click target in onClick; three open a detail screen and one
     * shows a toast.
     */
    LinearLayout totalLayout, publicLayout, localLayout, userCountLayout;
    private RecyclerView recyclerView;
    private LinearLayout areaRankHead, problemRankHead, personRankHead;
    NestedScrollView scrollView;
    private ImageView backImage, searchImage;
    private IntegralStatisticsPersonRankAdapter personRankAdapter;
    private IntegralStatisticsProblemRankAdapter problemRankAdapter;
    private IntegralStatisticsAreaRankAdapter areaRankAdapter;

    private TextView totalScoreText;//总积分
    private TextView publicScoreText;//公共积分
    private TextView localScoreText;// local 本地积分
    private TextView userCountText;//人数
    private TextView changeText;//已兑换积分
    private TextView balanceText;//余额
    private LinearLayout pieChartLayout;
    private PieChart pieChart;


    /**
     * Filled only by a successful summary response. The local-contribution click refuses to open
     * while it is still empty, but the total and user-count screens receive it as it is, even
     * empty.
     */
    private String institutionName = "";

    //饼状图的名和值
    private List<String> typeNames = new ArrayList<>();
    /**
     * Index-aligned with typeNames: slice i takes its value from typeRatios[i] and its name from
     * typeNames[i]. Both lists are replaced by the server's lists on each successful chart
     * response.
     */
    private List<String> typeRatios = new ArrayList<>();

    /**
     * Starts as the AppUtils institution, but tab switches set it to "". The area and problem
     * loaders send AppUtils.getInstitutionId() whenever it is empty, so "" means the same
     * institution as the initial value.
     */
    private String institutionId = AppUtils.getInstitutionId();
    /**
     * pageNum is 1-based and is sent as "page", with pageSize sent as "rows"; only the person list
     * pages.
     */
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;

    /**
     * Must equal one of the three case strings used in onCheckedChanged and onActivityResult
     * exactly; any other value makes those switches reload nothing. It is also sent to the filter
     * dialog as "flag".
     */
    private String rankType = "地区排名";//地区排名, 问题排名, 个人排名

    private Drawable uncheckedIcon, checkedIcon;
    private RadioGroup dateTypeGroup;
    private TextView selectText;

    private TextView areaRankTab, problemRankTab, personRankTab;
    private LinearLayout rankTitleLayout;
    private View areaRankLine, problemRankLine;

    /**
     * After any tab click that is not ignored, exactly one of these is true; a click on the tab
     * that is already true does nothing but re-enable it.
     */
    private boolean areaRankChecked = true, problemRankChecked = false, personRankChecked = false;

    /**
     * Empty means the loaders omit the dateType parameter. onCheckedChanged sets it from the
     * checked button's label, starting with the first button checked in initViews.
     */
    private String dateType = "";//日期类型 1: 本年, 2: 本季度, 3: 本月
    /**
     * These three filters come from the dialog result and are omitted from requests while empty;
     * scoreType and ruleBigType are shared by the area and person lists.
     */
    private String employeeTypeId = "";
    private String scoreType = "";
    private String ruleBigType = "";

    /**
     * Set from the dialog result; only the two ids feed institutionId, with a chosen town taking
     * precedence over the area.
     */
    String areaName = "不限", areaId = "", townName = "不限", townId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_statistics);
        // initViews must run before the two loads because their callbacks write into the views it
        // looks up.
        initViews();
        loadSummary();
        loadUserTypeChart();

    }

    /**
     * Looks up and wires every view, styles the pie chart, creates the three adapters with the
     * area one attached, and finally checks the first date button, which triggers the first
     * ranking load.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(this);
        searchImage = findViewById(R.id.img_search);
        searchImage.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        totalScoreText = (TextView) findViewById(R.id.tv_total);
        publicScoreText = (TextView) findViewById(R.id.tv_public);
        localScoreText = (TextView) findViewById(R.id.tv_local);
        userCountText = (TextView) findViewById(R.id.tv_user_count);
        changeText = (TextView) findViewById(R.id.tv_has_change);
        balanceText = (TextView) findViewById(R.id.tv_residue);

        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        totalLayout.setOnClickListener(this);
        publicLayout = (LinearLayout) findViewById(R.id.ll_public);
        publicLayout.setOnClickListener(this);
        localLayout = (LinearLayout) findViewById(R.id.ll_local);
        localLayout.setOnClickListener(this);
        userCountLayout = (LinearLayout) findViewById(R.id.ll_user_count);
        userCountLayout.setOnClickListener(this);

        pieChartLayout = findViewById(R.id.ll_pieChart);

        pieChart = (PieChart) findViewById(R.id.pieChart);
        pieChart.setOnChartValueSelectedListener(this);
        // Shared styling is applied first, and the calls below then override rotation and percent
        // mode; with percent mode each slice's value is drawn as a share of the total.
        ChartStyleUtils.stylePieChart(pieChart);
        pieChart.setRotationEnabled(false);
        pieChart.setUsePercentValues(true);
        pieChart.setRotationAngle(0);
        Description des = new Description();
        des.setText("");
        // An empty description text stops the chart from drawing its default description label.
        pieChart.setDescription(des);

        rankTitleLayout = findViewById(R.id.ll_rankTitle);

        // The area tab starts highlighted to match areaRankChecked = true.
        areaRankTab = findViewById(R.id.tv_points_area_rank);
        areaRankTab.setOnClickListener(this);
        areaRankTab.setTextColor(Color.WHITE);
        areaRankTab.setBackgroundColor(Color.parseColor("#009AFF"));
        // view1 sits between the area and problem tabs, and view2 between the problem and person
        // tabs; the tab switches hide whichever divider borders the highlighted tab.
        areaRankLine = findViewById(R.id.view1);
        areaRankLine.setVisibility(View.INVISIBLE);


        problemRankTab = findViewById(R.id.tv_points_problem_rank);
        problemRankTab.setOnClickListener(this);
        problemRankLine = findViewById(R.id.view2);

        personRankTab = findViewById(R.id.tv_points_person_rank);
        personRankTab.setOnClickListener(this);

        areaRankHead = findViewById(R.id.ll_areaRankHead);
        problemRankHead = findViewById(R.id.ll_problemRankHead);
        personRankHead = findViewById(R.id.ll_personRankHead);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView, which the
        // loaders scroll programmatically.
        recyclerView.setNestedScrollingEnabled(false);
        // One RecyclerView is shared by all three lists; tab switches swap the adapter, and only
        // the person adapter gets a load-more listener.
        areaRankAdapter = new IntegralStatisticsAreaRankAdapter();
        recyclerView.setAdapter(areaRankAdapter);
        problemRankAdapter = new IntegralStatisticsProblemRankAdapter();
        personRankAdapter = new IntegralStatisticsPersonRankAdapter();
        // Bound to recyclerView, the listener fires when the user reaches the end of the person
        // list while the adapter's last state was loadMoreComplete.
        personRankAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter moves forward before the request. A failed load steps it back,
                // and loadMoreFail lets the adapter offer a retry of the same page.
                pageNum++;
                loadPersonRank();
            }
        }, recyclerView);

        dateTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_dateType);
        selectText = findViewById(R.id.tv_select);
        selectText.setOnClickListener(this);

        // The listener is set before the first button is checked, so that setChecked calls
        // onCheckedChanged and loads the area ranking when the screen first opens.
        dateTypeGroup.setOnCheckedChangeListener(this);
        ((RadioButton) dateTypeGroup.getChildAt(0)).setChecked(true);
    }

    private void initExtras() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back, search, the four summary blocks, the three ranking tabs and
        // the filter button.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_search:
                startActivity(new Intent(this, IntegralSubsidiaryActivity.class));
                break;

            case R.id.ll_total:
                Intent totalIntent = new Intent(this, IntegralStatisticsTotalPageActivity.class);
                totalIntent.putExtra("institutionName", institutionName);
                startActivity(totalIntent);
                break;
            case R.id.ll_public:

                Toast.makeText(this, "正在开发中", Toast.LENGTH_SHORT).show();

                break;
            case R.id.ll_local:
                Intent localIntent = new Intent(this, IntegralLocalContributionActivity.class);
                // The intent is built first, but the screen is only started once the summary
                // response has supplied institutionName.
                if (TextUtils.isEmpty(institutionName)) {
                    Toast.makeText(this, "用户机构获取失败，请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                localIntent.putExtra("institutionName", institutionName);
                startActivity(localIntent);

                break;
            case R.id.ll_user_count:

                Intent userCountIntent = new Intent(this, IntegralStatisticsUserCountPageActivity.class);
                userCountIntent.putExtra("institutionName", institutionName);
                startActivity(userCountIntent);
                break;
            case R.id.tv_points_area_rank:
                // The tab is disabled first and re-enabled by the load's callbacks. While it is
                // disabled, a successful response treats the load as a tab switch and scrolls the
                // page down to the list.
                areaRankTab.setEnabled(false);
                if (areaRankChecked) {
                    areaRankTab.setEnabled(true);
                    return;
                }
                areaRankChecked = true;
                problemRankChecked = false;
                personRankChecked = false;
                rankTitleLayout.setBackgroundResource(R.drawable.shape_stroke_bdbdbd);
                areaRankTab.setTextColor(Color.WHITE);
                areaRankTab.setBackgroundColor(Color.parseColor("#009AFF"));
                areaRankLine.setVisibility(View.INVISIBLE);

                problemRankTab.setTextColor(Color.parseColor("#999999"));
                problemRankTab.setBackgroundColor(Color.WHITE);
                problemRankLine.setVisibility(View.VISIBLE);
                personRankTab.setTextColor(Color.parseColor("#999999"));
                personRankTab.setBackgroundColor(Color.WHITE);
                selectText.setTextColor(Color.parseColor("#888888"));

                // Entering the area list drops the filters chosen earlier, so the first load uses
                // only dateType and the fallback institution.
                ruleBigType = "";
                scoreType = "";
                institutionId = "";
                rankType = "地区排名";

                areaRankHead.setVisibility(View.VISIBLE);
                problemRankHead.setVisibility(View.GONE);
                personRankHead.setVisibility(View.GONE);

                // Old rows are cleared before the adapter is reattached because the loaders append
                // with addData rather than replace.
                areaRankAdapter.getData().clear();
                recyclerView.setAdapter(areaRankAdapter);
                loadAreaRank();
                break;
            case R.id.tv_points_problem_rank:
                problemRankTab.setEnabled(false);
                if (problemRankChecked) {
                    problemRankTab.setEnabled(true);
                    return;
                }
                areaRankChecked = false;
                problemRankChecked = true;
                personRankChecked = false;
                rankTitleLayout.setBackgroundResource(R.drawable.shape_stroke_bdbdbd);
                areaRankTab.setTextColor(Color.parseColor("#999999"));
                areaRankTab.setBackgroundColor(Color.WHITE);
                areaRankLine.setVisibility(View.INVISIBLE);

                problemRankTab.setTextColor(Color.WHITE);
                problemRankTab.setBackgroundColor(Color.parseColor("#009AFF"));
                problemRankLine.setVisibility(View.INVISIBLE);
                personRankTab.setTextColor(Color.parseColor("#999999"));
                personRankTab.setBackgroundColor(Color.WHITE);
                selectText.setTextColor(Color.parseColor("#888888"));

                // Only institutionId is reset here; dateType and the other filters keep their
                // values.
                institutionId = "";
                rankType = "问题排名";
                areaRankHead.setVisibility(View.GONE);
                problemRankHead.setVisibility(View.VISIBLE);
                personRankHead.setVisibility(View.GONE);

                problemRankAdapter.getData().clear();
                recyclerView.setAdapter(problemRankAdapter);
                loadProblemRank();
                break;
            case R.id.tv_points_person_rank:
                personRankTab.setEnabled(false);
                if (personRankChecked) {
                    personRankTab.setEnabled(true);
                    return;
                }
                areaRankChecked = false;
                problemRankChecked = false;
                personRankChecked = true;
                rankTitleLayout.setBackgroundResource(R.drawable.shape_stroke_bdbdbd);
                areaRankTab.setTextColor(Color.parseColor("#999999"));
                areaRankTab.setBackgroundColor(Color.WHITE);
                areaRankLine.setVisibility(View.VISIBLE);

                problemRankTab.setTextColor(Color.parseColor("#999999"));
                problemRankTab.setBackgroundColor(Color.WHITE);
                problemRankLine.setVisibility(View.INVISIBLE);

                personRankTab.setTextColor(Color.WHITE);
                personRankTab.setBackgroundColor(Color.parseColor("#009AFF"));

                selectText.setTextColor(Color.parseColor("#888888"));
                // institutionId is left alone here because the person loader never sends it.
                ruleBigType = "";
                scoreType = "";
                employeeTypeId = "";
                rankType = "个人排名";

                areaRankHead.setVisibility(View.GONE);
                problemRankHead.setVisibility(View.GONE);
                personRankHead.setVisibility(View.VISIBLE);

                personRankAdapter.getData().clear();
                recyclerView.setAdapter(personRankAdapter);
                // Paging restarts at 1 so loadPersonRank starts a new list generation.
                pageNum = 1;
                loadPersonRank();
                break;

            case R.id.tv_select:
                // The dialog is told which list is showing through "flag"; its answer arrives in
                // onActivityResult.
                Intent selectIntent = new Intent(this, IntegralStatisticsSelectDialog.class);
                selectIntent.putExtra("flag", rankType);
                startActivityForResult(selectIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 首页-六个统计
     */
    private void loadSummary() {
        // Sends a POST with the user's employeeId and queryType "1". The tag "six" lets onDestroy
        // cancel it.
        OkHttpUtils
                .post()
                .url(ApiUrls.defaultScoreUrl + "app/homePage/employeeAndScoreTotal")
                .tag("six")
                .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("queryType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A timeout gets its own toast. Errors whose message matches the
                        // cancellation check, such as a request cancelled in onDestroy, are only
                        // logged. Anything else shows a generic failure toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(IntegralStatisticsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "loadSix: " + response);
                        // The response is parsed in full, and only a result of "success" counts;
                        // any other result passes the server message to
                        // AppUtils.handleRequestError.
                        IntegralStatisticsSixBean bean = new Gson().fromJson(response, IntegralStatisticsSixBean.class);
                        if ("success".equals(bean.getResult())) {
                            showSummary(bean.getData());
                            // Stored after the six figures are shown, which unlocks the
                            // local-contribution click.
                            institutionName = bean.getData().getInstitutionName();
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Copies the figures from the summary bean into the text views in the header.
     */
    private void showSummary(IntegralStatisticsSixBean.DataBean data) {
        totalScoreText.setText(data.getTotalScore());
        publicScoreText.setText(data.getTotalPublicScore());
        localScoreText.setText(data.getTotalScore());
        userCountText.setText(data.getTotalEmp());
        changeText.setText(data.getTotalExchangeScore());
        balanceText.setText(data.getTotalBalance());
    }

    /**
     * 加载用户类型饼状图
     */
    private void loadUserTypeChart() {
        // Sends a POST with no parameters; the tag "chart" lets onDestroy cancel it.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "empTypeStatisticsAction!eachJsonQueryEmpCount.action")
                .tag("chart")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(IntegralStatisticsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // On any error, including cancellation, the whole chart block is hidden.
                        pieChartLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "loadUserTypeChart: " + response);
                        // The block is shown as soon as any response arrives, before the result is
                        // checked.
                        pieChartLayout.setVisibility(View.VISIBLE);
                        IntegralStatisticsUserTypeBean bean = new Gson().fromJson(response, IntegralStatisticsUserTypeBean.class);
                        if ("success".equals(bean.getResult())) {
                            typeNames.clear();
                            typeRatios.clear();

                            // The fields now point at the bean's lists, which may be null; only
                            // typeRatios is checked before drawing.
                            typeRatios = bean.getListTypeRatio();
                            typeNames = bean.getListTypeName();
                            if (typeRatios != null && typeRatios.size() > 0) {
                                showPieChart(typeRatios);
                            } else {
                                Toast.makeText(IntegralStatisticsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 显示饼状图
     */
    private void showPieChart(List<String> typePercent) {
        // Builds one slice per ratio string and relies on typeNames having at least as many items.
        // For ratios ["60.5", "39.5"] and names ["A", "B"], the slices are 60.5 and 39.5, and the
        // center reads "A", a line break, then "60.5%". A ratio string that is not a number makes
        // Float.parseFloat throw.
        List<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < typePercent.size(); i++) {
            float percent = Float.parseFloat(typePercent.get(i));
            // The slice label is empty and the type name is carried as the entry's data, which
            // onValueSelected reads back for the center text.
            entries.add(new PieEntry(percent, "", typeNames.get(i)));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Leaves a gap between neighbouring slices.
        dataSet.setSliceSpace(3f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#009aff"));
        colors.add(Color.parseColor("#F6AE01"));
        colors.add(Color.parseColor("#1EC494"));
        colors.add(Color.parseColor("#EC4273"));
        dataSet.setColors(colors);

        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextColor(Color.parseColor("#333333"));

        //默认中心显示
        pieChart.setCenterText(typeNames.get(0) + "\n" + entries.get(0).getValue() + "%");

        // With the legend off and no slice labels, the center text is the only place names appear.
        pieChart.getLegend().setEnabled(false);
        PieData data = new PieData(dataSet);
        // Slice values are not drawn; the formatter only sets how they would be shown as
        // percentages with two decimals.
        data.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * 加载用户排名
     */
    private void loadPersonRank() {
        // Only a page-1 load starts a new generation, so load-more pages share the generation of
        // the list they extend.
        if (pageNum == 1) {
            listGeneration++;
        }
        // Each callback compares this captured value with the current one. If the user changes the
        // date while page 1 of generation 4 is loading, the new load makes it 5, and the late
        // answer for 4 is dropped.
        final int generation = listGeneration;
        Map<String, String> params = new HashMap<>();
        //日期类型（1：本年、2：本季度、3：本月）
        if (!TextUtils.isEmpty(dateType)) {
            params.put("dateType", dateType);
        }
        //人员类型
        if (!TextUtils.isEmpty(employeeTypeId)) {
            params.put("employeeTypeId", employeeTypeId);
        }
        //积分类型
        if (!TextUtils.isEmpty(scoreType)) {
            params.put("scoreType", scoreType);
        }
        //积分规则大类id
        if (!TextUtils.isEmpty(ruleBigType)) {
            params.put("ruleBigType", ruleBigType);
        }
        params.put("employeeId", AppUtils.getUserEmployeeId(this));
        params.put("page", String.valueOf(pageNum));
        params.put("rows", String.valueOf(pageSize));
        OkHttpUtils.post()
                .url(ApiUrls.defaultScoreUrl + "app/homePage/townRiverHeadScore")
                .params(params)
                .tag("userRank")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A stale callback also skips re-enabling the tab; the newer request's
                        // callback does that.
                        if (generation != listGeneration) {
                            return;
                        }
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(IntegralStatisticsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // The counter is stepped back only above 1. For example, a failed page 3
                        // leaves pageNum at 2, and the adapter's retry requests page 3 again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        personRankAdapter.loadMoreFail();
                        personRankTab.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != listGeneration) {
                            return;
                        }
                        Log.i(TAG, "loadUserRank: " + response);
                        IntegralStatisticsPersonRankBean bean = new Gson().fromJson(response, IntegralStatisticsPersonRankBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<IntegralStatisticsPersonRankBean.DataBean.RowsBean> list = bean.getData().getRows();
                            if (list != null && list.size() > 0) {
                                // Rows are appended; for page 1 the callers have already cleared
                                // the adapter.
                                personRankAdapter.addData(list);
                                // Scrolls only for the first page of a load started by a tab
                                // switch, because only then is the person tab still disabled.
                                if (pageNum == 1 && !personRankTab.isEnabled()) {
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The target offset is half the screen height minus
                                            // 100 pixels.
                                            scrollView.scrollTo(0, IntegralStatisticsActivity.this.getResources().getDisplayMetrics().heightPixels / 2 - 100);
                                        }
                                    });
                                }
                                // A full page means more may exist: 15 rows give loadMoreComplete,
                                // and 9 rows give loadMoreEnd.
                                if (list.size() == pageSize) {
                                    personRankAdapter.loadMoreComplete();
                                } else {
                                    personRankAdapter.loadMoreEnd();
                                }
                            } else {
                                // An empty page ends loading and shows the no-data toast on any
                                // page. For example, with exactly 30 rows, page 3 comes back empty
                                // and shows the toast.
                                personRankAdapter.loadMoreEnd();
                                Toast.makeText(IntegralStatisticsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            personRankAdapter.loadMoreFail();
                            AppUtils.handleRequestError(IntegralStatisticsActivity.this, bean.getMsg());
                        }
                        // Reached for every non-stale response, success or not, so the tab is
                        // clickable again.
                        personRankTab.setEnabled(true);
                    }
                });

    }

    /**
     * 加载问题排名
     */
    private void loadProblemRank() {
        // Sends one GET with no paging, the optional dateType, the institution with its fallback,
        // and sort "4".
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", AppUtils.getUserEmployeeId(this));
        if (!TextUtils.isEmpty(dateType)) {
            params.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            params.put("institutionId", institutionId);
        } else {
            params.put("institutionId", AppUtils.getInstitutionId());
        }
        params.put("sort", "4");
        OkHttpUtils.get()
                .url(ApiUrls.defaultScoreUrl + "phone/institution/queryProblemScoreForApp")
                .params(params)
                .tag("problemRank")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(IntegralStatisticsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Re-enabling on error lets the user click the tab again; the earlier
                        // checked flags already point at this list.
                        problemRankTab.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IntegralStatisticsProblemRankBean bean = new Gson().fromJson(response, IntegralStatisticsProblemRankBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<IntegralStatisticsProblemRankBean.DataBean> list = bean.getData();
                            if (list != null && list.size() > 0) {
                                problemRankAdapter.addData(list);
                                // Scrolls to half the screen height only when a tab switch started
                                // this load.
                                if (!problemRankTab.isEnabled()) {
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, IntegralStatisticsActivity.this.getResources().getDisplayMetrics().heightPixels / 2);
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(IntegralStatisticsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsActivity.this, bean.getMsg());
                        }
                        problemRankTab.setEnabled(true);
                    }
                });

    }

    /**
     * 加载地区排名
     */
    private void loadAreaRank() {
        // Sends one GET with no paging. The dialog's scoreType goes out as "type" and ruleBigType
        // as "scoreRuleId", with sort "1".
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", AppUtils.getUserEmployeeId(this));

        if (!TextUtils.isEmpty(institutionId)) {
            params.put("institutionId", institutionId);
        } else {
            params.put("institutionId", AppUtils.getInstitutionId());
        }

        if (!TextUtils.isEmpty(scoreType)) {
            params.put("type", scoreType);
        }

        if (!TextUtils.isEmpty(ruleBigType)) {
            params.put("scoreRuleId", ruleBigType);
        }

        if (!TextUtils.isEmpty(dateType)) {
            params.put("dateType", dateType);
        }

        params.put("sort", "1");

        OkHttpUtils.get()
                .url(ApiUrls.defaultScoreUrl + "phone/institution/queryScoreByInstitutionForApp")
                .params(params)
                .tag("areaRank")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(IntegralStatisticsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        areaRankTab.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "dateType: " + dateType);
                        Log.i(TAG, "loadAreaRank: " + response);
                        // The area response is parsed with the same bean class as the problem list
                        // and fills the area adapter.
                        IntegralStatisticsProblemRankBean bean = new Gson().fromJson(response, IntegralStatisticsProblemRankBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<IntegralStatisticsProblemRankBean.DataBean> list = bean.getData();
                            if (list != null && list.size() > 0) {
                                areaRankAdapter.addData(list);
                                if (!areaRankTab.isEnabled()) {
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, IntegralStatisticsActivity.this.getResources().getDisplayMetrics().heightPixels / 2);
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(IntegralStatisticsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsActivity.this, bean.getMsg());
                        }
                        areaRankTab.setEnabled(true);
                    }
                });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radioGroup_dateType:
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) group.getChildAt(i);
                    if (childAt.isChecked()) {
                        switch (childAt.getText().toString()) {
                            case "本月":
                                dateType = "3";
                                break;
                            case "本季度":
                                dateType = "2";
                                break;
                            case "本年":
                                dateType = "1";
                                break;
                        }
                        setCheckedIcon(childAt);
                    } else {
                        setUncheckedIcon(childAt);
                    }
                }
                // The active tab is normally enabled here, so these reloads do not trigger the
                // auto-scroll.
                switch (rankType) {
                    case "地区排名":
                        areaRankAdapter.getData().clear();
                        areaRankAdapter.notifyDataSetChanged();
                        loadAreaRank();
                        break;
                    case "问题排名":
                        problemRankAdapter.getData().clear();
                        problemRankAdapter.notifyDataSetChanged();
                        loadProblemRank();
                        break;
                    case "个人排名":
                        // The person list restarts at page 1, which begins a new generation and
                        // drops any answer still pending for the old dates.
                        pageNum = 1;
                        personRankAdapter.getData().clear();
                        personRankAdapter.notifyDataSetChanged();
                        loadPersonRank();
                        break;
                }
                break;
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so each icon is given a 17 dp square
     * first.
     */
    private void setUncheckedIcon(RadioButton btn) {
        uncheckedIcon = getResources().getDrawable(R.drawable.img_check_box_uncheck_grey);
        uncheckedIcon.setBounds(0, 0, AppUtils.dpToPx(this, 17), AppUtils.dpToPx(this, 17));
        btn.setCompoundDrawables(uncheckedIcon, null, null, null);
    }

    private void setCheckedIcon(RadioButton btn) {
        checkedIcon = getResources().getDrawable(R.drawable.img_check_box_checked_green);
        checkedIcon.setBounds(0, 0, AppUtils.dpToPx(this, 17), AppUtils.dpToPx(this, 17));
        btn.setCompoundDrawables(checkedIcon, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels all five requests by tag. Callbacks that arrive with a message matching the
        // cancellation check are only logged, with no toast.
        OkHttpUtils.getInstance().cancelTag("chart");
        OkHttpUtils.getInstance().cancelTag("six");
        OkHttpUtils.getInstance().cancelTag("areaRank");
        OkHttpUtils.getInstance().cancelTag("problemRank");
        OkHttpUtils.getInstance().cancelTag("userRank");
        super.onDestroy();
    }

    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        // e's data is the type name that showPieChart stored, and getY is its ratio. Tapping slice
        // "B" worth 39.5 shows "B", a line break, then "39.5%" in the center.
        if (e != null) {
            Log.i("VAL SELECTED", "Value: " + e.getY() + ", xIndex: " + e.getX()
                    + ", data: " + e.getData() + ", DataSet index: " + h.getDataSetIndex());
            // Stops here when no chart data has been loaded.
            if (typeRatios == null || typeRatios.size() == 0) return;
            pieChart.setCenterText(e.getData() + "\n" + e.getY() + "%");
            pieChart.invalidate();
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // The filter button's colour marks an active filter; every tab switch sets it back to
            // grey.
            selectText.setTextColor(Color.parseColor("#0099ff"));

            switch (rankType) {
                case "地区排名":
                    //点击筛选，当前为 地区排名 时

                    //积分类型
                    scoreType = data.getStringExtra("pointsType");
                    //规则大类id
                    ruleBigType = data.getStringExtra("pointsRulesId");

                    //区域（id）
                    areaId = data.getStringExtra("isCheckedAreaId");
                    areaName = data.getStringExtra("isCheckedAreaName");
                    townId = data.getStringExtra("isCheckedTownId");
                    townName = data.getStringExtra("isCheckedTownName");
                    // A chosen town wins over the area. For example, townId "" with areaId "X"
                    // gives institutionId "X"; if both are empty, the loader falls back to
                    // AppUtils.getInstitutionId().
                    if (!TextUtils.isEmpty(townId)) {
                        institutionId = townId;//选了乡镇
                    } else {
                        institutionId = areaId;//未选乡镇
                    }
                    areaRankAdapter.getData().clear();
                    areaRankAdapter.notifyDataSetChanged();
                    loadAreaRank();
                    break;
                case "问题排名":
                    areaId = data.getStringExtra("isCheckedAreaId");
                    areaName = data.getStringExtra("isCheckedAreaName");
                    townId = data.getStringExtra("isCheckedTownId");
                    townName = data.getStringExtra("isCheckedTownName");
                    if (!TextUtils.isEmpty(townId)) {
                        institutionId = townId;//选了乡镇
                    } else {
                        institutionId = areaId;//未选乡镇
                    }
                    problemRankAdapter.getData().clear();
                    problemRankAdapter.notifyDataSetChanged();
                    loadProblemRank();
                    break;
                case "个人排名":
                    employeeTypeId = data.getStringExtra("empType");
                    scoreType = data.getStringExtra("pointsType");
                    ruleBigType = data.getStringExtra("pointsRulesId");
                    // The person list restarts from page 1 with the new filters, which begins a
                    // new generation.
                    pageNum = 1;
                    personRankAdapter.getData().clear();
                    personRankAdapter.notifyDataSetChanged();
                    loadPersonRank();
                    break;
            }

        }
    }
}
