/*
 * Drives the government-ledger home screen. It loads three things from the server: the ledger
 * counts, the per-institution ledger distribution drawn as a pie chart and a bar chart, and up to
 * six newest ledger rows. `loadStatistics` and `loadDistribution` start together in `onCreate` and
 * their responses may arrive in either order. Tapping a pie slice reads the institution id list
 * that `showPieChart` filled, fetches that institution's per-department counts and redraws the bar
 * chart with them. Tapping a newest-ledger row opens its attachment from a per-user cache folder,
 * downloading it first when it is not there. The tiles open the ledger list screen with a type
 * code and an id that the statistics response stored.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InstitutionLedgerActivity;
import project.jw.android.riverforpublic.adapter.LedgerListAdapter;
import project.jw.android.riverforpublic.bean.AllLedgerCountBean;
import project.jw.android.riverforpublic.bean.DepartmentLedgerCountBean;
import project.jw.android.riverforpublic.bean.LedgerDistributionBean;
import project.jw.android.riverforpublic.bean.LedgerListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.LedgerStatisticsDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.SampledXFormatter;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * @description: 政务台账主页面
 */
public class LedgerActivity extends AppCompatActivity implements View.OnClickListener,
        OnChartValueSelectedListener {

    private static final String TAG = "LedgerActivity";

    /**
     * Hint shown in place of both charts when the distribution response has no institution rows.
     */
    private TextView emptyHintText;

    /**
     * 个人台账的布局
     */
    private RelativeLayout personalLayout;
    /**
     * 部门台账的布局
     */
    private RelativeLayout departmentLayout;
    /**
     * 总台账的布局
     */
    private RelativeLayout totalLayout;
    /**
     * 本年台账的布局
     */
    private LinearLayout yearLayout;
    /**
     * 本月台账的布局
     */
    private LinearLayout monthLayout;

    /**
     * 机构台账的布局
     */
    private LinearLayout institutionLayout;
    /**
     * 档案管理程序的布局
     */
    private LinearLayout fileManageLayout;

    private LinearLayout addressBookLayout;
    /**
     * 个人台账数量
     */
    private TextView personalLedgerCount;
    /**
     * 部门台账数量
     */
    private TextView departmentLedgerCount;
    /**
     * 总台账数量
     */
    private TextView totalLedgerCount;
    /**
     * 年台账数量
     */
    private TextView yearLedgerCount;
    /**
     * 月台账数量
     */
    private TextView monthLedgerCount;

    /**
     * 饼状图
     */
    private PieChart pieChart;
    /**
     * 条形图
     */
    private BarChart barChart;

    private TextView moreNewestLedgerView;
    private RecyclerView newestLedgerView;
    private LedgerListAdapter ledgerListAdapter;
    /**
     * Last parsed distribution response; stays null until one arrives, and `loadDepartmentCount`
     * and both chart builders return early while it is null.
     */
    private LedgerDistributionBean ledgerDistribution;

    /**
     * Parallel to the pie entries: index i holds the id of the institution drawn as slice i, so a
     * highlighted slice's x value indexes straight into it. Institutions with zero ledgers get no
     * slice and no entry here.
     */
    private List<Integer> institutionIds = new ArrayList<>();
    /**
     * Same indexing as `institutionIds`; `showDepartmentBars` uses it for the bar data set's
     * label.
     */
    private List<String> institutionNames = new ArrayList<>();

    /**
     * Empty until the statistics response succeeds, so a tile tapped before that passes an empty
     * id to the list screen.
     */
    private String departId = "";
    private String institutionId = "";

    /**
     * 饼状图表中选中的item
     */
    private int currentSelectedIndex = -1;
    /*
     * 台账统计的对话框
     */
    private LedgerStatisticsDialog statisticsDialog;

    private String type;
    private String isShow;
    private String expectedPerson;
    private String currentPerson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two loads are independent requests; the newest-ledger load is chained inside the
        // statistics response because it needs the `institutionId` that response supplies.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);

        initViews();
        loadStatistics();
        loadDistribution();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("政务台账");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LedgerActivity.this.finish();
            }
        });

        emptyHintText = (TextView) findViewById(R.id.tv_text);

        personalLayout = (RelativeLayout) findViewById(R.id.rl_personalLedger);
        personalLayout.setOnClickListener(this);
        personalLedgerCount = (TextView) findViewById(R.id.tv_personalLedger_count);

        departmentLayout = (RelativeLayout) findViewById(R.id.rl_departmentLedger);
        departmentLayout.setOnClickListener(this);
        departmentLedgerCount = (TextView) findViewById(R.id.tv_departmentLedger_count);

        totalLayout = (RelativeLayout) findViewById(R.id.rl_totalLedger);
        totalLayout.setOnClickListener(this);
        totalLedgerCount = (TextView) findViewById(R.id.tv_totalLedger_count);

        yearLayout = (LinearLayout) findViewById(R.id.ll_yearLedger);
        yearLayout.setOnClickListener(this);
        yearLedgerCount = (TextView) findViewById(R.id.tv_yearLedger_count);

        monthLayout = (LinearLayout) findViewById(R.id.ll_monthLedger);
        monthLayout.setOnClickListener(this);
        monthLedgerCount = (TextView) findViewById(R.id.tv_monthLedger_count);

        institutionLayout = (LinearLayout) findViewById(R.id.ll_institution);
        institutionLayout.setOnClickListener(this);

        fileManageLayout = (LinearLayout) findViewById(R.id.ll_file_manage);
        fileManageLayout.setOnClickListener(this);

        addressBookLayout = (LinearLayout) findViewById(R.id.ll_address_book);
        addressBookLayout.setOnClickListener(this);

        // The file-management tile is made visible only when the role equals "总河长" or contains
        // "档案管理"; otherwise it keeps whatever visibility the layout gives it.
        String role = AppUtils.getRole();
        if (!TextUtils.isEmpty(role)) {
            if ("总河长".equals(role) || role.contains("档案管理")) {
                fileManageLayout.setVisibility(View.VISIBLE);
            }
        }

        pieChart = (PieChart) findViewById(R.id.pieChart);
        // Registering this activity lets slice taps reach `onValueSelected`, which drives the
        // department bar chart.
        pieChart.setOnChartValueSelectedListener(this);
        ChartStyleUtils.stylePieChart(pieChart);

        barChart = (BarChart) findViewById(R.id.barChart);
        ChartStyleUtils.styleBarChart(barChart);

        newestLedgerView = (RecyclerView) findViewById(R.id.rv_newest_ledger);
        newestLedgerView.setLayoutManager(new LinearLayoutManager(this));
        newestLedgerView.addItemDecoration(new MyDecoration(this, 1));
        newestLedgerView.setNestedScrollingEnabled(false);
        ledgerListAdapter = new LedgerListAdapter();
        newestLedgerView.setAdapter(ledgerListAdapter);
        ledgerListAdapter.openLoadAnimation(2);
        // A child-view click on a row passes its `urlMosaic` as the sub-folder and its `document`
        // as the file name to `downloadAppendix`.
        ledgerListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LedgerListBean.RowsBean bean = ledgerListAdapter.getData().get(position);
                String document = bean.getDocument();
                String urlMosaic = bean.getUrlMosaic();
                downloadAppendix(urlMosaic, document);
            }
        });

        moreNewestLedgerView = (TextView) findViewById(R.id.tv_more_newest_ledger);
        moreNewestLedgerView.setOnClickListener(this);
    }

    /**
     * Works as a cache. The local file path is storage root + user name + "/" + url, with
     * `fileName` inside it; if that file exists it is opened at once, otherwise it is downloaded
     * from the same url and name under the server's appendix folder and opened afterwards.
     */
    private void downloadAppendix(String url, String fileName) {
        String person = AppUtils.getUserName();
        // Without a user name, files go under a "default" folder, so anonymous downloads share one
        // cache.
        if (TextUtils.isEmpty(person)) {
            person = "default";
        }
        String path = StorageUtils.getStoragePath(this) + person + "/";
        String filePath = path + url;
        final File file = new File(filePath, fileName);
        // Rejects a url or file name whose resolved path falls outside the user's folder, for
        // example one with ".." segments that climb out of it. The download is refused with the
        // same failure toast.
        if (!isInsideFolder(new File(path), file)) {
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is treated as a complete earlier download and is opened without
        // checking the server again.
        if (file.exists()) {
            AppUtils.openFile(file, LedgerActivity.this);
        } else {
            try {
                // A failure here is only printed; the download still proceeds and `FileCallBack`
                // writes to the same path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMax(100);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels every request tagged with this activity, which
            // includes this download because it is tagged with `this` below.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag(LedgerActivity.this);
                }
            });
            dialog.show();
            String address = ApiUrls.zhihuiServerAltUrl + "upload/files/appendix/" + url + "/" + fileName;
            OkHttpUtils.get().tag(this).url(address).build().execute(new FileCallBack(filePath, fileName) {
                @Override
                public void onResponse(File response, int id) {
                    onFileSaved(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    // A call cancelled from the dialog fails with a "Socket closed" message, which
                    // is reported as a cancellation rather than as a failure.
                    if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                        Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    // Removes the partial or empty file so the existence check above doesn't later
                    // open it as if it were complete.
                    file.delete();
                    dialog.dismiss();
                }

                // The callback writes to the same directory and name as `file`, so opening `file`
                // opens what was just downloaded.
                public void onFileSaved(File response, int id) {
                    dialog.dismiss();
                    AppUtils.openFile(file, LedgerActivity.this);
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    // progress is a fraction from 0 to 1 and the dialog max is 100, so for example
                    // 0.37 becomes 37.
                    dialog.setProgress((int) (100 * progress));
                    super.inProgress(progress, total, id);
                }
            });
        }
    }

    /**
     * Compares canonical paths, with ".." and symbolic links resolved, and requires the target to
     * start with the base path plus a separator. The separator keeps a sibling folder from
     * matching: base /s/alice does not accept /s/alice2/x. Any I/O error resolving either path
     * counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void loadDistribution() {
        String address = ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonQueryForPart.action";
        OkHttpUtils
                .post()
                .url(address)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        onDistributionResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void onDistributionResponse(String response, int id) {
                        Log.i(TAG, "台账分布比例 response = " + response);
                        // Stored in the field even when the result is not "success", so later
                        // slice taps see this response's rows.
                        ledgerDistribution = new Gson().fromJson(response, LedgerDistributionBean.class);
                        if ("success".equals(ledgerDistribution.getResult())) {
                            // The pie chart must be built first: it fills `institutionIds` and
                            // `institutionNames`, which slice taps and `showDepartmentBars` index
                            // into.
                            showPieChart();
                            showBarChart();
                        }
                    }
                });
    }

    /**
     * Called from `onValueSelected` after `currentSelectedIndex` has been updated. It sends the
     * selected slice's institution id and hands the returned department rows to
     * `showDepartmentBars`.
     */
    private void loadDepartmentCount() {
        if (ledgerDistribution == null){
            return;
        }
        if (ledgerDistribution.getRows() == null || ledgerDistribution.getRows().size()==0){
            return;
        }
        // The slice index maps to an id through the list `showPieChart` built. For example, counts
        // A=3, B=0, C=5 give slices [A, C] and ids [A, C], so tapping C (x = 1) sends C's id.
        int institutionId = institutionIds.get(currentSelectedIndex);
        String address = ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonForClick.action";
        OkHttpUtils
                .post()
                .url(address)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("institution.institutionId", institutionId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        onDepartmentCountResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void onDepartmentCountResponse(String response, int id) {
                        DepartmentLedgerCountBean bean = new Gson().fromJson(response, DepartmentLedgerCountBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<DepartmentLedgerCountBean.RowsBean> rows = bean.getRows();
                            showDepartmentBars(rows);
                        }
                    }
                });

    }

    /**
     * 拉取台账统计数量并显示
     */
    private void loadStatistics() {
        // On success this response supplies the tile counts and the department and institution ids
        // that `onClick` and `loadNewestLedgers` depend on.
        String address = ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonQueryForMain.action";
        OkHttpUtils
                .post()
                .url(address)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        onAllCountResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "台账统计数据 onError(): e = " + e);
                        // Only a timeout is shown to the user; every other error is just logged.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(LedgerActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onAllCountResponse(String response, int id) {
                        Log.i(TAG, "台账统计数据 response = " + response);
                        AllLedgerCountBean bean = new Gson().fromJson(response, AllLedgerCountBean.class);
                        if ("success".equals(bean.getResult())) {
                            showAllCounts(bean);
                            departId = bean.getDepartId();
                            institutionId = bean.getInstitutionId();
                            // The newest-ledger query needs an institution id, so without one the
                            // list is left empty.
                            if (!TextUtils.isEmpty(institutionId)) {
                                loadNewestLedgers();
                            }
                        }
                    }
                });
    }

    /**
     * 获取最新台账
     */
    private void loadNewestLedgers() {
        // Asks for page 1 with 6 rows of type "1" for the current institution.
        String address = ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonQueryAppendixList.action";
        OkHttpUtils
                .post()
                .url(address)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("rows", "6")
                .addParams("page", "1")
                .addParams("type", "1")
                .addParams("appendix.institution.institutionId", institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        onNewestLedgersResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "获取最新台账 onError(): e = " + e);
                    }

                    public void onNewestLedgersResponse(String response, int id) {
                        try {
                            LedgerListBean bean = new Gson().fromJson(response, LedgerListBean.class);
                            if ("success".equals(bean.getResult())) {
                                List<LedgerListBean.RowsBean> rows = bean.getRows();
                                if (rows != null && rows.size() > 0) {
                                    // `addData` appends, so rows from a second call would follow
                                    // the first batch rather than replace it.
                                    ledgerListAdapter.addData(rows);
                                } else {
                                    Toast.makeText(LedgerActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-success result passes the server message to the shared
                                // error handler.
                                AppUtils.handleRequestError(LedgerActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "Exception:" + e);
                        }
                    }
                });
    }

    /**
     * Writes the five count strings from the statistics response straight into their tiles without
     * formatting.
     */
    private void showAllCounts(AllLedgerCountBean bean) {
        String personalCount = bean.getPersonalCount();
        String partCount = bean.getPartCount();
        String allCount = bean.getAllCount();
        String countYearLedgerManage = bean.getCountYearLedgerManage();
        String countMothLedgerAll = bean.getCountMothLedgerAll();

        personalLedgerCount.setText(personalCount);
        departmentLedgerCount.setText(partCount);
        totalLedgerCount.setText(allCount);
        yearLedgerCount.setText(countYearLedgerManage);
        monthLedgerCount.setText(countMothLedgerAll);
    }

    /**
     * Redraws the bar chart with one bar per department of the selected institution: bar i sits at
     * x = i, and `SampledXFormatter` maps that index back to the department name. Once
     * `showBarChart` has drawn, the first branch is taken. It swaps values and label into the
     * existing data set, so the 0.9 bar width set there is kept and the 0.5 below applies only
     * when no data set exists yet.
     */
    private void showDepartmentBars(List<DepartmentLedgerCountBean.RowsBean> rows) {
        XAxis xAxis = barChart.getXAxis();
        ArrayList<String> xValue = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            xValue.add(rows.get(i).getName());
        }
        xAxis.setValueFormatter(new SampledXFormatter(xValue));

        ArrayList<BarEntry> yValues = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            yValues.add(new BarEntry(i, rows.get(i).getCountAppendix()));
        }

        BarDataSet barDataSet;
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            // The label comes from the name list with the same index used for the request, so it
            // names the institution whose slice was tapped.
            barDataSet.setLabel(institutionNames.get(currentSelectedIndex));
            barDataSet.setValues(yValues);
            // The data object must recompute its min and max before the chart recalculates its
            // axes from them.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(yValues, institutionNames.get(currentSelectedIndex));
            barDataSet.setDrawIcons(false);
            barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.5f);
            barChart.setData(data);
        }

        barChart.setFitBars(true);
        barChart.animateY(2500);
    }

    /**
     * 根据ledgerDistribution，加载饼状图
     */
    private void showPieChart() {
        if (ledgerDistribution == null) {
            return;
        }
        List<LedgerDistributionBean.RowsBean> rows = ledgerDistribution.getRows();
        // With no institutions, both charts are hidden and the hint text is shown. The method returns
        // before the index lists are touched.
        if (rows.size() == 0) {
            pieChart.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            emptyHintText.setVisibility(View.VISIBLE);
            return;
        }
        int total = 0;
        for (int i = 0; i < rows.size(); i++) {
            total += rows.get(i).getCountAppendix();
        }
        ArrayList<PieEntry> yValues = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            int count = rows.get(i).getCountAppendix();
            if (count != 0) {
                yValues.add(new PieEntry((float) count / total, rows.get(i).getName()));
                // The ids and names are appended in slice order; this is what keeps a slice's x
                // index valid for both lists.
                institutionIds.add(rows.get(i).getInstitutionId());
                institutionNames.add(rows.get(i).getName());
            }
        }

        PieDataSet pieDataSet = new PieDataSet(yValues, "台账分布比例");
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setIconsOffset(new MPPointF(0f, 40f));
        pieDataSet.setSelectionShift(5f);

        // Concatenates several library palettes so more slices get distinct colors before the data
        // set starts reusing them.
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }
        colors.add(ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        pieChart.setData(pieData);
        // Clears any highlight left from earlier data so no slice appears selected when the new
        // data is drawn.
        pieChart.highlightValues(null);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Draws every institution, including those with zero ledgers, at x = its row index, so its
     * indices can differ from the pie's, which skips zero counts. The first branch reuses an
     * existing data set and keeps its label. The second creates one labelled "机构台账数量分布" with
     * 0.9-wide bars.
     */
    private void showBarChart() {
        if (ledgerDistribution == null) {
            return;
        }
        List<LedgerDistributionBean.RowsBean> rows = ledgerDistribution.getRows();
        XAxis xAxis = barChart.getXAxis();
        ArrayList<String> xValue = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            xValue.add(rows.get(i).getName());
        }
        xAxis.setValueFormatter(new SampledXFormatter(xValue));

        ArrayList<BarEntry> yValues = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            yValues.add(new BarEntry(i, rows.get(i).getCountAppendix()));
        }

        BarDataSet barDataSet;
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(yValues);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(yValues, "机构台账数量分布");
            barDataSet.setDrawIcons(false);
            barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);
            barChart.setData(data);
        }

        barChart.setFitBars(true);
        barChart.animateY(2500);
    }

    /**
     * The tiles pass type codes to the ledger list: "1" for total and for "more", "2" for
     * department with `departId`, "3" for year and "4" for month, each with the stored id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personalLedger:
                // The statistics dialog is created on the first tap and the same instance is shown
                // again afterwards.
                if (statisticsDialog == null) {
                    statisticsDialog = LedgerStatisticsDialog.newInstance();
                }
                statisticsDialog.show(getSupportFragmentManager(), "LedgerStatisticsDialogFragment");
                break;
            case R.id.rl_departmentLedger:
                openLedgerList("2", departId);
                break;
            case R.id.rl_totalLedger:
                openLedgerList("1", institutionId);
                break;
            case R.id.ll_yearLedger:
                openLedgerList("3", institutionId);
                break;
            case R.id.ll_monthLedger:
                openLedgerList("4", institutionId);
                break;
            case R.id.tv_more_newest_ledger:
                openLedgerList("1", institutionId);
                break;
            case R.id.ll_institution:
                Intent intent = new Intent(this, InstitutionLedgerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_file_manage:
                Intent manageIntent = new Intent(this, LedgerFileManagementActivity.class);
                startActivity(manageIntent);
                break;
            case R.id.ll_address_book:
                Intent addressBookIntent = new Intent(this, LedgerAddressBookActivity.class);
                startActivity(addressBookIntent);
                break;
        }
    }

    /**
     * The id always travels under the "institutionId" extra, including the department id passed by
     * the department tile.
     */
    private void openLedgerList(String type, String institutionId) {
        Intent intent = new Intent(this, LedgerListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("institutionId", institutionId);
        startActivity(intent);
    }

    @Override
    public void onValueSelected(Entry e, Highlight highlight) {
        if (e == null) {
            return;
        }
        // For a pie chart the highlight's x is the slice index, the same index used by
        // `institutionIds` and `institutionNames`.
        int x = (int) highlight.getX();
        // Tapping the slice that is already loaded does nothing, which avoids a repeat request and
        // redraw.
        if (x != currentSelectedIndex) {
            currentSelectedIndex = x;
            loadDepartmentCount();
        }
    }

    /**
     * Deselecting only logs and keeps `currentSelectedIndex`, so tapping the previously loaded
     * slice again after a deselect does not reload it.
     */
    @Override
    public void onNothingSelected() {
        Log.i(TAG, "mPieChart onNothingSelected()");
    }

    public void checkSpecialPerson() {
        if ("1".equals(type) && "是".equals(isShow) && expectedPerson.equals(currentPerson)) {
        }
    }
}
