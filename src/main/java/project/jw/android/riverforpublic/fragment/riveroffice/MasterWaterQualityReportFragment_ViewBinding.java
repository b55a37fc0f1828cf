/*
 * Binds the list and pull-to-refresh views of the water-quality report fragment by id from a root
 * view, and releases them once through unbind().
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class MasterWaterQualityReportFragment_ViewBinding implements Unbinder {
  private MasterWaterQualityReportFragment target;

  @UiThread
  public MasterWaterQualityReportFragment_ViewBinding(MasterWaterQualityReportFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterWaterQualityReportFragment target = this.target;
    // A second unbind() finds target already null and throws. Clearing target first means a
    // failure partway through cannot be retried against half-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
