/*
 * Shows a ranked red or black list in one RecyclerView: a form POST goes to one of two list
 * endpoints, and the reply fills whichever of five adapters matches the chosen ranking and sort.
 * The filter widgets (rank type, sort, month, area, river-chief grade and period radio groups)
 * mostly just change label texts or fields. loadReport later turns the current label texts into
 * the rankType, sortCode and riverType codes, so the label text is the shared state that ties the
 * popups, refreshList and the response parser together. All list requests carry one OkHttp tag,
 * and the reload paths cancel the pending request before starting a new one, so normally only the
 * latest response fills the list. onCreate must run initDate, initViews and initAdapters in that
 * order, because the views show the computed month and the first load needs the swipe layout and
 * adapters.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.RedBlackHandleQuestionRateAdapter;
import project.jw.android.riverforpublic.adapter.RedBlackInspectCountAdapter;
import project.jw.android.riverforpublic.adapter.RedBlackInspectLengthAdapter;
import project.jw.android.riverforpublic.adapter.RedBlackInspectRateAdapter;
import project.jw.android.riverforpublic.adapter.RedBlackReportQuestionAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.RedBlackHandleQuestionRateBean;
import project.jw.android.riverforpublic.bean.RedBlackInspectCountBean;
import project.jw.android.riverforpublic.bean.RedBlackInspectLengthBean;
import project.jw.android.riverforpublic.bean.RedBlackInspectRateBean;
import project.jw.android.riverforpublic.bean.RedBlackReportQuestionBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * 红黑榜榜单;
 */
public class RedBlackListActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener{

    /**
     * Each loadReport call turns its spinner on; it goes off when a response is handled or a
     * non-canceled error arrives. Pulling down cancels the pending list request and loads again
     * with the same filters.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Shows one of the five list adapters at a time; refreshList and the red/black toggle swap
     * which one is attached.
     */
    private RecyclerView recyclerView;

    /**
     * County-ranking adapters, used when rankType is "1": handleResponse fills this one for
     * sortCode "0", the next for "1" and the inspect-rate one for "2". Each gets a header view in
     * initAdapters.
     */
    private RedBlackReportQuestionAdapter reportQuestionAdapter;
    private RedBlackHandleQuestionRateAdapter handleQuestionRateAdapter;
    private RedBlackInspectRateAdapter inspectRateAdapter;
    /**
     * River-chief-ranking adapters, used when rankType is "0": count for sortCode "0", length for
     * "1". Unlike the county adapters they get no header view.
     */
    private RedBlackInspectCountAdapter inspectCountAdapter;
    private RedBlackInspectLengthAdapter inspectLengthAdapter;

    private ImageView backButton;
    /**
     * Its image is swapped between the red and black list icons by the title taps.
     */
    private ImageView redBlackImage;
    private TextView redTitle;
    private TextView blackTitle;
    private View redTitleLine;
    private View blackTitleLine;
    /**
     * Cleared when a load starts and set only when a non-empty row list arrives, so it stays blank
     * for empty or failed results.
     */
    private TextView updateTime;
    //区县排名;
    private LinearLayout countyRankLayout;
    /**
     * While the county layout is shown, loadReport reads this label's text to derive rankType.
     */
    private TextView countyRankType;
    /**
     * Its text is mapped to sortCode by updateSortCode and also chooses the attached adapter in
     * refreshList, so both methods must recognise the same labels.
     */
    private TextView countySort;
    private LinearLayout countyMonthLayout;
    /**
     * Holds the month as year-month text; showMonthPicker splits it on the dash to seed the
     * picker, so it must keep that format.
     */
    private TextView countyMonth;
    private ImageView countySearch;
    //河长排名;
    private LinearLayout riverRankLayout;
    /**
     * Anchor under which the river-chief popups and the institution grid drop down.
     */
    private LinearLayout riverRankSubLayout;
    private TextView riverRankType;
    /**
     * Shows the name of the chosen area; its id is kept separately in institutionId.
     */
    private TextView riverArea;
    private TextView riverSort;
    /**
     * Its text is turned into riverType by updateRiverGrade and decides which period radio group
     * is visible.
     */
    private TextView riverGrade;
    private LinearLayout riverMonthLayout;
    private TextView riverMonth;
    private ImageView riverSearch;
    //河长级别;
    private RadioGroup villageGroup;
    private RadioGroup townGroup;
    private RadioGroup countyGroup;

    /**
     * Built once in initInstitutionPopup and reused; its grid is refetched each time it is shown.
     */
    private PopupWindow institutionPopup;
    private CheckInstitutionNewAdapter institutionAdapter;

    /**
     * Current month as year-month text, computed once in initDate and used as the first label and
     * request month.
     */
    private String currentMonth;
    /**
     * Sent as monthTime in every list request; starts equal to currentMonth and is replaced by the
     * month picker.
     */
    private String selectedMonth;
    /**
     * Either "区县" (county ranking shown) or "河长" (river-chief ranking shown). It decides which
     * widgets loadReport reads, which sort options are offered, and whether a radio change
     * reloads.
     */
    private String regionLevel = "区县";
    /**
     * "0" for the river-chief ranking, "1" for the county ranking. Only updateRankType writes it,
     * at the start of each loadReport, and the response handler reads it again to choose the bean
     * type and adapter.
     */
    private String rankType;
    /**
     * "0", "1" or "2", from the sort label. The same code means a different sort in each ranking,
     * so it is only meaningful together with rankType.
     */
    private String sortCode;
    /**
     * Grade code "10" to "13" from the grade label; sent as rivertype only in the river-chief
     * request.
     */
    private String riverType;
    /**
     * Area id sent as mechanism in the river-chief request. Empty means no area chosen, and it is
     * emptied again whenever the ranking type or red/black mode changes.
     */
    private String institutionId;
    /**
     * Period code from the checked radio button: "" for the whole month, "1" to "9" for the listed
     * weeks and month parts.
     */
    private String weekValue;
    /**
     * Endpoint of the latest list request, chosen by redMode.
     */
    private String requestUrl;
    /**
     * True selects the red-list endpoint and the "red" adapter mode; false selects the black ones.
     */
    private boolean redMode;

    /**
     * Hold the most recently built radio icons. Each style call loads a fresh drawable, so every
     * button gets its own instance rather than sharing one.
     */
    private Drawable uncheckedIcon;
    private Drawable checkedIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_red_black_list);
        initDate();
        initViews();
        initAdapters();
    }

    /**
     * Sets the first-load defaults: red list, county rank code, no area, whole-month period, and
     * the current month for both the label and the request.
     */
    private void initDate() {

        redMode = true;
        rankType = "1";
        institutionId = "";
        selectedMonth = "";
        weekValue = "";
        // Only the year and month are used to build the month text.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added. A month value of 7 is then written as
        // "-07" and 11 as "-11", keeping the month two digits wide in both labels.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        //本月;
        if (month < 10) {
            currentMonth = year + "-0" + month;
        } else {
            currentMonth = year + "-" + month;
        }
        // The request month starts equal to the displayed month so the first load matches the
        // labels.
        selectedMonth = currentMonth;
    }

    /**
     * Looks up every filter widget, attaches the click and check listeners, and builds the
     * institution popup. The list views and adapters are set up afterwards in initAdapters.
     */
    private void initViews() {

        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);

        redBlackImage = (ImageView) findViewById(R.id.img_red_black);
        redTitle = (TextView) findViewById(R.id.tv_title_red);
        redTitle.setOnClickListener(this);
        blackTitle = (TextView) findViewById(R.id.tv_title_black);
        blackTitle.setOnClickListener(this);
        redTitleLine = findViewById(R.id.view_title_red);
        blackTitleLine = findViewById(R.id.view_title_black);
        updateTime = (TextView) findViewById(R.id.tv_update_time);
        //区县排名;
        countyRankLayout = (LinearLayout) findViewById(R.id.ll_county_rank);
        countyRankType = (TextView) findViewById(R.id.tv_county_rank_type);
        countyRankType.setOnClickListener(this);
        countySort = (TextView) findViewById(R.id.tv_county_sort);
        countySort.setOnClickListener(this);
        countyMonthLayout = (LinearLayout) findViewById(R.id.ll_county_month);
        countyMonthLayout.setOnClickListener(this);
        countyMonth = (TextView) findViewById(R.id.tv_county_month);
        // Both month labels start from the same value; the picker later updates both together.
        countyMonth.setText(currentMonth);
        countySearch = (ImageView) findViewById(R.id.img_county_search);
        countySearch.setOnClickListener(this);
        //河长排名;
        riverRankLayout = (LinearLayout) findViewById(R.id.ll_river_rank);
        riverRankSubLayout = (LinearLayout) findViewById(R.id.ll_river_rank_1);
        riverRankType = (TextView) findViewById(R.id.tv_river_rank_type);
        riverRankType.setOnClickListener(this);
        riverArea = (TextView) findViewById(R.id.tv_river_area);
        riverArea.setOnClickListener(this);
        riverSort = (TextView) findViewById(R.id.tv_river_sort);
        riverSort.setOnClickListener(this);
        riverGrade = (TextView) findViewById(R.id.tv_river_grade);
        riverGrade.setOnClickListener(this);
        riverMonthLayout = (LinearLayout) findViewById(R.id.ll_river_month);
        riverMonthLayout.setOnClickListener(this);
        riverMonth = (TextView) findViewById(R.id.tv_river_month);
        riverMonth.setText(currentMonth);
        villageGroup = (RadioGroup) findViewById(R.id.rg_village);
        // The listener is attached before the first button is checked, so if that changes the
        // checked state, onCheckedChanged styles the buttons and sets weekValue. Because
        // regionLevel is still "区县" here, it does not call loadReport, which would use
        // swipeRefresh before initAdapters assigns it.
        villageGroup.setOnCheckedChangeListener(this);
        RadioButton villageButton = (RadioButton) villageGroup.getChildAt(0);
        villageButton.setChecked(true);
        townGroup = (RadioGroup) findViewById(R.id.rg_town);
        // Same setup as the village group: the listener first, then the first button checked so
        // the group starts styled.
        townGroup.setOnCheckedChangeListener(this);
        RadioButton townButton = (RadioButton) townGroup.getChildAt(0);
        townButton.setChecked(true);
        countyGroup = (RadioGroup) findViewById(R.id.rg_county);
        // Same setup for the county-grade group.
        countyGroup.setOnCheckedChangeListener(this);
        RadioButton countyButton = (RadioButton) countyGroup.getChildAt(0);
        countyButton.setChecked(true);
        riverSearch = (ImageView) findViewById(R.id.img_river_search);
        riverSearch.setOnClickListener(this);
        // Built once here, so showInstitutionPopup only shows the popup and reloads its data.
        initInstitutionPopup();
    }

    /**
     * Creates all five adapters up front, so a sort change only swaps adapters, then starts the
     * first load with inspectRateAdapter attached.
     */
    private void initAdapters() {

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Tints the pull-to-refresh spinner with the app accent colour.
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //区县红榜;
        reportQuestionAdapter = new RedBlackReportQuestionAdapter();
        // Headers are inflated without a parent and handed to the adapter, which shows them above
        // the data rows that handleResponse clears and refills.
        View header = LayoutInflater.from(this)
                .inflate(R.layout.recycler_header_red_black_report_question, null);
        reportQuestionAdapter.addHeaderView(header);
        handleQuestionRateAdapter = new RedBlackHandleQuestionRateAdapter();
        View header2 = LayoutInflater.from(this)
                .inflate(R.layout.recycler_header_red_black_handle_question_rate, null);
        handleQuestionRateAdapter.addHeaderView(header2);
        inspectRateAdapter = new RedBlackInspectRateAdapter();
        View header3 = LayoutInflater.from(this)
                .inflate(R.layout.recycler_header_red_black_inspect_rate, null);
        inspectRateAdapter.addHeaderView(header3);
        //河长红榜;
        inspectCountAdapter = new RedBlackInspectCountAdapter();
        inspectLengthAdapter = new RedBlackInspectLengthAdapter();
        // Every adapter starts in "red" mode to match redMode; the title taps set all five again
        // when the list colour changes.
        inspectRateAdapter.setMode("red");
        handleQuestionRateAdapter.setMode("red");
        reportQuestionAdapter.setMode("red");
        inspectLengthAdapter.setMode("red");
        inspectCountAdapter.setMode("red");
        recyclerView.setAdapter(inspectRateAdapter);
        // The first load is not preceded by a cancel because no tagged request exists yet.
        loadReport("1");
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels the in-flight request so a slower earlier response cannot overwrite the
                // refreshed list.
                OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                loadReport("2");
            }
        });
    }

    /**
     * Builds the request from the current label texts and fields, posts it under the shared tag,
     * and parses the reply into the bean type chosen by rankType and sortCode. The codes are
     * recomputed from the labels on every call, so changing a label and then calling this is
     * enough to change the query.
     */
    private void loadReport(String logFrom) {

        // Starts the spinner and blanks the update time so stale text is not shown while loading.
        swipeRefresh.setRefreshing(true);
        updateTime.setText("");
        Map<String, String> params = new HashMap<>();
        if ("区县".equals(regionLevel)) {
            // The county request sends only type, sort and monthTime; the grade, area and period
            // filters do not apply to it.
            updateRankType(countyRankType);
            updateSortCode(countySort);
            params.put("type", rankType);
            params.put("sort", sortCode);
            Log.i("ReportQuestion", "type" + rankType);
            Log.i("ReportQuestion", "sort" + sortCode);
        } else {
            // The river-chief request adds mechanism (area id, empty when none), rivertype (grade
            // code) and weekValue (period code).
            updateRankType(riverRankType);
            updateSortCode(riverSort);
            updateRiverGrade(riverGrade);
            params.put("type", rankType);
            params.put("sort", sortCode);
            params.put("mechanism", institutionId);
            params.put("rivertype", riverType);
            params.put("weekValue", weekValue);
            Log.i("ReportQuestion", "type" + rankType);
            Log.i("ReportQuestion", "sort" + sortCode);
            Log.i("ReportQuestion", "mechanism" + institutionId);
            Log.i("ReportQuestion", "rivertype" + riverType);
            Log.i("ReportQuestion", "weekValue" + weekValue);
        }
        // The month applies to both rankings.
        params.put("monthTime", selectedMonth);

        // Both endpoints take the same parameters; only redMode decides which list is returned.
        if (redMode) {
            requestUrl = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryRedList.action";
        } else {
            requestUrl = ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryBlackList.action";
        }
        // This tag is what the pull-to-refresh, refreshList, the month picker, the radio groups,
        // the title taps and onDestroy cancel.
        OkHttpUtils.post().tag("loadReportQuestion")
                .url(requestUrl)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A timeout gets its own toast. Errors whose message is "Canceled" or "Socket
                // closed" are treated as cancellations and only logged, so replacing a request
                // shows no error toast.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } else {
                    Log.d("loadReport", " == 取消请求");
                }
                // The spinner is stopped on every error path except cancellation, which is always
                // followed by a new request that stops it.
                if (!call.isCanceled()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
            // The branch is picked from rankType and sortCode as they stand when the reply
            // arrives. Only loadReport writes those fields, and each later load cancels the
            // earlier call first, so they normally match the request that produced this reply.
            public void handleResponse(String response, int id) {

                // For example, rankType "1" with sortCode "2" parses a RedBlackInspectRateBean
                // into inspectRateAdapter, the adapter refreshList attaches for the "巡河率" label.
                // Codes outside these cases leave the list untouched and only stop the spinner.
                switch (rankType) {
                    case "0":   //河长排名;
                        switch (sortCode) {
                            case "0":
                                RedBlackInspectCountBean countBean = new Gson()
                                        .fromJson(response, RedBlackInspectCountBean.class);
                                // Old rows are cleared and redrawn before the result is checked,
                                // so a failed or empty reply never leaves rows from an earlier
                                // filter on screen.
                                inspectCountAdapter.getData().clear();
                                inspectCountAdapter.notifyDataSetChanged();
                                // Rows and the update time appear only for a "success" result with
                                // at least one row. An empty row list shows the empty view. Any
                                // other result passes the server message to
                                // AppUtils.handleRequestError and also shows the empty view.
                                if ("success".equals(countBean.getResult())) {
                                    List<RedBlackInspectCountBean.RowsRedBean> rows =
                                            countBean.getRowsRed();
                                    if (rows != null && rows.size() > 0) {
                                        inspectCountAdapter.addData(rows);
                                        String time = countBean.getUpdateTime();
                                        updateTime.setText(time);
                                    } else {
                                        inspectCountAdapter.setEmptyView(getLayoutInflater()
                                                .inflate(R.layout.empty_view_collection, null));
                                    }
                                } else {
                                    String message = countBean.getMessage();
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    inspectCountAdapter.setEmptyView(getLayoutInflater()
                                            .inflate(R.layout.empty_view_collection, null));
                                }
                                break;
                            case "1":
                                // Same clear, check and fill steps as the count branch, with the
                                // length bean and adapter.
                                RedBlackInspectLengthBean lengthBean = new Gson()
                                        .fromJson(response, RedBlackInspectLengthBean.class);
                                inspectLengthAdapter.getData().clear();
                                inspectLengthAdapter.notifyDataSetChanged();
                                if ("success".equals(lengthBean.getResult())) {
                                    List<RedBlackInspectLengthBean.RowsRedBean> rows =
                                            lengthBean.getRowsRed();
                                    if (rows != null && rows.size() > 0) {
                                        inspectLengthAdapter.addData(rows);
                                        String time = lengthBean.getUpdateTime();
                                        updateTime.setText(time);
                                    } else {
                                        inspectLengthAdapter.setEmptyView(getLayoutInflater()
                                                .inflate(R.layout.empty_view_collection, null));
                                    }
                                } else {
                                    String message = lengthBean.getMessage();
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    inspectLengthAdapter.setEmptyView(getLayoutInflater()
                                            .inflate(R.layout.empty_view_collection, null));
                                }
                                break;
                        }
                        break;
                    case "1":   //区县排名;
                        switch (sortCode) {
                            case "0":
                                // County sortCode "0": same steps as above, using the
                                // report-question bean and adapter.
                                RedBlackReportQuestionBean questionBean = new Gson()
                                        .fromJson(response, RedBlackReportQuestionBean.class);
                                reportQuestionAdapter.getData().clear();
                                reportQuestionAdapter.notifyDataSetChanged();
                                if ("success".equals(questionBean.getResult())) {
                                    List<RedBlackReportQuestionBean.RowsRedBean> rows =
                                            questionBean.getRowsRed();
                                    if (rows != null && rows.size() > 0) {
                                        reportQuestionAdapter.addData(rows);
                                        String time = questionBean.getUpdateTime();
                                        updateTime.setText(time);
                                    } else {
                                        reportQuestionAdapter.setEmptyView(getLayoutInflater()
                                                .inflate(R.layout.empty_view_collection, null));
                                    }
                                } else {
                                    String message = questionBean.getMessage();
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    reportQuestionAdapter.setEmptyView(getLayoutInflater()
                                            .inflate(R.layout.empty_view_collection, null));
                                }
                                break;
                            case "1":
                                // County sortCode "1": same steps, using the handle-rate bean and
                                // adapter.
                                RedBlackHandleQuestionRateBean rateBean = new Gson()
                                        .fromJson(response, RedBlackHandleQuestionRateBean.class);
                                handleQuestionRateAdapter.getData().clear();
                                handleQuestionRateAdapter.notifyDataSetChanged();
                                if ("success".equals(rateBean.getResult())) {
                                    List<RedBlackHandleQuestionRateBean.RowsRedBean> rows =
                                            rateBean.getRowsRed();
                                    if (rows != null && rows.size() > 0) {
                                        handleQuestionRateAdapter.addData(rows);
                                        String time = rateBean.getUpdateTime();
                                        updateTime.setText(time);
                                    } else {
                                        handleQuestionRateAdapter.setEmptyView(getLayoutInflater()
                                                .inflate(R.layout.empty_view_collection, null));
                                    }
                                } else {
                                    String message = rateBean.getMessage();
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    handleQuestionRateAdapter.setEmptyView(getLayoutInflater()
                                            .inflate(R.layout.empty_view_collection, null));
                                }
                                break;
                            case "2":
                                // County sortCode "2": same steps, using the inspect-rate bean and
                                // adapter.
                                RedBlackInspectRateBean inspectBean = new Gson()
                                        .fromJson(response, RedBlackInspectRateBean.class);
                                inspectRateAdapter.getData().clear();
                                inspectRateAdapter.notifyDataSetChanged();
                                if ("success".equals(inspectBean.getResult())) {
                                    List<RedBlackInspectRateBean.RowsRedBean> rows =
                                            inspectBean.getRowsRed();
                                    if (rows != null && rows.size() > 0) {
                                        inspectRateAdapter.addData(rows);
                                        String time = inspectBean.getUpdateTime();
                                        updateTime.setText(time);
                                    } else {
                                        inspectRateAdapter.setEmptyView(getLayoutInflater()
                                                .inflate(R.layout.empty_view_collection, null));
                                    }
                                } else {
                                    String message = inspectBean.getMessage();
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                    inspectRateAdapter.setEmptyView(getLayoutInflater()
                                            .inflate(R.layout.empty_view_collection, null));
                                }
                                break;
                        }
                }
                // Runs after whichever branch was taken, including no matching branch, to end the
                // spinner that loadReport started.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * updateRankType maps exactly these two labels. The item click in showOptionPopup relies on
     * there being two, because picking the label not currently shown is what switches the ranking.
     */
    public List<String> rankTypeOptions() {

        List<String> options = new ArrayList<>();
        options.add("河长排名");
        options.add("区县排名");
        return options;
    }

    /**
     * Maps the label to the field: "河长排名" gives "0" and "区县排名" gives "1". The parameter shadows
     * the field, hence this.rankType, and any other text keeps the previous code.
     */
    public void updateRankType(TextView rankType) {

        switch (rankType.getText().toString()) {
            case "河长排名":
                this.rankType  = "0";
                break;
            case "区县排名":
                this.rankType  = "1";
                break;
        }
    }

    /**
     * The options follow regionLevel: three county sorts or two river-chief sorts. Any other level
     * gives an empty list and so an empty popup.
     */
    public List<String> sortOptions() {

        List<String> options = new ArrayList<>();
        switch (regionLevel) {
            case "区县":
                options.add("上报问题数");
                options.add("问题处理率");
                options.add("巡河率");
                break;
            case "河长":
                options.add("巡河次数");
                options.add("巡河长度");
                break;
        }
        return options;
    }

    /**
     * Labels from both rankings map onto shared codes, for example "上报问题数" and "巡河次数" both give
     * "0" and "巡河率" gives "2". Text that matches no case keeps the previous sortCode.
     */
    public void updateSortCode(TextView sort) {

        switch (sort.getText().toString()) {
            case "上报问题数":
            case "巡河次数":
                this.sortCode = "0";
                break;
            case "问题处理率":
            case "巡河长度":
                this.sortCode = "1";
                break;
            case "巡河率":
                this.sortCode = "2";
        }
    }

    /**
     * The order here is the order shown in the grade popup; updateRiverGrade maps each label.
     */
    public List<String> riverGradeOptions() {

        List<String> options = new ArrayList<>();
        options.add("村级河长");
        options.add("镇级河长");
        options.add("区县级河长");
        options.add("市级河长");
        return options;
    }

    /**
     * Each grade label maps to a code, for example "镇级河长" gives "12" and "市级河长" gives "10".
     * Unmatched text leaves riverType unchanged.
     */
    public void updateRiverGrade(TextView riverGrade) {

        switch (riverGrade.getText().toString()) {
            case "村级河长":
                riverType = "13";
                break;
            case "镇级河长":
                riverType = "12";
                break;
            case "区县级河长":
                riverType = "11";
                break;
            case "市级河长":
                riverType = "10";
                break;
        }
    }

    /**
     * 初始化新单位列表弹窗;
     * */
    private void initInstitutionPopup() {

        //加载弹窗layout;
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_institution_recycler, null);
        //第一步：设置三列网格布局;
        RecyclerView rvInstitution = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        // Lays the institution names out three to a row, with MyDecoration drawing between cells.
        rvInstitution.setLayoutManager(new GridLayoutManager(this, 3));
        rvInstitution.addItemDecoration(new MyDecoration(this, 1));
        //第二步：创建Adapter;
        institutionAdapter = new CheckInstitutionNewAdapter();
        rvInstitution.setAdapter(institutionAdapter);
        //第三步：实现点击监听;
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is turned into text by concatenating it with "", whatever type the bean
                // returns. The name goes on the area label, the river-chief list reloads with the
                // new mechanism, and the popup closes.
                InstitutionBean.RowsBean institution = institutionAdapter.getItem(position);
                String selectedArea = institution.getName();
                institutionId = "" + institution.getInstitutionId();
                //赋值给文字;
                riverArea.setText(selectedArea);
                refreshList();
                institutionPopup.dismiss();
            }
        });
        //第四步：设定Popup属性值;
        institutionPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹窗移动和消失动画;
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        //点击外部窗口可以消失;
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // With a background drawable set, focusable and outside-touchable let a tap outside or the
        // back key close the popup.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        //第五步：弹窗消失事件监听;
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showInstitutionPopup. The area label is not
                // re-enabled here; the institution request callbacks do that.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 抽取公共方法,显示单位选择弹窗;
     * */
    private void showInstitutionPopup() {

        // Dims the activity window to 0.7, drops the grid under the river filter row, and fetches
        // the institution list again on every opening.
        if (institutionPopup != null) {
            //设置窗口透明度;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            //显示弹窗;
            institutionPopup.update();
            institutionPopup.showAsDropDown(riverRankSubLayout);
            //加载单位列表数据;
            loadInstitutionList();
        }
    }

    /**
     * 加载单位列表数据;
     * */
    private void loadInstitutionList() {

        // The request has no tag, so cancelling list requests does not stop it. Both callbacks
        // re-enable the area label that onClick disabled and close the progress dialog, so the
        // label stays untappable until the fetch ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList0708.action";
        OkHttpUtils.post().url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure the grid keeps whatever entries it already had.
                Toast.makeText(MyApp.getAppContext(), "获取区域失败", Toast.LENGTH_SHORT).show();
                riverArea.setEnabled(true);
                progressDialog.dismiss();
            }

            public void handleResponse(String response, int id) {
                riverArea.setEnabled(true);
                progressDialog.dismiss();
                // The label and dialog are restored before parsing, so a reply that fails parsing
                // still leaves the label tappable.
                InstitutionBean bean = new Gson().fromJson(response, InstitutionBean.class);
                if ("success".equals(bean.getResult())) {
                    List<InstitutionBean.RowsBean> data = bean.getRows();
                    // Only a non-empty list replaces the grid's entries; an empty successful
                    // result keeps the previous ones.
                    if (data != null && data.size() > 0) {
                        //请求成功获取信息;
                        institutionAdapter.getData().clear();
                        institutionAdapter.addData(data);
                    }
                } else {
                    String message = bean.getMessage();
                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                }
            }
        });
    }

    /**
     * 公共方法,显示popup;
     * */
    private void showOptionPopup(final String type, final List<String> options,
                                 LinearLayout parentLayout) {

        // Builds a new one-shot popup on each tap, listing the options as plain text rows under
        // parentLayout. type names which label the popup edits and which label to re-enable when
        // it closes.
        View menuView = getLayoutInflater()
                .inflate(R.layout.popup_complain_classify, null);
        //得到listView;
        ListView qaListView = (ListView) menuView.findViewById(R.id.lv_classify);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, options);
        qaListView.setAdapter(arrayAdapter);
        final PopupWindow mPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口半透明;
        WindowManager.LayoutParams params = RedBlackListActivity.this.getWindow().getAttributes();
        params.alpha = 0.8f;
        RedBlackListActivity.this.getWindow().setAttributes(params);
        //设置弹窗移动和消失动画;
        mPopup.setAnimationStyle(R.style.popupWindow);
        //点击外部窗口可以消失;
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        //显示弹窗;
        mPopup.update();
        // Shown before its dismiss and item listeners are set; both are attached before the user
        // can act on the popup.
        mPopup.showAsDropDown(parentLayout);
        //监听弹窗消失;
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // onClick disabled the trigger label to block a second popup. It is enabled again
                // here whether an option was picked or the popup was closed some other way.
                WindowManager.LayoutParams params = RedBlackListActivity.this.getWindow().getAttributes();
                params.alpha = 1.0f;
                switch (type) {
                    case "countyRankType":
                        countyRankType.setEnabled(true);
                        break;
                    case "riverRankType":
                        riverRankType.setEnabled(true);
                        break;
                    case "countySort":
                        countySort.setEnabled(true);
                        break;
                    case "riverSort":
                        riverSort.setEnabled(true);
                        break;
                    case "riverGrade":
                        riverGrade.setEnabled(true);
                        break;
                }
                RedBlackListActivity.this.getWindow().setAttributes(params);
            }
        });
        //listView列表选择事件;
        qaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking the label already shown only closes the popup, so no reload is made.
                String option = options.get(position);
                switch (type) {
                    case "countyRankType":
                        // With only two rank-type options, a different pick from the county popup
                        // can only be the river-chief ranking, so regionLevel switches to "河长"
                        // without checking the value. Both rank-type labels get the option so
                        // loadReport reads the same text in either layout. The area id and label
                        // are reset, and the sort label becomes "巡河次数", which attaches
                        // inspectCountAdapter and sends sortCode "0".
                        if (!countyRankType.getText().toString().equals(option)) {
                            countyRankType.setText(option);
                            riverRankType.setText(option);
                            regionLevel = "河长";
                            countyRankLayout.setVisibility(View.GONE);
                            riverRankLayout.setVisibility(View.VISIBLE);
                            institutionId = "";
                            riverArea.setText("杭州市");
                            riverSort.setText("巡河次数");
                            refreshList();
                        }
                        break;
                    case "riverRankType":
                        // Mirror of the case above: a different pick switches back to the county
                        // ranking and clears the area id. The county sort becomes "巡河率", which
                        // attaches inspectRateAdapter and sends sortCode "2".
                        if (!riverRankType.getText().toString().equals(option)) {
                            countyRankType.setText(option);
                            riverRankType.setText(option);
                            regionLevel = "区县";
                            countyRankLayout.setVisibility(View.VISIBLE);
                            riverRankLayout.setVisibility(View.GONE);
                            institutionId = "";
                            countySort.setText("巡河率");
                            refreshList();
                        }
                        break;
                    case "countySort":
                        // A sort change only swaps the adapter and reloads; the other filters stay
                        // as they are.
                        if (!countySort.getText().toString().equals(option)) {
                            countySort.setText(option);
                            refreshList();
                        }
                        break;
                    case "riverSort":
                        if (!riverSort.getText().toString().equals(option)) {
                            riverSort.setText(option);
                            refreshList();
                        }
                        break;
                    case "riverGrade":
                        // Shows only the radio group of the new grade and checks its first button.
                        // If that changes the checked state, onCheckedChanged runs at once, sets
                        // weekValue and starts a load. weekValue is then set to "" here, and
                        // refreshList cancels that load and starts one with the new grade.
                        if (!riverGrade.getText().toString().equals(option)) {
                            riverGrade.setText(option);
                            switch (option) {
                                case "村级河长":
                                    villageGroup.setVisibility(View.VISIBLE);
                                    RadioButton villageButton = (RadioButton) villageGroup.getChildAt(0);
                                    villageButton.setChecked(true);
                                    townGroup.setVisibility(View.GONE);
                                    countyGroup.setVisibility(View.GONE);
                                    weekValue = "";
                                    break;
                                case "镇级河长":
                                    villageGroup.setVisibility(View.GONE);
                                    townGroup.setVisibility(View.VISIBLE);
                                    RadioButton townButton = (RadioButton) townGroup.getChildAt(0);
                                    townButton.setChecked(true);
                                    countyGroup.setVisibility(View.GONE);
                                    weekValue = "";
                                    break;
                                case "区县级河长":
                                    villageGroup.setVisibility(View.GONE);
                                    townGroup.setVisibility(View.GONE);
                                    countyGroup.setVisibility(View.VISIBLE);
                                    RadioButton countyButton = (RadioButton) countyGroup.getChildAt(0);
                                    countyButton.setChecked(true);
                                    weekValue = "";
                                    break;
                                // The city grade has no period filter, so all three groups are
                                // hidden and weekValue stays "".
                                case "市级河长":
                                    villageGroup.setVisibility(View.GONE);
                                    townGroup.setVisibility(View.GONE);
                                    countyGroup.setVisibility(View.GONE);
                                    weekValue = "";
                                    break;
                            }
                            refreshList();
                        }
                        break;
                }
                // Closing here also runs the dismiss listener, which re-enables the trigger and
                // restores the window alpha.
                mPopup.dismiss();
            }
        });
    }

    /**
     * 抽取公共方法,显示日期月份弹窗;
     * */
    private void showMonthPicker(final LinearLayout parentLayout, final TextView textView) {

        // The label's year-month text is split on the dash to seed the picker. These local ints
        // shadow the selectedMonth field, which is why the callback writes the field through
        // RedBlackListActivity.this.
        String[] yearMonth = textView.getText().toString().split("-");
        int selectedYear = Integer.parseInt(yearMonth[0]);
        int selectedMonth = Integer.parseInt(yearMonth[1]);
        //显示日期弹窗,带回调函数;
        DateUtils.showDatePicker(RedBlackListActivity.this, true, "",
                selectedYear, selectedMonth, 1,
                new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int dayOfMonth) {

                // Re-enables the month row that onClick disabled; onCancel does the same when no
                // month is picked.
                parentLayout.setEnabled(true);
                //月份赋值处理;
                if (month < 10) {
                    // A month of 3 becomes "-03" and 12 stays "-12", the same format initDate
                    // uses. Both month labels get the value so the county and river-chief views
                    // show the same month after a switch.
                    RedBlackListActivity.this.selectedMonth = year + "-0" + month;
                    countyMonth.setText(RedBlackListActivity.this.selectedMonth);
                    riverMonth.setText(RedBlackListActivity.this.selectedMonth);
                } else {
                    RedBlackListActivity.this.selectedMonth = year + "-" + month;
                    countyMonth.setText(RedBlackListActivity.this.selectedMonth);
                    riverMonth.setText(RedBlackListActivity.this.selectedMonth);
                }
                //取消上次网络请求;
                OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                //加载数据;
                loadReport("3");
            }
            @Override
            public void onCancel() {
                parentLayout.setEnabled(true);
            }
        }).hideMonthPicker();
    }

//------------------------------------------------------------------------------------------------

    /**
     * 点击监听;
     * */
    @Override
    public void onClick(View view) {

        // Dispatches by view id. Each popup or picker trigger is disabled before opening and
        // enabled again when it closes, so repeated taps cannot open it twice.
        switch (view.getId()) {
            //标题;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_title_red:
                // Acts only when switching from black. It cancels the pending load, resets to the
                // county ranking sorted by "巡河率", sets every adapter to "red", and attaches
                // inspectRateAdapter to match the sortCode "2" that loadReport will derive. The
                // month, river grade and area label keep their values.
                if (!redMode) {
                    redMode = true;
                    redBlackImage.setImageResource(R.drawable.icon_red_list);
                    redTitle.setTextColor(Color.parseColor("#ffffff"));
                    redTitleLine.setVisibility(View.VISIBLE);
                    // 0xb2ffffff is white at alpha 178 of 255, about 70%, marking the inactive
                    // title.
                    blackTitle.setTextColor(0xb2ffffff);
                    blackTitleLine.setVisibility(View.GONE);
                    updateTime.setText("");
                    OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                    regionLevel = "区县";
                    countyRankLayout.setVisibility(View.VISIBLE);
                    riverRankLayout.setVisibility(View.GONE);
                    countyRankType.setText("区县排名");
                    riverRankType.setText("区县排名");
                    institutionId = "";
                    countySort.setText("巡河率");
                    inspectCountAdapter.setMode("red");
                    inspectLengthAdapter.setMode("red");
                    reportQuestionAdapter.setMode("red");
                    handleQuestionRateAdapter.setMode("red");
                    inspectRateAdapter.setMode("red");
                    recyclerView.setAdapter(inspectRateAdapter);
                    loadReport("4");
                }
                break;
            case R.id.tv_title_black:
                // Same reset as the red title, with the black icon, swapped colours and the
                // "black" adapter mode. Requests now go to the black-list endpoint because redMode
                // is false.
                if (redMode) {
                    redMode = false;
                    redBlackImage.setImageResource(R.drawable.icon_black_list);
                    redTitle.setTextColor(0xb2ffffff);
                    redTitleLine.setVisibility(View.GONE);
                    blackTitle.setTextColor(Color.parseColor("#ffffff"));
                    blackTitleLine.setVisibility(View.VISIBLE);
                    updateTime.setText("");
                    OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                    regionLevel = "区县";
                    countyRankLayout.setVisibility(View.VISIBLE);
                    riverRankLayout.setVisibility(View.GONE);
                    countyRankType.setText("区县排名");
                    riverRankType.setText("区县排名");
                    institutionId = "";
                    countySort.setText("巡河率");
                    inspectCountAdapter.setMode("black");
                    inspectLengthAdapter.setMode("black");
                    reportQuestionAdapter.setMode("black");
                    handleQuestionRateAdapter.setMode("black");
                    inspectRateAdapter.setMode("black");
                    recyclerView.setAdapter(inspectRateAdapter);
                    loadReport("5");
                }
                break;
            //区县排名;
            case R.id.tv_county_rank_type:
                // The county popups drop under the whole county row; the river ones use
                // riverRankSubLayout.
                countyRankType.setEnabled(false);
                showOptionPopup("countyRankType", rankTypeOptions(), countyRankLayout);
                break;
            case R.id.tv_county_sort:
                countySort.setEnabled(false);
                showOptionPopup("countySort", sortOptions(), countyRankLayout);
                break;
            case R.id.ll_county_month:
                countyMonthLayout.setEnabled(false);
                showMonthPicker(countyMonthLayout, countyMonth);
                break;
            // Reloads with the current filters, re-attaching the adapter for the current sort
            // label.
            case R.id.img_county_search:
                refreshList();
                break;
            //河长排名;
            case R.id.tv_river_rank_type:
                riverRankType.setEnabled(false);
                showOptionPopup("riverRankType", rankTypeOptions(), riverRankSubLayout);
                break;
            case R.id.tv_river_area:
                // Re-enabled only when the institution request finishes, not when the grid closes.
                riverArea.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.tv_river_sort:
                riverSort.setEnabled(false);
                showOptionPopup("riverSort", sortOptions(), riverRankSubLayout);
                break;
            case R.id.tv_river_grade:
                riverGrade.setEnabled(false);
                showOptionPopup("riverGrade", riverGradeOptions(), riverRankSubLayout);
                break;
            case R.id.ll_river_month:
                riverMonthLayout.setEnabled(false);
                showMonthPicker(riverMonthLayout, riverMonth);
                break;
            case R.id.img_river_search:
                refreshList();
                break;
        }
    }

    /**
     * Attaches the adapter that matches the visible sort label, then loads. The label-to-adapter
     * choice here must agree with updateSortCode, because the reply fills the adapter chosen by
     * sortCode, not necessarily the attached one.
     */
    private void refreshList() {

        //取消上个网络请求;
        OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
        if ("区县".equals(regionLevel)) {
            switch (countySort.getText().toString()) {
                case "上报问题数":
                    recyclerView.setAdapter(reportQuestionAdapter);
                    break;
                case "问题处理率":
                    recyclerView.setAdapter(handleQuestionRateAdapter);
                    break;
                case "巡河率":
                    recyclerView.setAdapter(inspectRateAdapter);
                    break;
            }
        } else {
            switch (riverSort.getText().toString()) {
                case "巡河次数":
                    recyclerView.setAdapter(inspectCountAdapter);
                    break;
                case "巡河长度":
                    recyclerView.setAdapter(inspectLengthAdapter);
                    break;
            }
        }
        loadReport("6");
    }

    /**
     * Cancelling the tag makes a request still in flight end as canceled, so its callback takes
     * the error path, which neither fills adapters nor touches the spinner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
    }

//------------------------------------------------------------------------------------------------

    /**
     * 星期筛选器 单选功能分发点;
     * */
    @Override
    public void onCheckedChanged(RadioGroup rg, int checkedId) {

        // Restyles the group whose checked button changed and stores its period code. A load
        // starts only while the river-chief ranking is shown, because the county request does not
        // send weekValue; this also keeps the calls made during initViews from loading.
        switch (rg.getId()) {
            case R.id.rg_village:
                updateGroupSelection(villageGroup);
                break;
            case R.id.rg_town:
                updateGroupSelection(townGroup);
                break;
            case R.id.rg_county:
                updateGroupSelection(countyGroup);
                break;
        }
        //加载数据;
        if (!"区县".equals(regionLevel)) {
            OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
            loadReport("7");
        }
    }

    /**
     * 抽取公共方法,改变单选按钮选中状态，并赋值;
     * */
    private void updateGroupSelection(RadioGroup radioGroup) {

        // Walks every child, so every child must be a RadioButton. The checked one gets the blue
        // style and sets weekValue from its label: "第三周" gives "3", "上半月" gives "8", and "整月"
        // gives "" for the whole month. A label not listed leaves weekValue as it was.
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(index);
            if (radioButton.isChecked()) {
                setCheckedStyle(radioButton);
                radioButton.setTextColor(Color.parseColor("#009AFF"));
                //星期赋值运算;
                switch (radioButton.getText().toString()) {
                    case "整月":
                        weekValue = "";
                        break;
                    case "第一周":
                        weekValue = "1";
                        break;
                    case "第二周":
                        weekValue = "2";
                        break;
                    case "第三周":
                        weekValue = "3";
                        break;
                    case "第四周":
                        weekValue = "4";
                        break;
                    case "上旬":
                        weekValue = "5";
                        break;
                    case "中旬":
                        weekValue = "6";
                        break;
                    case "下旬":
                        weekValue = "7";
                        break;
                    case "上半月":
                        weekValue = "8";
                        break;
                    case "下半月":
                        weekValue = "9";
                        break;
                }
            } else {
                setUncheckedStyle(radioButton);
                // Unchecked buttons are reset as well, so the previously checked one loses its
                // blue style.
                radioButton.setTextColor(Color.parseColor("#343434"));
            }
        }
    }

    /**
     * 没选中状态,并设置按钮样式方法;
     * */
    private void setUncheckedStyle(RadioButton radioButton) {

        // setCompoundDrawables draws with the bounds already on the drawable, so the 10dp square
        // must be set first or the icon would have no size. The 2dp padding keeps the text off the
        // icon.
        uncheckedIcon = getResources().getDrawable(R.drawable.img_check_box_circle_uncheck);
        uncheckedIcon.setBounds(0, 0, AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
        radioButton.setCompoundDrawables(uncheckedIcon,null,null,null);
    }

    /**
     * 选中状态,并设置按钮样式方法;
     * */
    private void setCheckedStyle(RadioButton radioButton) {

        // Same steps as the unchecked style with the blue checked icon and identical size and
        // padding, so a button does not shift when toggled.
        checkedIcon = getResources().getDrawable(R.drawable.img_check_box_circle_checked_blue);
        checkedIcon.setBounds(0, 0, AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
        radioButton.setCompoundDrawables(checkedIcon,null,null,null);
    }
}
