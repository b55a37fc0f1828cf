/*
 * Shows a paged list of deduction-audit applications, filtered by a status tab, a year-month and
 * an optional sub-status, and opens a detail or re-check screen for a tapped row. Every filter
 * change, every pull-to-refresh and each return to the screen go through reloadData. It cancels
 * the in-flight request tagged "loadData", resets currentPage to 1, empties the adapter and calls
 * requestData. requestData posts the page, the limit, auditStatusFilter, the code getAuditType
 * derives from the sub-status label, and the month text. handleResponse appends the rows and uses
 * the row count to decide whether more pages follow.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
import project.jw.android.riverforpublic.adapter.IntegralCheckDeductListAdapter;
import project.jw.android.riverforpublic.bean.IntegralCheckDeductListBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 积分审核扣分-申请列表
 */

public class IntegralCheckDeductListActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private final String logTag = "IntegralCheckDeduct";

    /**
     * One-based page number sent as "page"; reloadData sets it to 1, load-more raises it, and a
     * failed load-more lowers it again but never below 1.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page; a response with exactly this many rows leaves load-more open, and
     * any fewer rows end it.
     */
    private int pageSize = 15;


    @BindView(R.id.tv_status_all)
    TextView tvStatusAll;
    @BindView(R.id.view_status_all)
    View viewStatusAll;
    @BindView(R.id.tv_status_checked)
    TextView tvStatusChecked;
    @BindView(R.id.view_status_checked)
    View viewStatusChecked;
    @BindView(R.id.tv_status_rechecked)
    TextView tvStatusRechecked;
    @BindView(R.id.view_status_rechecked)
    View viewStatusRechecked;
    @BindView(R.id.tv_select_time)
    CustomTextView tvSelectTime;
    @BindView(R.id.tv_select_status)
    TextView tvSelectStatus;

    IntegralCheckDeductListAdapter adapter;
    /**
     * Sent as "auditStatus": "" for the all tab, "0" or "1" for the other two tabs; onViewClicked
     * compares against it to skip a reload when the selected tab is tapped again, and
     * getStatusOptions picks its label list from it.
     */
    String auditStatusFilter = "";     //默认为空


    /**
     * Only builds the views; the first fetch comes from onResume, which runs after onCreate, so no
     * request is made here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_check_deduct_list);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvTitle.setText("积分审核扣分");

        // The default month label uses the same yyyy-MM form that showDatePicker writes, so the
        // first request already sends a "time" value.
        tvSelectTime.setText(new SimpleDateFormat("yyyy-MM").format(new Date()));        //初始为当前年月

        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new IntegralCheckDeductListAdapter();
        mRecyclerView.setAdapter(adapter);
        // Shown whenever the adapter holds no rows, including right after reloadData clears the
        // list.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so requestData fetches the next page.
                // A failed load-more steps it back in onError, so a retry asks for the same page.
                currentPage++;
                requestData();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralCheckDeductListBean.DataBean.ListBean bean = IntegralCheckDeductListActivity.this.adapter.getData().get(position);

                // Rows whose event type contains "问题" open the problem detail screen and all
                // others open the inspection detail screen; both screens receive the row as "bean"
                // and its event id as "eventId".
                String eventId = bean.getEventId();
                //跳转到扣分详情页面
                if (bean.getEventType().contains("问题")) {
                    startActivity(new Intent(IntegralCheckDeductListActivity.this, IntegralCheckDeductDetailForProblemActivity.class).putExtra("bean", bean).putExtra("eventId", eventId));
                } else {
                    startActivity(new Intent(IntegralCheckDeductListActivity.this, IntegralCheckDeductDetailForInspectActivity.class).putExtra("bean", bean).putExtra("eventId", eventId));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralCheckDeductListBean.DataBean.ListBean bean = IntegralCheckDeductListActivity.this.adapter.getData().get(position);
                // Child-view clicks act only on rows whose audit status is exactly "可复审"; on any
                // other row the click does nothing.
                if ("可复审".equals(bean.getAuditStatus())) {
                    startActivity(new Intent(IntegralCheckDeductListActivity.this, IntegralReCheckApplyActivity.class).putExtra("bean", bean));
                }
            }
        });
    }

    /**
     * Cancelling first stops a late page for the old filter from being appended to the cleared
     * list. The list is emptied in place and redrawn empty before the new page-1 request starts.
     */
    private void reloadData() {
        OkHttpUtils.getInstance().cancelTag("loadData");
        currentPage = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestData();
    }

    private void requestData() {
        // Only a first-page load shows the pull-to-refresh spinner; later pages show progress in
        // the adapter's load-more footer.
        if (currentPage == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        //初始化
        Map<String, String> params = new HashMap<>();
        params.put("page", currentPage + "");
        params.put("limit", pageSize + "");
        // getAuditType returns "" unless a sub-status label is selected, so auditType is blank for
        // the all tab.
        String selectType = getAuditType();
        params.put("auditStatus", auditStatusFilter);
        params.put("auditType", selectType);
        // "time" is left out of the request when the month label is empty.
        if (!TextUtils.isEmpty(tvSelectTime.getText().toString())) {
            //年月
            params.put("time", tvSelectTime.getText().toString());
        }

        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/myPatrolAuditList");
        // The "loadData" tag lets reloadData cancel an in-flight request before reloading.
        builder.params(params)
                .tag("loadData")
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onResponse(String response, int id) {
                                 handleResponse(response, id);
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 Log.d(logTag, "loadData() Exception : " + e);
                                 // A timeout or other failure only toasts and steps the page back.
                                 // Cancellations, recognised by the message "Canceled" or "Socket
                                 // closed", are just logged and leave currentPage alone, because
                                 // reloadData has already set it to 1.
                                 if (e instanceof SocketTimeoutException) {
                                     Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                                     if (currentPage > 1) currentPage--;
                                 } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                                     Log.d("loadData", " == 取消请求");
                                 } else {
                                     Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                                     e.printStackTrace();
                                     if (currentPage > 1) currentPage--;
                                 }
                                 // A request cancelled for a reload leaves the spinner and the
                                 // footer to the request started right after it.
                                 if (!call.isCanceled()) {
                                     mSwipeRefreshLayout.setRefreshing(false);
                                     adapter.loadMoreFail();
                                 }
                             }

                             // Stops the spinner before parsing. On a "success" result, a full
                             // page of 15 rows keeps load-more open, so the next scroll asks for
                             // currentPage+1. Between 1 and 14 rows, or none, ends load-more. Any
                             // other result also ends load-more and passes the server's msg to
                             // AppUtils.handleRequestError.
                             public void handleResponse(String res, int id) {
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 IntegralCheckDeductListBean bean = new Gson().fromJson(res, IntegralCheckDeductListBean.class);
                                 if (("success").equals(bean.getResult())) {
                                     //请求成功
                                     List<IntegralCheckDeductListBean.DataBean.ListBean> list = bean.getData().getList();
                                     if (list != null && list.size() > 0) {
                                         adapter.addData(list);
                                         if (list.size() == pageSize) {
                                             adapter.loadMoreComplete();
                                         } else {
                                             adapter.loadMoreEnd();
                                         }
                                     } else {
                                         adapter.loadMoreEnd();
                                     }
                                 } else {
                                     //请求失败
                                     adapter.loadMoreEnd();
                                     AppUtils.handleRequestError(IntegralCheckDeductListActivity.this, bean.getMsg());
                                 }
                             }
                         }
                );
    }


    /**
     * Each of the three tabs follows the same pattern: the tapped tab turns blue with its
     * underline shown, the others turn grey, the sub-status label is cleared, and then
     * auditStatusFilter is set and the list reloads. Tapping the tab that is already selected does
     * nothing. The sub-status label is hidden on the all tab because getStatusOptions offers only
     * "全部" there.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_status_all, R.id.tv_status_checked, R.id.tv_status_rechecked, R.id.tv_select_time, R.id.tv_select_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_status_all:
                //所有
                if (!"".equals(auditStatusFilter)) {
                    tvStatusAll.setTextColor(Color.parseColor("#21A7FF"));
                    viewStatusAll.setVisibility(View.VISIBLE);
                    tvStatusChecked.setTextColor(Color.parseColor("#333333"));
                    viewStatusChecked.setVisibility(View.INVISIBLE);
                    tvStatusRechecked.setTextColor(Color.parseColor("#333333"));
                    viewStatusRechecked.setVisibility(View.INVISIBLE);
                    tvSelectStatus.setText("");
                    tvSelectStatus.setVisibility(View.GONE);

                    auditStatusFilter = "";
                    reloadData();
                }
                break;
            case R.id.tv_status_checked:
                //待复审
                if (!"0".equals(auditStatusFilter)) {
                    tvStatusAll.setTextColor(Color.parseColor("#333333"));
                    viewStatusAll.setVisibility(View.INVISIBLE);
                    tvStatusChecked.setTextColor(Color.parseColor("#21A7FF"));
                    viewStatusChecked.setVisibility(View.VISIBLE);
                    tvStatusRechecked.setTextColor(Color.parseColor("#333333"));
                    viewStatusRechecked.setVisibility(View.INVISIBLE);
                    tvSelectStatus.setText("");
                    tvSelectStatus.setVisibility(View.VISIBLE);

                    auditStatusFilter = "0";
                    reloadData();
                }
                break;
            case R.id.tv_status_rechecked:
                //已复审
                if (!"1".equals(auditStatusFilter)) {
                    tvStatusAll.setTextColor(Color.parseColor("#333333"));
                    viewStatusAll.setVisibility(View.INVISIBLE);
                    tvStatusChecked.setTextColor(Color.parseColor("#333333"));
                    viewStatusChecked.setVisibility(View.INVISIBLE);
                    tvStatusRechecked.setTextColor(Color.parseColor("#21A7FF"));
                    viewStatusRechecked.setVisibility(View.VISIBLE);
                    tvSelectStatus.setText("");
                    tvSelectStatus.setVisibility(View.VISIBLE);

                    auditStatusFilter = "1";
                    reloadData();
                }
                break;
            case R.id.tv_select_time:
                // The month label stays disabled until the picker reports a date or a cancel, so a
                // second tap cannot open another picker meanwhile.
                tvSelectTime.setEnabled(false);
                showDatePicker();
                break;
            case R.id.tv_select_status:
                showFilterPopup("审核状态", tvSelectStatus, getStatusOptions());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    private void showDatePicker() {
        // Today's yyyy-MM-dd string is split so that split[0] gives the picker's starting year and
        // split[1] its starting month; the day passed is fixed at 1.
        String[] split = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
        DateUtils.showDatePicker(this, true, "", Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int y, int m, int d) {
                tvSelectTime.setEnabled(true);

                // Months below 10 get a leading zero so the label keeps the yyyy-MM form; a month
                // of 5 becomes "-05" and a month of 11 becomes "-11".
                if (m < 10) {
                    String time = y + "-0" + m;
                    tvSelectTime.setText(time);
                } else {
                    String time = y + "-" + m;
                    tvSelectTime.setText(time);
                }

                reloadData();
            }

            @Override
            public void onCancel() {
                tvSelectTime.setEnabled(true);
            }
        }).hideMonthPicker();
    }


    /**
     * Shows the options in a drop-down under textView and dims the activity window to 0.8 alpha
     * until the popup closes. Picking position 0, which getStatusOptions always fills with "全部",
     * clears the label so that getAuditType yields "". Any other pick is written into the label as
     * it stands, and either choice reloads the list.
     */
    private void showFilterPopup(String title, final TextView textView, final List<String> options) {
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_classify);

        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options));

        // 参数1：view    参数2：宽    参数3：高
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;        //透明度
        getWindow().setAttributes(lp);
        //设置pop出现或消失的动画效果
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Being focusable and outside-touchable, with a background set, lets an outside touch or
        // back press dismiss the popup, which triggers the listener that restores full opacity.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(textView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //退出屏幕透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String string = options.get(position);
                if (position == 0) textView.setText("");
                else textView.setText(string);

                popupWindow.dismiss();

                reloadData();
            }
        });
    }


    /**
     * The list always starts with "全部". Tab "0" adds four labels, tab "1" adds two, and the all
     * tab adds nothing. Each added label has a matching case in getAuditType.
     */
    public List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");

        switch (auditStatusFilter) {
            case "0":
                options.add("可复审");
                options.add("复审中");
                options.add("不可复审");
                options.add("申请超时");
                break;
            case "1":
                options.add("通过复审");
                options.add("不通过复审");
                break;
            default:
                break;
        }
        return options;
    }


    /**
     * Maps the selected label to the auditType code sent to the server; for example "申请超时" gives
     * "7". An empty label falls through to "", and "全部" is never stored because picking position 0
     * clears the label.
     */
    private String getAuditType() {
        String id = "";
        switch (tvSelectStatus.getText().toString()) {
            //"可复审","复审中","不可复审","申请超时","通过复审","不通过复审"
            case "可复审":
                id = "1";
                break;
            case "复审中":
                id = "2";
                break;
            case "不可复审":
                id = "6";
                break;
            case "申请超时":
                id = "7";
                break;
            case "通过复审":
                id = "3";
                break;
            case "不通过复审":
                id = "4";
                break;
            default:
                break;
        }
        return id;
    }

}
