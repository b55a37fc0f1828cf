/*
 * Shows a paged, filterable list of reported river problems loaded from the server, and opens a
 * detail screen or a map screen for a chosen item. onCreateView builds the list, swipe refresh and
 * a drop-down filter popup, registers with EventBus, and calls reload, which clears the filters
 * and fetches page 1. loadPage posts the shared page and pageSize fields with the filter arguments
 * and appends the returned rows to the adapter's data. Load-more increments page first, and a
 * failed request rolls it back. The popup's confirm button copies the chosen status, type and
 * dates into the query fields and starts again from page 1, and an "updateQuestionList" event
 * refetches with those same filters.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.CheckQuestionLocationActivity;
import project.jw.android.riverforpublic.activity.master.HandleResultDetailActivity;
import project.jw.android.riverforpublic.activity.master.QuestionDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.FlowRadioGroup;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Description: 问题 —— 问题处理
 */

public class HandleQuestionFragment extends VisibilityStateFragment implements View.OnClickListener,
        AllComplainForLeaderAdapter.ComplainClickListener {

    private final String logTag = "HandleQuestionFragment";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter at construction; later clears and appends go through
     * adapter.getData().
     */
    private List<ComplainBean.RowsBean> questions = new ArrayList<>();
    /**
     * Filters of the query now shown, reused by load-more and by the event refresh so later pages
     * match the first; reload resets all four to empty.
     */
    private String queryStatus = "";
    private String queryType = "";
    /**
     * Pending spinner choice, copied into queryType only when the popup's confirm button is
     * pressed.
     */
    private String selectedType = "";
    private String startTime = "";
    private String endTime = "";
    private PopupWindow classifyPopup;
    private LinearLayout classifyLayout;
    private TextView classifyText;
    private ImageView arrowImage;
    private FlowRadioGroup statusRadioGroup;
    private Button confirmButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView deleteStartImage;
    private ImageView deleteEndImage;
    private TextView emptyView;
    /**
     * One-based page number sent to the server; reset to 1 whenever the list is cleared.
     */
    private int page = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 15;
    private AllComplainForLeaderAdapter adapter;
    private Spinner typeSpinner;
    /**
     * Spinner labels: index 0 means no type filter, and index n is sent as type code n - 1, so the
     * last of the 13 entries sends "11".
     */
    private String[] classifyNames = new String[]{"全部", "河长巡查", "随手拍", "上级督查", "公众建议", "民间河长巡查", "公众投诉", "四平台上报", "智慧萧山巡查",
            "智慧萧山上报", "河道管理单位上报", "微信公众号上报", "五水共治微信公众号上报"};
    private ComplainBean.RowsBean currentBean;

    public static HandleQuestionFragment newInstance() {
        return new HandleQuestionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the header, list and empty label, then builds the popup from its own layout so
        // its controls exist before any click can reach them.
        View view = inflater.inflate(R.layout.fragment_handle_question, container, false);
        classifyLayout = (LinearLayout) view.findViewById(R.id.fragment_handle_question_linearLayout);
        classifyLayout.setOnClickListener(this);
        arrowImage = (ImageView) view.findViewById(R.id.fragment_handle_question_arrow);
        classifyText = (TextView) view.findViewById(R.id.fragment_handle_question_classify);
        View popupView = inflater.inflate(R.layout.item_popup_classify, null);
        setupClassifyPopup(popupView);
        emptyView = (TextView) view.findViewById(R.id.fragment_handle_question_emptyView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_handle_question_ptrFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_handle_question_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new AllComplainForLeaderAdapter(questions);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the empty label before fetching so an earlier empty result does not stay
                // on screen while loading.
                emptyView.setVisibility(View.GONE);
                reload();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances page before the request; onError steps it back if the request fails, so
                // the same page is asked for again next time.
                page++;
                loadPage(queryStatus, queryType, startTime, endTime);
            }
        }, recyclerView);

        adapter.setClickListener(this);
        // 地图定位
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean rowsBean = (ComplainBean.RowsBean) adapter.getItem(position);
                String address = rowsBean.getIssueAddress();
                String longitude = rowsBean.getGeoLonGCJ();
                String latitude = rowsBean.getGeoLatGCJ();
                String longitude_GPS = rowsBean.getGeoLon();
                String latitude_GPS = rowsBean.getGeoLat();
                // Uses the stored GCJ-02 pair when both parts are present, otherwise falls back to
                // the WGS-84 pair, and stops with a toast when neither is complete.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                    if (TextUtils.isEmpty(longitude_GPS) || TextUtils.isEmpty(latitude_GPS)) {
                        Toast.makeText(getActivity(), "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Converts the WGS-84 pair; element 0 is used as longitude and element 1
                        // as latitude.
                        Double[] coordinates = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(longitude_GPS), Double.parseDouble(latitude_GPS));
                        longitude = coordinates[0] + "";
                        latitude = coordinates[1] + "";
                    }
                }
                Intent intent = new Intent(getActivity(), CheckQuestionLocationActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("geoLatGCJ", latitude);
                intent.putExtra("geoLonGCJ", longitude);
                startActivity(intent);
            }
        });

        // Registration is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshing(true);
        reload();
        return view;
    }

    /**
     * 刷新
     */
    private void reload() {
        // Turns load-more back on, since loadMoreEnd after a short final page may have switched it
        // off.
        adapter.setEnableLoadMore(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // reload drops every filter, so a swipe refresh always shows the unfiltered first page.
        queryStatus = "";
        queryType = "";
        startTime = "";
        endTime = "";
        refreshLayout.setRefreshing(true);
        loadPage(queryStatus, queryType, startTime, endTime);
    }

    private void setupClassifyPopup(View view) {
        // Focusable, and dismissed by a touch outside it; a dismiss also runs the listener that
        // clears the arrow state.
        classifyPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        classifyPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        classifyPopup.setOutsideTouchable(true);

        confirmButton = (Button) view.findViewById(R.id.item_popup_classify_confirm);
        startTimeText = (TextView) view.findViewById(R.id.item_popup_classify_startTime);
        endTimeText = (TextView) view.findViewById(R.id.item_popup_classify_endTime);
        deleteStartImage = (ImageView) view.findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndImage = (ImageView) view.findViewById(R.id.item_popup_classify_deleteEndTime);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        deleteStartImage.setOnClickListener(this);
        deleteEndImage.setOnClickListener(this);

        statusRadioGroup = (FlowRadioGroup) view.findViewById(R.id.item_popup_classify_radioGroup1);
        statusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button by id and keeps its label text, which loadPage later
                // turns into a status code.
                for (int i = 0; i < statusRadioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) statusRadioGroup.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        queryStatus = radioButton.getText().toString();
                        break;
                    }
                }
            }
        });

        typeSpinner = (Spinner) view.findViewById(R.id.item_popup_classify_type);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, classifyNames);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the type filter; for example position 3 gives selectedType
                // "2".
                switch (position) {
                    case 0:
                        selectedType = "";
                        break;
                    default:
                        selectedType = (position - 1) + "";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setSelected(false);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup first; the dismiss listener resets the arrow.
                classifyPopup.dismiss();
                // The times are taken from the labels, with the end running to the end of that day.
                // A cleared label gives an empty time, which drops that bound.
                startTime = startTimeText.getText().toString();
                endTime = endTimeText.getText().length() == 0 ? "" : endTimeText.getText() + " 23:59:59";
                // 列表刷新: 关闭提醒
                emptyView.setVisibility(View.GONE);
                // Starts over from page 1 and clears the old rows so the new query does not append
                // to them.
                page = 1;
                // Reads the checked button again so queryStatus matches the radio group even if no
                // change event fired.
                for (int i = 0; i < statusRadioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) statusRadioGroup.getChildAt(i);
                    if (radioButton.isChecked()) {
                        queryStatus = radioButton.getText().toString();
                        break;
                    }
                }
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                // The type is applied only here, from the spinner choice held in selectedType.
                queryType = selectedType;
                loadPage(queryStatus, queryType, startTime, endTime);
                // The spinner's reset changes only selectedType, so later pages keep the chosen
                // type.
                typeSpinner.setSelection(0, true);  // 清空选择
            }
        });
    }

    private void loadPage(String status, String type, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        // The cookie travels as a form parameter named "Cookie" inside the params map.
        params.put("Cookie", AppUtils.getCookieHeader());
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        // The status label is mapped to a server code by AppUtils; an empty label is passed
        // through the same call.
        params.put("task.taskStatus", AppUtils.getProcessStatusCode(status));
        params.put("task.issueType", type);
        // Date bounds are sent only when set, so an empty string leaves that side of the range
        // open.
        if (!TextUtils.isEmpty(startTime)) params.put("task.issueTimeBegin", startTime);
        if (!TextUtils.isEmpty(endTime)) params.put("task.issueTimeEnd", endTime);

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(logTag, "问题处理：Exception: " +e);
                // A timeout gets its own toast; every other failure gets a generic network
                // message.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
                // Rolls back the page advanced by load-more; page 1 is never decremented below 1.
                if (page > 1) {
                    page--;
                }
                // Lets the adapter show its retry state for the failed page.
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "问题处理 response = " + response);
                // The response is parsed before its result field is checked, so an error reply
                // must still fit ComplainBean.
                ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                if ("success".equals(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> rows = complainBean.getRows();
                    // A non-empty page is appended to the rows already shown.
                    if (rows != null && rows.size() > 0) {
                        adapter.getData().addAll(rows);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreComplete();
                        // An empty first page means no matches and shows the empty label; an empty
                        // later page means the end and stops further load-more.
                        if (page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A non-success result passes the server message to the shared error handler
                    // and leaves the list unchanged.
                    AppUtils.handleRequestError(getContext(), complainBean.getMessage());
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Refetches from page 1 while keeping the current filters, unlike reload, and does not
        // turn on the refresh spinner.
        if ("updateQuestionList".equals(event.getMessage())) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadPage(queryStatus, queryType, startTime, endTime);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the header and the popup's date controls, dispatching on the clicked
        // view's id.
        switch (v.getId()) {
            case R.id.fragment_handle_question_linearLayout:
                togglePopup();
                break;
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_deleteStartTime:
                // Clearing the label clears the bound, because confirm reads the bounds from the
                // labels.
                startTimeText.setText("");
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeText.setText("");
                break;
        }
    }

    private void togglePopup() {
        // Shows the popup below the header and highlights the arrow; a second click closes it.
        if (!classifyPopup.isShowing()) {
            arrowImage.setSelected(true);
            classifyPopup.showAsDropDown(classifyLayout, 0, 0);
        } else {
            classifyPopup.dismiss();
        }
    }

    private void showDatePicker(final boolean isStart) {
        Date date = new Date();
        // Splits today's date into numbers; the month is reduced by 1 because DatePickerDialog
        // counts months from 0.
        String[] currentDate = (new SimpleDateFormat("yyyy-MM-dd").format(date)).split("-");
        int year = Integer.parseInt(currentDate[0]);
        int month = Integer.parseInt(currentDate[1]) - 1;
        int day = Integer.parseInt(currentDate[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectYear, int selectMonth, int selectDay) {
                // Acts only while the picker view is shown.
                if (view.isShown()) {
                    // Parts are not zero-padded, so selectMonth 2 with selectDay 5 ends in "-3-5".
                    String selectDate = selectYear + "-" + (selectMonth + 1) + "-" + (selectDay);  // selectMonth 从 0 开始
                    if (isStart) {
                        startTimeText.setText(selectDate);
                        startTime = selectDate + " 00:00:00";
                    } else {
                        endTimeText.setText(selectDate);
                        endTime = selectDate + " 23:59:59";
                    }
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);  // 不显示日历视图
        // Today is the latest date allowed, so neither bound can be in the future.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        // A null bean leaves status null and goes to the question detail screen.
        String status = null;
        if (rowsBean != null) status = rowsBean.getTaskStatus();
        // Items that were not accepted or are already handled open the result view; every other
        // status opens the question detail.
        if ("不受理".equals(status) || "已处理".equals(status)) {
            Intent intent = new Intent(getActivity(), HandleResultDetailActivity.class);
            intent.putExtra("rowsBean", rowsBean);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("rowsBean", rowsBean);
            startActivity(intent);
        }
    }
}
