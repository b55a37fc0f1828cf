/*
 * Fills the activity's chart, title and back-icon fields from a root view and routes back-icon
 * clicks to onViewClicked through a debouncing listener. unbind reverses this by clearing the
 * fields and the listener. A lookup that finds no matching view fails with the field description
 * passed to it.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import project.jw.android.riverforpublic.R;

public class EissionsMonitorDailyWaterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EissionsMonitorDailyWaterActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View toolbarBackView;

  @UiThread
  public EissionsMonitorDailyWaterActivity_ViewBinding(EissionsMonitorDailyWaterActivity target) {
    // The activity's window decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EissionsMonitorDailyWaterActivity_ViewBinding(final EissionsMonitorDailyWaterActivity target,
      View source) {
    this.target = target;

    View view;
    // A single lookup serves both the ivBack field and the click handler.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    toolbarBackView = view;
    // Debouncing drops repeated quick taps, so finish is not triggered twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EissionsMonitorDailyWaterActivity target = this.target;
    // Calling unbind a second time throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mLineChart = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
