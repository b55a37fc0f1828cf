/*
 * Fills the activity's view fields from views looked up by id under a root view, and routes the
 * back icon's clicks to onViewClicked. The one-argument constructor uses the window's decor view
 * as that root, so the content view must already be set. Every lookup is required, so a missing id
 * or a wrong view type fails here during binding rather than later. unbind reverses all of this
 * exactly once.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class ClaimRiverDetailActivity_ViewBinding implements Unbinder {
  private ClaimRiverDetailActivity target;

  /**
   * The back view is kept so that unbind can detach its listener.
   */
  private View viewToolbarBack;

  @UiThread
  public ClaimRiverDetailActivity_ViewBinding(ClaimRiverDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClaimRiverDetailActivity_ViewBinding(final ClaimRiverDetailActivity target, View source) {
    this.target = target;

    View view;
    // This one view both fills ivBack and receives a click listener. DebouncingOnClickListener
    // drops rapid repeat clicks before they reach doClick.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivReachPic = Utils.findRequiredViewAsType(source, R.id.iv_reachPic, "field 'ivReachPic'", ImageView.class);
    target.tvWaterName = Utils.findRequiredViewAsType(source, R.id.tv_waterName, "field 'tvWaterName'", TextView.class);
    target.tvWaterCode = Utils.findRequiredViewAsType(source, R.id.tv_waterCode, "field 'tvWaterCode'", TextView.class);
    target.tvWaterQuality = Utils.findRequiredViewAsType(source, R.id.tv_waterQuality, "field 'tvWaterQuality'", CustomTextView.class);
    target.tvInsName = Utils.findRequiredViewAsType(source, R.id.tv_insName, "field 'tvInsName'", TextView.class);
    target.tvInsLevel = Utils.findRequiredViewAsType(source, R.id.tv_insLevel, "field 'tvInsLevel'", TextView.class);
    target.tvWaterLength = Utils.findRequiredViewAsType(source, R.id.tv_waterLength, "field 'tvWaterLength'", TextView.class);
    target.tvWaterWidth = Utils.findRequiredViewAsType(source, R.id.tv_waterWidth, "field 'tvWaterWidth'", TextView.class);
    target.tvBeginName = Utils.findRequiredViewAsType(source, R.id.tv_beginName, "field 'tvBeginName'", TextView.class);
    target.tvEndName = Utils.findRequiredViewAsType(source, R.id.tv_endName, "field 'tvEndName'", TextView.class);
    target.viewLowReach = Utils.findRequiredView(source, R.id.view_lowReach, "field 'viewLowReach'");
    target.tvLowReach = Utils.findRequiredViewAsType(source, R.id.tv_lowReach, "field 'tvLowReach'", TextView.class);
    target.recyclerLowReach = Utils.findRequiredViewAsType(source, R.id.recycler_lowReach, "field 'recyclerLowReach'", RecyclerView.class);
    target.tvClaim = Utils.findRequiredViewAsType(source, R.id.tv_claim, "field 'tvClaim'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClaimRiverDetailActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the view hierarchy from the activity, and any later use
    // of these fields fails fast.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivReachPic = null;
    target.tvWaterName = null;
    target.tvWaterCode = null;
    target.tvWaterQuality = null;
    target.tvInsName = null;
    target.tvInsLevel = null;
    target.tvWaterLength = null;
    target.tvWaterWidth = null;
    target.tvBeginName = null;
    target.tvEndName = null;
    target.viewLowReach = null;
    target.tvLowReach = null;
    target.recyclerLowReach = null;
    target.tvClaim = null;

    // The listener holds a reference to target, so it is removed as well to let the activity be
    // released.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
