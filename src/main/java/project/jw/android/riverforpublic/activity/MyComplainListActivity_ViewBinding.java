/*
 * Binds the activity's annotated views and click handler. The constructor looks up each required
 * view by id, assigns it to the activity's field, and routes taps on the back icon, the month view
 * and the status view to onViewClicked through a debouncing listener. The three clickable views
 * are also kept here so unbind can detach their listeners and clear every bound field.
 */
package project.jw.android.riverforpublic.activity;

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

public class MyComplainListActivity_ViewBinding implements Unbinder {
  private MyComplainListActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View viewTaskStatus;

  private View viewToolbarBack;

  private View viewSelectTime;

  @UiThread
  public MyComplainListActivity_ViewBinding(MyComplainListActivity target) {
    // For an activity the whole window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyComplainListActivity_ViewBinding(final MyComplainListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails on a missing id, and the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener drops taps that come right after another, so one quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
    target.tvSelectTime = Utils.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    viewSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_status, "field 'tvTaskStatus' and method 'onViewClicked'");
    target.tvTaskStatus = Utils.castView(view, R.id.tv_task_status, "field 'tvTaskStatus'", TextView.class);
    viewTaskStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyComplainListActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvSelectTime = null;
    target.tvTaskStatus = null;

    // Detaches the click listeners so the views no longer hold references back to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSelectTime.setOnClickListener(null);
    viewSelectTime = null;
    viewTaskStatus.setOnClickListener(null);
    viewTaskStatus = null;
  }
}
