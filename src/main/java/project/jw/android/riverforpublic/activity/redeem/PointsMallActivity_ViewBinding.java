/*
 * Connects PointsMallActivity's annotated fields and its onViewClicked handler to the views in its
 * layout, and undoes that in unbind. The constructor looks up each required view by id and assigns
 * it to the activity field; for the five clickable views it also stores the view and sets a
 * debouncing click listener that calls onViewClicked. unbind may run once: it nulls the activity's
 * fields, removes those listeners and drops the stored views.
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

/**
 * Holds the activity and the five clicked views only so unbind can clear them.
 */
public class PointsMallActivity_ViewBinding implements Unbinder {
  private PointsMallActivity target;

  private View viewTvInstitution;

  private View viewIvBack;

  private View viewTvMerchant;

  private View viewTvMyExchange;

  private View viewTvItemListType;

  /**
   * With no source view given, the window's decor view is the root searched for every id.
   */
  @UiThread
  public PointsMallActivity_ViewBinding(PointsMallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsMallActivity_ViewBinding(final PointsMallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can remove the listener later.
    viewIvBack = view;
    // ButterKnife's debouncing listener ignores a click that arrives in quick succession after
    // another, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_exchange, "field 'tvMyExchange' and method 'onViewClicked'");
    target.tvMyExchange = Utils.castView(view, R.id.tv_my_exchange, "field 'tvMyExchange'", TextView.class);
    viewTvMyExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_institution, "field 'tvInstitution' and method 'onViewClicked'");
    target.tvInstitution = Utils.castView(view, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
    viewTvInstitution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept in this class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_merchant, "field 'tvMerchant' and method 'onViewClicked'");
    target.tvMerchant = Utils.castView(view, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
    viewTvMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_itemListType, "field 'tvItemListType' and method 'onViewClicked'");
    target.tvItemListType = Utils.castView(view, R.id.tv_itemListType, "field 'tvItemListType'", TextView.class);
    viewTvItemListType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsMallActivity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvMyExchange = null;
    target.tvInstitution = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvMerchant = null;
    target.tvItemListType = null;
    target.llSearch = null;

    // Removing the listeners stops the views from keeping the activity reachable through their
    // callbacks.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvMyExchange.setOnClickListener(null);
    viewTvMyExchange = null;
    viewTvInstitution.setOnClickListener(null);
    viewTvInstitution = null;
    viewTvMerchant.setOnClickListener(null);
    viewTvMerchant = null;
    viewTvItemListType.setOnClickListener(null);
    viewTvItemListType = null;
  }
}
