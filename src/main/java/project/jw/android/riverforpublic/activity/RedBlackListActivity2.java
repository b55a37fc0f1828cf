/*
 * Shows a red-list or black-list ranking fetched from the server for one month, with filters for
 * the ranking measure, the month and a part of the month. onCreate sets the current month, wires
 * the views, then makes the first request. Every later change (tab, sort label, month picker,
 * radio option, pull-to-refresh) goes through loadData, which reads the shared fields
 * sortDescending, statisticalType, queryMonth and weekType to build the POST parameters. Each
 * request carries the tag loadReportQuestion, so a reload can cancel the request before it. The
 * initialLoad flag stops radio changes made during setup from starting requests until the first
 * response or error arrives.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import project.jw.android.riverforpublic.adapter.RedBlackInspectLengthAdapter2;
import project.jw.android.riverforpublic.bean.RedBlackListBean2;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * Acts as its own click listener for the toolbar, tabs, sort label and month row, and as the
 * checked-change listener for the three period radio groups.
 */
public class RedBlackListActivity2 extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView backButton;
    private ImageView redBlackIcon;
    private TextView redTitle;
    private View redTitleLine;
    private TextView blackTitle;
    private View blackTitleLine;
    private TextView updateTimeText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout riverRankLayout;
    private LinearLayout riverSortAnchor;
    private TextView riverSortText;

    private LinearLayout riverMonthLayout;
    private TextView riverMonthText;

    private RadioGroup villageGroup;        // 按村
    private RadioGroup townGroup;           // 按镇
    private RadioGroup countyGroup;         // 按县

    /**
     * Both drawables are reloaded on every styling call, so these fields only hold the most
     * recently applied instance.
     */
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;

    /**
     * The list content is kept in this adapter's data list, which loadData clears and
     * parseResponse refills.
     */
    private RedBlackInspectLengthAdapter2 adapter = new RedBlackInspectLengthAdapter2();
    /**
     * Only assigned here, so getSortOptions always takes the three-option branch and
     * updateFilterGroup's role check always passes.
     */
    private String roleType = "河长";

    /**
     * Holds the device's current month as yyyy-MM. queryMonth is the value actually sent; it
     * starts equal to this but the month picker changes only queryMonth.
     */
    private String yearMonth;

    private String statisticalType;    // 1--- 巡河次数； 2---- 巡河长度；3----- 问题处理次数
    private String queryMonth = ""; // 要查询的月份
    private String weekType = "";   // 查询时间：1--- 第一周；2--- 第二周； 3---第三周；4--- 第四周；5---- 上旬；6---- 中旬；7----下旬; 8----上半月；9----下半月


    private boolean sortDescending = true;   // 是否按降序排列，true--- 降序

    /**
     * While true, updateFilterGroup restyles radio buttons and sets weekType but does not reload.
     * It is cleared by the first response or error after a load.
     */
    boolean initialLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_red_black_list2);

        // Must run before initViews, which shows yearMonth in the month label.
        setCurrentMonth();
        // initViews checks each group's first option; when that changes the checked state it
        // triggers updateFilterGroup while initialLoad is still true, so no request starts before
        // initList.
        initViews();
        initList();
    }

    /**
     * Zero-pads the month so the string matches the yyyy-MM form that showMonthPicker later splits
     * on "-"; for example month 3 of a year becomes year + "-03". Calendar.MONTH counts from 0,
     * hence the + 1.
     */
    private void setCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//月份从0-11
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if ( month < 10) {
            yearMonth = year + "-0" + month;
        } else {
            yearMonth = year + "-" + month;
        }
        // Resetting queryMonth here is what makes resetFilters discard a month chosen in the
        // picker.
        queryMonth = yearMonth;
    }

    private void initViews() {
        backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);

        redBlackIcon = findViewById(R.id.img_red_black);
        redTitle = findViewById(R.id.tv_title_red);
        redTitle.setOnClickListener(this);
        blackTitle = findViewById(R.id.tv_title_black);
        blackTitle.setOnClickListener(this);
        redTitleLine = findViewById(R.id.view_title_red);
        blackTitleLine = findViewById(R.id.view_title_black);
        updateTimeText = findViewById(R.id.tv_update_time);

        riverRankLayout = (LinearLayout) findViewById(R.id.ll_river_rank);


        riverSortAnchor = findViewById(R.id.ll_river_rank_1);
        riverSortText = (TextView) findViewById(R.id.tv_river_sort);
        riverSortText.setOnClickListener(this);

        riverMonthLayout = findViewById(R.id.ll_river_month);
        riverMonthLayout.setOnClickListener(this);
        riverMonthText = findViewById(R.id.tv_river_month);
        riverMonthText.setText(yearMonth);


        villageGroup = findViewById(R.id.rg_village);
        villageGroup.setOnCheckedChangeListener(this);
        RadioButton b = (RadioButton) villageGroup.getChildAt(0);
        b.setChecked(true);

        townGroup = findViewById(R.id.rg_town);
        townGroup.setOnCheckedChangeListener(this);
        RadioButton b2 = (RadioButton) townGroup.getChildAt(0);
        b2.setChecked(true);

        countyGroup = findViewById(R.id.rg_county);
        countyGroup.setOnCheckedChangeListener(this);
        RadioButton b3 = (RadioButton) countyGroup.getChildAt(0);
        b3.setChecked(true);

    }

    private void initList() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The inflated view is shown by the adapter when its data list is empty, which is the case
        // while a load is running and after an empty result.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);
        adapter.setMode("red");

        recyclerView.setAdapter(adapter);
        loadData();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling first keeps only the newest request's rows; without it a slower older
                // response could append its rows after the refresh cleared the list.
                OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                loadData();
            }
        });


    }

    /**
     * Clears the shown rows first, so parseResponse only adds to an empty list. The spinner is
     * turned on only if a pull gesture has not already done so.
     */
    private void loadData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        if (refreshLayout!=null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        updateTimeText.setText("");

        // statisticalType is re-derived from the sort label on every load, so the label text is
        // the single source for the ranking measure; the adapter receives the same code,
        // presumably to choose units.
        updateSortType(riverSortText);
        adapter.setUnitType(statisticalType);

        Map<String, String> params = new HashMap<>();
        // The red tab sets sortDescending to true and asks for "desc"; the black tab asks for
        // "asc".
        if (sortDescending) {
            params.put("redOrBlack", "desc");
        } else {
            params.put("redOrBlack", "asc");
        }
        params.put("RedAndBlackStatisticalType", statisticalType);
        params.put("monthTime", queryMonth);
        // An empty weekType means the whole month; the three radio groups share this one field, so
        // whichever group changed last decides it.
        params.put("weekType", weekType);
        

        OkHttpUtils
                .post()
                .tag("loadReportQuestion")  // 设置标签
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/red_and_black/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled request is always followed by a new one, which stops the
                        // spinner.
                        if (!call.isCanceled()) {
                            // refreshLayout is only touched for calls that were not cancelled, so
                            // a superseded request leaves the spinner to the request that replaced
                            // it.
                            refreshLayout.setRefreshing(false);
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadReport", " == " + "取消请求");
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        // Errors also clear initialLoad, so radio changes start reloading even
                        // when the first load failed.
                        if (initialLoad) {
                            initialLoad = false;
                        }
                    }

                    public void parseResponse(String response, int id) {
                        // The spinner stops before parsing so it is not left running if the result
                        // is not "success".
                        refreshLayout.setRefreshing(false);

                        RedBlackListBean2 bean = null;
                        bean = new Gson().fromJson(response, RedBlackListBean2.class);
                        // On "success" the update time is shown and any rows are appended; a null
                        // or empty row list leaves the list empty so the adapter's empty view
                        // appears. Any other result passes the server message to
                        // AppUtils.handleRequestError.
                        if ("success".equals(bean.getResult())) {
                            updateTimeText.setText(bean.getData().getUpdateTime());
                            List<RedBlackListBean2.DataBean.RowsBean> list = bean.getData().getRows();
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                            }
                        } else {
                            // 处理返回过来的错误
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMsg());
                        }

                        if (initialLoad) {
                            initialLoad = false;
                        }

                    }
                });
    }

    /**
     * This returns the month to the current one and the village, town and county groups to their
     * first options, then starts a fresh load with initialLoad set again.
     */
    private void resetFilters() {
        // The radio resets below happen while initialLoad may still be false, so a group whose
        // first option was not checked fires updateFilterGroup and starts a load of its own; the
        // cancelTag before the final loadData drops that request.
        setCurrentMonth();
        riverMonthText.setText(yearMonth);

        RadioButton b = (RadioButton) villageGroup.getChildAt(0);
        b.setChecked(true);
        ((RadioButton) townGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) countyGroup.getChildAt(0)).setChecked(true);
        // Set after the radio resets because each fired updateFilterGroup writes weekType from its
        // own checked button.
        weekType = "";

        initialLoad = true;
        OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
        loadData();
    }

    /**
     * Builds the entries for the sort popup; a role other than 河长 would get an empty list.
     */
    public List<String> getSortOptions() {
        List<String> list = new ArrayList<>();
        switch (roleType) {
            case "河长":
                list.add("巡河次数");
                list.add("巡河长度");
                list.add("问题处理次数");
                break;
        }
        return list;

    }

    /**
     * Maps the label text to the server's measure code, for example 巡河长度 gives "2"; any other
     * text, including a label not yet set to one of the three options, gives "".
     */
    public void updateSortType(TextView tv) {

            switch (tv.getText().toString()) {
                case "巡河次数":
                    statisticalType = "1";
                    break;
                case "巡河长度":
                    statisticalType = "2";
                    break;
                case "问题处理次数":
                    statisticalType = "3";
                    break;
                default:
                    statisticalType = "";
                    break;
            }

    }

    /**
     * Shows list as a drop-down under anchor and dims the activity window to 0.8 alpha while it is
     * open. The key decides which label is re-enabled on dismiss and which field a selection
     * updates.
     */
    private void showPopupList(final String key, final List<String> list, final LinearLayout anchor) {
        // 定义PopupWindow
        View anchorView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView popupListView = (ListView) anchorView.findViewById(R.id.lv_classify);
        popupListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, list));

        final PopupWindow window = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        // 设置Window的透明度
        wl.alpha = 0.8f;
        getWindow().setAttributes(wl);
        window.setAnimationStyle(R.style.popupWindow);
        window.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which runs the listener that restores alpha and re-enables the sort label.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 刷新状态
        window.update();
        window.showAsDropDown(anchor);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                // 设置Window的透明度
                wl.alpha = 1f;
                switch (key) {
                    case "riverSort":
                        riverSortText.setEnabled(true);
                        break;
                }
                getWindow().setAttributes(wl);
            }
        });


        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = list.get(position); // 当前选择的筛选项
                switch (key) {
                    case "riverSort":

                        // Choosing the option already shown only closes the popup; a different
                        // option updates the label and calls resetFilters, whose loadData reads
                        // the new label through updateSortType.
                        if (!riverSortText.getText().toString().equals(s)) {

                            riverSortText.setText(s);
                            resetFilters();

                        }
                        break;
                }

                window.dismiss();

            }
        });

    }

    /**
     * Reads the current label, for example year-03 split into a year and the string "03", which
     * Integer.parseInt turns into 3, and opens the picker there with day 1. The label must stay in
     * yyyy-MM form or the split and parse will fail.
     */
    private void showMonthPicker(LinearLayout layout, TextView textView) {

        String[] yearAndMonth = textView.getText().toString().split("-");

        DateUtils.showDatePicker(this, true, "", Integer.parseInt(yearAndMonth[0]), Integer.parseInt(yearAndMonth[1]), 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Re-enables the month row that onClick disabled to block a second picker, on both
                // pick and cancel.
                layout.setEnabled(true);
                if (month < 10) {
                    queryMonth = year + "-0" + month;
                    riverMonthText.setText(queryMonth);
                } else {
                    queryMonth = year + "-" + month;
                    riverMonthText.setText(queryMonth);
                }

                // Unlike resetFilters this keeps the picked month in queryMonth rather than
                // calling setCurrentMonth, while still resetting all three period groups.
                RadioButton b = (RadioButton) villageGroup.getChildAt(0);
                b.setChecked(true);
                ((RadioButton) townGroup.getChildAt(0)).setChecked(true);
                ((RadioButton) countyGroup.getChildAt(0)).setChecked(true);
                weekType = "";

                // As in resetFilters, radio resets made before this line can start a load that the
                // cancelTag call below drops.
                initialLoad = true;
                OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                loadData();
            }

            @Override
            public void onCancel() {
                layout.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_title_red:
                // Only a real switch of tab acts; tapping the active tab does nothing. Switching
                // also resets the sort label to 巡河次数 (code "1") and clears the update time before
                // resetFilters reloads.
                if (!sortDescending) {
                    sortDescending = true;
                    redBlackIcon.setImageResource(R.drawable.icon_red_list);

                    redTitle.setTextColor(Color.parseColor("#ffffff"));
                    redTitleLine.setVisibility(View.VISIBLE);

                    blackTitle.setTextColor(Color.parseColor("#b2ffffff"));
                    blackTitleLine.setVisibility(View.GONE);

                    updateTimeText.setText("");

                    adapter.setMode("red");

                    riverSortText.setText("巡河次数");

                    resetFilters();
                }
                break;
            case R.id.tv_title_black:
                if (sortDescending) {
                    sortDescending = false;
                    redBlackIcon.setImageResource(R.drawable.icon_black_list);

                    redTitle.setTextColor(Color.parseColor("#b2ffffff"));
                    redTitleLine.setVisibility(View.GONE);

                    blackTitle.setTextColor(Color.parseColor("#ffffff"));
                    blackTitleLine.setVisibility(View.VISIBLE);

                    updateTimeText.setText("");

                    adapter.setMode("black");

                    riverSortText.setText("巡河次数");

                    resetFilters();
                }
                break;
            case R.id.tv_river_sort:
                // Disabled until the popup's dismiss listener re-enables it, so repeated taps
                // cannot stack popups.
                riverSortText.setEnabled(false);
                showPopupList("riverSort", getSortOptions(), riverSortAnchor);
                break;
            case R.id.ll_river_month:
                riverMonthLayout.setEnabled(false);
                showMonthPicker(riverMonthLayout, riverMonthText);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list request so its callbacks do not try to update this activity's
        // views.
        OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_village:
                updateFilterGroup(villageGroup);
                break;
            case R.id.rg_town:
                updateFilterGroup(townGroup);
                break;
            case R.id.rg_county:
                updateFilterGroup(countyGroup);
                break;
            default:
        }
    }

    /**
     * Walks every button in the group: the checked one gets the blue icon and text and sets
     * weekType from its label, for example 中旬 gives "6"; the rest get the grey style. A label
     * outside the switch leaves weekType unchanged.
     */
    private void updateFilterGroup(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);

            if (b.isChecked()) {
                styleChecked(b);
                b.setTextColor(Color.parseColor("#009AFF"));
                switch (b.getText().toString()) {
                    case "整月":
                        weekType = "";
                        break;
                    case "第一周":
                        weekType = "1";
                        break;
                    case "第二周":
                        weekType = "2";
                        break;
                    case "第三周":
                        weekType = "3";
                        break;
                    case "第四周":
                        weekType = "4";
                        break;
                    case "上旬":
                        weekType = "5";
                        break;
                    case "中旬":
                        weekType = "6";
                        break;
                    case "下旬":
                        weekType = "7";
                        break;
                    case "上半月":
                        weekType = "8";
                        break;
                    case "下半月":
                        weekType = "9";
                        break;
                }
            } else {
                styleUnchecked(b);
                b.setTextColor(Color.parseColor("#343434"));
            }
        }

        // Reloads only after the first load finished; during onCreate the styling is applied but
        // no request is sent.
        if (!"区县".equals(roleType)) {
            if (!initialLoad) {
                OkHttpUtils.getInstance().cancelTag("loadReportQuestion");
                loadData();
            }
        }

    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to a 10dp square first;
     * the 2dp padding separates icon and text.
     */
    private void styleUnchecked(RadioButton b) {
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_check_box_circle_uncheck);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10));
        b.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
        b.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    /**
     * Mirrors styleUnchecked with the blue checked icon, using the same size and padding so
     * switching options does not shift the text.
     */
    private void styleChecked(RadioButton b) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_check_box_circle_checked_blue);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10));
        b.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
        b.setCompoundDrawables(checkedDrawable, null, null, null);
    }


}
