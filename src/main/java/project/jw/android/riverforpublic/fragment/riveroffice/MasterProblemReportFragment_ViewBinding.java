/*
 * Connects the eighteen view fields of MasterProblemReportFragment to the views in its inflated
 * layout, and clears them again. The constructor assigns each field from source by resource id, so
 * it must run after inflation and before any fragment code reads those fields. unbind() nulls the
 * same fields, which is the state the fragment's request callbacks detect by testing
 * mSwipeRefreshLayout.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CircularProgressView;
import project.jw.android.riverforpublic.customview.HalfDialProgressView;

public class MasterProblemReportFragment_ViewBinding implements Unbinder {
	private MasterProblemReportFragment target;

	/**
	 * Each findRequiredViewAsType call throws if source lacks the id or the view is not of the
	 * given class. A layout change that drops or retypes one of these views therefore fails here,
	 * when the view is created, rather than later when the report is shown.
	 */
	@UiThread
	public MasterProblemReportFragment_ViewBinding(MasterProblemReportFragment target, View source) {
		this.target = target;

		target.tvProblemCount = Utils.findRequiredViewAsType(source, R.id.tv_problem_count, "field 'tvProblemCount'", TextView.class);
		target.tvProblemHandled = Utils.findRequiredViewAsType(source, R.id.tv_problem_handled, "field 'tvProblemHandled'", TextView.class);
		target.tvProblemNoHandle = Utils.findRequiredViewAsType(source, R.id.tv_problem_no_handle, "field 'tvProblemNoHandle'", TextView.class);
		target.tvProblemHandleTimeout = Utils.findRequiredViewAsType(source, R.id.tv_problem_handle_timeout, "field 'tvProblemHandleTimeout'", TextView.class);
		target.mHalfDialProgressView = Utils.findRequiredViewAsType(source, R.id.halfDialProgress, "field 'mHalfDialProgressView'", HalfDialProgressView.class);
		target.tvProblemHandlingRate = Utils.findRequiredViewAsType(source, R.id.tv_problem_handling_rate, "field 'tvProblemHandlingRate'", TextView.class);
		target.tvHandleChangePercent = Utils.findRequiredViewAsType(source, R.id.tv_handle_change_percent, "field 'tvHandleChangePercent'", TextView.class);
		target.ivHandleChangePercent = Utils.findRequiredViewAsType(source, R.id.iv_handle_change_percent, "field 'ivHandleChangePercent'", ImageView.class);
		target.tvSubProblemCount = Utils.findRequiredViewAsType(source, R.id.tv_sub_problem_count, "field 'tvSubProblemCount'", TextView.class);
		target.tvSubProblemHandled = Utils.findRequiredViewAsType(source, R.id.tv_sub_problem_handled, "field 'tvSubProblemHandled'", TextView.class);
		target.tvSubProblemNoHandle = Utils.findRequiredViewAsType(source, R.id.tv_sub_problem_no_handle, "field 'tvSubProblemNoHandle'", TextView.class);
		target.tvSubProblemHandleTimeout = Utils.findRequiredViewAsType(source, R.id.tv_sub_problem_handle_timeout, "field 'tvSubProblemHandleTimeout'", TextView.class);
		target.tvSubProblemHandlingRate = Utils.findRequiredViewAsType(source, R.id.tv_sub_problem_handling_rate, "field 'tvSubProblemHandlingRate'", TextView.class);
		target.tvSubHandleChangePercent = Utils.findRequiredViewAsType(source, R.id.tv_sub_handle_change_percent, "field 'tvSubHandleChangePercent'", TextView.class);
		target.ivSubHandleChangePercent = Utils.findRequiredViewAsType(source, R.id.iv_sub_handle_change_percent, "field 'ivSubHandleChangePercent'", ImageView.class);
		// The lookups run in a different order from the fragment's field declarations. Order does
		// not matter, because each lookup reads only source and assigns one field.
		target.mCircularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'mCircularProgressView'", CircularProgressView.class);
		target.tvSubProgressProblemHandled = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress_problem_handled, "field 'tvSubProgressProblemHandled'", TextView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Reads target and then clears it before touching any field. A second call sees null and
		// throws, so each binding can be unbound only once.
		MasterProblemReportFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvProblemCount = null;
		target.tvProblemHandled = null;
		target.tvProblemNoHandle = null;
		target.tvProblemHandleTimeout = null;
		target.mHalfDialProgressView = null;
		target.tvProblemHandlingRate = null;
		target.tvHandleChangePercent = null;
		target.ivHandleChangePercent = null;
		target.tvSubProblemCount = null;
		target.tvSubProblemHandled = null;
		target.tvSubProblemNoHandle = null;
		target.tvSubProblemHandleTimeout = null;
		target.tvSubProblemHandlingRate = null;
		target.tvSubHandleChangePercent = null;
		target.ivSubHandleChangePercent = null;
		target.mCircularProgressView = null;
		target.tvSubProgressProblemHandled = null;
		// The fragment's onResponse and onError check this field for null before touching any
		// view, so it must be nulled together with the others.
		target.mSwipeRefreshLayout = null;
	}
}
