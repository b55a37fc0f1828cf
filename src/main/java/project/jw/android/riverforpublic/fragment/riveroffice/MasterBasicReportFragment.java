/*
 * Shows three monthly reports for a river master: a green-coin points ranking with a total score,
 * project sites to be improved, and a ranking of lower-level units, each loaded by its own GET
 * request keyed by monthTime. onCreateView takes the month from the host activity and starts all
 * three requests at once with the swipe indicator on; pull-to-refresh and a "reportTime" event
 * both lead to reloadAll. Each request captures loadGeneration, and its callbacks drop out if a
 * later reload or onDestroyView has bumped that value. Accepted callbacks call onRequestDone,
 * which stops the indicator when the batch count reaches zero. Month events that arrive while the
 * page is hidden set pendingReload, which setUserVisibleHint replays.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import project.jw.android.riverforpublic.adapter.GreenCurrencyPointsRankingAdapter;
import project.jw.android.riverforpublic.adapter.SubSituationAdapter;
import project.jw.android.riverforpublic.adapter.TobeImprovedAdapter;
import project.jw.android.riverforpublic.bean.GreenCurrencyPointsRankingBean;
import project.jw.android.riverforpublic.bean.SubSituationListBean;
import project.jw.android.riverforpublic.bean.TobeImprovedListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class MasterBasicReportFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    // 河湖绿币积分排名
    @BindView(R.id.tv_points_rank)
    TextView tvPointsRank;
    @BindView(R.id.rv_points_ranking)
    RecyclerView rvPointsRanking;
    /**
     * Shows the total score, or "--" when the server returns an empty or "0" total.
     */
    @BindView(R.id.tv_totalScore)
    CustomTextView tvTotalScore;
    // 项目地点待提升
    @BindView(R.id.tv_to_be_promoted)
    TextView tvToBePromoted;
    @BindView(R.id.rv_to_be_improved)
    RecyclerView rvImproved;
    // 下级积分排名
    @BindView(R.id.tv_sub_situation)
    TextView tvSubSituation;
    @BindView(R.id.ll_sub_situation_header)
    LinearLayout llSubSituationHeader;
    @BindView(R.id.rv_sub_situation)
    RecyclerView rvSubSituation;

    // 绿币积分排名
    private GreenCurrencyPointsRankingAdapter pointsRankingAdapter;
    // 待提升项目点
    private TobeImprovedAdapter improvedAdapter;
    // 下级积分排名
    private SubSituationAdapter subSituationAdapter;
    // 本页面可见标志
    private boolean userVisible;
    // 是否需要刷新标志
    private boolean pendingReload;
    // 时间查询条件
    private String monthTime;

    /**
     * Starts at 3 to match the three loads issued from onCreateView; reloadAll resets it to 3 for
     * each new batch.
     */
    private int pendingRequests = 3;
    // 当前加载批次，旧批次的回调被忽略
    private int loadGeneration;
    private final String logTag = "MasterBasicReport";

    public static MasterBasicReportFragment newInstance() {
        return new MasterBasicReportFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored on every call, so error messages and immediate reloads follow the latest hint.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // 可见时，则需要判断是否有pending状态的时间更新加载请求
            if (pendingReload && getView() != null) {
                reloadAll();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_basic_report, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // 设置查询月份初始值
        monthTime = resolveMonthTime();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // 绿币积分排名
        rvPointsRanking.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPointsRanking.setNestedScrollingEnabled(false);
        pointsRankingAdapter = new GreenCurrencyPointsRankingAdapter();
        rvPointsRanking.setAdapter(pointsRankingAdapter);
        // 项目地点有待提升
        rvImproved.setLayoutManager(new LinearLayoutManager(getContext()));
        rvImproved.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvImproved.setNestedScrollingEnabled(false);
        improvedAdapter = new TobeImprovedAdapter();
        rvImproved.setAdapter(improvedAdapter);

        // 下级积分排名
        rvSubSituation.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSubSituation.setNestedScrollingEnabled(false);
        subSituationAdapter = new SubSituationAdapter();
        rvSubSituation.setAdapter(subSituationAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAll();
            }
        });
        // 加载动画
        mSwipeRefreshLayout.setRefreshing(true);
        Log.i(logTag, "monthTime = " + monthTime);
        // 加载绿币积分排名数据
        loadPointsRanking();
        // 加载有待提升数据
        loadImprovedData();
        // 下级积分排名
        loadSubSituation();
        return view;
    }

    private void reloadAll() {
        Log.i(logTag, "monthTime = " + monthTime);
        // The deferred flag is cleared because this reload already uses the latest monthTime.
        pendingReload = false;
        // Invalidates the callbacks of any batch still in flight, so their late results neither
        // overwrite the lists nor stop this batch's spinner early.
        loadGeneration++;
        mSwipeRefreshLayout.setRefreshing(true);
        pendingRequests = 3;
        // 整体刷新
        loadPointsRanking();
        loadImprovedData();
        loadSubSituation();
    }

    // 加载下级主体积分排名数据
    private void loadSubSituation() {
        // Captured per request and compared in both callbacks.
        final int generation = loadGeneration;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/lower_level_water_score_ranking")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // The request is counted as done before parsing, so every accepted
                        // response, successful or not, counts toward stopping the spinner.
                        onRequestDone();
                        SubSituationListBean bean = new Gson().fromJson(response, SubSituationListBean.class);
                        if ("success".equals(bean.getResult())) {
                            // 清空当前adapter的数据
                            subSituationAdapter.getData().clear();
                            subSituationAdapter.notifyDataSetChanged();
                            List<SubSituationListBean.DataBean> data = bean.getData();
                            // An empty list hides the column header and switches the caption to
                            // the no-data string.
                            if (data.size() > 0) {
                                //设置提示语
                                tvSubSituation.setText(getString(R.string.sub_situation));
                                // 显示标题栏
                                llSubSituationHeader.setVisibility(View.VISIBLE);
                                //设置dataBeanList
                                subSituationAdapter.addData(data);
                            } else {
                                llSubSituationHeader.setVisibility(View.GONE);
                                tvSubSituation.setText(getString(R.string.sub_situation_no_data));
                            }
                        } else {
                            // Server-side failure messages are shown only while the page is
                            // visible.
                            if (userVisible) {
                                AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error is logged before the generation check, so failures from
                        // superseded batches still reach the log.
                        Log.e(logTag, "loadSubSituationData() Exception:", e);
                        if (generation != loadGeneration) {
                            return;
                        }
                        onRequestDone();
                        if (userVisible) {
                            Toast.makeText(MyApp.getAppContext(), "获取下级河长积分排名失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 加载有待提升的数据
    private void loadImprovedData() {
        final int generation = loadGeneration;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/water_can_rise")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        onRequestDone();
                        TobeImprovedListBean bean = new Gson().fromJson(response, TobeImprovedListBean.class);
                        // Same pattern as loadSubSituation: the list is cleared only on success,
                        // and the caption switches to the no-data string when the list is empty.
                        if ("success".equals(bean.getResult())) {
                            // 清空当前数据
                            improvedAdapter.getData().clear();
                            improvedAdapter.notifyDataSetChanged();
                            List<TobeImprovedListBean.DataBean> data = bean.getData();
                            if (data.size() > 0) {
                                //设置提示语
                                tvToBePromoted.setText(getString(R.string.to_be_promoted));
                                //设置dataBeanList
                                improvedAdapter.addData(data);
                            } else {
                                tvToBePromoted.setText(getString(R.string.to_be_promoted_no_data));
                            }
                        } else {
                            if (userVisible) {
                                AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadImprovedData() Exception:", e);
                        if (generation != loadGeneration) {
                            return;
                        }
                        onRequestDone();
                        if (userVisible) {
                            Toast.makeText(MyApp.getAppContext(), "获取项目有待提升空间失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 加载绿币积分排名数据
    private void loadPointsRanking() {
        final int generation = loadGeneration;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/river_master_score_ranking")
                .addParams("monthTime", monthTime)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        onRequestDone();
                        GreenCurrencyPointsRankingBean bean = new Gson().fromJson(response, GreenCurrencyPointsRankingBean.class);
                        if ("success".equals(bean.getResult())) {
                            // 清空当前数据
                            pointsRankingAdapter.getData().clear();
                            pointsRankingAdapter.notifyDataSetChanged();
                            GreenCurrencyPointsRankingBean.DataBean data = bean.getData();
                            // 设置绿币积分总值
                            String totalScore = data.getTotalScore();
                            // Example: a total of "" or "0" is shown as "--", while "125" is shown
                            // as is.
                            if (TextUtils.isEmpty(totalScore) || "0".equals(totalScore)) {
                                tvTotalScore.setText("--");
                            } else {
                                tvTotalScore.setText(totalScore);
                            }
                            // 设置排名列表
                            List<GreenCurrencyPointsRankingBean.DataBean.RowsBean> rows = data.getRows();
                            if (rows.size() > 0) {
                                // 设置提示语
                                tvPointsRank.setText(getString(R.string.green_coin_points_rank_title));
                                //设置dataBeanList
                                pointsRankingAdapter.addData(rows);
                            } else {
                                tvPointsRank.setText(getString(R.string.green_coin_points_rank_title_no_data));
                            }
                        } else {
                            if (userVisible) {
                                AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData() Exception:", e);
                        if (generation != loadGeneration) {
                            return;
                        }
                        onRequestDone();
                        if (userVisible) {
                            Toast.makeText(MyApp.getAppContext(), "获取河湖绿币积分排名失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void onRequestDone() {
        pendingRequests--;
        // Stops the spinner once no request of the current batch remains; with pendingRequests at
        // 3, the third accepted callback brings it to 0.
        if (pendingRequests <= 0) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Not sticky, so only "reportTime" events posted between the register call in onCreateView and
     * the unregister call in onDestroyView reach this method.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String eventMessage = event.getMessage();
        if ("reportTime".equals(eventMessage)) {
            // The monthTime entry holds the new month.
            monthTime = event.getData().get("monthTime");
            requestReload();
        }
    }

    private void requestReload() {
        // While hidden, only the flag is set; the reload then happens in setUserVisibleHint once
        // the page is shown with a view.
        if (userVisible) {
            reloadAll();
        } else {
            pendingReload = true;
        }
    }

    private String resolveMonthTime() {
        // The host is cast to RiverMasterReportActivity and its selected month is used; when the
        // fragment is not attached, the current year-month is used instead.
        RiverMasterReportActivity activity = (RiverMasterReportActivity) getActivity();
        if (activity != null) {
            return activity.getSelectedMonth();
        } else {
            return AppUtils.getCurrentYearMonth();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding, so no event can call reloadAll against null views.
        EventBus.getDefault().unregister(this);
        // Bumping the generation makes callbacks still in flight return early instead of writing
        // into unbound views.
        loadGeneration++;
        super.onDestroyView();
        unbinder.unbind();
    }
}
