/*
 * Shows the signed-in employee's two score tabs: a public points list with its total, and a
 * green-coin view with a total, a period summary and separate added and deducted rule lists that
 * switch between two periods. Data comes from score server endpoints keyed by employeeId. Each
 * load is started by a swipe, onResume, a tab change or a period switch. It clears the relevant
 * adapters, sets pendingRequests to 2 and fires one list request and one total request. Each
 * callback, on success or error, calls onRequestDone, which stops the spinner and re-enables the
 * tab and switch controls once both requests have reported. Tapping a rule row routes to another
 * screen through openModule, using the row's rule id.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.activity.SuperiorSupervisorListActivity;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity3;
import project.jw.android.riverforpublic.activity.master.InspectListActivity;
import project.jw.android.riverforpublic.activity.master.VolunteerInspectRiverListActivity;
import project.jw.android.riverforpublic.adapter.GreenIntegralTaskAdapter;
import project.jw.android.riverforpublic.adapter.IntegralTaskAdapter;
import project.jw.android.riverforpublic.bean.GreenIntegralBean;
import project.jw.android.riverforpublic.bean.IntegralTaskBean;
import project.jw.android.riverforpublic.customview.MarqueTextView;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.SupervisorChoiceDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyIntegralActivity2 extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "MyIntegral";

    /**
     * Containers of the green and public tabs; showGreenTab and showPublicTab make one visible and
     * hide the other.
     */
    @BindView(R.id.ll_green)
    ViewGroup llGreen;
    @BindView(R.id.ll_public)
    ViewGroup llPublic;

    @BindView(R.id.recyclerPublic)
    RecyclerView recyclerPublic;
    /**
     * Swipe refresh wrapper; its spinner state is also what onResume checks to avoid starting a
     * second load over a running one.
     */
    @BindView(R.id.ptr_frameLayout)
    SwipeRefreshLayout ptrFrame;

    private IntegralTaskAdapter publicAdapter;

    @BindView(R.id.recyclerGreen)
    RecyclerView recyclerGreen;
    @BindView(R.id.recyclerGreenCut)
    RecyclerView recyclerGreenCut;
    /**
     * Both green adapters share one type. The first holds the rows that add score and the second
     * the rows that deduct. parseGreenTasks appends to them, so they are cleared before every
     * green load.
     */
    private GreenIntegralTaskAdapter greenAdapter;
    private GreenIntegralTaskAdapter greenCutAdapter;

    @BindView(R.id.tv_public_integral)
    TextView tvPublicIntegral;
    @BindView(R.id.tv_green_integral)
    TextView tvGreenIntegral;
    /**
     * Underlines under the tab titles; refreshData, onViewClicked and the show*Tab methods read
     * their visibility to tell which tab is current.
     */
    @BindView(R.id.tv_public_integral_line)
    TextView tvPublicIntegralLine;
    @BindView(R.id.tv_green_integral_line)
    TextView tvGreenIntegralLine;
    @BindView(R.id.img_toolbar_right)
    ImageView imgRight;
    @BindView(R.id.tv_totalScorePublic)
    TextView tvTotalScorePublic;
    @BindView(R.id.tv_totalScoreGreen)
    TextView tvTotalScoreGreen;
    @BindView(R.id.tv_helpGreen)
    TextView tvHelpGreen;
    @BindView(R.id.tv_helpPublic)
    TextView tvHelpPublic;

    @BindView(R.id.tv_myDailyIntegral)
    TextView tvMyDailyIntegral;

    @BindView(R.id.tv_listNameGreen)
    TextView tvListNameGreen;

    @BindView(R.id.tv_warningGreen)
    TextView tvWarningGreen;
    @BindView(R.id.tv_switchGreen)
    TextView tvSwitchGreen;
    @BindView(R.id.icon_warningGreen)
    View iconWarningGreen;
    @BindView(R.id.icon_helpGreen)
    View iconHelpGreen;

    @BindView(R.id.tv_periodAnalyseGreen)
    TextView tvPeriodAnalyseGreen;

    /**
     * Separator between the added and deducted green lists, kept visible only when both lists
     * received rows.
     */
    @BindView(R.id.view)
    View view;

    @BindView(R.id.tv_totalScoreTextGreen)
    TextView tvTotalScoreTextGreen;

    /**
     * Scrolling notice text filled by loadNotice.
     */
    @BindView(R.id.tv_integralNoticeGreen)
    MarqueTextView tvIntegralNoticeGreen;

    @BindView(R.id.tv_integral_convertible)
    TextView tvIntegralConvertible;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;

    private TextView takePhotoText;
    private TextView recordVideoText;
    /**
     * Chooser dialog whose two text items are handled in onClick; it is built once in setupViews.
     */
    private Dialog dialog;

    /**
     * Set from the app-wide MyApp instance in onCreate and sent as the employeeId parameter of
     * every score request.
     */
    private String employeeId = "";
    /**
     * Number of list and total callbacks still outstanding for the current load. Each load sets it
     * to 2 before firing two requests, and each callback calls onRequestDone once. For example, it
     * goes 2 → 1 when the list returns and 1 → 0 when the total returns, which ends the refresh.
     */
    private int pendingRequests = 2;
    /**
     * Selects the green period. When true, requests send periodType "1" and, after a switch, the
     * 年度 labels show. When false, periodType "2" and the 月度 labels. It starts false.
     */
    private boolean monthlyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the content is laid out behind the status bar and the bar is tinted;
        // setStatusBarColor exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_009aff));
        }

        setContentView(R.layout.activity_my_integral2);
        // Binding must follow setContentView because it looks up views in the inflated layout, and
        // setupViews below uses the bound fields.
        ButterKnife.bind(this);

        // Lists are not loaded here: onResume runs right after onCreate and starts the first
        // refresh. Only the notice, which takes no part in the pendingRequests count, is fetched
        // here.
        employeeId = MyApp.getInstance().getEmployeeId();
        setupViews();

        loadNotice();
    }

    /**
     * Fetches a server parameter by a fixed code and shows its paramValue in the marquee. The
     * reply counts as success only when its code field is 20000; any other code passes message to
     * AppUtils.handleRequestError. Failures are only logged, and this request never calls
     * onRequestDone.
     */
    private void loadNotice() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "user/param/get_by_param_code")
                .addParams("paramCode", "600001")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        parseNotice(s, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "greenNumber() Exception : " + e);
                    }

                    private void parseNotice(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (20000 == json.optInt("code")) {
                                // A missing data object leaves the marquee text unchanged.
                                JSONObject jsonNotice = json.optJSONObject("data");
                                if (null != jsonNotice) {
                                    tvIntegralNoticeGreen.setText(jsonNotice.optString("paramValue"));
                                }
                            } else {
                                AppUtils.handleRequestError(MyIntegralActivity2.this, json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the public points rule list by POST. Every path through both callbacks ends in exactly
     * one onRequestDone call, which the two-request count relies on.
     */
    private void loadIntegralTasks() {
        OkHttpUtils.post().url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/employeeCommonPointsList")
                .addParams("employeeId", employeeId)
                .tag("integralTask")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "responseIntegralTask() Exception : " + e);
                        // A timeout gets its own toast. An error whose message is Canceled (any
                        // case) or exactly Socket closed is only logged. Every other error shows
                        // the generic network toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyIntegralActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                                Toast.makeText(MyIntegralActivity2.this, "网络异常", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i(logTag, "responseIntegralTask() Canceled");
                            }
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        parseIntegralTasks(s, i);
                    }

                    private void parseIntegralTasks(String s, int i) {
                        // An empty body, or an empty JSON array with or without a space inside,
                        // counts as no data and returns early. onRequestDone must still run before
                        // returning, or the count would not reach zero and the controls would stay
                        // disabled.
                        if (TextUtils.isEmpty(s) || "[ ]".equals(s) || "[]".equals(s)) {
                            Toast.makeText(MyIntegralActivity2.this, "数据为空！", Toast.LENGTH_SHORT).show();
                            onRequestDone();
                            return;
                        }

                        IntegralTaskBean bean = new Gson().fromJson(s, IntegralTaskBean.class);
                        if ("success".equals(bean.getResult())) {
                            // The daily score label keeps its previous text when the server sends
                            // an empty value.
                            if (!TextUtils.isEmpty(bean.getData().getDailyScore())) {
                                tvMyDailyIntegral.setText(bean.getData().getDailyScore());
                            }
                            List<IntegralTaskBean.DataBean.RowsBean> list = bean.getData().getRows();
                            if (null != list && list.size() > 0) {
                                // replaceData swaps the whole list, so repeated loads do not pile
                                // up rows here, unlike the green lists.
                                publicAdapter.replaceData(list);
                            } else {
                                Toast.makeText(MyIntegralActivity2.this, "数据为空！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A result other than success routes msg through
                            // AppUtils.handleRequestError; the count is still decremented below.
                            AppUtils.handleRequestError(MyIntegralActivity2.this, bean.getMsg());
                        }
                        onRequestDone();
                    }
                });
    }

    /**
     * Loads the green rule lists for the current period by GET, with periodType "1" when
     * monthlyMode is true and "2" when false. The reply carries a score summary plus separate
     * added and deducted row lists.
     */
    private void loadGreenTasks() {
        OkHttpUtils.get().url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/employee_green_coin_points_list_new")
                .addParams("employeeId", employeeId)
                .addParams("periodType", monthlyMode ? "1" : "2")
                .tag("green")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "green() Exception : " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyIntegralActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                                Toast.makeText(MyIntegralActivity2.this, "网络异常", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i(logTag, "green() Canceled");
                            }
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        parseGreenTasks(s, i);
                    }

                    private void parseGreenTasks(String s, int i) {
                        Logger.e(s);
                        if (TextUtils.isEmpty(s) || "[ ]".equals(s) || "[]".equals(s)) {
                            Toast.makeText(MyIntegralActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            onRequestDone();
                            return;
                        }

                        GreenIntegralBean bean = new Gson().fromJson(s, GreenIntegralBean.class);
                        if ("success".equals(bean.getResult())) {
                            if (null != bean.getData()) {
                                // The summary prefix follows monthlyMode: 本年累积 when true, 本月累积
                                // when false. Both prefixes are five characters including the
                                // colon, which the fixed 0–5 span in showScoreSummary depends on.
                                if (MyIntegralActivity2.this.monthlyMode) {
                                    showScoreSummary("本年累积：" + bean.getData().getScore() + "（满分" + bean.getData().getFullScore() + "）");
                                } else {
                                    showScoreSummary("本月累积：" + bean.getData().getScore() + "（满分" + bean.getData().getFullScore() + "）");
                                }
                            } else {
                                Toast.makeText(MyIntegralActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }

                            if (null != bean.getData()) {
                                // Rows are appended with addData, so every caller clears both
                                // adapters before starting this request.
                                if (bean.getData().getAddRows().size() > 0) {
                                    greenAdapter.addData(bean.getData().getAddRows());
                                } else {
                                    if (view.getVisibility() != View.GONE) {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                                // Separator rule across both branches. With 3 added and 0 deducted
                                // rows it is hidden. With 3 and 2 it is shown. With 0 added and 2
                                // deducted it is hidden by the first branch and not reshown,
                                // because the added list is empty.
                                if (bean.getData().getCutRows().size() > 0) {
                                    greenCutAdapter.addData(bean.getData().getCutRows());
                                    if (bean.getData().getAddRows().size() > 0) {
                                        if (view.getVisibility() != View.VISIBLE) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (view.getVisibility() != View.GONE) {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            AppUtils.handleRequestError(MyIntegralActivity2.this, bean.getMsg());
                        }
                        onRequestDone();
                    }
                });
    }

    /**
     * Fetches the public total by POST and writes the raw data string into tvTotalScorePublic. A
     * result other than success hands msg to AppUtils.handleRequestError.
     */
    private void loadPublicNumber() {
        OkHttpUtils.post().url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/employeeCommonScores")
                .addParams("employeeId", employeeId)
                .tag("integralNumber")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "publicNumber() Exception : " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyIntegralActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage())
                                    && !"Socket closed".equals(e.getMessage())) {
                                Toast.makeText(MyIntegralActivity2.this, "网络异常", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i(logTag, "publicNumber() Canceled");
                            }
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        parsePublicNumber(s, i);
                    }

                    private void parsePublicNumber(String s, int i) {
                        // Unlike the list parsers, an empty reply here shows no toast and "[ ]" is
                        // not treated as empty; it only counts the request as done.
                        if (TextUtils.isEmpty(s) || "[]".equals(s)) {
                            onRequestDone();
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(s);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                String msg = json.optString("data");
                                tvTotalScorePublic.setText(msg);
                            } else {
                                AppUtils.handleRequestError(MyIntegralActivity2.this, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onRequestDone();
                    }
                });
    }

    /**
     * Green counterpart of loadPublicNumber: the same parsing, with the result written to
     * tvTotalScoreGreen and periodType chosen by monthlyMode as in loadGreenTasks. It uses the
     * same request tag as loadPublicNumber.
     */
    private void loadGreenNumber() {
        OkHttpUtils.get().url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/employee_green_coin_scores_new")
                .addParams("employeeId", employeeId)
                .addParams("periodType", monthlyMode ? "1" : "2")
                .tag("integralNumber")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "greenNumber() Exception : " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyIntegralActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage())
                                    && !"Socket closed".equals(e.getMessage())) {
                                Toast.makeText(MyIntegralActivity2.this, "网络异常", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i(logTag, "greenNumber() Canceled");
                            }
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        parseGreenNumber(s, i);
                    }

                    private void parseGreenNumber(String s, int i) {
                        if (TextUtils.isEmpty(s) || "[]".equals(s)) {
                            onRequestDone();
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(s);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                String msg = json.optString("data");
                                tvTotalScoreGreen.setText(msg);
                            } else {
                                AppUtils.handleRequestError(MyIntegralActivity2.this, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onRequestDone();
                    }
                });
    }

    /**
     * Wires the swipe refresh, the three lists and the two-item dialog. It is called once from
     * onCreate after binding, because every step uses bound views.
     */
    private void setupViews() {
        ptrFrame.setColorSchemeResources(R.color.colorAccent);
        ptrFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        setupGreenLists();
        setupPublicList();
        dialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        takePhotoText = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        recordVideoText = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        dialog.setContentView(dialogView);
    }

    /**
     * Reloads whichever tab is current, judged by the green underline's visibility. For green it
     * clears both green adapters and reloads the green total and lists; otherwise it clears the
     * public adapter and reloads the public total and list. The count is reset to 2 before either
     * pair of requests starts.
     */
    private void refreshData() {
        // The tabs and period switch stay disabled until onRequestDone has seen both replies, so a
        // second load cannot start and share the count.
        disableTabs();
        pendingRequests = 2;
        if (tvGreenIntegralLine.getVisibility() == View.VISIBLE) {
            loadGreenNumber();
            // Clearing is needed because loadGreenTasks appends rather than replaces.
            greenAdapter.getData().clear();
            greenAdapter.notifyDataSetChanged();
            greenCutAdapter.getData().clear();
            greenCutAdapter.notifyDataSetChanged();
            loadGreenTasks();
        } else {
            loadPublicNumber();
            publicAdapter.getData().clear();
            publicAdapter.notifyDataSetChanged();
            loadIntegralTasks();
        }
    }

    /**
     * Both green lists use a vertical layout with a divider and nested scrolling off, so they
     * scroll with the enclosing page. Their row taps follow the same rule.
     */
    private void setupGreenLists() {
        recyclerGreen.setLayoutManager(new LinearLayoutManager(this));
        recyclerGreen.addItemDecoration(new MyDecoration(this, 1));
        recyclerGreen.setNestedScrollingEnabled(false);
        greenAdapter = new GreenIntegralTaskAdapter();
        recyclerGreen.setAdapter(greenAdapter);
        greenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GreenIntegralBean.DataBean.AddRowsBean bean = greenAdapter.getItem(position);
                // A row opens its module only if its cycle score differs from the cycle maximum or
                // contains a minus sign. For example, with a highest of 10, a cycle score of 10
                // does nothing, 6 opens and -2 opens. Both values are compared as strings and must
                // be non-null.
                if (!bean.getHighestScoreInCycle().equals(bean.getCycleScore()) || bean.getCycleScore().contains("-")) {
                    openModule(bean.getRuleId());
                }
            }
        });

        recyclerGreenCut.setLayoutManager(new LinearLayoutManager(this));
        recyclerGreenCut.addItemDecoration(new MyDecoration(this, 1));
        recyclerGreenCut.setNestedScrollingEnabled(false);
        greenCutAdapter = new GreenIntegralTaskAdapter();
        recyclerGreenCut.setAdapter(greenCutAdapter);
        greenCutAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of the deducted list are read as AddRowsBean too, which is the item type of
                // this adapter.
                GreenIntegralBean.DataBean.AddRowsBean bean = greenCutAdapter.getItem(position);
                if (!bean.getHighestScoreInCycle().equals(bean.getCycleScore()) || bean.getCycleScore().contains("-")) {
                    openModule(bean.getRuleId());
                }
            }
        });
    }

    /**
     * Same setup and tap rule as the green lists, with rows taken from the public adapter.
     */
    private void setupPublicList() {
        recyclerPublic.setLayoutManager(new LinearLayoutManager(this));
        recyclerPublic.addItemDecoration(new MyDecoration(this, 1));
        recyclerPublic.setNestedScrollingEnabled(false);
        publicAdapter = new IntegralTaskAdapter();
        recyclerPublic.setAdapter(publicAdapter);
        publicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralTaskBean.DataBean.RowsBean bean = publicAdapter.getItem(position);
                if (!bean.getHighestScoreInCycle().equals(bean.getCycleScore()) || bean.getCycleScore().contains("-")) {
                    openModule(bean.getRuleId());
                }
            }
        });
    }

    /**
     * Counts one finished request. When the count reaches zero or below, the spinner stops and the
     * two tab titles and the period switch are re-enabled. After a load sets 2, the first reply
     * leaves 1 and nothing changes; the second leaves 0 and the controls come back.
     */
    private void onRequestDone() {
        pendingRequests--;
        if (pendingRequests <= 0) {
            ptrFrame.setRefreshing(false);
            if (!tvGreenIntegral.isEnabled()) {
                tvGreenIntegral.setEnabled(true);
            }
            if (!tvPublicIntegral.isEnabled()) {
                tvPublicIntegral.setEnabled(true);
            }
            if (!tvSwitchGreen.isEnabled()) {
                tvSwitchGreen.setEnabled(true);
            }
        }
    }

    /**
     * Handles the bound toolbar, tab, total, warning, period and help controls.
     */
    @OnClick({R.id.img_toolbar_back, R.id.img_toolbar_right, R.id.tv_integral_convertible, R.id.tv_green_integral, R.id.tv_public_integral,
            R.id.tv_totalScorePublic, R.id.tv_totalScoreGreen, R.id.tv_switchGreen, R.id.icon_warningGreen, R.id.tv_warningGreen, R.id.icon_helpGreen, R.id.tv_helpGreen, R.id.tv_helpPublic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_toolbar_right:
                startActivity(new Intent(this, MyIntegralHistoryActivity.class));
                break;
            case R.id.tv_integral_convertible:
                Toast.makeText(MyIntegralActivity2.this, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_green_integral:
                // Tabs are disabled only when switching to the other tab. Tapping the current tab
                // makes showGreenTab do nothing, and no request would come back to re-enable them.
                if (tvGreenIntegralLine.getVisibility() != View.VISIBLE) {
                    disableTabs();
                }
                showGreenTab();
                break;
            case R.id.tv_public_integral:
                if (tvPublicIntegralLine.getVisibility() != View.VISIBLE) {
                    disableTabs();
                }
                showPublicTab();
                break;
            case R.id.tv_totalScoreGreen:
            // Either total opens the same total history screen with the same from extra.
            case R.id.tv_totalScorePublic:
                Intent intent = new Intent(this, MyIntegralHistoryTotalActivity.class);
                intent.putExtra("from", "从我的积分进入");
                startActivity(intent);
                break;
            case R.id.tv_switchGreen:
                // The period switch always reloads, so it always disables the controls first.
                disableTabs();
                switchPeriod();
                break;
            case R.id.icon_warningGreen:
            case R.id.tv_warningGreen:
                startActivity(new Intent(this, IntegralWarningActivity.class));
                break;
            case R.id.icon_helpGreen:
            case R.id.tv_helpGreen:
                // The green help screen differs from the public one only by the tag extra.
                startActivity(new Intent(this, MyIntegralHelpActivity.class).putExtra("tag", "绿币"));
                break;
            case R.id.tv_helpPublic:
                startActivity(new Intent(this, MyIntegralHelpActivity.class));
                break;
        }
    }

    /**
     * Blocks tab changes and period switching while a load is running; onRequestDone re-enables
     * them.
     */
    private void disableTabs() {
        tvGreenIntegral.setEnabled(false);
        tvPublicIntegral.setEnabled(false);
        tvSwitchGreen.setEnabled(false);
    }

    /**
     * Acts only when green is not already current: it restyles the titles, swaps the containers
     * and reloads the green data for the current period.
     */
    private void showGreenTab() {
        if (tvGreenIntegralLine.getVisibility() != View.VISIBLE) {
            tvGreenIntegral.setTextColor(Color.WHITE);
            tvGreenIntegralLine.setVisibility(View.VISIBLE);
            tvPublicIntegral.setTextColor(Color.parseColor("#A9D3FF"));
            tvPublicIntegralLine.setVisibility(View.GONE);
            llGreen.setVisibility(View.VISIBLE);
            llPublic.setVisibility(View.GONE);
            reloadLists();
        }
    }

    /**
     * Public counterpart of showGreenTab. It shows the spinner, clears the public adapter and
     * starts the list and total requests under a fresh count of 2.
     */
    private void showPublicTab() {
        if (tvPublicIntegralLine.getVisibility() != View.VISIBLE) {
            tvPublicIntegral.setTextColor(Color.WHITE);
            tvPublicIntegralLine.setVisibility(View.VISIBLE);
            tvGreenIntegral.setTextColor(Color.parseColor("#A9D3FF"));
            tvGreenIntegralLine.setVisibility(View.GONE);
            llGreen.setVisibility(View.GONE);
            llPublic.setVisibility(View.VISIBLE);
            ptrFrame.setRefreshing(true);
            publicAdapter.getData().clear();
            publicAdapter.notifyDataSetChanged();
            pendingRequests = 2;
            loadIntegralTasks();
            loadPublicNumber();
        }
    }

    /**
     * Flips between the two period views. The labels are set from the old monthlyMode before it
     * flips: from false the 年度 texts show and monthlyMode becomes true; from true the 月度 texts
     * show and it becomes false.
     */
    private void switchPeriod() {
        if (monthlyMode) {
            tvTotalScoreTextGreen.setText("月度履职总积分");
            tvSwitchGreen.setText("年度积分规则");
            tvListNameGreen.setText("月度积分规则");
            tvPeriodAnalyseGreen.setText("本月累计: ");
        } else {
            tvTotalScoreTextGreen.setText("年度履职总积分");
            tvSwitchGreen.setText("月度积分规则");
            tvListNameGreen.setText("年度积分规则");
            tvPeriodAnalyseGreen.setText("本年累计: ");
        }

        // The old total is blanked. The summary line is reset to plain grey 14sp text, replacing
        // any styled summary, until the reload fills it again.
        tvTotalScoreGreen.setText("");
        tvPeriodAnalyseGreen.setTextColor(Color.parseColor("#666666"));
        tvPeriodAnalyseGreen.setTextSize(14);
        // Must flip before reloadLists, which reads monthlyMode to pick the periodType sent.
        monthlyMode = !monthlyMode;
        reloadLists();
    }

    /**
     * Clears both green adapters, since loadGreenTasks appends, shows the spinner and starts the
     * green list and total under a count of 2.
     */
    private void reloadLists() {
        greenAdapter.getData().clear();
        greenAdapter.notifyDataSetChanged();
        greenCutAdapter.getData().clear();
        greenCutAdapter.notifyDataSetChanged();
        ptrFrame.setRefreshing(true);
        pendingRequests = 2;
        loadGreenTasks();
        loadGreenNumber();
    }

    /**
     * Styles the summary line. The first five characters (prefix and colon) are grey and the rest
     * blue; the score between the prefix and the full-width bracket is 17sp and the bracketed part
     * 14sp. In 本月累积：85（满分100） the bracket is at index 7, so 85 at indices 5–6 is large. The text
     * must contain （ and be at least five characters long.
     */
    private void showScoreSummary(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#009AFF")), 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(17, true), 5, text.indexOf("（"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(14, true), text.indexOf("（"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPeriodAnalyseGreen.setText(ssb);
    }

    /**
     * Handles the two text items of the dialog built in setupViews, choosing the screen by the
     * text each item currently shows. A text matching no case only dismisses the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_takePhoto:
                switch (takePhotoText.getText().toString()) {
                    case "投诉问题":
                        startActivity(new Intent(this, IWantToReportActivity.class));
                        break;
                    case "投诉处理":
                        startActivity(new Intent(this, HandleQuestionNewActivity3.class));
                        break;
                }
                dialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                switch (recordVideoText.getText().toString()) {
                    case "问题处理":
                        startActivity(new Intent(this, HandleQuestionNewActivity3.class).putExtra("menuName", "问题处理"));
                        break;
                    case "问题上报":
                        // This choice asks for confirmation first and opens the inspection list
                        // only when confirmed; the chooser dialog is dismissed either way.
                        new ActionDialog(this, R.style.dialog, "需先巡河/湖，要继续吗？", new ActionDialog.OnDialogActionListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean isConfirm) {
                                if (isConfirm) {
                                    startActivity(new Intent(MyIntegralActivity2.this, InspectListActivity.class));
                                }
                            }
                        }).show();
                        break;
                }
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes on every return to the screen, including the first one after onCreate, unless a
     * load is already showing the spinner. The spinner is turned on here because refreshData does
     * not turn it on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ptrFrame.isRefreshing()) {
            ptrFrame.setRefreshing(true);
            refreshData();
        }
    }

    /**
     * 打开功能模块
     */
    private void openModule(int functionId) {
        // Maps a rule id to a screen; any id not listed does nothing. Ids 1–4 and 54–56 open an
        // inspection list chosen by role: a role string containing 河湖长, 河长 or 湖长 is checked before
        // the water-volunteer check, and anyone else gets a no-permission toast. Ids 58–64 share
        // the deduction list, and 90 and 93 open the question handler with the process extra set
        // to 未处理.
        switch (functionId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 54:
            case 55:
            case 56:
                // The role string from AppUtils.getRole must be non-null for the contains checks.
                String role = AppUtils.getRole();
                if (role.contains("河湖长") || role.contains("河长") || role.contains("湖长")) {
                    startActivity(new Intent(this, InspectListActivity.class));
                } else if (AppUtils.isWaterVolunteer()) {
                    startActivity(new Intent(this, VolunteerInspectRiverListActivity.class));
                } else {
                    Toast.makeText(this, "抱歉，您没有巡河权限。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                startActivity(new Intent(this, HandleQuestionNewActivity.class).putExtra("menuName", "问题处理"));
                break;
            case 6:
                startActivity(new Intent(this, IWantToReportActivity.class));
                break;
            case 10:
                startActivity(new Intent(this, SupervisoryListActivity.class));
                break;
            case 11:
                showSupervisorDialog();
                break;
            case 15:
                startActivity(new Intent(this, RiverSuggestActivity.class));
                break;
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                startActivity(new Intent(this, IntegralCheckDeductListActivity.class));
                break;
            case 90:
            case 93:
                startActivity(new Intent(this, HandleQuestionNewActivity3.class)
                        .putExtra("from", "MyIntegralActivity")
                        .putExtra("menuName", "问题处理")
                        .putExtra("process", "未处理"));
                break;
        }
    }

    /**
     * Shows a chooser with two outcomes: SuperiorSupervisorListActivity or
     * SupervisoryListActivity. The null argument and the fragment tag are passed as given.
     */
    private void showSupervisorDialog() {
        SupervisorChoiceDialog.newInstance(null)
                .setSuperiorListener(new SupervisorChoiceDialog.OnSuperiorSupervisorListener() {
                    @Override
                    public void onSuperiorSelected(DialogFragment appCompatDialogFragment) {
                        startActivity(new Intent(MyIntegralActivity2.this, SuperiorSupervisorListActivity.class));
                    }
                })
                .setMySupervisorListener(new SupervisorChoiceDialog.OnMySupervisorListener() {
                    @Override
                    public void onMySupervisorSelected(DialogFragment appCompatDialogFragment) {
                        startActivity(new Intent(MyIntegralActivity2.this, SupervisoryListActivity.class));
                    }
                }).show(getSupportFragmentManager(), "IntegralHandleSuperior");
    }
}
