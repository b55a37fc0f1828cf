/*
 * Binds the menu activity's back, title, month and year views by id, and attaches click handlers
 * that forward to onViewClicked(). Each clickable view is also kept in its own field, so unbind()
 * can remove its listener after clearing the activity's fields. unbind() may run only once.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class PerformanceReportMenuActivity_ViewBinding implements Unbinder {
  private PerformanceReportMenuActivity target;

  private View ivBackView;

  private View ivMonthView;

  private View ivYearView;

  @UiThread
  public PerformanceReportMenuActivity_ViewBinding(PerformanceReportMenuActivity target) {
    // An activity has no root view passed in, so lookups search the whole window, starting from
    // its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerformanceReportMenuActivity_ViewBinding(final PerformanceReportMenuActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is kept here because unbind() nulls target.ivBack first and still needs a reference
    // to detach the listener.
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked(), so a
    // double tap does not start the same report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_month, "field 'ivMonth' and method 'onViewClicked'");
    target.ivMonth = Utils.castView(view, R.id.iv_month, "field 'ivMonth'", ImageView.class);
    ivMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_year, "field 'ivYear' and method 'onViewClicked'");
    target.ivYear = Utils.castView(view, R.id.iv_year, "field 'ivYear'", ImageView.class);
    ivYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceReportMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivMonth = null;
    target.ivYear = null;

    // Removing the listeners drops the views' references to the anonymous handlers, which keep
    // hold of the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMonthView.setOnClickListener(null);
    ivMonthView = null;
    ivYearView.setOnClickListener(null);
    ivYearView = null;
  }
}
