/*
 * Connects AlarmRecordListActivity's annotated fields to their views and routes clicks on the back
 * button and the three filter labels to its onViewClicked. The constructor looks up each view,
 * casts it into the target's field and attaches a click listener. unbind must be called at most
 * once, after which the target's view fields are null and the listeners are removed.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class AlarmRecordListActivity_ViewBinding implements Unbinder {
  private AlarmRecordListActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View viewToolbarBack;

  private View viewOrderType;

  private View viewOrderTime;

  private View viewOrderStatus;

  @UiThread
  public AlarmRecordListActivity_ViewBinding(AlarmRecordListActivity target) {
    // Binding against the decor view searches the whole activity window, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmRecordListActivity_ViewBinding(final AlarmRecordListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing from the layout, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewToolbarBack = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap opens one popup or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType' and method 'onViewClicked'");
    target.tvOrderType = Utils.castView(view, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    viewOrderType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime' and method 'onViewClicked'");
    target.tvOrderTime = Utils.castView(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    viewOrderTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus' and method 'onViewClicked'");
    target.tvOrderStatus = Utils.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    viewOrderStatus = view;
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
    AlarmRecordListActivity target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvOrderType = null;
    target.tvOrderTime = null;
    target.tvOrderStatus = null;

    // Removing the listeners drops the anonymous classes' references to the activity held by these
    // views.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewOrderType.setOnClickListener(null);
    viewOrderType = null;
    viewOrderTime.setOnClickListener(null);
    viewOrderTime = null;
    viewOrderStatus.setOnClickListener(null);
    viewOrderStatus = null;
  }
}
