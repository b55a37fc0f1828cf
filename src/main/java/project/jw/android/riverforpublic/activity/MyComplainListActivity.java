/*
 * Shows a paged list of complaint issues fetched by posting JSON to the get_my_issue_list
 * endpoint, filtered by a year-month text and a status id. Every reload goes through refreshList,
 * which resets pageIndex to 1 and empties the adapter before calling requestComplainList, while
 * load-more increments pageIndex and appends. The filters live in the text of tvSelectTime and in
 * selectedStatusId, and requestComplainList reads both on each call. The status options are
 * fetched once and cached in the parallel lists statusNames and statusIds. Tapping a row opens the
 * detail screen with that row's issue id, and onResume reloads page 1.
 */
package project.jw.android.riverforpublic.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.MyComplainListAdapter;
import project.jw.android.riverforpublic.base.BaseActivity;
import project.jw.android.riverforpublic.bean.MyComplainListBean;
import project.jw.android.riverforpublic.bean.TaskTypeBean202107;
import project.jw.android.riverforpublic.bean.WaterIssueParamBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.ToastUtil;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.DensityUtil;

/**
 * 我的投诉
 */
public class MyComplainListActivity extends BaseActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.tv_task_status)
    TextView tvTaskStatus;

    private MyComplainListAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. Page 1 means a fresh list: the response
     * handlers stop the swipe spinner only for page 1.
     */
    private int pageIndex = 1;
    /**
     * Rows per page. The list is known to be complete by comparing the loaded row count with the
     * server's total, not by a short page.
     */
    private int pageSize = 10;

    private String selectedStatusId;      // 选择的状态id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_complain_list;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的投诉");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull-to-refresh clears both filters and reloads unfiltered page 1. It does not go
        // through refreshList because the layout already shows its own spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                tvSelectTime.setText("");
                tvTaskStatus.setText("处理状态(全部)");
                selectedStatusId = "";
                // The old rows must be removed before the request, or page 1 would be appended
                // after them.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                requestComplainList();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyComplainListAdapter();
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own adapter parameter is a raw BaseQuickAdapter. The row is taken
                // from the activity's field, whose data is typed by the bean.
                String complainId = MyComplainListActivity.this.adapter.getData().get(position).getWaterIssueId();
                // The detail screen reads the id from the "issueId" extra.
                startActivity(new Intent(MyComplainListActivity.this, ComplainDetailActivity2.class)
                .putExtra("issueId", complainId));
            }
        });

        // The adapter calls this when the user scrolls to the bottom of mRecyclerView while more
        // pages are expected.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request. onError lowers it again if the request fails, so the
                // next attempt asks for the same page.
                pageIndex++;
                requestComplainList();
            }
        }, mRecyclerView);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        // Shows the spinner for reloads that the swipe gesture did not start, such as filter
        // changes and onResume.
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        requestComplainList();
    }

    /**
     * 请求投诉列表
     */
    private void requestComplainList() {
        // The body carries the status id, the page number and size as strings, and the year-month
        // text exactly as shown, which is empty when no month is chosen.
        WaterIssueParamBean bean = new WaterIssueParamBean(selectedStatusId, "", String.valueOf(pageIndex),
                String.valueOf(pageSize), tvSelectTime.getText().toString());
        Gson gson = new Gson();
        OkHttpUtils.postString()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/get_my_issue_list")
                .content(gson.toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        // Only a page-1 load can have a visible spinner, so later pages leave it
                        // alone.
                        if (pageIndex == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        MyComplainListBean bean = new Gson().fromJson(response, MyComplainListBean.class);
                        // Only code 20000 takes the success path. Any other code ends paging and
                        // passes the server message to AppUtils.handleRequestError.
                        if (20000 == bean.getCode()) {
                            List<MyComplainListBean.DataBean.ListBean> list = bean.getData().getList();
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                // Paging stops once the loaded rows reach the server total. With a
                                // total of 23, pages 1 and 2 give 10 and 20 rows and call
                                // loadMoreComplete, and page 3 brings 23 rows and calls
                                // loadMoreEnd.
                                if (adapter.getData().size() >= bean.getData().getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty or missing page also ends paging, even if the total
                                // says more rows exist.
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(MyComplainListActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                        if (pageIndex == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Marks this load-more attempt as failed so the adapter can offer it
                        // again.
                        adapter.loadMoreFail();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_select_time, R.id.tv_task_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_select_time:
                // The view stays disabled while the picker is open. onDatePicked or onCancel
                // re-enables it, which blocks a second picker from a double tap.
                tvSelectTime.setEnabled(false);
                showYearMonthPicker();
                break;
            case R.id.tv_task_status:
                // Disabled until the options arrive, so repeated taps cannot start parallel
                // fetches that would add the options twice.
                tvTaskStatus.setEnabled(false);
                // 请求状态列表
                if (statusNames.size() == 0) {
                    // The first tap fetches the options and shows the popup from the response.
                    // Later taps reuse the cached lists.
                    requestStatusOptions(tvTaskStatus);
                } else {
                    tvTaskStatus.setEnabled(true);
                    showSelectPopup(statusNames, tvTaskStatus, "状态");
                }
                break;
        }
    }

    /**
     * statusNames and statusIds are parallel: index i of each belongs to the same option. The
     * popup's row position indexes both.
     */
    List<String> statusNames = new ArrayList<>();
    List<String> statusIds = new ArrayList<>();

    /**
     * 请求状态选项
     */
    private void requestStatusOptions(final TextView statusView) {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/get_my_issue_state")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Re-enabled first, on success and failure alike, so the status view never
                        // stays locked.
                        statusView.setEnabled(true);
                        TaskTypeBean202107 bean = new Gson().fromJson(response, TaskTypeBean202107.class);
                        if (20000 == bean.getCode()) {
                            List<TaskTypeBean202107.DataBean> data = bean.getData();
                            // The options are cached only when the server returns at least one. An
                            // empty reply leaves the lists empty, so the next tap fetches again.
                            if (data.size() > 0) {
                                for (TaskTypeBean202107.DataBean item : data) {
                                    statusNames.add(item.getName());
                                    statusIds.add(item.getId());
                                }
                                showSelectPopup(statusNames, statusView, "状态");
                            } else {
                                ToastUtil.showShortToast("暂无数据");
                            }
                        } else {
                            AppUtils.handleRequestError(MyComplainListActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        statusView.setEnabled(true);
                        e.printStackTrace();
                        ToastUtil.showShortToast("请求失败");
                    }
                });

    }

    /**
     * 展示泛型选择器
     */
    private void showSelectPopup(final List<String> items, final TextView anchor, final String type) {
        // Builds a bottom popup listing the items, writes the choice into the anchor view and
        // reloads page 1 with the new filter.
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));

        // Lists longer than 5 items are capped at 240dp and scroll.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (items.size() > 5) {
            height = DensityUtil.dp2px(this, 240.0F);
        }
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Dims the activity window while the popup is open. The dismiss listener sets alpha back
        // to 1.0.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popup.setAnimationStyle(R.style.DialogFragmentAnimation);

        ColorDrawable dw = new ColorDrawable(0xff888888);
        popup.setBackgroundDrawable(dw);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it, which also runs the alpha reset.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();

        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectNum = items.get(position);
                anchor.setText(selectNum);
                switch (type) {
                    case "状态":
                        // Only the status type maps the picked position to a filter value, through
                        // the parallel statusIds list.
                        selectedStatusId = statusIds.get(position);
                        break;
                }

                // Reloads before dismissing, so the new filter is already in selectedStatusId when
                // requestComplainList builds its body.
                refreshList();

                popup.dismiss();
            }
        });
    }

    /**
     * 展示日期选择器
     */
    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Writes the picked month as yyyy-MM. DatePicker months start at 0, so month 2
                // becomes "-03".
                if (view.isShown()) {
                    StringBuilder builder = new StringBuilder(year + "-");
                    int m = month + 1;
                    if (m < 10) {
                        builder.append("0");
                    }
                    builder.append(m);
                    tvSelectTime.setText(builder.toString());
                    refreshList();
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Dates after today cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * 展示年月选择器
     */
    private void showYearMonthPicker() {
        int year;
        int month;
        int day;
        // With no month chosen, the picker opens on the current month. Calendar.MONTH starts at 0,
        // so one is added to get the 1-based month that the stored text also uses.
        if (TextUtils.isEmpty(tvSelectTime.getText().toString())) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // The stored text is "yyyy-MM", so the two parts give the year and the 1-based month.
            // The day is irrelevant because the day column is hidden, so it is set to 1.
            String[] split = tvSelectTime.getText().toString().split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = 1;
        }
        DateUtils.showDatePicker(this, true, "", year, month, day, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                tvSelectTime.setEnabled(true);
                String str;
                // Pads single-digit months so the text matches the yyyy-MM form parsed above: 3
                // becomes "-03" and 11 stays "-11".
                if (month < 10)
                    str = year + "-0" + month;
                else
                    str = year + "-" + month;

                tvSelectTime.setText(str);
                refreshList();
            }

            @Override
            public void onCancel() {
                tvSelectTime.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, such as coming back from the detail page. It reloads
        // page 1 but keeps the current filters.
        refreshList();
    }
}
