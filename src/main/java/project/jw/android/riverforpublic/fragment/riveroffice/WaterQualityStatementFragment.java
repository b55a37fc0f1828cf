/*
 * Builds a water-quality report screen for a chosen time period. A GET request sends selectedTime
 * and returns per-category counts, rates and list rows: the counts fill seven TextViews, the rows
 * go to a RecyclerView adapter, and the rates become slices of a ring chart whose centre shows one
 * slice's percentage and label. A sticky EventBus message "changeSelectedTime" replaces the time
 * and asks for a refresh. While the tab is hidden that refresh waits in pendingRefresh until
 * setUserVisibleHint reports the tab visible. Because parsing appends to categoryNames, rateList
 * and the adapter, each refresh must clear them, the allZero flag and the chart before loading
 * again.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.WaterQualityStatementChangeAdapter;
import project.jw.android.riverforpublic.bean.WaterQualityStatementChangeBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 水质报表
 */
public class WaterQualityStatementFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * Tag for the log line written when an event arrives.
     */
    private static final String reportTag = "水质报表";
    Unbinder unbinder;
    private WaterQualityStatementChangeAdapter adapter;

    /**
     * 当前是否对用户可见
     */
    private boolean visibleToUser;
    /**
     * 是否需要刷新
     */
    private boolean pendingRefresh;

    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.tv_water_quality_1)
    TextView tvWaterQuality1;
    @BindView(R.id.tv_water_quality_2)
    TextView tvWaterQuality2;
    @BindView(R.id.tv_water_quality_3)
    TextView tvWaterQuality3;
    @BindView(R.id.tv_water_quality_4)
    TextView tvWaterQuality4;
    @BindView(R.id.tv_water_quality_5)
    TextView tvWaterQuality5;
    @BindView(R.id.tv_water_quality_bad)
    TextView tvWaterQualityBad;
    @BindView(R.id.tv_water_quality_none)
    TextView tvWaterQualityNone;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Slice labels, one appended per resList entry in server order, named and unnamed categories
     * alike. updatePieChart gives entry i the label at index i, and the first label titles the
     * initial centre text.
     */
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Rate strings kept in step with categoryNames: each resList entry adds one, so index i of
     * both lists describes the same slice. Values are fractions that updatePieChart scales by 100.
     */
    private List<String> rateList = new ArrayList<>();
    /**
     * Becomes true when the chart counts add up to 0. Slices then get equal shares, and the centre
     * text shows 0.00 instead of the slice value. It is only ever set to true during parsing, so
     * refresh resets it.
     */
    private boolean allZero = false;
    /**
     * Sent as the "time" query parameter; replaced by the value carried in a time-change event.
     */
    private String selectedTime = "2020-07";//当前选择的时间

    public static WaterQualityStatementFragment newInstance() {
        return new WaterQualityStatementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_quality_statement_riveroffice, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A sticky subscriber can get an already-posted event during registration. The views are
        // bound just before this, and refresh checks adapter and pieChart for null because the
        // adapter is created only after this call.
        EventBus.getDefault().register(this);
        //初始化饼状图参数
        setupPieChart();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the list scroll together with an enclosing scrolling parent instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new WaterQualityStatementChangeAdapter();
        mRecyclerView.setAdapter(adapter);
        return view;
    }


    /**
     * Shows a progress dialog that cannot be dismissed by the user, then requests the report for
     * selectedTime. The request is tagged "chart" so onDestroyView can cancel it. Each callback
     * path that completes normally dismisses the dialog.
     */
    private void loadData() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/head_office/water_quality_report")
                .addParams("time", selectedTime)
                .tag("chart")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Messages are suppressed while the tab is hidden, because the user may
                        // have switched tabs before the request finished. A request cancelled by
                        // onDestroyView is no failure.
                        if (visibleToUser && !call.isCanceled()) {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    public void parseResponse(String response, int id) {
                        // Expects a JSON body. Once the result is "success", getData, getChart and
                        // getResList are used without null checks.
                        WaterQualityStatementChangeBean bean = new Gson().fromJson(response, WaterQualityStatementChangeBean.class);
                        if ("success".equals(bean.getResult())) {
                            final List<String> chart = bean.getData().getChart();
                            //判断是不是数据为空的情况下
                            if (chart.size() > 0) {
                                // Adds up the chart counts, skipping entries that are not
                                // integers. For example, ["0","0","0"] gives 0 and sets allZero,
                                // while ["3","0"] gives 3 and leaves it false.
                                int sum = 0;
                                for (String num : chart) {
                                    try {
                                        sum = Integer.parseInt(num) + sum;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (sum == 0) allZero = true;
                            }

                            List<WaterQualityStatementChangeBean.DataBean.ResListBean> resList = bean.getData().getResList();
                            if (resList.size() > 0) {
                                for (WaterQualityStatementChangeBean.DataBean.ResListBean resListBean : resList) {
                                    // Maps each category name to its TextView and a label suffix;
                                    // the label stored is the name plus the suffix. An unknown
                                    // name gets no TextView and is stored unchanged, so the slice
                                    // lists still stay aligned.
                                    switch (resListBean.getCategoryName()) {
                                        case "Ⅰ":
                                            showQualityText(tvWaterQuality1, resListBean.getTotal(), resListBean.getCategoryName(), "类水");
                                            break;
                                        case "Ⅱ":
                                            showQualityText(tvWaterQuality2, resListBean.getTotal(), resListBean.getCategoryName(), "类水");
                                            break;
                                        case "Ⅲ":
                                            showQualityText(tvWaterQuality3, resListBean.getTotal(), resListBean.getCategoryName(), "类水");
                                            break;
                                        case "Ⅳ":
                                            showQualityText(tvWaterQuality4, resListBean.getTotal(), resListBean.getCategoryName(), "类水");
                                            break;
                                        case "Ⅴ":
                                            showQualityText(tvWaterQuality5, resListBean.getTotal(), resListBean.getCategoryName(), "类水");
                                            break;
                                        case "劣Ⅴ":
                                            showQualityText(tvWaterQualityBad, resListBean.getTotal(), resListBean.getCategoryName(), "类");
                                            break;
                                        case "无水质":
                                            showQualityText(tvWaterQualityNone, resListBean.getTotal(), resListBean.getCategoryName(), "");
                                            break;
                                        default:
                                            categoryNames.add(resListBean.getCategoryName());
                                            break;
                                    }
                                    // When every count is zero, each slice gets the same share.
                                    // With 7 entries, 1/7 is stored as "0.1429", so updatePieChart
                                    // draws seven equal slices of 14.29.
                                    if (allZero) {
                                        float average = (float) 1 / resList.size();
                                        rateList.add(String.format("%.4f", average));
                                    } else {
                                        rateList.add(resListBean.getRate());
                                    }
                                }

                                //更新水质状况列表
                                adapter.addData(resList);
                                //更新图表
                                updatePieChart(rateList);
                            }
                        } else {
                            // Server-reported failures are shown only while the tab is visible,
                            // the same rule onError uses.
                            if (visibleToUser)
                                AppUtils.handleRequestError(getContext(), bean.getMsg());
                        }
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * 设置数量文本，并记录类别名称
     *
     * @param categoryName  类名称
     * @param unitCharacter 类名称后缀
     */
    private void showQualityText(TextView textView, String textStr, String categoryName, String unitCharacter) {
        // The label added here lines up with the rate that the parsing loop appends right after
        // this call for the same entry.
        textView.setText(textStr);
        categoryNames.add(categoryName + unitCharacter);
    }

    /**
     * 初始化饼状图的参数
     */
    private void setupPieChart() {
        pieChart.setNoDataText("");//无数据时不显示提示文字
        pieChart.getDescription().setEnabled(false);//不显示图表的说明 默认会在右下角显示 Description label
        pieChart.getLegend().setEnabled(false);//不显示图例

        pieChart.setDragDecelerationFrictionCoef(0.95f);//设置手动滑动产生的速度的摩擦系数（0-1） :0代表立即停止
        pieChart.setDrawHoleEnabled(true);//是否显示PieChart内部圆环（中间的空心白圆）
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80);//设置环中圆的半径   饼图半径的百分比

        pieChart.setTransparentCircleColor(Color.WHITE);//设置PieChart内部圆环与中心圆之间,中间圆透明圆的颜色
        pieChart.setTransparentCircleAlpha(255);//设置透明圆的透明度：0-255

        pieChart.setDrawCenterText(true);//显示中间文字
        // A tap on a slice reaches onValueSelected through the listener set at the end of this
        // method.
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);

        pieChart.setExtraOffsets(0, 0, 0, 0);//饼状图距离上下左右的偏移量
        pieChart.setRotationEnabled(false);//禁止旋转
        pieChart.setUsePercentValues(true);//使用百分比显示（显示的是饼状图每一项的百分比）
        pieChart.setRotationAngle(0);//设置起始的角度
        pieChart.setOnChartValueSelectedListener(this);//设置选中值监听
    }
    /*
     * 清空数据并重新加载
     */
    private void refresh() {

        // Clearing must happen before loadData. The parse step only appends, so without it the
        // previous period's rows, labels and rates would stay next to the new ones.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        categoryNames.clear();
        rateList.clear();
        allZero = false;

        if (pieChart != null)
            pieChart.clear();

        loadData();
    }

    /**
     * 更新饼状图
     */
    private void updatePieChart(List<String> rateList) {
        List<PieEntry> entries = new ArrayList<>();

        // Converts each fraction to a percent, so "0.2534" becomes 25.34, and an empty rate counts
        // as 0. The label goes in as the entry's data, which onValueSelected later shows as the
        // centre title.
        for (int i = 0; i < rateList.size(); i++) {
            String st = rateList.get(i);
            if (TextUtils.isEmpty(st)) {
                st = "0";
            }
            float f = Float.parseFloat(st) * 100;
            entries.add(new PieEntry(f, "", categoryNames.get(i)));
        }

        //饼状图数据集
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(0f);

        //饼状图颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Colours are given to slices by entry index; the chart library reuses them from the start
        // if there are more than seven entries.
        colors.add(Color.parseColor("#58D7FF"));
        colors.add(Color.parseColor("#14ABF2"));
        colors.add(Color.parseColor("#5ED523"));
        colors.add(Color.parseColor("#23B562"));
        colors.add(Color.parseColor("#FFC30B"));
        colors.add(Color.parseColor("#FF5605"));
        colors.add(Color.parseColor("#96979C"));
        pieDataSet.setColors(colors);

        pieChart.setDrawCenterText(true);    //圆中间文字
        pieChart.setCenterTextColor(Color.parseColor("#333333"));

        //中间圆显示
        double v1 = entries.get(0).getValue();//第一个
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // With all counts zero, the slice values are the artificial equal shares, so 0.00 is shown
        // instead.
        if (allZero)
            pieChart.setCenterText(buildCenterText(decimalFormat.format(0.00), categoryNames.get(0)));
        else
            pieChart.setCenterText(buildCenterText(decimalFormat.format(v1), categoryNames.get(0)));

        pieChart.getLegend().setEnabled(false);

        PieData pieData = new PieData(pieDataSet);
        // Values are not drawn on the slices, so the formatter takes effect only if value drawing
        // is turned on.
        pieData.setDrawValues(false);
        pieData.setValueFormatter(new PercentFormatter(new DecimalFormat("#0.00")));
        pieChart.setData(pieData);

        pieChart.invalidate();
    }

    /**
     * Joins three styled parts: a large bold number, a smaller "%", then the title on a new line
     * in lighter grey. For example, "25.34" and a label give "25.34%" above that label.
     */
    private CharSequence buildCenterText(String num, String title) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString numSpan = new SpannableString(num);
        ColorStateList numColor = ColorStateList.valueOf(0xFF585556);
        numSpan.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, AppUtils.dipToPixels(getContext(), 30, ""),
                numColor, null), 0, numSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString unitSpan = new SpannableString("%");
        ColorStateList unitColor = ColorStateList.valueOf(0xFF585556);
        unitSpan.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, AppUtils.dipToPixels(getContext(), 15, ""),
                unitColor, null), 0, unitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString titleSpan = new SpannableString(title);
        ColorStateList titleColor = ColorStateList.valueOf(0xFF999999);
        titleSpan.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, AppUtils.dipToPixels(getContext(), 13, ""),
                titleColor, null), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(numSpan).append(unitSpan)
                .append("\n")
                .append(titleSpan);
        return builder;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Moves the centre text to the tapped slice: its value and the label stored as the entry's
        // data.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: "
                        + e.getX() + ", data: "
                        + e.getData()
                        + ", DataSet index: " + h.getDataSetIndex());

        // Ignores taps when no rates have been loaded.
        if (rateList == null || rateList.size() == 0) return;

        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // Mirrors updatePieChart, so equal artificial slices still show 0.00.
        if (allZero)
            pieChart.setCenterText(buildCenterText("" + decimalFormat.format(0.00), "" + e.getData()));
        else
            pieChart.setCenterText(buildCenterText("" + decimalFormat.format(e.getY()), "" + e.getData()));

        pieChart.invalidate();

    }

    /**
     * Leaves the centre text showing the slice last selected.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * 切换tab之后，调用此方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records visibility so callbacks know whether to show messages. Becoming visible runs any
        // refresh that was deferred.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            refreshIfPending();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * 刷新
     */
    private void refreshIfPending() {
        // The flag is cleared before refreshing, so the same deferred request cannot run twice.
        if (pendingRefresh && visibleToUser) {
            pendingRefresh = false;
            refresh();
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(MessageEvent event) {
        Log.e(reportTag, "onEventMainThread");
        // Reacts only to "changeSelectedTime" and reads the new period from the event's
        // "selectedTime" key.
        if ("changeSelectedTime".equalsIgnoreCase(event.getMessage())) {
            selectedTime = event.getData().get("selectedTime");
            requestRefresh();
        }
    }

    /**
     * 请求刷新，不可见时延迟到可见后刷新
     */
    private void requestRefresh() {
        // A visible tab reloads at once; a hidden one only marks the refresh and reloads when it
        // next becomes visible.
        if (visibleToUser) {
            refresh();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Cancelling by the "chart" tag stops an in-flight request. onError then sees a cancelled
        // call and shows no message, and unregistering stops events from reaching a fragment whose
        // views are gone.
        OkHttpUtils.getInstance().cancelTag("chart");
    }
}
