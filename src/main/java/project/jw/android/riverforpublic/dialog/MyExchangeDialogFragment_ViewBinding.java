/*
 * Connects a MyExchangeDialogFragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the target's fields. It also attaches a click handler to
 * the copy-code text that calls the fragment's onViewClicked. unbind reverses this by nulling
 * every field and detaching the handler, and it can succeed only once per binding.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class MyExchangeDialogFragment_ViewBinding implements Unbinder {
  private MyExchangeDialogFragment target;

  /**
   * Kept so that unbind can still detach the click listener after the target's own tvCopyCode
   * field has been cleared.
   */
  private View copyCodeView;

  @UiThread
  public MyExchangeDialogFragment_ViewBinding(final MyExchangeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field \'tvItemName\'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field \'tvDeadline\'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field \'ivQrCode\'", ImageView.class);
    target.llQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field \'llQrCode\'", LinearLayout.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tv_coupon_code, "field \'tvCouponCode\'", TextView.class);
    // One lookup serves both the field and the click handler, so a missing view throws with a
    // description that names both uses.
    view = Utils.findRequiredView(source, R.id.tv_copy_code, "field \'tvCopyCode\' and method \'onViewClicked\'");
    target.tvCopyCode = Utils.castView(view, R.id.tv_copy_code, "field \'tvCopyCode\'", TextView.class);
    copyCodeView = view;
    // Debouncing drops a second click that arrives before clicks are re-enabled, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llCouponCode = Utils.findRequiredViewAsType(source, R.id.ll_coupon_code, "field \'llCouponCode\'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExchangeDialogFragment target = this.target;
    // A second call finds target already null and throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.tvDeadline = null;
    target.ivQrCode = null;
    target.llQrCode = null;
    target.tvCouponCode = null;
    target.tvCopyCode = null;
    target.llCouponCode = null;

    copyCodeView.setOnClickListener(null);
    copyCodeView = null;
  }
}
