/*
 * Connects the history screen's five @BindView fields and its click handler to the views in the
 * screen's layout. The constructor looks up each view by id, throws if one is missing or of the
 * wrong type, and routes clicks on the back button and on the date to onViewClicked. unbind sets
 * the fields to null and removes both click listeners.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class HistoryWeatherListActivity_ViewBinding implements Unbinder {
  /**
   * The bound screen; unbind sets it to null.
   */
  private HistoryWeatherListActivity target;

  private View toolbarBackView;

  /**
   * The date view is kept so that unbind can remove its listener.
   */
  private View dateView;

  @UiThread
  public HistoryWeatherListActivity_ViewBinding(HistoryWeatherListActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryWeatherListActivity_ViewBinding(final HistoryWeatherListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // The back view gets both a field and a click listener, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.img_toolbar_back, "field 'imageView'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The date view is handled the same way: it is cast into tvDate and its clicks go to the same
    // onViewClicked, which tells the two apart by id.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    dateView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap cannot open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain fields without click handlers are looked up and cast in one call.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryWeatherListActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imageView = null;
    target.tvDate = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    // Both listeners hold a reference to the screen, so they are removed from the views along with
    // the saved view references.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
