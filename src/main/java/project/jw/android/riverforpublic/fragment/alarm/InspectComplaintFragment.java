/*
 * For a reach id given in the arguments, loads the first page of inspection records and the first
 * page of complaints into two lists, each with its own "no data" label. Both requests start
 * together from `onCreateView` and complete independently, with no order between them. Each
 * request carries a tag so that `onDestroy` can cancel it. Tapping a row in either list opens the
 * matching detail screen.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.master.InspectRecordDetailActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.MonthComplainAdapter;
import project.jw.android.riverforpublic.adapter.masterAdapter.MonthInspectRecordAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 巡查-投诉——Fragment
 */
public class InspectComplaintFragment extends VisibilityStateFragment {
    /**
     * Log tag used by `loadComplainData`.
     */
    private final String tag = "InspectComplaint";
    /**
     * Read from the arguments in `onCreateView`. When it is empty, the inspection request is
     * skipped, but the complaint request is still sent, with an empty string in place of null.
     */
    private String reachId;
    private TextView noInspectView;
    private RecyclerView recordRecycler;
    private MonthInspectRecordAdapter recordAdapter;
    private RecyclerView complainRecycler;
    private MonthComplainAdapter complainAdapter;
    private TextView noComplainView;

    /**
     * The reach id is stored in the arguments bundle, which the fragment keeps across recreation,
     * instead of in a field.
     */
    public static InspectComplaintFragment newInstance(String reachId) {
        InspectComplaintFragment fragment = new InspectComplaintFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reachId", reachId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_inspect_complaint, container, false);

        // `getArguments` returns null when no bundle was set, so this expects the fragment to be
        // created through `newInstance`.
        reachId = getArguments().getString("reachId");

        initViews(inflater, view);

        // Both requests start at once and each one updates only its own list and label.
        loadInspectData();
        loadComplainData();

        return view;
    }

    /**
     * Sets up both lists: the record list gets a header view and a tap handler, and the complaint
     * list gets a tap handler.
     */
    private void initViews(LayoutInflater inflater, View view) {
        // 巡查
        noInspectView = view.findViewById(R.id.tv_no_inspect_data);
        recordRecycler = view.findViewById(R.id.rv_month_inspect_record);
        recordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recordRecycler.addItemDecoration(new MyDecoration(getContext(), DividerItemDecoration.VERTICAL));

        recordAdapter = new MonthInspectRecordAdapter();
        View recordHeaderView = inflater.inflate(R.layout.recycler_header_month_inspect_record, null);
        recordAdapter.addHeaderView(recordHeaderView); // 头布局
        // Nested scrolling is turned off for both lists, so neither takes part in nested scroll
        // dispatch with a scrolling parent.
        recordRecycler.setNestedScrollingEnabled(false);
        recordRecycler.setAdapter(recordAdapter);

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped record through the adapter's data list by the given
                // position.
                InspectRecordBean.RowsBean rowsBean = recordAdapter.getData().get(position);
                int workPlanDetailId = rowsBean.getWorkPlanDetailId();
                String validity = rowsBean.getValidity();
                Intent intent = new Intent(getActivity(), InspectRecordDetailActivity.class);
                // The id is sent as a String extra, not an int.
                intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                intent.putExtra("validity", validity);
                startActivity(intent);
            }
        });

        // 投诉
        noComplainView = view.findViewById(R.id.tv_no_complain_data);

        complainRecycler = view.findViewById(R.id.rv_month_complain);
        complainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        complainRecycler.addItemDecoration(new MyDecoration(getContext(), DividerItemDecoration.VERTICAL));
        complainRecycler.setNestedScrollingEnabled(false);

        complainAdapter = new MonthComplainAdapter();
        complainRecycler.setAdapter(complainAdapter);

        complainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole complaint bean is passed to the detail screen under "complain".
                ComplainBean.RowsBean complain = (ComplainBean.RowsBean) complainAdapter.getItem(position);

                String taskStatus = complain.getTaskStatus();

                Intent detailIntent = new Intent(getActivity(), MyHandledComplainDetailActivity.class);
                detailIntent.putExtra("complain", complain);
                startActivity(detailIntent);
            }
        });
    }

    /**
     * 获取巡查数据
     */
    private void loadInspectData() {
        // With no reach id, the label is shown and no request is made.
        if (TextUtils.isEmpty(reachId)) {
            noInspectView.setVisibility(View.VISIBLE);
            return;
        }
        // Requests up to 20 records from page 1 only, and offers no further paging.
        OkHttpUtils
                .post()
                .tag("loadInspectData")
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!commonJsonQueryWorkPlanDetailMonthList.action")
                .addParams("rows", "20")
                .addParams("page", "1")
                .addParams("workPlanDetail.reach.reachId", reachId == null ? "" : reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    // A network failure only shows the "no data" label and does not show a toast.
                    @Override
                    public void onError(Call call, Exception error, int id) {
                        noInspectView.setVisibility(View.VISIBLE);
                    }

                    // On success with rows, the label is hidden and the rows are appended with
                    // `addData`. Empty rows show the label instead.
                    public void handleResponse(String response, int id) {
                        InspectRecordBean recordBean = new Gson().fromJson(response, InspectRecordBean.class);
                        String result = recordBean.getResult();
                        if ("success".equals(result)) {
                            List<InspectRecordBean.RowsBean> recordList = recordBean.getRows();
                            if (recordList != null && recordList.size() > 0) {
                                noInspectView.setVisibility(View.GONE);
                                recordAdapter.addData(recordList);
                            } else {
                                noInspectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Uses the application context, so the error handler gets a context
                            // even when the fragment is detached.
                            AppUtils.handleRequestError(MyApp.getAppContext(), recordBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取投诉数据
     */
    private void loadComplainData() {
        Log.i(tag, "reachId = " + reachId);
        // Unlike the inspection request, this one is sent even when the reach id is empty.
        OkHttpUtils
                .post()
                .tag("loadComplainData")
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryMonthList.action")
                .addParams("page", "1")
                .addParams("rows", "20")
                .addParams("task.reach.reachId", reachId == null ? "" : reachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception error, int id) {
                        noComplainView.setVisibility(View.VISIBLE);
                    }

                    // Parses into `ComplainBean`. Rows are appended on success, the label is shown
                    // when there are no rows, and any other result goes to `AppUtils`.
                    public void handleResponse(String response, int id) {
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        String result = complainBean.getResult();
                        if ("success".equals(result)) {
                            List<ComplainBean.RowsBean> complainList = complainBean.getRows();
                            if (complainList != null && complainList.size() > 0) {
                                noComplainView.setVisibility(View.GONE);
                                complainAdapter.addData(complainList);
                            } else {
                                noComplainView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), complainBean.getMessage());
                        }
                    }
                });
    }

    /**
     * The tags given here must match the strings set in the two request builders, or the requests
     * are not cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("loadInspectData");
        OkHttpUtils.getInstance().cancelTag("loadComplainData");
    }
}
