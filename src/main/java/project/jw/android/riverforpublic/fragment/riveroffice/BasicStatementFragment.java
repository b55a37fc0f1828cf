/*
 * Shows a monthly report for the river office: either a single ranking list (when
 * AppUtils.getInstGrade() is "3") or a ranking list plus a to-be-improved list, with a total score
 * in tvTotal. onCreateView picks the branch and builds only that branch's adapters. Nothing is
 * fetched until a "changeSelectedTime" MessageEvent stores the month and calls requestReload.
 * requestReload either runs refreshData at once or, while the page is hidden, sets pendingLoad so
 * that setUserVisibleHint runs it later. refreshData clears the lists, shows a blocking dialog,
 * bumps requestGeneration and starts one or two GET requests; each accepted callback calls
 * onRequestDone once, and the dialog is dismissed when the count reaches zero.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import project.jw.android.riverforpublic.adapter.GreenCurrencyPointsRankingRiverOfficeAdapter;
import project.jw.android.riverforpublic.adapter.GreenCurrencyPointsRankingRiverOfficeHZAdapter;
import project.jw.android.riverforpublic.adapter.TobeImprovedRiverOfficeAdapter;
import project.jw.android.riverforpublic.bean.GreenCurrencyPointsRankingRiverOfficeBean;
import project.jw.android.riverforpublic.bean.GreenCurrencyPointsRankingRiverOfficeHangZhouBean;
import project.jw.android.riverforpublic.bean.TobeImprovedRiverOfficeListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class BasicStatementFragment extends Fragment {

    // 标题
    private static final String title = "基础报表";

    Unbinder unbinder;
    @BindView(R.id.tv_total)
    CustomTextView tvTotal;
    @BindView(R.id.ll_hz_rank)
    LinearLayout llHzRank;
    @BindView(R.id.rv_points_ranking)
    RecyclerView rvPointsRanking;
    @BindView(R.id.ll_improved)
    LinearLayout llImproved;
    @BindView(R.id.rv_to_be_improved)
    RecyclerView rvImproved;

    /**
     * Sent as the monthTime query parameter of every request and replaced by the selectedTime
     * entry of each "changeSelectedTime" event.
     */
    private String monthTime = "2020-07";

    /**
     * Only the adapters of the branch chosen in onCreateView are created and the rest stay null,
     * so refreshData null-checks each one before clearing it.
     */
    private GreenCurrencyPointsRankingRiverOfficeAdapter pointsRankingAdapter;
    private GreenCurrencyPointsRankingRiverOfficeHZAdapter hzPointsRankingAdapter;
    private TobeImprovedRiverOfficeAdapter improvedAdapter;

    /**
     * Created after EventBus registration, so refreshData checks it for null before showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Mirrors the last setUserVisibleHint call; it gates both immediate reloads and every toast or
     * error message, so a hidden page neither fetches nor shows messages.
     */
    private boolean userVisible;
    /**
     * Set when a month change arrives while hidden; loadIfPending consumes it once the page
     * becomes visible.
     */
    private boolean pendingLoad;
    /**
     * Counts the callbacks of the current generation still outstanding; refreshData sets it to 1
     * for the single-list branch and 2 otherwise.
     */
    private int pendingRequests = 2;
    /**
     * Raised by each refreshData. Callbacks that belong to an earlier refresh are ignored.
     */
    private int requestGeneration;

    public static BasicStatementFragment newInstance() {
        return new BasicStatementFragment();
    }

    public BasicStatementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic_statement_riveroffice, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(getContext());
        // A grade of "3" shows llHzRank and feeds rvPointsRanking from the HZ adapter; any other
        // value, null included, shows the improved section and uses the ordinary ranking adapter.
        if ("3".equals(AppUtils.getInstGrade())) {
            llHzRank.setVisibility(View.VISIBLE);
            rvPointsRanking.setLayoutManager(new LinearLayoutManager(getContext()));
            rvPointsRanking.setNestedScrollingEnabled(false);
            hzPointsRankingAdapter = new GreenCurrencyPointsRankingRiverOfficeHZAdapter();
            rvPointsRanking.setAdapter(hzPointsRankingAdapter);
        } else {
            llImproved.setVisibility(View.VISIBLE);
            rvImproved.setVisibility(View.VISIBLE);
            // 绿币积分排名
            rvPointsRanking.setLayoutManager(new LinearLayoutManager(getContext()));
            rvPointsRanking.setNestedScrollingEnabled(false);
            pointsRankingAdapter = new GreenCurrencyPointsRankingRiverOfficeAdapter();
            rvPointsRanking.setAdapter(pointsRankingAdapter);
            // 项目有待提升
            rvImproved.setLayoutManager(new LinearLayoutManager(getContext()));
            // Only the to-be-improved list gets row dividers; the ranking list has none.
            rvImproved.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            rvImproved.setNestedScrollingEnabled(false);
            improvedAdapter = new TobeImprovedRiverOfficeAdapter();
            rvImproved.setAdapter(improvedAdapter);
        }
        return view;
    }

    //获取有待提升
    private void loadImprovedData() {
        // Captures the generation at send time; both callbacks compare it with the current value,
        // so a response from a superseded refresh neither appends rows nor decrements the newer
        // batch's pendingRequests.
        final int generation = requestGeneration;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/ins_can_rise")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        e.printStackTrace();
                        if (userVisible) {
                            Toast.makeText(getContext(), "项目提升请求失败", Toast.LENGTH_SHORT).show();
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        TobeImprovedRiverOfficeListBean bean = new Gson().fromJson(response, TobeImprovedRiverOfficeListBean.class);

                        // Any result other than "success" reports bean.getMsg() through
                        // AppUtils.handleRequestError, and only while visible; the list stays
                        // empty because refreshData already cleared it.
                        if ("success".equals(bean.getResult())) {
                            List<TobeImprovedRiverOfficeListBean.DataBean> data = bean.getData();
                            // Rows are appended rather than replaced; refreshData emptied the list
                            // beforehand, so only this response's rows appear.
                            if (data.size() > 0) {
                                improvedAdapter.addData(data);
                            }
                        } else {
                            if (userVisible) {
                                AppUtils.handleRequestError(getContext(), bean.getMsg());
                            }
                        }
                        onRequestDone();
                    }
                });
    }

    //获取积分排名
    private void loadPointsRanking() {
        final int generation = requestGeneration;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/river_master_office_score_ranking")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        e.printStackTrace();
                        if (userVisible) {
                            Toast.makeText(getContext(), "积分排名请求失败", Toast.LENGTH_SHORT).show();
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // tvTotal is null once the view is unbound, so a late response is dropped
                        // here before any view is touched.
                        if (generation != requestGeneration || tvTotal == null) {
                            return;
                        }
                        GreenCurrencyPointsRankingRiverOfficeBean bean = new Gson().fromJson(response, GreenCurrencyPointsRankingRiverOfficeBean.class);
                        if ("success".equals(bean.getResult())) {
                            // The total is written exactly as the server returned it, with no
                            // formatting or empty check.
                            tvTotal.setText(bean.getData().getTotalScore());
                            List<GreenCurrencyPointsRankingRiverOfficeBean.DataBean.RowsBean> rows = bean.getData().getRows();
                            if (rows.size() > 0) {
                                pointsRankingAdapter.addData(rows);
                            }
                        } else {
                            if (userVisible) {
                                AppUtils.handleRequestError(getContext(), bean.getMsg());
                            }
                        }
                        onRequestDone();
                    }
                });
    }

    //获取市级机构月均积分排名
    private void loadHzPointsRanking() {
        final int generation = requestGeneration;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/city_institution_month_average_ranking")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        e.printStackTrace();
                        if (userVisible) {
                            Toast.makeText(getContext(), "积分排名请求失败", Toast.LENGTH_SHORT).show();
                        }
                        onRequestDone();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != requestGeneration || tvTotal == null) {
                            return;
                        }
                        // Follows the same flow as loadPointsRanking, but parses the HZ bean and
                        // fills hzPointsRankingAdapter.
                        GreenCurrencyPointsRankingRiverOfficeHangZhouBean bean = new Gson().fromJson(response, GreenCurrencyPointsRankingRiverOfficeHangZhouBean.class);
                        if ("success".equals(bean.getResult())) {
                            tvTotal.setText(bean.getData().getTotalScore());
                            List<GreenCurrencyPointsRankingRiverOfficeHangZhouBean.DataBean.RowsBean> rows = bean.getData().getRows();
                            if (rows.size() > 0) {
                                hzPointsRankingAdapter.addData(rows);
                            }
                        } else {
                            if (userVisible) {
                                AppUtils.handleRequestError(getContext(), bean.getMsg());
                            }
                        }
                        onRequestDone();
                    }
                });
    }

    // 获取数据
    private void refreshData() {
        // Bumping the generation first invalidates every callback still in flight. Example:
        // refresh A runs as generation 1, the month changes, and refresh B makes it 2 and sets
        // pendingRequests to 2; A's late response then sees 1 != 2 and returns, so the dialog
        // closes only after B's two callbacks.
        requestGeneration++;
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        if ("3".equals(AppUtils.getInstGrade())) {
            if (hzPointsRankingAdapter != null) {
                hzPointsRankingAdapter.getData().clear();
                hzPointsRankingAdapter.notifyDataSetChanged();
            }
            // Must equal the number of load calls started below, since each request's callback
            // decrements the counter once.
            pendingRequests = 1;
            loadHzPointsRanking();
        } else {
            if (pointsRankingAdapter != null) {
                pointsRankingAdapter.getData().clear();
                pointsRankingAdapter.notifyDataSetChanged();
            }

            if (improvedAdapter != null) {
                improvedAdapter.getData().clear();
                improvedAdapter.notifyDataSetChanged();
            }

            pendingRequests = 2;

            loadPointsRanking();
            loadImprovedData();
        }
    }

    /**
     * Called once per accepted callback, whether it succeeded or failed; the dialog is dismissed
     * when the count reaches exactly zero.
     */
    private void onRequestDone() {
        pendingRequests--;
        if (pendingRequests == 0) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible runs any reload that was deferred while the page was hidden.
        if (isVisibleToUser) {
            // 这里不可见变可见
            userVisible = true;
            this.loadIfPending();
        } else {
            // 这里可见变不可见
            userVisible = false;
        }
    }

    /**
     * The flag is cleared before refreshing, so one deferred change yields exactly one refresh.
     */
    private void loadIfPending() {
        if (pendingLoad && userVisible) {
            pendingLoad = false;
            refreshData();
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(MessageEvent event) {
        String eventMessage = event.getMessage();
        // The message is compared ignoring case; any other message leaves the fragment unchanged.
        if ("changeSelectedTime".equalsIgnoreCase(eventMessage)) {
            // The selectedTime entry holds the new month.
            monthTime = event.getData().get("selectedTime");
            this.requestReload();
        }
    }

    private void requestReload() {
        if (userVisible) {
            refreshData();
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null; unregistering below stops further month
        // events from reaching this fragment.
        unbinder.unbind();
        // EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
