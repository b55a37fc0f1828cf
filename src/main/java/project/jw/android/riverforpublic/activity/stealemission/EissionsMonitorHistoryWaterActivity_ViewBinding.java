/*
 * Binds EissionsMonitorHistoryWaterActivity's annotated fields to views in the given root and
 * sends clicks on the back, mode and date views to onViewClicked. The constructor throws if a view
 * is missing or of the wrong type. unbind nulls the fields, removes the three listeners, and
 * throws if it is called a second time.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import project.jw.android.riverforpublic.R;

public class EissionsMonitorHistoryWaterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private EissionsMonitorHistoryWaterActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View backView;
  private View wayView;
  private View dateView;

  @UiThread
  public EissionsMonitorHistoryWaterActivity_ViewBinding(EissionsMonitorHistoryWaterActivity target) {
    // Uses the window's decor view as the root, so all bound views must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EissionsMonitorHistoryWaterActivity_ViewBinding(final EissionsMonitorHistoryWaterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // A debouncing listener drops repeated taps that arrive close together before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_way, "field 'tvWay' and method 'onViewClicked'");
    target.tvWay = Utils.castView(view, R.id.tv_select_way, "field 'tvWay'", TextView.class);
    wayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EissionsMonitorHistoryWaterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvWay = null;
    target.tvDate = null;
    target.mLineChart = null;

    backView.setOnClickListener(null);
    backView = null;
    wayView.setOnClickListener(null);
    wayView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
