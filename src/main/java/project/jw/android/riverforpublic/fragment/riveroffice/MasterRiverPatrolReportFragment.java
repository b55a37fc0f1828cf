/*
 * Shows a monthly river patrol report: two counts at the top and two lists, one of per-reach
 * patrol rates and one of lower-level patrol results, loaded as JSON from one HTTP endpoint.
 * onCreateView binds the views, registers for EventBus, takes the month from the host activity,
 * sets up both lists and loads once. Pull-to-refresh and reportTime events go through reload(),
 * which cancels the tagged request first. A month change while the page is hidden is deferred
 * through pendingLoad until setUserVisibleHint(true). onDestroyView unregisters and cancels before
 * unbinding, and the callbacks drop results once the views are nulled.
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
import project.jw.android.riverforpublic.adapter.PatrolRateStatisticsAdapter;
import project.jw.android.riverforpublic.adapter.SubInspectSituationAdapter;
import project.jw.android.riverforpublic.bean.PatrolRateStatisticsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class MasterRiverPatrolReportFragment extends Fragment {
	Unbinder unbinder;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.rv_patrol_rate_statistics)
	RecyclerView rvPatrolRateStatistics; //河段巡查率统计列表
	@BindView(R.id.rv_sub_situation)
	RecyclerView rvSubSituation; //下级巡查情况列表
	@BindView(R.id.tv_inspect_count)
	TextView tvInspectCount; //巡查数
	@BindView(R.id.tv_administer_count)
	TextView tvAdministerCount; //管养数

	/**
	 * Created once per view in onCreateView and refilled on every successful response.
	 */
	private PatrolRateStatisticsAdapter rateAdapter;
	private SubInspectSituationAdapter subSituationAdapter;

	/**
	 * Serves both as the HTTP request tag matched by cancelTag() and as the log tag.
	 */
	private final String reportTag = "RiverPatrolReport"; //用于标记请求事件
	private boolean userVisible; //当前fragment的UI对用户是否可见
	private boolean pendingLoad; //不可见时收到更新事件，待可见时再刷新
	private String monthTime; //报表月份

	public static MasterRiverPatrolReportFragment newInstance() {
		return new MasterRiverPatrolReportFragment();
	}

	/**
	 * Records visibility for the event and error paths, and runs the deferred reload if a month
	 * change arrived while the page was hidden.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (userVisible && pendingLoad) {
			reload();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_master_river_patrol_report, container, false);
		unbinder = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		// Read before the first loadReport() so that request uses the activity's chosen month, or
		// the current year-month when no activity is attached.
		monthTime = resolveMonthTime();

		//下拉刷新
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);


		rvPatrolRateStatistics.setLayoutManager(new LinearLayoutManager(getContext()));
		rvPatrolRateStatistics.setNestedScrollingEnabled(false);
		rateAdapter = new PatrolRateStatisticsAdapter();
		rvPatrolRateStatistics.setAdapter(rateAdapter);

		rvSubSituation.setLayoutManager(new LinearLayoutManager(getContext()));
		rvSubSituation.setNestedScrollingEnabled(false);
		subSituationAdapter = new SubInspectSituationAdapter();
		rvSubSituation.setAdapter(subSituationAdapter);

		// Set after both adapters exist, because every response clears and refills them.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});

		loadReport();
		return view;
	}

	/**
	 * Clears the deferral flag and shows the spinner, then cancels the older tagged request before
	 * starting the new one. The cancelled call's onError sees isCanceled() and leaves the spinner
	 * running.
	 */
	private void reload() {
		pendingLoad = false;
		mSwipeRefreshLayout.setRefreshing(true);
		OkHttpUtils.getInstance().cancelTag(reportTag);
		loadReport();
	}

	/**
	 * 加载巡查报表数据
	 */
	private void loadReport() {

		Log.i(reportTag, "monthTime = " + monthTime);
		// The month goes in the "monthTime" query parameter, while the problem report sends it as
		// "time".
		OkHttpUtils.get()
				.tag(reportTag)
				.url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/patrol/report")
				.addParams("monthTime", monthTime)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e(reportTag, "Exception:", e);
						// A request cancelled by reload() or onDestroyView() is no failure: the new
						// request that follows it stops the spinner.
						if (!call.isCanceled() && mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.setRefreshing(false);
							if (userVisible) {
								Toast.makeText(MyApp.getAppContext(), "获取巡河报表失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onResponse(String response, int id) {
						// unbind() nulls every view field, so a response that arrives after
						// onDestroyView is dropped here.
						if (mSwipeRefreshLayout == null) {
							return;
						}
						mSwipeRefreshLayout.setRefreshing(false);
						// Both lists are emptied before the result is checked. A failed result
						// therefore leaves empty lists while the two counts keep their previous
						// values.
						rateAdapter.getData().clear();
						rateAdapter.notifyDataSetChanged();
						subSituationAdapter.getData().clear();
						subSituationAdapter.notifyDataSetChanged();
						PatrolRateStatisticsBean patrolRateStatisticsBean = new Gson().fromJson(response,
								PatrolRateStatisticsBean.class);
						if ("success".equals(patrolRateStatisticsBean.getResult())) {
							PatrolRateStatisticsBean.DataBean data = patrolRateStatisticsBean.getData();
							//巡查管养数和巡查数
							String totalCount = data.getTotalCount();
							String waterCount = data.getWaterCount();
							// This local shadows the field. The month returned by the server only
							// labels rateAdapter and does not change the month used for later
							// requests.
							String monthTime = data.getMonthTime();
							tvInspectCount.setText(totalCount);
							tvAdministerCount.setText(waterCount);

							//河段巡查率
							rateAdapter.setMonth(monthTime);
							List<PatrolRateStatisticsBean.DataBean.ReachReportListBean> reachReportList =
									data.getReachReportList();
							// An empty list adds nothing, so that adapter stays cleared.
							if (reachReportList.size() > 0) {
								rateAdapter.addData(reachReportList);
							}

							//下级巡查情况
							List<PatrolRateStatisticsBean.DataBean.BelowReachReportListBean> subReportList =
									data.getBelowReachReportList();
							if (subReportList.size() > 0) {
								subSituationAdapter.addData(subReportList);
							}
						} else {
							// The server message is shown only while the page is visible, so a
							// hidden page fails silently.
							if (userVisible) {
								AppUtils.handleRequestError(MyApp.getAppContext(),
										patrolRateStatisticsBean.getMsg());
							}
						}
					}
				});
	}


	/**
	 * EventBus接收到事件
	 */
	@Subscribe
	public void onEventMainThread(MessageEvent messageEvent) {
		Log.i(reportTag, "onEventMainThread()");
		if ("reportTime".equals(messageEvent.getMessage())) {
			// Only the reportTime message is handled. The "monthTime" entry holds the new month.
			monthTime = messageEvent.getData().get("monthTime");
			refreshIfVisible();
		}
	}

	/**
	 * Reloads at once when visible; otherwise it only sets pendingLoad. Several hidden month
	 * changes therefore collapse into one later request that uses the latest month.
	 */
	private void refreshIfVisible() {
		if (userVisible) {
			reload();
		} else {
			pendingLoad = true;
		}
	}

	/**
	 * Any attached host activity must be a RiverMasterReportActivity, or the cast throws.
	 */
	private String resolveMonthTime() {
		RiverMasterReportActivity activity = (RiverMasterReportActivity) getActivity();
		return activity != null ? activity.getSelectedMonth() : AppUtils.getCurrentYearMonth();
	}

	@Override
	public void onDestroyView() {
		// Unregistering and cancelling come before unbind(), so neither an event nor a new request
		// starts against views that are about to be nulled.
		EventBus.getDefault().unregister(this);
		OkHttpUtils.getInstance().cancelTag(reportTag);
		super.onDestroyView();
		unbinder.unbind();
	}
}
