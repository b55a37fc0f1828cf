/*
 * Connects MyExchangeActivity's annotated fields to views found under a root view and sends clicks
 * on four of them to onViewClicked. The one-argument constructor uses the window's decor view as
 * that root. The four clickable views are also kept in fields so unbind can detach their
 * listeners; unbind nulls every bound field on the activity and throws if it is called a second
 * time.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class MyExchangeActivity_ViewBinding implements Unbinder {
  private MyExchangeActivity target;

  private View ivBackView;

  private View llExchangeableCountView;

  private View tvTypeView;

  private View tvStatusView;

  @UiThread
  public MyExchangeActivity_ViewBinding(MyExchangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExchangeActivity_ViewBinding(final MyExchangeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeated clicks before handing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRedeemedCount = Utils.findRequiredViewAsType(source, R.id.tv_redeemed_count, "field 'tvRedeemedCount'", TextView.class);
    target.tvExchangeableCount = Utils.findRequiredViewAsType(source, R.id.tv_exchangeable_count, "field 'tvExchangeableCount'", TextView.class);
    target.ivExchangeableAttribution = Utils.findRequiredViewAsType(source, R.id.iv_exchangeable_attribution, "field 'ivExchangeableAttribution'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_exchangeable_count, "field 'llExchangeableCount' and method 'onViewClicked'");
    target.llExchangeableCount = Utils.castView(view, R.id.ll_exchangeable_count, "field 'llExchangeableCount'", LinearLayout.class);
    llExchangeableCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onViewClicked'");
    target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    tvStatusView = view;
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
    MyExchangeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvRedeemedCount = null;
    target.tvExchangeableCount = null;
    target.ivExchangeableAttribution = null;
    target.llExchangeableCount = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvType = null;
    target.tvStatus = null;

    // Listeners are removed so the views no longer hold a reference to the activity through
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llExchangeableCountView.setOnClickListener(null);
    llExchangeableCountView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvStatusView.setOnClickListener(null);
    tvStatusView = null;
  }
}
