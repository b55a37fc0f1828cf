/*
 * Connects IntegralCheckDeductDetailForProblemActivity's fields and click handler to its layout
 * views, and detaches them in unbind. The constructor assigns the title, the back button,
 * imgHandpick, three plain View fields, the list and the check view. It attaches debounced
 * listeners forwarding to onViewClicked on the back and check views only. Those two are also kept
 * in fields so unbind can remove their listeners. unbind nulls the eight assigned fields and
 * throws if called a second time.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class IntegralCheckDeductDetailForProblemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private IntegralCheckDeductDetailForProblemActivity target;

  private View backView;

  private View checkView;

  @UiThread
  public IntegralCheckDeductDetailForProblemActivity_ViewBinding(
      IntegralCheckDeductDetailForProblemActivity target) {
    // Roots all lookups at the decor view, so the whole window content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralCheckDeductDetailForProblemActivity_ViewBinding(
      final IntegralCheckDeductDetailForProblemActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views get no listener, so they take no part in onViewClicked.
    target.imgHandpick = Utils.findRequiredViewAsType(source, R.id.img_handpick, "field 'imgHandpick'", ImageView.class);
    target.viewRecyclerTopHead = Utils.findRequiredView(source, R.id.view_recycler_top_head, "field 'viewRecyclerTopHead'");
    target.viewRecyclerHead = Utils.findRequiredView(source, R.id.view_recycler_head, "field 'viewRecyclerHead'");
    target.viewRecyclerFooter = Utils.findRequiredView(source, R.id.view_recycler_footer, "field 'viewRecyclerFooter'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvRecheckApply' and method 'onViewClicked'");
    target.tvRecheckApply = Utils.castView(view, R.id.tv_check, "field 'tvRecheckApply'", CustomTextView.class);
    checkView = view;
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
    IntegralCheckDeductDetailForProblemActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.imgHandpick = null;
    target.viewRecyclerTopHead = null;
    target.viewRecyclerHead = null;
    target.viewRecyclerFooter = null;
    target.recycler = null;
    target.tvRecheckApply = null;

    // Detaching uses backView and checkView, because imgBack and tvRecheckApply were just set to
    // null.
    backView.setOnClickListener(null);
    backView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
