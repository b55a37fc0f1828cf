/*
 * Connects the map screen's four @BindView fields and its back-button handler to the views in the
 * screen's layout. The constructor looks each view up by id and throws if one is missing or has
 * the wrong type. unbind clears those fields and the click listener.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class EissionsMonitorLocationMapActivity_ViewBinding implements Unbinder {
  private EissionsMonitorLocationMapActivity target;

  private View toolbarBackView;

  @UiThread
  public EissionsMonitorLocationMapActivity_ViewBinding(EissionsMonitorLocationMapActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EissionsMonitorLocationMapActivity_ViewBinding(final EissionsMonitorLocationMapActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // The back view is kept in a field so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.img_toolbar_back, "field 'imageView'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.llPlaceholder = Utils.findRequiredViewAsType(source, R.id.ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EissionsMonitorLocationMapActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imageView = null;
    target.img = null;
    target.llPlaceholder = null;

    // Removes the listener, which holds a reference to the screen, from the back view.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
