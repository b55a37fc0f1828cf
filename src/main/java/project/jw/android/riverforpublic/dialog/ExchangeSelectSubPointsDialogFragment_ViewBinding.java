/*
 * Connects the dialog fragment's annotated view fields to views found under the given root view,
 * and wires the close icon's click to the fragment's onViewClicked. The constructor runs through
 * ButterKnife.bind, so the fields are only filled after that call. unbind reverses both steps and
 * may run only once per binding.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class ExchangeSelectSubPointsDialogFragment_ViewBinding implements Unbinder {
  private ExchangeSelectSubPointsDialogFragment target;

  private View closeView;

  @UiThread
  public ExchangeSelectSubPointsDialogFragment_ViewBinding(
      final ExchangeSelectSubPointsDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception that names the field if the layout lacks the id,
    // instead of leaving the field null.
    target.llSelectPaymentMethod = Utils.findRequiredViewAsType(source, R.id.ll_select_payment_method,
        "field 'llSelectPaymentMethod'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_payment_method, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close_payment_method, "field 'ivClose'", ImageView.class);
    // Keeps the close view so unbind can remove its click listener after the fragment's own field
    // has been cleared.
    closeView = view;
    // The debouncing listener drops a second click that arrives within the same short burst, so a
    // double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeSelectSubPointsDialogFragment target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSelectPaymentMethod = null;
    target.ivClose = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer holds it.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
