/*
 * Shows two paged lists for one reach, whose id comes from the "id" argument: inspection records
 * filtered by a chosen month, and public complaints. Both lists share one RecyclerView, one
 * SwipeRefreshLayout and one page counter. tabIndex decides which adapter is attached and which
 * loader a refresh calls. The first inspection load waits until both onViewCreated and
 * setUserVisibleHint(true) have happened, which tryLoadData checks. Switching tabs cancels the
 * other tab's tagged request, resets page to 1 and clears the list being shown before loading it,
 * and picking a month does the same for the inspection list.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.master.InspectRecordNewDetailActivity;
import project.jw.android.riverforpublic.adapter.PublicComplainAdapter;
import project.jw.android.riverforpublic.adapter.PublicationInspectRecordAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 信息公开界面中的 巡河 fragment
 */
public class InformationPublicationFragment extends Fragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    TextView monthText;          //月份文本
    String selectedMonth;      //选择的月份
    LinearLayout monthLayout;

    /**
     * Today's date as yyyy-MM-dd, set in onCreateView and read only there to build the initial
     * monthTime.
     */
    String currentMonth;        //当前的时间

    private View complainEmptyView;

    private PublicationInspectRecordAdapter inspectAdapter;
    private PublicComplainAdapter complainAdapter;

    String reachId = "";  //河段Id
    /**
     * Both tabs share this counter. Every reset to 1 (refresh, tab switch, month pick) is paired
     * with clearing the shown adapter, because the loaders only append rows.
     */
    int page = 1;        //检查记录加载第几页
    int tabIndex = 0;    //0:巡河巡查   1：投诉信息
    //存储时间的
    String monthTime = "";
    private TextView inspectRiverText;
    private TextView complainText;
    View complainLineView;
    View inspectLineView;

    private LinearLayout complainTitleLayout;

    private View inspectEmptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_publication, container, false);
        // Each adapter gets its own empty view instance, since one view can have only one parent.
        complainEmptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        inspectEmptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        // The fragment must be created with arguments, or this throws. A missing "id" leaves
        // reachId null, which the loaders send as an empty string.
        reachId = getArguments().getString("id");
        //获取当前时间 分别为年月日
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentMonth = simpleDateFormat.format(date);

        // Parsing the split parts as ints drops the leading zero of the month, so a month part
        // "03" becomes 3 in monthTime.
        String[] split = currentMonth.split("-");
        int year = Integer.parseInt(split[0]);//年
        int month = Integer.parseInt(split[1]);//月
        monthTime = year + "-" + (month - 1 + 1 + "");
        Log.i("monthTime", monthTime);

        // initViews puts monthTime into monthText, so monthTime has to be computed before this
        // call.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can exist before the fragment is visible, so this only records that fact and
        // lets tryLoadData decide whether to load.
        viewCreated = true;
        tryLoadData();
    }

    private boolean isFirstLoad = true;
    /**
     * tryLoadData needs both flags true and then clears both. Each created view therefore triggers
     * at most one automatic inspection load, whichever of the two callbacks comes first.
     */
    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean flag) {
        super.setUserVisibleHint(flag);
        if (flag) {
            visibleToUser = true;
            tryLoadData();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Only the inspection list is loaded here, because tabIndex starts at 0 and the complaint list
     * loads only on a tab switch.
     */
    private void tryLoadData() {
        if (viewCreated && visibleToUser) {
            loadInspectRecords();
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Binds the tab, month and refresh controls and builds both adapters up front. Only the
     * inspection adapter is attached here; the complaint adapter is attached when its tab is
     * chosen.
     */
    private void initViews(View view) {
        inspectRiverText = (TextView) view.findViewById(R.id.tv_inspect_river);
        inspectRiverText.setOnClickListener(this);
        complainText = (TextView) view.findViewById(R.id.tv_complain);
        complainText.setOnClickListener(this);
        complainTitleLayout = (LinearLayout) view.findViewById(R.id.ll_complain_title);
        complainLineView = view.findViewById(R.id.view_complain_line);
        inspectLineView = view.findViewById(R.id.view_inspect_line);
        monthLayout = (LinearLayout) view.findViewById(R.id.ll_month);//月份选择
        monthLayout.setOnClickListener(this);

        monthText = (TextView) view.findViewById(R.id.tv_month);  //当前月份文本
        monthText.setText(monthTime);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the active tab at page 1 and empties its adapter first,
                // so the reply does not land after the old rows.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                page = 1;
                if (tabIndex == 0) {
                    inspectAdapter.getData().clear();
                    inspectAdapter.notifyDataSetChanged();
                    loadInspectRecords();
                } else {
                    complainAdapter.getData().clear();
                    complainAdapter.notifyDataSetChanged();
                    loadComplainRecords();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));

        inspectAdapter = new PublicationInspectRecordAdapter();
        // Load-more bumps the shared page before the request. A failed later page steps it
        // back, so the adapter's retry requests the same page again.
        inspectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadInspectRecords();
            }
        }, recyclerView);
        inspectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the row's workPlanDetailId as a string, its
                // validity and type, and a fixed message extra.
                InspectRecordBean.RowsBean rowsBean = inspectAdapter.getData().get(position);
                int workPlanDetailId = rowsBean.getWorkPlanDetailId();
                String validity = rowsBean.getValidity();
                Intent intent = new Intent(getActivity(), InspectRecordNewDetailActivity.class);
                intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                intent.putExtra("validity", validity);
                intent.putExtra("type", rowsBean.getType());
                intent.putExtra("message", "信息公开");
                startActivity(intent);
            }
        });
        // The spinner is turned on before the first load that tryLoadData starts; every loader
        // callback turns it off again.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
        recyclerView.setAdapter(inspectAdapter);

        complainAdapter = new PublicComplainAdapter();
        // Uses the same step-forward paging on the shared counter as the inspection adapter.
        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadComplainRecords();
            }
        }, recyclerView);
        complainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean rowsBean = complainAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MyHandledComplainDetailActivity.class);
                // The whole row goes into the intent, so ComplainBean.RowsBean has to be
                // Serializable or Parcelable for this putExtra to compile.
                intent.putExtra("complain", rowsBean);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载巡查巡河记录
     */
    private void loadInspectRecords() {
        // Posts the page number, a page size of 15, the reach id, monthTime and fixed filter
        // values. The tag lets a tab switch or onDestroy cancel the request.
        OkHttpUtils.post()
                .tag("loadInspectData")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryWorkPlanDetailListForMobile.action")
                .addParams("rows", "15")
                .addParams("page", page + "")
                .addParams("workPlanDetail.reach.reachId", reachId == null ? "" : reachId)
                .addParams("workPlanDetail.type", "0")
                .addParams("workPlanDetail.validity", "1")
                .addParams("workPlanDetail.riverHeadType", "0")
                .addParams("monthTime", monthTime)  //时间
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request cancelled by a tab switch is followed at once by the other
                        // tab's request, so its error is no failure.
                        if (call.isCanceled()) return;
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                        inspectAdapter.loadMoreFail();
                        // The empty view is set only on page 1, so a failed load-more keeps the
                        // rows already shown and is stepped back for the retry.
                        if (page == 1) inspectAdapter.setEmptyView(inspectEmptyView);
                        else page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("loadInspectData", response);
                        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                        // A body that is not valid JSON makes Gson throw here, after the spinner
                        // has already been stopped.
                        InspectRecordBean inspectRecordBean = new Gson().fromJson(response, InspectRecordBean.class);
                        if ("success".equals(inspectRecordBean.getResult())) {
                            List<InspectRecordBean.RowsBean> rows = inspectRecordBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // Rows are appended, never replaced; clearing before a page-1 load
                                // is left to the caller.
                                inspectAdapter.addData(rows);
                                inspectAdapter.loadMoreComplete();
                            } else {
                                // An empty later page adds nothing and shows no empty view, so the
                                // rows already loaded stay visible.
                                if (page == 1) {
                                    inspectAdapter.setEmptyView(inspectEmptyView);
                                }
                            }
                            // The loaded count checked against the server total decides the end.
                            // With 15 rows per page and a total of 32, the third page brings the
                            // count to 32 and loadMoreEnd stops further load-more requests.
                            if (inspectAdapter.getData().size() >= inspectRecordBean.getTotal()) {
                                inspectAdapter.loadMoreEnd();   //加载完所有
                            }
                        } else {
                            // The server reported a failure, so a later page is stepped back and
                            // the adapter's retry asks for the same page again.
                            if (page > 1) page--;
                            inspectAdapter.loadMoreFail();
                            AppUtils.handleRequestError(MyApp.getAppContext(), inspectRecordBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 加载投诉记录，即群众投诉
     */
    private void loadComplainRecords() {
        // Uses the same paging and end rule as loadInspectRecords but sends no monthTime, so the
        // month picker has no effect on this list.
        OkHttpUtils.post()
                .tag("loadComplainData")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryListForMobile.action")
                .addParams("page", page + "")
                .addParams("rows", "15")
                .addParams("task.issueTypes", "1")
                .addParams("task.reach.reachId", reachId == null ? "" : reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request cancelled by a tab switch is followed at once by the other
                        // tab's request, so its error is no failure.
                        if (call.isCanceled()) return;
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                        // On any network failure the complaint empty view is set, whatever the
                        // page.
                        if (page > 1) page--;
                        complainAdapter.loadMoreFail();
                        complainAdapter.setEmptyView(complainEmptyView);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        if ("success".equals(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                complainAdapter.addData(rows);
                                complainAdapter.loadMoreComplete();
                            } else {
                                if (page == 1) {
                                    complainAdapter.setEmptyView(complainEmptyView);
                                }
                            }
                            // The same count-against-total rule as the inspection list ends
                            // load-more.
                            if (complainAdapter.getData().size() >= complainBean.getTotal()) {
                                complainAdapter.loadMoreEnd();
                            }
                        } else {
                            if (page > 1) page--;
                            complainAdapter.loadMoreFail();
                            AppUtils.handleRequestError(MyApp.getAppContext(), complainBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inspect_river:
                // Acts only when the tab really changes; tapping the active tab does nothing.
                if (tabIndex != 0) {
                    // Cancelling the complaint request before resetting page stops a late
                    // complaint reply from appending rows. Its error callback returns early when
                    // cancelled.
                    OkHttpUtils.getInstance().cancelTag("loadComplainData");
                    tabIndex = 0;
                    // The month row is shown only on the inspection tab, because only inspection
                    // requests carry monthTime.
                    complainTitleLayout.setVisibility(View.VISIBLE);
                    inspectRiverText.setTextColor(Color.parseColor("#019aff"));
                    inspectLineView.setBackgroundColor(Color.parseColor("#019aff"));
                    complainText.setTextColor(Color.parseColor("#333333"));
                    complainLineView.setBackgroundColor(Color.WHITE);
                    // The adapter is attached first, then page is reset and the old rows are
                    // cleared, and only then is the load started, so the reply appends into an
                    // empty list.
                    recyclerView.setAdapter(inspectAdapter);
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    inspectAdapter.getData().clear();
                    inspectAdapter.notifyDataSetChanged();
                    loadInspectRecords();
                }
                break;
            case R.id.tv_complain:
                if (tabIndex != 1) {
                    // Cancels the inspection request for the same reason the complaint request is
                    // cancelled on the other tab.
                    OkHttpUtils.getInstance().cancelTag("loadInspectData");
                    tabIndex = 1;
                    // The month row is hidden here because complaint requests ignore monthTime.
                    complainTitleLayout.setVisibility(View.GONE);
                    complainText.setTextColor(Color.parseColor("#019aff"));
                    inspectRiverText.setTextColor(Color.parseColor("#333333"));
                    complainLineView.setBackgroundColor(Color.parseColor("#019aff"));
                    inspectLineView.setBackgroundColor(Color.WHITE);
                    recyclerView.setAdapter(complainAdapter);
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                    page = 1;
                    complainAdapter.getData().clear();
                    complainAdapter.notifyDataSetChanged();
                    loadComplainRecords();

                }
                break;
            case R.id.ll_month://月份选择
                showMonthPicker();   //月份选择器
                break;
            default:
                break;
        }
    }

    /**
     * 月份的选择
     */
    private void showDatePicker() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedMonth = simpleDateFormat.format(date);

        String[] split = selectedMonth.split("-");
        int currentYear = Integer.parseInt(split[0]);//年
        int currentMonthOfYear = Integer.parseInt(split[1]);//月
        int currentDay = Integer.parseInt(split[2]);//日

        if (getActivity() != null) {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker dpView, int year, int monthOfYear, int dayOfMonth) {
                    // 只在选择器仍显示时处理所选年月
                    if (dpView.isShown()) {
                        // monthOfYear is zero-based, so March arrives as 2 and is stored as 2 + 1
                        // = 3, matching the unpadded format of monthTime.
                        selectedMonth = year + "-" + (monthOfYear + 1);
                        monthText.setText(selectedMonth);
                        monthTime = selectedMonth;
                        page = 1;
                        inspectAdapter.getData().clear();
                        inspectAdapter.notifyDataSetChanged();
                        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                        loadInspectRecords();//获取数据
                    }
                }
            }, currentYear, currentMonthOfYear - 1, currentDay);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setCalendarViewShown(false);//隐藏日期列表
            // 设置可选的最大时间为当前系统时间，也就是设置选不到明天
            datePicker.setMaxDate(System.currentTimeMillis());
            dialog.show();
        }
    }

    /**
     * 自定义的月份选择器
     */
    private void showMonthPicker() {
        // The picker needs an Activity, so nothing happens while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        //获取当前时间
        final Calendar instance = Calendar.getInstance();

        // Presets the DateUtils picker to today and passes the month as one-based (Calendar.MONTH
        // + 1). The month that comes back in the callback is used as given.
        DateUtils.showDatePicker(getActivity(), true, "", instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DATE), new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                monthLayout.setEnabled(true);
                monthText.setText(year + "-" + month);
                // Changing the month resets page and clears the inspection rows before the reload,
                // in the same order as a tab switch.
                monthTime = year + "-" + month;
                page = 1;
                inspectAdapter.getData().clear();
                inspectAdapter.notifyDataSetChanged();
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
                loadInspectRecords();//获取数据

            }

            @Override
            public void onCancel() {
                monthLayout.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("loadInspectData");
        OkHttpUtils.getInstance().cancelTag("loadComplainData");

    }
}
