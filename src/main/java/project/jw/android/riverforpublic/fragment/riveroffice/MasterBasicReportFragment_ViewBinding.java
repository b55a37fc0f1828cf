/*
 * Connects the nine view fields of MasterBasicReportFragment to views in an inflated layout, and
 * clears them again. The constructor looks up each view by resource id and writes it straight into
 * the fragment's package-visible field. unbind() reverses this by nulling the same fields, and it
 * can succeed only once per binding object.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class MasterBasicReportFragment_ViewBinding implements Unbinder {
	private MasterBasicReportFragment target;

	@UiThread
	public MasterBasicReportFragment_ViewBinding(MasterBasicReportFragment target, View source) {
		this.target = target;

		// Each lookup throws at once if source lacks the id or the view found is not of the
		// requested class. The quoted field name appears only in that error text.
		target.rvPointsRanking = Utils.findRequiredViewAsType(source, R.id.rv_points_ranking, "field 'rvPointsRanking'", RecyclerView.class);
		target.rvImproved = Utils.findRequiredViewAsType(source, R.id.rv_to_be_improved, "field 'rvImproved'", RecyclerView.class);
		target.rvSubSituation = Utils.findRequiredViewAsType(source, R.id.rv_sub_situation, "field 'rvSubSituation'", RecyclerView.class);
		target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_totalScore, "field 'tvTotalScore'", CustomTextView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.tvPointsRank = Utils.findRequiredViewAsType(source, R.id.tv_points_rank, "field 'tvPointsRank'", TextView.class);
		target.tvToBePromoted = Utils.findRequiredViewAsType(source, R.id.tv_to_be_promoted, "field 'tvToBePromoted'", TextView.class);
		target.tvSubSituation = Utils.findRequiredViewAsType(source, R.id.tv_sub_situation, "field 'tvSubSituation'", TextView.class);
		target.llSubSituationHeader = Utils.findRequiredViewAsType(source, R.id.ll_sub_situation_header, "field 'llSubSituationHeader'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MasterBasicReportFragment target = this.target;
		// A second unbind() finds target already null and throws, so the owner must call it
		// exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The binding drops its own reference before clearing the fields, so afterwards it no
		// longer points at the fragment.
		this.target = null;

		target.rvPointsRanking = null;
		target.rvImproved = null;
		target.rvSubSituation = null;
		target.tvTotalScore = null;
		target.mSwipeRefreshLayout = null;
		target.tvPointsRank = null;
		target.tvToBePromoted = null;
		target.tvSubSituation = null;
		target.llSubSituationHeader = null;
	}
}
