/*
 * Connects InspectFinishHintActivity's view fields to the views with matching ids under a root
 * view, and sets the same fields back to null in unbind().
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

/**
 * This binds six views and no listeners, so unbind() only clears the fields.
 */
public class InspectFinishHintActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs, and doubles as the marker that the bindings are still
   * live.
   */
  private InspectFinishHintActivity target;

  @UiThread
  public InspectFinishHintActivity_ViewBinding(InspectFinishHintActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectFinishHintActivity_ViewBinding(InspectFinishHintActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvMyInspect = Utils.findRequiredViewAsType(source, R.id.tv_my_inspect, "field 'tvMyInspect'", TextView.class);
    target.tvScoreHint = Utils.findRequiredViewAsType(source, R.id.tv_score_hint, "field 'tvScoreHint'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectFinishHintActivity target = this.target;
    // unbind() may run only once. Clearing target first makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines clear exactly the fields the constructor set, so a view added there must be
    // cleared here too.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMyInspect = null;
    target.tvScoreHint = null;
    target.tvScore = null;
    target.tvClose = null;
  }
}
