/*
 * Wires five views of a river-patrol report fragment's layout into that fragment's fields, and
 * clears them again on request. The constructor looks up each view by id in the given root view
 * and stores it in the matching field of the target. unbind() then sets those fields to null and
 * can run only once per binding.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class MasterRiverPatrolReportFragment_ViewBinding implements Unbinder {
  private MasterRiverPatrolReportFragment target;

  @UiThread
  public MasterRiverPatrolReportFragment_ViewBinding(MasterRiverPatrolReportFragment target,
      View source) {
    this.target = target;

    // A required lookup fails at once if the layout has no view with this id or the view has
    // another type; the quoted text names the field in that error.
    target.rvPatrolRateStatistics = Utils.findRequiredViewAsType(source, R.id.rv_patrol_rate_statistics, "field 'rvPatrolRateStatistics'", RecyclerView.class);
    target.rvSubSituation = Utils.findRequiredViewAsType(source, R.id.rv_sub_situation, "field 'rvSubSituation'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvInspectCount = Utils.findRequiredViewAsType(source, R.id.tv_inspect_count, "field 'tvInspectCount'", TextView.class);
    target.tvAdministerCount = Utils.findRequiredViewAsType(source, R.id.tv_administer_count, "field 'tvAdministerCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterRiverPatrolReportFragment target = this.target;
    // Because target is cleared just below, a second unbind() call reaches this check and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPatrolRateStatistics = null;
    target.rvSubSituation = null;
    target.mSwipeRefreshLayout = null;
    target.tvInspectCount = null;
    target.tvAdministerCount = null;
  }
}
