/*
 * Connects the activity's view fields to the views in its layout and sends the back arrow's clicks
 * to the activity's onViewClicked. The constructor must run after the layout is set. Each lookup
 * is required, and the ButterKnife helpers throw an exception naming the field when a view id is
 * absent or has the wrong type. unbind nulls every field and detaches the listener, and it may run
 * only once.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * Binds the six view fields; the back arrow's click goes to onViewClicked.
 */
public class VolunteerInspectListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VolunteerInspectListActivity target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View backView;

  @UiThread
  public VolunteerInspectListActivity_ViewBinding(VolunteerInspectListActivity target) {
    // Binding against the window's decor view searches the whole activity view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VolunteerInspectListActivity_ViewBinding(final VolunteerInspectListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that comes in before the previous one has been
    // dispatched, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvApplyRiver = Utils.findRequiredViewAsType(source, R.id.tv_apply_river, "field 'tvApplyRiver'", CustomTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvApplyDescription = Utils.findRequiredViewAsType(source, R.id.tv_apply_description, "field 'tvApplyDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolunteerInspectListActivity target = this.target;
    // A second call throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvApplyRiver = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvApplyDescription = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
