/*
 * Connects the activity's fields to the views in its layout and sends clicks on the back icon and
 * the submit button to onViewClicked. The constructor looks up each view by id under the given
 * root and fails at once if a required view is missing or has the wrong type. unbind reverses
 * this: it clears the fields and click listeners and may be called only once.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class SupervisionOrderListDetailToHandleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call throws.
   */
  private SupervisionOrderListDetailToHandleActivity target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View viewBack;

  private View viewSubmit;

  @UiThread
  public SupervisionOrderListDetailToHandleActivity_ViewBinding(
      SupervisionOrderListDetailToHandleActivity target) {
    // The one-argument form searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupervisionOrderListDetailToHandleActivity_ViewBinding(
      final SupervisionOrderListDetailToHandleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener ignores a second click that arrives straight after the first, which
    // helps guard submit against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
    viewSubmit = view;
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
    SupervisionOrderListDetailToHandleActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etContent = null;
    target.recyclerImg = null;
    target.tvSubmit = null;

    // Dropping the listeners releases the references they hold to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
