/*
 * Connects MonitorPreviewActivity's annotated fields to views found under a root view, and routes
 * clicks on the toolbar back icon to onViewClicked. The one-argument constructor uses the window's
 * decor view as that root. Each lookup throws if its view is missing or has the wrong type. unbind
 * clears those fields and the click listener, and throws if called a second time.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.MonitorControllerView;

public class MonitorPreviewActivity_ViewBinding implements Unbinder {
  private MonitorPreviewActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View toolbarBackView;

  @UiThread
  public MonitorPreviewActivity_ViewBinding(MonitorPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorPreviewActivity_ViewBinding(final MonitorPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMonitorControllerView = Utils.findRequiredViewAsType(source, R.id.monitorControllerView, "field 'mMonitorControllerView'", MonitorControllerView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, which
    // forwards the click to the activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.m_oSurfaceView = Utils.findRequiredViewAsType(source, R.id.Sur_Player, "field 'm_oSurfaceView'", SurfaceView.class);
    target.rlVerticalZoom = Utils.findRequiredViewAsType(source, R.id.rl_vertical_zoom, "field 'rlVerticalZoom'", RelativeLayout.class);
    target.rlHorizontalZoom = Utils.findRequiredViewAsType(source, R.id.rl_horizontal_zoom, "field 'rlHorizontalZoom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorPreviewActivity target = this.target;
    // A null target means unbind has already run, so a second call fails at once instead of
    // clearing the fields and listener again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonitorControllerView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.m_oSurfaceView = null;
    target.rlVerticalZoom = null;
    target.rlHorizontalZoom = null;

    // Removing the listener drops its reference to the activity along with the cleared fields.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
