/*
 * Binds the activity's toolbar back button, title, video surface and controller view by id, and
 * sends back-button clicks through a debounced listener to onViewClicked. unbind clears those
 * fields and removes the listener.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.MonitorControllerView;

public class ManholeMonitorPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private ManholeMonitorPreviewActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewToolbarBack;

  @UiThread
  public ManholeMonitorPreviewActivity_ViewBinding(ManholeMonitorPreviewActivity target) {
    // Uses the window's decor view as the root, so every required id has to be in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManholeMonitorPreviewActivity_ViewBinding(final ManholeMonitorPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.m_oSurfaceView = Utils.findRequiredViewAsType(source, R.id.Sur_Player, "field 'm_oSurfaceView'", SurfaceView.class);
    target.mMonitorControllerView = Utils.findRequiredViewAsType(source, R.id.monitorControllerView, "field 'mMonitorControllerView'", MonitorControllerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManholeMonitorPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects any later unbind.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.m_oSurfaceView = null;
    target.mMonitorControllerView = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
