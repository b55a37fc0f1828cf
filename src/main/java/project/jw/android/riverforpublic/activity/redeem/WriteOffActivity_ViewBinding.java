/*
 * Connects WriteOffActivity's annotated fields and click handler to its views. The constructor
 * looks up each required view under the given root, casts it, and stores it in the activity's
 * fields. The back and exchange views get debouncing click listeners that forward to
 * onViewClicked. unbind reverses this by clearing the fields and listeners, and it can run only
 * once per binding.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class WriteOffActivity_ViewBinding implements Unbinder {
  private WriteOffActivity target;

  /**
   * The back and exchange views are kept so that unbind can remove their click listeners.
   */
  private View backView;

  private View exchangeView;

  @UiThread
  public WriteOffActivity_ViewBinding(WriteOffActivity target) {
    // Without an explicit root, the whole window's decor view is searched. setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteOffActivity_ViewBinding(final WriteOffActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent. The description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap on
    // back calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRealScore = Utils.findRequiredViewAsType(source, R.id.tv_realScore, "field 'tvRealScore'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvRedemptionText = Utils.findRequiredViewAsType(source, R.id.tv_redemption_text, "field 'tvRedemptionText'", TextView.class);
    target.tvRedemptionAddress = Utils.findRequiredViewAsType(source, R.id.tv_redemption_address, "field 'tvRedemptionAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", CustomTextView.class);
    exchangeView = view;
    // The exchange view also gets a debouncing listener, so rapid taps do not stack several
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvExchangeMethod = Utils.findRequiredViewAsType(source, R.id.tv_exchange_method, "field 'tvExchangeMethod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteOffActivity target = this.target;
    // A second call to unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mBanner = null;
    target.tvName = null;
    target.tvRealScore = null;
    target.tvStock = null;
    target.tvDescription = null;
    target.tvRedemptionText = null;
    target.tvRedemptionAddress = null;
    target.tvExchange = null;
    target.tvExchangeMethod = null;

    // The listeners are detached before the view references are dropped, so the views no longer
    // call back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
