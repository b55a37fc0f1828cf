/*
 * Shows the signed-in employee's river patrol records as a paged, pull-to-refresh list. The list
 * can be filtered by validity, whether a problem was reported, a date range and a reach name, and
 * by patrol type for the three senior roles. Filter widgets hold labels as text, and loadRecords
 * turns those labels into request codes through the update*Value methods. It then posts the form
 * and appends the parsed rows to the adapter. The shared pageNumber field is moved by load-more,
 * refresh, reload and error handling. Both init methods must run before the first loadRecords,
 * because it reads their views and the role.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectRecordAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 巡河记录
 */
public class InspectRecordListActivity extends AppCompatActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InspectRecordAdapter adapter;
    /**
     * One-based page index sent as "page"; it only grows through load-more and is reset to 1 by
     * refresh and reloadRecords.
     */
    private int pageNumber = 1;
    /**
     * Starts at "1", so the first request asks for valid records only. updateValidityValue
     * overwrites it only when the validity label matches one of its options.
     */
    private String validityValue = "1"; //有效性
    private String startTime; //开始时间
    private String endTime;   //结束时间
    private TextView reportWhetherView; //是否有需要上报(是否已上报问题)
    /**
     * Request code for the problem filter: "1" for reported, "0" for none, and empty for no
     * filter.
     */
    private String reportWhetherValue = ""; //是否有需要上报(是否已上报问题)
    private TextView patrolTypeView;
    private TextView validityView;
    /**
     * Patrol type code sent only for senior roles: "0" or "1", or empty for other roles.
     */
    private String patrolTypeValue = ""; //巡河类型
    private TextView startTimeView, endTimeView;
    private EditText reachNameEdit;
    private ImageView submitView;
    private View searchLayout;
    private String userRole;//用户的角色
    private LinearLayout bossLayout;
    /**
     * Last date in yyyy-MM-dd form used to seed the date picker. It begins as today and then
     * follows each picked date, without zero padding.
     */
    private String selectedDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_record_list);
        initViews();
        initFilterViews(); //筛选选项
        loadRecords();
    }

    /**
     * Wires the toolbar, the record list and its three listeners: load-more, pull-to-refresh and
     * item click.
     */
    private void initViews() {
        //返回按钮
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InspectRecordListActivity.this.finish();
            }
        });

        //标题
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("巡河记录");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_record_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_record_list);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        MyDecoration myDecoration = new MyDecoration(this, 1);
        recyclerView.addItemDecoration(myDecoration);
        adapter = new InspectRecordAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; if that request fails, onError steps pageNumber back so
                // the same page can be retried.
                pageNumber++;
                loadRecords();
            }
        }, recyclerView);

        //设置下拉进度圆圈的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        //下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops every loaded row and starts again from page 1 with the
                // current filter labels.
                pageNumber = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRecords();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                InspectRecordBean.RowsBean rows = InspectRecordListActivity.this.adapter.getData().get(i);
                int workPlanDetailId = rows.getWorkPlanDetailId();
                String type = rows.getValidity();
                Intent intent;
                intent = new Intent(InspectRecordListActivity.this, InspectRecordNewDetailActivity.class);
                intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                intent.putExtra("validity", type);
                intent.putExtra("type",rows.getType());
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the filter widgets, seeds the date picker with today's date, and shows the patrol-type
     * filter only for the three senior roles.
     */
    private void initFilterViews() {
        this.bossLayout = (LinearLayout) findViewById(R.id.ll_boss);
        patrolTypeView = (TextView) findViewById(R.id.tv_patrol_type);
        patrolTypeView.setOnClickListener(this);
        reachNameEdit = (EditText) findViewById(R.id.et_reach_name);
        searchLayout = findViewById(R.id.ll_search);
        validityView = (TextView) findViewById(R.id.tv_validity);
        validityView.setOnClickListener(this);
        reportWhetherView = (TextView) findViewById(R.id.tv_report_whether);
        reportWhetherView.setOnClickListener(this);
        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        //获得当前日期
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.selectedDate = sdf.format(date);
        submitView = (ImageView) findViewById(R.id.img_submit);
        submitView.setOnClickListener(this);
        this.userRole = AppUtils.getRole();
        // These three role names must match the check in loadRecords, or the riverHeadType
        // parameter and the visible filter would disagree.
        if ("总河长".equals(userRole) || "超级用户".equals(userRole) || "企业河长".equals(userRole)) {
            this.bossLayout.setVisibility(View.VISIBLE);
            this.patrolTypeValue = "0"; //上级用户进入页面时为0

        } else {
            this.bossLayout.setVisibility(View.GONE);
            this.patrolTypeValue = ""; //普通用户进入页面

        }
    }
    /**
     * Builds and posts one page request from the current filter state. Every filter change,
     * refresh and load-more goes through here.
     */
    private void loadRecords() {
        // 各种条件刷新都是重新发请求，所以把列表值更新操作写在这里.
        updatePatrolTypeValue(); //河长巡河类型
        updateValidityValue(); //更新有效性
        updateReportWhetherValue(); //更新是否上报问题
        // The spinner is only forced on for the first page, so load-more relies on the adapter
        // footer instead.
        if (pageNumber == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        String reachName = reachNameEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>(); // 使用postForm上传表单数据
        String employeeId = AppUtils.getUserEmployeeId(this);
        params.put("workPlanDetail.outWorker.employeeId", employeeId); //外业巡河人员的id
        params.put("workPlanDetail.validity",validityValue );  //有效性(1.有效 0.无效)
        params.put("workPlanDetail.problem", reportWhetherValue); //是否上报问题
        params.put("page", "" + pageNumber);
        // Page size is 15. The end check in onResponse compares the loaded row count against the
        // server total.
        params.put("rows", "15");
        params.put("workPlanDetail.type", "0");  //类型
        // Empty strings are sent instead of null, so an unset date or name still posts the key
        // with no value.
        params.put("workPlanDetail.startRealTimeBegin", TextUtils.isEmpty(startTime) ? "" : startTime); //开始时间
        params.put("workPlanDetail.startRealTimeEnd", TextUtils.isEmpty(endTime) ? "" : endTime);       //结束时间
        params.put("workPlanDetail.reach.reachName", TextUtils.isEmpty(reachName) ? "" : reachName);    //河道名
        // Other roles never send riverHeadType, even though patrolTypeValue is "" for them.
        if("总河长".equals(userRole) || "超级用户".equals(userRole) || "企业河长".equals(userRole)) {
            params.put("workPlanDetail.riverHeadType", patrolTypeValue); //河长巡河类型(0.河长巡河， 1.民间河长巡河)
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRecordListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectRecordListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        // The spinner is stopped, a later page is stepped back and load-more is
                        // marked failed, so the footer lets the user ask for that page again.
                        swipeRefreshLayout.setRefreshing(false);
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String result = (String) o;

                        Gson gson = new Gson();
                        InspectRecordBean inspectRecordBean = gson.fromJson(result, InspectRecordBean.class);
                        if ("success".equals(inspectRecordBean.getResult())) {
                            List<InspectRecordBean.RowsBean> allRecords = inspectRecordBean.getRows(); //获取整个list集合

                            if (null != allRecords && allRecords.size() > 0) {

                                //将本页数据追加到adapter的数据中
                                adapter.addData(allRecords);
                                //当前已加载完成
                                adapter.loadMoreComplete();   //停止加载动画
                            } else {
                                // An empty page beyond the first shows no toast, so the user only
                                // sees "no data" for an empty first page.
                                if(pageNumber == 1)
                                    Toast.makeText(InspectRecordListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // With total 32 and 15 rows per page, the count goes 15, 30, 32. Only
                            // after the third page does it equal the total, and the footer then
                            // shows the end. With total 0 and no rows, 0 equals 0, so the end is
                            // shown at once.
                            if (adapter.getData().size() == inspectRecordBean.getTotal()) {
                                adapter.loadMoreEnd();  //加载到底了
                            }
                        } else {
                            String message = inspectRecordBean.getMessage();
                            AppUtils.handleRequestError(InspectRecordListActivity.this, message);
                        }
                        // Always stops the spinner after a reply, whether it was success or a
                        // server error.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * 弹出日期选择框
     * @param type true开始时间, false截止时间
     */
    private void showDatePicker(final boolean type) {
        // selectedDate is split on "-", so it must stay in year-month-day order. Both the initial
        // yyyy-MM-dd form and the unpadded form written below parse the same way.
        final String[] strings = this.selectedDate.split("-"); //拆分
        int year = Integer.parseInt(strings[0]);
        // DatePicker months are zero-based, so the stored month 3 is passed as 2, and onDateSet
        // adds 1 back.
        int month = Integer.parseInt(strings[1]) - 1;
        int day = Integer.parseInt(strings[2]);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The pick is only applied while the picker is still on screen, which filters out
                // callbacks that arrive after the dialog has gone.
                if (datePicker.isShown()){
                    selectedDate = i+"-"+(i1+1)+"-"+i2;
                    if (type) {
                        startTimeView.setText(selectedDate);
                        // The start bound is midnight and the end bound 23:59:59, so both picked
                        // days are fully included. Choosing a date does not reload; the new bounds
                        // are sent on the next request.
                        startTime = selectedDate + " 00:00:00";
                    } else {
                        endTimeView.setText(selectedDate);
                        endTime = selectedDate + " 23:59:59";
                    }
                }
            }
        }, year, month, day);
        DatePicker picker = dialog.getDatePicker();
        picker.setCalendarViewShown(false);
        //最大选择日期是当前日期
        picker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * 重新加载记录
     */
    private void reloadRecords() {
        pageNumber = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        loadRecords();
    }

    /**
     * 获取河长巡河类型的选项
     */
    public List<String> getPatrolTypeOptions() {
        List<String> classifies = new ArrayList<>();
        classifies.add("河长巡河");
        classifies.add("民间河长巡河");
        return classifies;
    }
    /**
     * 更新河长巡河类型的值
     */
    private void updatePatrolTypeValue() {
        String result = this.patrolTypeView.getText().toString();
        // Label to code: the first option maps to "0" and the second to "1". Any other text, such
        // as the layout's initial label, leaves the value set by initFilterViews.
        switch (result) {
            case "河长巡河":
                this.patrolTypeValue = "0";
                break;
            case "民间河长巡河":
                this.patrolTypeValue = "1";
                break;
            default:
                break;
        }
    }

    /**
     * 获取有效性选项的值
     */
    public List<String> getValidityOptions() {
        List<String> classifies = new ArrayList<>();
        classifies.add("有效");
        classifies.add("无效");
        classifies.add("全部");
        return classifies;
    }

    /**
     * 更新有效性的值
     */
    private void updateValidityValue() {
        String validity = this.validityView.getText().toString();
        // Text that matches no option keeps the previous value, which starts at "1".
        switch (validity) {
            case "有效":
                this.validityValue = "1";
                break;
            case "无效":
                this.validityValue = "0";
                break;
            case "全部":
                this.validityValue = "";
                break;
            default:break;
        }
    }

    /**
     * 获取是否上报问题的选项
     */
    public List<String> getReportWhetherOptions() {
        List<String> classifies = new ArrayList<>();
        classifies.add("有问题上报");
        classifies.add("无");
        classifies.add("全部");
        return classifies;
    }

    /**
     * 更新是否上报问题的选项的值
     */
    private void updateReportWhetherValue() {
        String value = this.reportWhetherView.getText().toString();
        // There is no default branch, so unmatched text keeps the previous value, which starts as
        // empty.
        switch (value) {
            case "有问题上报":
                this.reportWhetherValue = "1";
                break;
            case "无":
                this.reportWhetherValue = "0";
                break;
            case "全部":
                this.reportWhetherValue = "";
                break;
        }
    }

    /**
     * 弹出筛选列表
     */
    private void showFilterPopup(final String phrase, final List<String> selections, TextView parent) {
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupWindowView.findViewById(R.id.lv_classify);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, selections);
        listView.setAdapter(arrayAdapter);

        final PopupWindow popupWindow = new PopupWindow(popupWindowView
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is dimmed while the popup is open, and the dismiss listener below restores
        // full opacity.
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it, which
        // also restores the dimmed window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(parent);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        /**
         * 设置筛选选项的监听器.
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                String classify = selections.get(pos);
                switch (phrase) {
                    case "validity":
                        // Only the label is set here; loadRecords reads it back through the update
                        // methods to get the code.
                        InspectRecordListActivity.this.validityView.setText(classify);
                        break;
                    case "reportWhether":
                        InspectRecordListActivity.this.reportWhetherView.setText(classify);
                        break;
                    case "patrolType":
                        InspectRecordListActivity.this.patrolTypeView.setText(classify);
                        break;
                    default: break;
                }
                // The reload comes before dismiss, so the request already carries the new label.
                InspectRecordListActivity.this.reloadRecords();
                popupWindow.dismiss();  //关闭筛选列表
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_submit:
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Focus is moved to the reach-name field first, so getCurrentFocus has a
                        // window token for hiding the keyboard. Any failure is only logged, and
                        // the search still runs.
                        reachNameEdit.requestFocus();
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadRecords(); //触发搜索（河道名）
                break;
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.tv_validity:
                showFilterPopup("validity", getValidityOptions(), validityView);
                break;
            case R.id.tv_report_whether:
                showFilterPopup("reportWhether", getReportWhetherOptions(), reportWhetherView);
                break;
            case R.id.tv_patrol_type:
                showFilterPopup("patrolType", getPatrolTypeOptions(), patrolTypeView);
                break;
        }
    }
}
