/*
 * Shows a month's river patrol statistics in two parts: a summary and a list of per-segment
 * proportions. The summary holds patrol counts, duration, distance and the patrol proportion
 * compared with last month and with the same month last year. A sticky time-change event sets the
 * month and asks for a refresh, which clears the list, shows a blocking progress dialog and starts
 * both requests. While the fragment is not visible to the user, the refresh is deferred until
 * setUserVisibleHint reports it visible. Every request callback, whether it succeeds or fails,
 * calls onRequestFinished, which counts down the outstanding requests and closes the dialog at
 * zero.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RiverPatrolStatementTourRiverRateAdapter;
import project.jw.android.riverforpublic.bean.RiverPatrolStatementCountBean;
import project.jw.android.riverforpublic.bean.RiverPatrolStatementTourRiverRateBean;
import project.jw.android.riverforpublic.customview.HalfDialProgressView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 巡河统计报表
 */
public class RiverPatrolStatementFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that
     * release the bound view fields are null.
     */
    Unbinder unbinder;
    /**
     * Last value given to setUserVisibleHint; it decides whether a refresh runs now and whether
     * error toasts and messages are shown.
     */
    private boolean userVisible;
    /**
     * Set when the month changes while the fragment is hidden, so that it refreshes once on the
     * next time it becomes visible.
     */
    private boolean pendingRefresh;
    /**
     * Created in onCreateView, shown by refresh and dismissed by onRequestFinished after both
     * requests have answered.
     */
    private ProgressDialog progressDialog;

    /**
     * 所选时间
     */
    private String monthTime = "2020-07";
    /**
     * 巡河次数
     */
    @BindView(R.id.tv_inspect_count)
    TextView tvInspectCount;
    /**
     * Shows the check count from the summary, next to the patrol count.
     */
    @BindView(R.id.tv_administer_count)
    TextView tvAdministerCount;
    /**
     * 巡查时长
     */
    @BindView(R.id.tv_inspect_time_count)
    TextView tvInspectTimeCount;
    /**
     * Unit label for the duration, set by bindCount to hours or to a scaled form of it.
     */
    @BindView(R.id.tv_inspect_time_count_unit)
    TextView tvInspectTimeCountUnit;
    /**
     * 巡查距离
     */
    @BindView(R.id.tv_inspect_length_count)
    TextView tvInspectLengthCount;
    /**
     * Unit label for the distance, set by bindCount in the same way as the duration unit.
     */
    @BindView(R.id.tv_inspect_length_count_unit)
    TextView tvInspectLengthCountUnit;
    /**
     * 巡查比例文字
     */
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    /**
     * 巡查比例图形
     */
    @BindView(R.id.dial_progress_bar)
    HalfDialProgressView dialProgressBar;
    /**
     * 上月比例文字
     */
    @BindView(R.id.tv_last_month_rate)
    TextView tvLastMonthRate;
    /**
     * 上月比例升降箭头
     */
    @BindView(R.id.iv_last_month_rate_change)
    ImageView ivLastMonthRateChange;
    /**
     * 去年同期比例文字
     */
    @BindView(R.id.tv_last_year_rate)
    TextView tvLastYearRate;
    /**
     * 去年同期比例升降箭头
     */
    @BindView(R.id.iv_last_year_rate_change)
    ImageView ivLastYearRateChange;

    /**
     * 各河段巡查占比
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreateView; refresh empties it and the list request appends to it.
     */
    private RiverPatrolStatementTourRiverRateAdapter adapter;
    /**
     * Number of a refresh's two requests that have not answered yet; refresh sets it back to 2 and
     * onRequestFinished counts it down.
     */
    private int pendingRequests = 2;
    /**
     * Incremented for each list load, so only the newest answer fills the list.
     */
    private int listGeneration;

    public static RiverPatrolStatementFragment newInstance() {
        return new RiverPatrolStatementFragment();
    }

    /**
     * Registering for events here delivers any sticky time-change event already posted during this
     * call, so a refresh can start from inside this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_river_patrol_statement_riveroffice,
                container, false);

        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        progressDialog = new ProgressDialog(getContext());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new RiverPatrolStatementTourRiverRateAdapter();
        mRecyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * 加载巡河统计数据和巡查比例
     */
    private void loadStatement() {
        // GETs the summary for monthTime and fills the summary views from the answer.
        String api = ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/river_office/report";
        OkHttpUtils.get()
                .url(api)
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The toast appears only while the fragment is visible, but the countdown
                        // runs either way so the dialog still closes.
                        if (userVisible) {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        onRequestFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleCountResponse(response, id);
                    }

                    public void handleCountResponse(String response, int id) {
                        // The views are null once onDestroyView has unbound them, so an answer
                        // that arrives after that only counts down and touches no view.
                        if (tvInspectCount == null) {
                            onRequestFinished();
                            return;
                        }
                        RiverPatrolStatementCountBean bean = new Gson().fromJson(response, RiverPatrolStatementCountBean.class);
                        // Any result other than success leaves the summary views as they were.
                        if ("success".equals(bean.getResult())) {
                            tvInspectCount.setText(bean.getData().getRiverPatrolCount());
                            tvAdministerCount.setText(bean.getData().getCheckCount());
                            // Duration and distance go through bindCount so large values are
                            // scaled, e.g. 123456 hours shows as 12.35 with the unit 万小时.
                            bindCount(tvInspectTimeCount, tvInspectTimeCountUnit, bean.getData().getRiverPatrolDate(), "小时");
                            bindCount(tvInspectLengthCount, tvInspectLengthCountUnit, bean.getData().getRiverPatrolLength(), "千米");
                            tvPercent.setText(bean.getData().getThisMonthProportion());
                            // The proportion string is shown as it is and is also parsed as a
                            // number for the dial.
                            dialProgressBar.setValue(Float.parseFloat(bean.getData().getThisMonthProportion()));
                            bindRate(tvLastMonthRate, bean.getData().getLastMonthProportion(), ivLastMonthRateChange);
                            bindRate(tvLastYearRate, bean.getData().getUpYearProportion(), ivLastYearRateChange);
                        } else if (userVisible) {
                            AppUtils.handleRequestError(getContext(), bean.getMsg());
                        }
                        onRequestFinished();
                    }
                });
    }

    /**
     * Shows a change ratio as an unsigned percentage with two decimals, colored and marked by its
     * sign. Zero shows gray with no text and the unchanged icon, a positive value shows green with
     * the rise icon, and a negative value shows orange with the decline icon. For example, -3.456
     * shows 3.46% with the decline icon. An empty or null ratio counts as zero, and text that is
     * not a number leaves both views unchanged.
     */
    private void bindRate(TextView textView, String ratio, ImageView imageView) {
        if (TextUtils.isEmpty(ratio)) {
            ratio = "0";
        }
        try {
            double value = Double.parseDouble(ratio);
            if (value == 0) {
                textView.setTextColor(Color.parseColor("#96979C"));
                textView.setText("");
                imageView.setBackgroundResource(R.mipmap.icon_unchanged);
            } else if (value > 0) {
                textView.setTextColor(Color.parseColor("#1cc282"));
                textView.setText(String.format("%.2f", value) + "%");
                imageView.setBackgroundResource(R.mipmap.icon_rise);
            } else {
                textView.setTextColor(Color.parseColor("#FF8221"));
                textView.setText(String.format("%.2f", Math.abs(value)) + "%");
                imageView.setBackgroundResource(R.mipmap.icon_decline);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-negative amount with a scaled unit. Below 10000 it shows the original string and
     * the given unit. Below 100000000 it divides by 10000 and puts 万 before the unit, with two
     * decimals while the quotient is under 1000 and one decimal after that. Below 9.99999995904E11
     * it divides by 100000000 and uses 亿. Above that it divides by that same threshold and uses
     * 万亿. For example, 23456789 becomes 2345.7 万 and 250000000 becomes 2.5 亿. A negative amount
     * changes nothing.
     */
    private void bindCount(TextView tvCount, TextView tvUnit, String count, String unit) {
        try {
            double value = Double.parseDouble(count);
            if (value >= 0) {
                if (value < 10000) {
                    tvCount.setText(count);
                    tvUnit.setText(unit);
                } else if (value < 100000000) {
                    value /= 10000;
                    if (value < 1000) {
                        tvCount.setText(String.format("%.2f", value));
                    } else {
                        tvCount.setText(String.format("%.1f", value));
                    }
                    tvUnit.setText("万" + unit);
                } else if (value < 9.99999995904E11) {
                    tvCount.setText(String.format("%.1f", value / 1E8));
                    tvUnit.setText("亿" + unit);
                } else {
                    tvCount.setText(String.format("%.1f", value / 9.99999995904E11));
                    tvUnit.setText("万亿" + unit);
                }
            }
        } catch (NumberFormatException e) {
            // Text that is not a number clears the amount and shows the unit without any scaling
            // prefix.
            e.printStackTrace();
            tvCount.setText("");
            tvUnit.setText(unit);
        }
    }

    /**
     * 加载各河段巡查占比
     */
    private void loadPatrolList() {
        // POSTs for the first page of at most 100 segment rows for monthTime.
        String api = ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/river_office/patrol/list";
        Map<String, String> params = new HashMap<>();
        params.put("monthTime", monthTime);
        params.put("limit", "100");
        params.put("page", "1");
        // For example, if load 1 is still waiting when load 2 starts, listGeneration becomes 2, so
        // load 1's answer fails the check below and is not added.
        final int generation = ++listGeneration;

        OkHttpUtils.post()
                .url(api)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (userVisible) {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        onRequestFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handlePatrolListResponse(response, id);
                    }

                    public void handlePatrolListResponse(String response, int id) {
                        RiverPatrolStatementTourRiverRateBean bean = new Gson().fromJson(response, RiverPatrolStatementTourRiverRateBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<RiverPatrolStatementTourRiverRateBean.DataBean> lst = bean.getData();
                            // An empty answer adds nothing, so the list that refresh cleared stays
                            // empty.
                            if (lst.size() > 0 && generation == listGeneration) {
                               adapter.addData(lst);
                            }
                        } else if (userVisible) {
                            AppUtils.handleRequestError(getContext(), bean.getMsg());
                        }
                        onRequestFinished();
                    }
                });
    }

    /**
     * The adapter is cleared before loading so the new month's rows are not appended to the
     * previous month's rows.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Reset here because each refresh starts exactly two requests, one summary and one
            // list.
            pendingRequests = 2;
        }

        loadStatement();
        loadPatrolList();
    }

    /**
     * The dialog is dismissed only when the count reaches exactly zero.
     */
    private void onRequestFinished() {
        pendingRequests--;
        if (pendingRequests == 0) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Records visibility; on becoming visible, a refresh that was deferred while the fragment was
     * hidden runs now.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            refreshIfPending();
        } else {
            userVisible = false;
        }
    }

    private void refreshIfPending() {
        if (pendingRefresh && userVisible) {
            pendingRefresh = false;
            refresh();
        }
    }

    /**
     * Because the subscription is sticky, the latest time-change event reaches the fragment even
     * when it registers after the event was posted. Only the changeSelectedTime message, matched
     * without regard to case, is handled, and its selectedTime entry becomes the month for both
     * requests.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(MessageEvent event) {
        if ("changeSelectedTime".equalsIgnoreCase(event.getMessage())) {
            monthTime = event.getData().get("selectedTime");
            refreshOrDefer();
        }
    }

    /**
     * Refreshes at once while visible, and otherwise leaves the refresh for refreshIfPending.
     */
    private void refreshOrDefer() {
        if (userVisible) {
            refresh();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Unbinding nulls the view fields that handleCountResponse checks, and unregistering stops
     * further time-change events from reaching this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
