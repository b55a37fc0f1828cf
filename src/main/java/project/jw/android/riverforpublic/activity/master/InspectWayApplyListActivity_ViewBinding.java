/*
 * Butter Knife binding for the application list screen. The constructor looks up five views by id
 * and writes them into the activity's package-visible fields, and unbind sets those fields back to
 * null. The activity calls ButterKnife.bind(this) right after setContentView, because the lookup
 * searches the view tree that call creates.
 */
package project.jw.android.riverforpublic.activity.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class InspectWayApplyListActivity_ViewBinding implements Unbinder {
  private InspectWayApplyListActivity target;

  @UiThread
  public InspectWayApplyListActivity_ViewBinding(InspectWayApplyListActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectWayApplyListActivity_ViewBinding(InspectWayApplyListActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type. The quoted field name
    // identifies the field in that failure message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.etWaterName = Utils.findRequiredViewAsType(source, R.id.et_waterName, "field 'etWaterName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectWayApplyListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.etWaterName = null;
  }
}
