/*
 * Shows a monthly problem-handling report in two halves, a top summary and a lower-level summary,
 * fetched as JSON from one HTTP endpoint. onCreateView binds the views, registers for EventBus,
 * takes the month from the host activity and fires the first loadReport(). Pull-to-refresh and
 * month-change events go through reload(), which cancels the tagged request in flight before
 * starting a new one. A month change that arrives while the page is hidden is deferred through
 * pendingLoad until setUserVisibleHint(true). onDestroyView unregisters, cancels and then unbinds,
 * and the callbacks' null checks on mSwipeRefreshLayout drop any result that arrives after
 * unbinding.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.riveroffice.RiverMasterReportActivity;
import project.jw.android.riverforpublic.bean.MasterProblemReportBean;
import project.jw.android.riverforpublic.customview.CircularProgressView;
import project.jw.android.riverforpublic.customview.HalfDialProgressView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class MasterProblemReportFragment extends Fragment {
	Unbinder unbinder;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.tv_problem_count)
	TextView tvProblemCount;
	@BindView(R.id.tv_problem_handled)
	TextView tvProblemHandled;
	@BindView(R.id.tv_problem_no_handle)
	TextView tvProblemNoHandle;
	@BindView(R.id.tv_problem_handle_timeout)
	TextView tvProblemHandleTimeout;
	@BindView(R.id.halfDialProgress)
	HalfDialProgressView mHalfDialProgressView;
	@BindView(R.id.tv_problem_handling_rate)
	TextView tvProblemHandlingRate;

	@BindView(R.id.tv_handle_change_percent)
	TextView tvHandleChangePercent;
	@BindView(R.id.iv_handle_change_percent)
	ImageView ivHandleChangePercent;

	@BindView(R.id.tv_sub_problem_count)
	TextView tvSubProblemCount;
	@BindView(R.id.tv_sub_problem_handled)
	TextView tvSubProblemHandled;
	@BindView(R.id.tv_sub_problem_no_handle)
	TextView tvSubProblemNoHandle;
	@BindView(R.id.tv_sub_problem_handle_timeout)
	TextView tvSubProblemHandleTimeout;

	@BindView(R.id.circularProgressView)
	CircularProgressView mCircularProgressView;
	@BindView(R.id.tv_sub_progress_problem_handled)
	TextView tvSubProgressProblemHandled;
	@BindView(R.id.tv_sub_problem_handling_rate)
	TextView tvSubProblemHandlingRate;

	@BindView(R.id.tv_sub_handle_change_percent)
	TextView tvSubHandleChangePercent;
	@BindView(R.id.iv_sub_handle_change_percent)
	ImageView ivSubHandleChangePercent;

	/**
	 * Serves both as the HTTP request tag matched by cancelTag() and as the log tag.
	 */
	private final String reportTag = "MasterProblemReport"; //用于标记请求事件
	private boolean userVisible; //当前fragment的UI对用户是否可见
	private boolean pendingLoad; //不可见时收到更新事件，待可见时再刷新
	/**
	 * Sent as the "time" query parameter. It is set in onCreateView and replaced by each
	 * reportTime event.
	 */
	private String monthTime; //报表月份

	public static MasterProblemReportFragment newInstance() {
		return new MasterProblemReportFragment();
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
		View view = inflater.inflate(R.layout.fragment_master_problem_report, container, false);
		unbinder = ButterKnife.bind(this, view);

		// Registered here and unregistered in onDestroyView, so month events reach the fragment
		// only while its views are bound.
		EventBus.getDefault().register(this);
		// Read before the first loadReport() below so that request uses the activity's chosen
		// month. With no attached activity, the current year-month is used instead.
		monthTime = resolveMonthTime();

		//下拉刷新
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});

		// The first load does not show the spinner; only reload() turns it on.
		loadReport();

		return view;
	}

	/**
	 * Clears the deferral flag and shows the spinner, then cancels the older tagged request before
	 * starting the new one. The cancelled call's onError sees isCanceled() and leaves the spinner
	 * running for the new request.
	 */
	private void reload() {
		pendingLoad = false;
		mSwipeRefreshLayout.setRefreshing(true);
		OkHttpUtils.getInstance().cancelTag(reportTag);
		loadReport();
	}

	/**
	 * 加载问题报表数据
	 */
	private void loadReport() {
		Log.i(reportTag, "monthTime = " + monthTime);
		OkHttpUtils.get()
				.tag(reportTag)
				.url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/head/task_report")
				.addParams("time", monthTime)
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
								Toast.makeText(MyApp.getAppContext(), "获取问题报表失败", Toast.LENGTH_SHORT).show();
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
						// When the result is not "success", the server message is shown only while
						// the page is visible, so a hidden page fails silently.
						MasterProblemReportBean masterProblemReportBean = new Gson().fromJson(response,
								MasterProblemReportBean.class);
						if ("success".equals(masterProblemReportBean.getResult())) {
							showReport(masterProblemReportBean.getData());
						} else {
							if (userVisible) {
								AppUtils.handleRequestError(MyApp.getAppContext(),
										masterProblemReportBean.getMsg());
							}
						}
					}
				});
	}

	/**
	 * 填充报表
	 */
	private void showReport(MasterProblemReportBean.DataBean data) {
		// Expects data, taskReport and lowTaskReport to be present. The counts are strings shown
		// as received, and the rates are fractions that are scaled or formatted below.
		MasterProblemReportBean.DataBean.TaskReportBean taskReport = data.getTaskReport();
		double varyRate = data.getVaryRate();

		//数据准备
		String allTotalStr = taskReport.getAllTotal();
		String processedTotalStr = taskReport.getProcessedTotal();
		String untreatedTotalStr = taskReport.getUntreatedTotal();
		String timeOutTotalStr = taskReport.getTimeOutTotal();
		double processRate = taskReport.getProcessRate();

		//顶部问题统计显示
		tvProblemCount.setText(allTotalStr);
		tvProblemHandled.setText(processedTotalStr);
		tvProblemNoHandle.setText(untreatedTotalStr);
		tvProblemHandleTimeout.setText(timeOutTotalStr);

		//问题及时处理率
		mHalfDialProgressView.setValue((float) (100d * processRate));
		// The dial above and this label both get the rate scaled to percent. For example,
		// processRate 0.857 gives 85.7 to both before formatting.
		tvProblemHandlingRate.setText(AppUtils.formatDecimal2(100d * processRate));

		//顶部较上次改变率显示
		if (varyRate > 0) {
			// The sign of varyRate picks the colour and icon. A positive rate shows as a rise. A
			// negative rate shows as a decline with only its magnitude displayed, so -0.05 is
			// passed as 0.05. Exactly 0 gets the unchanged icon and empty text.
			tvHandleChangePercent.setTextColor(getResources().getColor(R.color.report_rise_color));
			ivHandleChangePercent.setBackgroundResource(R.mipmap.icon_rise);
			tvHandleChangePercent.setText(AppUtils.formatPercent(varyRate));
		} else if (varyRate < 0) {
			double absVaryRate = Math.abs(varyRate);
			tvHandleChangePercent.setTextColor(getResources().getColor(R.color.report_decline_color));
			ivHandleChangePercent.setBackgroundResource(R.mipmap.icon_decline);
			tvHandleChangePercent.setText(AppUtils.formatPercent(absVaryRate));
		} else {
			tvHandleChangePercent.setTextColor(getResources().getColor(R.color.report_unchange_color));
			ivHandleChangePercent.setBackgroundResource(R.mipmap.icon_unchanged);
			tvHandleChangePercent.setText("");
		}


		//底部问题统计显示
		MasterProblemReportBean.DataBean.LowTaskReportBean lowTaskReport =
				data.getLowTaskReport();
		// The lower half repeats the same steps on lowTaskReport and lowVaryRate.
		double lowVaryRate = data.getLowVaryRate();

		String lowAllTotalStr = lowTaskReport.getAllTotal();
		String lowProcessedTotalStr = lowTaskReport.getProcessedTotal();
		String lowUntreatedTotalStr = lowTaskReport.getUntreatedTotal();
		String lowTimeOutTotalStr = lowTaskReport.getTimeOutTotal();
		double lowProcessRate = lowTaskReport.getProcessRate();

		tvSubProblemCount.setText(lowAllTotalStr);
		tvSubProblemHandled.setText(lowProcessedTotalStr);
		tvSubProblemNoHandle.setText(lowUntreatedTotalStr);
		tvSubProblemHandleTimeout.setText(lowTimeOutTotalStr);

		//进度环及问题及时处理率
		mCircularProgressView.setProgress((int) (100d * lowProcessRate), 1000L);
		// The ring above gets the percent truncated to int, so 0.857 gives 85. This label repeats
		// the handled count, and the rate label gets the unscaled fraction for formatPercent.
		tvSubProgressProblemHandled.setText(lowProcessedTotalStr);
		tvSubProblemHandlingRate.setText(AppUtils.formatPercent(lowProcessRate));

		//底部较上次改变率显示
		if (lowVaryRate > 0) {
			tvSubHandleChangePercent.setTextColor(getResources().getColor(R.color.report_rise_color));
			ivSubHandleChangePercent.setBackgroundResource(R.mipmap.icon_rise);
			tvSubHandleChangePercent.setText(AppUtils.formatPercent(lowVaryRate));
		} else if (lowVaryRate < 0) {
			double absVaryRate = Math.abs(lowVaryRate);
			tvSubHandleChangePercent.setTextColor(getResources().getColor(R.color.report_decline_color));
			ivSubHandleChangePercent.setBackgroundResource(R.mipmap.icon_decline);
			tvSubHandleChangePercent.setText(AppUtils.formatPercent(absVaryRate));
		} else {
			tvSubHandleChangePercent.setTextColor(getResources().getColor(R.color.report_unchange_color));
			ivSubHandleChangePercent.setBackgroundResource(R.mipmap.icon_unchanged);
			// Unlike the top half, the zero case here writes two tab characters instead of an
			// empty string.
			tvSubHandleChangePercent.setText("\t\t");
		}
	}


	/**
	 * EventBus接收到事件
	 */
	@Subscribe
	public void onEventMainThread(MessageEvent messageEvent) {
		Log.i(reportTag, "onEventMainThread()");
		// Only the reportTime message is handled. The "monthTime" entry holds the new month.
		if ("reportTime".equals(messageEvent.getMessage())) {
			monthTime = messageEvent.getData().get("monthTime");
			refreshIfVisible();
		}
	}

	/**
	 * Reloads at once when visible; otherwise it only sets pendingLoad. Several month changes
	 * while hidden therefore collapse into one later request that uses the latest month.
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
		// starts against views that are about to be nulled. A callback already delivered is caught
		// by the null checks.
		EventBus.getDefault().unregister(this);
		OkHttpUtils.getInstance().cancelTag(reportTag);
		super.onDestroyView();
		unbinder.unbind();
	}
}
