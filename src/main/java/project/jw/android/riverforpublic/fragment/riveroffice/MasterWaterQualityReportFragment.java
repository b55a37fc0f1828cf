/*
 * Shows a monthly water-quality report as a pull-to-refresh list fetched over HTTP for one
 * selected month. The month starts as the host activity's selection. A "reportTime" event bus
 * message later replaces it and triggers a refresh, or defers the refresh until the page becomes
 * visible. Each refresh cancels the in-flight request by tag before sending a new one. A response
 * clears the list and refills it, and errors are shown only while the page is visible. Responses
 * that arrive after the view is gone are dropped, because unbinding nulls the view fields.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.riveroffice.RiverMasterReportActivity;
import project.jw.android.riverforpublic.adapter.WaterQualityReportAdapter;
import project.jw.android.riverforpublic.bean.WaterQualityReportBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class MasterWaterQualityReportFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    Unbinder unbinder;

    private WaterQualityReportAdapter adapter;
    /**
     * Serves both as the log tag and as the HTTP request tag, so cancelTag in refreshData()
     * reaches exactly the requests made by requestReport().
     */
    private final String reportTag = "WaterQualityReport";
    private String monthTime;

    /**
     * Stays false until a pager calls setUserVisibleHint(true). While false, errors are not shown
     * and month-change events only set pendingRefresh.
     */
    private boolean userVisible;

    /**
     * Set when the month changed while the page was hidden. It is consumed by the next
     * setUserVisibleHint(true) or by any refresh.
     */
    private boolean pendingRefresh;

    public static MasterWaterQualityReportFragment newInstance() {
        MasterWaterQualityReportFragment fragment = new MasterWaterQualityReportFragment();
        return fragment;
    }

    /**
     * Becoming visible with a deferred month change starts the refresh now, so the user never sees
     * data for the old month.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && pendingRefresh) {
            refreshData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_master_water_quality_report, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Registration happens with the view, and onDestroyView() undoes it, so events arrive only
        // while the bound views exist.
        EventBus.getDefault().register(this);

        // The first request uses the activity's current month; later changes come only through
        // onEventMainThread().
        monthTime = resolveMonthTime();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WaterQualityReportAdapter();
        // The adapter shows this layout while its data list is empty, which covers a failed
        // request and an empty "data" array alike.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));

        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        requestReport();
        return rootView;
    }

    /**
     * Shared by pull-to-refresh, by month-change events and by becoming visible. Any of these
     * clears the deferred flag, because the request it starts already uses the latest monthTime.
     */
    private void refreshData() {
        pendingRefresh = false;
        mSwipeRefreshLayout.setRefreshing(true);
        // Cancelling first keeps a slower earlier response for the previous month from landing
        // after, and overwriting, the new one. The cancelled call's onError sees isCanceled() and
        // leaves the spinner running for the new request.
        OkHttpUtils.getInstance().cancelTag(reportTag);
        requestReport();
    }

    private void requestReport() {
        // The month is captured at send time, so the average label names the month this response
        // belongs to even if monthTime changes before it returns.
        final String requestMonth = monthTime;
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/head/water_quality_report";
        Log.i(reportTag, "monthTime = " +monthTime);
        OkHttpUtils
                .get()
                .tag(reportTag)
                .url(url)
                .addParams("time", monthTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(reportTag, "response = " + response);
                        // A null view field means unbind() has already run in onDestroyView(), so
                        // the response is discarded rather than touching released views.
                        if (mSwipeRefreshLayout == null) {
                            return;
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                        // Old rows are cleared before the result is checked, so a non-success
                        // result also leaves the list empty and shows the empty view.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();

                        Gson gson = new Gson();
                        WaterQualityReportBean bean = gson.fromJson(response, WaterQualityReportBean.class);
                        if ("success".equals(bean.getResult())) {


                            List<WaterQualityReportBean.DataBean> data = bean.getData();
                            // With an empty list the label is left unchanged and the empty view
                            // stays.
                            if (data.size() > 0) {
                                adapter.setAverageLabel(requestMonth);
                                adapter.addData(data);
                            }
                        } else {
                            // Failures of a hidden page are not reported to the user.
                            if (userVisible) {
                                AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(reportTag,"Exception:",e);
                        // A request cancelled by refreshData() is no failure: the new request that
                        // follows it stops the spinner.
                        if (!call.isCanceled() && mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (userVisible) {
                                Toast.makeText(MyApp.getAppContext(), "获取水质报表失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }



    @Subscribe
    public void onEventMainThread(MessageEvent msg) {
        Log.i(reportTag, "onEventMainThread()");
        String message = msg.getMessage();

        // Other messages on the bus are ignored. A "reportTime" message must carry its month under
        // the key "monthTime".
        if ("reportTime".equals(message)) {
            monthTime = msg.getData().get("monthTime");

            refreshIfVisible();
        }
    }

    private void refreshIfVisible() {
        if (userVisible) {
            refreshData();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * The cast requires this fragment to be hosted by RiverMasterReportActivity. With no activity
     * attached, the current year and month are used instead.
     */
    private String resolveMonthTime() {
        RiverMasterReportActivity activity = (RiverMasterReportActivity) getActivity();
        if (activity!=null) {
            return activity.getSelectedMonth();
        }
        return AppUtils.getCurrentYearMonth();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding stops further events from reaching refreshData() once the
        // views are about to be released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }
}
