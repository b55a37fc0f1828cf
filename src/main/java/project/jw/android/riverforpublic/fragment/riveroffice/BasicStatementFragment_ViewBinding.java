/*
 * Binds the fragment's five view fields to views found by id in source, and clears them again. The
 * constructor casts each found view to its field type; findRequiredViewAsType throws if an id is
 * absent or the view has another type. unbind nulls the same fields and drops target, so a second
 * unbind throws IllegalStateException.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class BasicStatementFragment_ViewBinding implements Unbinder {
    private BasicStatementFragment target;

    @UiThread
    public BasicStatementFragment_ViewBinding(BasicStatementFragment target, View source) {
        this.target = target;

        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", CustomTextView.class);
        target.llHzRank = Utils.findRequiredViewAsType(source, R.id.ll_hz_rank, "field 'llHzRank'", LinearLayout.class);
        target.rvPointsRanking = Utils.findRequiredViewAsType(source, R.id.rv_points_ranking, "field 'rvPointsRanking'", RecyclerView.class);
        target.llImproved = Utils.findRequiredViewAsType(source, R.id.ll_improved, "field 'llImproved'", LinearLayout.class);
        target.rvImproved = Utils.findRequiredViewAsType(source, R.id.rv_to_be_improved, "field 'rvImproved'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasicStatementFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any repeated call fails at the check above
        // instead of touching the fragment again.
        this.target = null;

        target.tvTotal = null;
        target.llHzRank = null;
        target.rvPointsRanking = null;
        target.llImproved = null;
        target.rvImproved = null;
    }
}
