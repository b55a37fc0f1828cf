/*
 * Binds the three views of PatrolTrackActivity from its layout and routes back-icon clicks to
 * onViewClicked; unbind clears the same fields and the listener.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import project.jw.android.riverforpublic.R;

public class PatrolTrackActivity_ViewBinding implements Unbinder {
  private PatrolTrackActivity target;

  private View ivBackView;

  @UiThread
  public PatrolTrackActivity_ViewBinding(PatrolTrackActivity target) {
    // With only the activity given, views are looked up under the window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolTrackActivity_ViewBinding(final PatrolTrackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolTrackActivity target = this.target;
    // A second unbind throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mMapView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
