/*
 * Fills the activity's annotated view fields from views found under a root view and routes clicks
 * on six of them to onViewClicked. The one-argument constructor uses the window's decor view as
 * that root. Each clickable view is kept in its own R$id$ field so that unbind can detach its
 * listener later. unbind nulls the target's view fields and throws IllegalStateException if it is
 * called a second time.
 */
package project.jw.android.riverforpublic.activity.integral;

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
import project.jw.android.riverforpublic.customview.CustomTextView;

public class IntegralCheckDeductListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and relies on that to detect a
   * repeated call.
   */
  private IntegralCheckDeductListActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other R$id$ fields do the same
   * for their views.
   */
  private View R$id$img_toolbar_back;

  private View R$id$tv_status_all;

  private View R$id$tv_status_checked;

  private View R$id$tv_status_rechecked;

  private View R$id$tv_select_time;

  private View R$id$tv_select_status;

  @UiThread
  public IntegralCheckDeductListActivity_ViewBinding(IntegralCheckDeductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required view is looked up by id under source; the lookup fails with the quoted field
   * description if the id is missing or the view has the wrong type.
   */
  @UiThread
  public IntegralCheckDeductListActivity_ViewBinding(final IntegralCheckDeductListActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    R$id$img_toolbar_back = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on a
    // tab does not start two reloads through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status_all, "field 'tvStatusAll' and method 'onViewClicked'");
    target.tvStatusAll = Utils.castView(view, R.id.tv_status_all, "field 'tvStatusAll'", TextView.class);
    R$id$tv_status_all = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The underline views get no listener, so they need no R$id$ field for unbind.
    target.viewStatusAll = Utils.findRequiredView(source, R.id.view_status_all, "field 'viewStatusAll'");
    view = Utils.findRequiredView(source, R.id.tv_status_checked, "field 'tvStatusChecked' and method 'onViewClicked'");
    target.tvStatusChecked = Utils.castView(view, R.id.tv_status_checked, "field 'tvStatusChecked'", TextView.class);
    R$id$tv_status_checked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewStatusChecked = Utils.findRequiredView(source, R.id.view_status_checked, "field 'viewStatusChecked'");
    view = Utils.findRequiredView(source, R.id.tv_status_rechecked, "field 'tvStatusRechecked' and method 'onViewClicked'");
    target.tvStatusRechecked = Utils.castView(view, R.id.tv_status_rechecked, "field 'tvStatusRechecked'", TextView.class);
    R$id$tv_status_rechecked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewStatusRechecked = Utils.findRequiredView(source, R.id.view_status_rechecked, "field 'viewStatusRechecked'");
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
    target.tvSelectTime = Utils.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", CustomTextView.class);
    R$id$tv_select_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_status, "field 'tvSelectStatus' and method 'onViewClicked'");
    target.tvSelectStatus = Utils.castView(view, R.id.tv_select_status, "field 'tvSelectStatus'", TextView.class);
    R$id$tv_select_status = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are only assigned to the target and get no click listener.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Subclasses that override this must call it. It clears the target reference first, then the
   * target's view fields, then each stored view's click listener, so the views stop holding the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    IntegralCheckDeductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.tvStatusAll = null;
    target.viewStatusAll = null;
    target.tvStatusChecked = null;
    target.viewStatusChecked = null;
    target.tvStatusRechecked = null;
    target.viewStatusRechecked = null;
    target.tvSelectTime = null;
    target.tvSelectStatus = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    R$id$img_toolbar_back.setOnClickListener(null);
    R$id$img_toolbar_back = null;
    R$id$tv_status_all.setOnClickListener(null);
    R$id$tv_status_all = null;
    R$id$tv_status_checked.setOnClickListener(null);
    R$id$tv_status_checked = null;
    R$id$tv_status_rechecked.setOnClickListener(null);
    R$id$tv_status_rechecked = null;
    R$id$tv_select_time.setOnClickListener(null);
    R$id$tv_select_time = null;
    R$id$tv_select_status.setOnClickListener(null);
    R$id$tv_select_status = null;
  }
}
