/*
 * Shows two paged public lists for one lake in a single RecyclerView, chosen by tabs: inspection
 * records filtered by month, and complaint reports. Each list has its own adapter, but both share
 * the page counter, the swipe-refresh spinner and the same empty-view and load-more handling. A
 * tab switch cancels the other tab's tagged request, swaps the adapter, resets page to 1 and
 * reloads. The first inspection load waits until the view exists and the fragment is visible.
 * Pull-to-refresh, scrolling to the end and picking a month each call requestInspectData or
 * requestComplainData, whose callbacks append rows and set the adapter's load-more state.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * 信息公开页面（巡查记录、投诉举报）
 */
public class InspectionFragment extends Fragment implements View.OnClickListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private PublicationInspectRecordAdapter inspectAdapter;
    private PublicComplainAdapter complainAdapter;
    private TextView inspectRiverTab;
    private TextView complainTab;
    private LinearLayout complainTitleLayout;
    private View complainEmptyView;
    private View inspectEmptyView;

    View complainLineView;
    View inspectLineView;
    LinearLayout monthLayout;
    TextView monthText;
    String pickedMonth;

    /**
     * 1-based page number sent for whichever tab is showing. Load-more raises it before a request
     * and failure paths lower it again. Tab switches, refreshes and month changes put it back to
     * 1.
     */
    int page = 1;
    int currentTab = 0; //0巡查情况;1投诉举报

    String lakeId;
    String currentDate;
    /**
     * Month filter sent as monthTime with inspection requests only. It has the form year-month
     * with no leading zero on the month, so month 7 gives "...-7".
     */
    String monthTime = "";
    String flag;//为“水库”时显示巡库记录

    private boolean initialLoadEnabled = true;
    /**
     * Both flags must be true before the first inspection load runs; loadDataIfReady checks them
     * and then clears them.
     */
    private boolean viewCreated;
    private boolean visibleToUser;


    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_lake_publication, container, false);

        // Two separate empty views are inflated because a View can have only one parent, and each
        // adapter attaches its own.
        complainEmptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        inspectEmptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);

        Bundle arguments = getArguments();
        // The arguments bundle must be present. lakeId may be null, and then both requests send an
        // empty lake id.
        lakeId = arguments.getString("id");
        flag = arguments.getString("flag");
        Date currentDateTime = new Date();
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(currentDateTime);

        // The month part is parsed as an int, so "07" becomes 7. This gives the same year-month
        // form that the month picker later writes into monthTime.
        String[] s = currentDate.split("-");
        monthTime = Integer.parseInt(s[0])+"-"+(Integer.parseInt(s[1])-1+1);

        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setUserVisibleHint can arrive before or after the view exists, so each side records its
        // own flag and calls loadDataIfReady. Whichever arrives second triggers the load.
        viewCreated = true;
        loadDataIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Going invisible only clears the flag; it does not cancel a request already sent.
        if (isVisibleToUser){
            visibleToUser = true;
            loadDataIfReady();
        }else {
            visibleToUser = false;
        }

    }

    /**
     * Runs the first inspection request once both flags are set, then clears both, so later
     * visibility changes do not reload. Another load here needs both a new onViewCreated and a new
     * visible hint.
     */
    private void loadDataIfReady() {
        if (viewCreated && visibleToUser){
            requestInspectData();
            viewCreated = false;
            visibleToUser = false;
        }
    }


    /**
     * Writes nothing into outState. The lists, page and month are rebuilt from the arguments and
     * the server each time the view is created.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    private void initViews(View view) {
        inspectRiverTab = (TextView) view.findViewById(R.id.tv_inspect_river);
        inspectRiverTab.setOnClickListener(this);
        // With the flag value "水库" only the tab label changes; the request parameters stay the
        // same.
        if ("水库".equals(flag)){
            inspectRiverTab.setText("巡库记录");
        }
        complainTab = (TextView) view.findViewById(R.id.tv_complain);
        complainTab.setOnClickListener(this);
        complainLineView = view.findViewById(R.id.view_complain_line);
        inspectLineView = view.findViewById(R.id.view_inspect_line);

        monthLayout = (LinearLayout) view.findViewById(R.id.ll_month);
        monthLayout.setOnClickListener(this);
        monthText = (TextView) view.findViewById(R.id.tv_month);
        monthText.setText(monthTime);

        complainTitleLayout = (LinearLayout) view.findViewById(R.id.ll_complain_title);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh restarts only the visible tab. It resets page to 1, clears and notifies
        // that adapter, then requests its first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(true);
                }
                page = 1;
                if (currentTab == 0){
                    inspectAdapter.getData().clear();
                    inspectAdapter.notifyDataSetChanged();
                    requestInspectData();
                }else {
                    complainAdapter.getData().clear();
                    complainAdapter.notifyDataSetChanged();
                    requestComplainData();
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 1));

        //巡查记录适配器
        inspectAdapter = new PublicationInspectRecordAdapter();
        // The shared page is raised before asking. The error and non-success paths step it back,
        // so a retry asks for the same page again.
        inspectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page ++;
                requestInspectData();
            }
        }, recyclerView);

        inspectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's data by position. Its id is sent as a string
                // extra, and "message" marks that the detail screen was opened from this public
                // page.
                InspectRecordBean.RowsBean inspectRecord = inspectAdapter.getData().get(position);
                int detailId = inspectRecord.getWorkPlanDetailId();
                String validity = inspectRecord.getValidity();
                Intent intent = new Intent(getActivity(), InspectRecordNewDetailActivity.class);
                intent.putExtra("workPlanDetailId", detailId+"");
                intent.putExtra("lakeName" , inspectRecord.getLakeName());
                intent.putExtra("validity", validity);
                //标注来自信息公开
                intent.putExtra("message", "信息公开");
                intent.putExtra("type", inspectRecord.getType());
                startActivity(intent);

            }
        });
        // The spinner is turned on here for the first inspection load; that request's response or
        // error turns it off.
        if (swipeRefreshLayout!=null ) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The inspection list is the starting tab, which matches currentTab 0.
        recyclerView.setAdapter(inspectAdapter);



        //投诉举报记录适配器
        complainAdapter = new PublicComplainAdapter();
        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page ++;
                requestComplainData();
            }
        }, recyclerView);

        complainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean complainBean = complainAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MyHandledComplainDetailActivity.class);
                // The whole row bean goes to the detail screen as one extra under "complain".
                intent.putExtra("complain", complainBean);
                startActivity(intent);
            }
        });
    }


    /**
     * Requests one page of 15 inspection records for this lake and for the month in monthTime. The
     * fixed type, validity and riverHeadType values are sent unchanged on every call. The tag lets
     * tab switches and onDestroy cancel the request.
     */
    private void requestInspectData() {
        OkHttpUtils.post()
                .tag("loadInspectData")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryWorkPlanDetailListForMobile.action")
                .addParams("rows","15")
                .addParams("page", page +"")
                .addParams("workPlanDetail.lake.lakeId", lakeId == null ? "" : lakeId)
                .addParams("workPlanDetail.type", "1")
                .addParams("workPlanDetail.validity", "1")
                .addParams("workPlanDetail.riverHeadType", "3")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        parseInspectResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request cancelled by a tab switch is followed at once by the other
                        // tab's request, so its error is no failure.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        if (swipeRefreshLayout!=null ) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        inspectAdapter.loadMoreFail();
                        // The empty view is set only when the first page fails. A failed later
                        // page keeps the rows already loaded, marks load-more as failed and is
                        // stepped back, so the retry asks for it again.
                        if (page == 1){
                            inspectAdapter.setEmptyView(inspectEmptyView);
                        } else {
                            page--;
                        }

                    }

                    // Stops the spinner first, whatever the result. A body that does not parse, or
                    // whose result is not "success", is handled as a failed page. On success, an
                    // empty first page shows the empty view, and a page with rows is appended and
                    // load-more is marked complete. Load-more ends once the adapter holds at least
                    // total rows. With total 32, pages of 15 leave 15, then 30, then 32 rows, so
                    // the third page ends it.
                    public void parseInspectResponse(String response, int id) {
                        if (swipeRefreshLayout!=null ) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        InspectRecordBean inspectRecordBean = AppUtils.fromJsonOrNull(response, InspectRecordBean.class);
                        String result = inspectRecordBean == null ? null : inspectRecordBean.getResult();
                        if ("success".equals(result)){
                            List<InspectRecordBean.RowsBean> rowsBeans = inspectRecordBean.getRows();
                            if (rowsBeans == null || rowsBeans.size() <= 0) {
                                if (page == 1){
                                    inspectAdapter.setEmptyView(inspectEmptyView);
                                }
                            }else {
                                inspectAdapter.addData(rowsBeans);
                                inspectAdapter.loadMoreComplete();
                            }
                            // This also covers an empty result. With total 0 and no rows, 0 >= 0
                            // ends load-more, so no further page is requested.
                            if (inspectAdapter.getData().size() >= inspectRecordBean.getTotal()){
                                inspectAdapter.loadMoreEnd();
                            }

                        }else {
                            // Steps back only when past page 1, so a failed later page is asked
                            // for again on retry, and page never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            inspectAdapter.loadMoreFail();
                        }

                    }

                });
    }

    /**
     * Requests one page of 15 complaint reports for this lake. It sends no month, so the month
     * filter has no effect on this list.
     */
    private void requestComplainData() {
        OkHttpUtils.post()
                .tag("loadComplainData")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryListForMobile.action")
                .addParams("page", page +"")
                .addParams("rows", "15")
                .addParams("task.issueTypes", "1")
                .addParams("task.lake.lakeId", lakeId == null ? "" : lakeId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        parseComplainResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The call was cancelled by a tab switch or by onDestroy, so there is
                        // nothing to report.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        if (swipeRefreshLayout!=null ) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Steps page back for any page after the first. It then marks load-more as
                        // failed and sets the empty view whichever page failed.
                        if (page > 1) {
                            page--;
                        }
                        complainAdapter.loadMoreFail();
                        complainAdapter.setEmptyView(complainEmptyView);
                    }

                    // Follows the same flow as the inspection parser: the spinner stops, rows are
                    // appended, and load-more ends once the data size reaches total. On a failed
                    // result it also passes the server's message to AppUtils.handleRequestError,
                    // or null when the body did not parse.
                    public void parseComplainResponse(String response, int id) {
                        if (swipeRefreshLayout!=null ) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        ComplainBean complainBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        String result = complainBean == null ? null : complainBean.getResult();
                        if ("success".equals(result)){
                            List<ComplainBean.RowsBean> rowsBeans = complainBean.getRows();
                            if (rowsBeans == null || rowsBeans.size() <= 0) {
                                if (page == 1){
                                    complainAdapter.setEmptyView(complainEmptyView);
                                }
                            }else {
                                complainAdapter.addData(rowsBeans);
                                complainAdapter.loadMoreComplete();
                            }
                            if (complainAdapter.getData().size() >= complainBean.getTotal()){
                                complainAdapter.loadMoreEnd();
                            }

                        }else {
                            if (page > 1) {
                                page--;
                            }
                            complainAdapter.loadMoreFail();
                            AppUtils.handleRequestError(MyApp.getAppContext() , complainBean == null ? null : complainBean.getMessage());
                        }

                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complain:
                // Only a switch to the other tab does anything. Tapping the active tab does
                // nothing, so its list is not reloaded.
                if (currentTab != 1){
                    //取消巡查记录请求
                    OkHttpUtils.getInstance().cancelTag("loadInspectData");
                    currentTab = 1;
                    // complainTitleLayout is hidden on this tab and shown again on the inspection
                    // tab. The active tab gets blue text and a blue underline; the other tab gets
                    // grey text and a white line.
                    complainTitleLayout.setVisibility(View.GONE);
                    complainTab.setTextColor(Color.parseColor("#019aff"));
                    inspectRiverTab.setTextColor(Color.parseColor("#333333"));
                    complainLineView.setBackgroundColor(Color.parseColor("#019aff"));
                    inspectLineView.setBackgroundColor(Color.WHITE);
                    // Both adapters had their load-more listeners bound to this same RecyclerView
                    // in initViews, so swapping adapters keeps each list's paging.
                    recyclerView.setAdapter(complainAdapter);
                    if (swipeRefreshLayout!=null ) {
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    // Page is reset because both tabs share it. The list is cleared so the new
                    // first page is not appended to rows from an earlier visit.
                    page = 1;
                    complainAdapter.getData().clear();
                    complainAdapter.notifyDataSetChanged();
                    requestComplainData();

                }
                break;
            case R.id.tv_inspect_river:
                if (currentTab != 0){
                    // Mirrors the complaint branch. It cancels the pending complaint request,
                    // whose error callback returns early when cancelled, so that request cannot
                    // change the shared page or the spinner.
                    OkHttpUtils.getInstance().cancelTag("loadComplainData");
                    currentTab = 0;
                    complainTitleLayout.setVisibility(View.VISIBLE);
                    inspectRiverTab.setTextColor(Color.parseColor("#019aff"));
                    inspectLineView.setBackgroundColor(Color.parseColor("#019aff"));
                    complainTab.setTextColor(Color.parseColor("#333333"));
                    complainLineView.setBackgroundColor(Color.WHITE);
                    recyclerView.setAdapter(inspectAdapter);
                    if (swipeRefreshLayout!=null ) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    page = 1;
                    inspectAdapter.getData().clear();
                    inspectAdapter.notifyDataSetChanged();
                    requestInspectData();
                }
                break;

            case R.id.ll_month:
                //选择月
                showMonthPicker();

                break;

            default:
                break;
        }
    }

    private void showDatePicker(){
        Date datetime = new Date();
        pickedMonth = new SimpleDateFormat("yyyy-MM-dd").format(datetime);
        String[] str = pickedMonth.split("-");
        int year = Integer.parseInt(str[0]);
        int month = Integer.parseInt(str[1])-1;
        int day = Integer.parseInt(str[2]);
        //创建一个datepickerdialog
        DatePickerDialog datepickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                if (view.isShown()){
                    pickedMonth = selectedYear + "-"+ (monthOfYear+1);
                    monthText.setText(pickedMonth);

                    monthTime = pickedMonth;

                    inspectAdapter.getData().clear();
                    inspectAdapter.notifyDataSetChanged();
                    if (swipeRefreshLayout!=null ) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    requestInspectData();
                }
            }
        },year, month, day);
        DatePicker picker = datepickerDialog.getDatePicker();
        picker.setCalendarViewShown(false);
        picker.setMaxDate(System.currentTimeMillis());
        datepickerDialog.show();
    }


    /**
     * Opens the date helper at today's year, 1-based month and day. The picked year and month
     * replace monthTime and the label, and the inspection list restarts from page 1 with that
     * filter; the day is not used. Both the pick and the cancel path re-enable the month row.
     */
    private void showMonthPicker() {
        DateUtils.showDatePicker(getActivity(), true, "",
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        monthLayout.setEnabled(true);
                        monthText.setText(year + "-" + month);
                        monthTime = year + "-" + month;

                        page = 1;
                        inspectAdapter.getData().clear();
                        inspectAdapter.notifyDataSetChanged();
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                        requestInspectData();
                    }

                    @Override
                    public void onCancel() {
                        monthLayout.setEnabled(true);
                    }
                }).hideMonthPicker();

    }

    /**
     * Cancels both tagged requests when the fragment is destroyed. A cancelled call that still
     * reaches onError returns there without touching the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("loadInspectData");
        OkHttpUtils.getInstance().cancelTag("loadComplainData");
    }
}
