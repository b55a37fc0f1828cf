/*
 * Connects CommodityDetailActivity's view fields to the views in its layout, and sends taps on
 * five of those views to the activity's onViewClicked. The constructor looks up each view by id
 * and stores it in the activity's field. For each clickable view it also keeps its own reference,
 * so unbind can later remove the listener. unbind may run only once; after it, the activity's
 * fields are null and taps no longer reach the activity.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class CommodityDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CommodityDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view; the same holds for the other
   * four View fields below.
   */
  private View ivBackView;

  private View ivWantView;

  private View tvWantView;

  private View ivRedemptionAddressView;

  private View tvExchangeView;

  @UiThread
  public CommodityDetailActivity_ViewBinding(CommodityDetailActivity target) {
    // Binds against the whole window's decor view, so the activity's content view must already be
    // set before this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityDetailActivity_ViewBinding(final CommodityDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source, and
    // castView does the same when the view is not an ImageView. A layout mismatch therefore fails
    // at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops taps that arrive before it re-enables on the next
    // main-thread pass, so a quick double tap calls onViewClicked once. All five listeners pass
    // the tapped view, so onViewClicked must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one step and are not kept here, since
    // unbind has no listener to remove from them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.tvRealScore = Utils.findRequiredViewAsType(source, R.id.tv_realScore, "field 'tvRealScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_want, "field 'ivWant' and method 'onViewClicked'");
    target.ivWant = Utils.castView(view, R.id.iv_want, "field 'ivWant'", ImageView.class);
    ivWantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_want, "field 'tvWant' and method 'onViewClicked'");
    target.tvWant = Utils.castView(view, R.id.tv_want, "field 'tvWant'", TextView.class);
    tvWantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCommodityInstitution = Utils.findRequiredViewAsType(source, R.id.tv_commodity_institution, "field 'tvCommodityInstitution'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.llRedemptionAddress = Utils.findRequiredViewAsType(source, R.id.ll_redemption_address, "field 'llRedemptionAddress'", LinearLayout.class);
    target.tvRedemptionText = Utils.findRequiredViewAsType(source, R.id.tv_redemption_text, "field 'tvRedemptionText'", TextView.class);
    target.tvRedemptionAddress = Utils.findRequiredViewAsType(source, R.id.tv_redemption_address, "field 'tvRedemptionAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_redemption_address, "field 'ivRedemptionAddress' and method 'onViewClicked'");
    target.ivRedemptionAddress = Utils.castView(view, R.id.iv_redemption_address, "field 'ivRedemptionAddress'", ImageView.class);
    ivRedemptionAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTermOfValidity = Utils.findRequiredViewAsType(source, R.id.ll_term_of_validity, "field 'llTermOfValidity'", LinearLayout.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    // Cast to the project's CustomTextView, so the layout must declare tv_exchange with that
    // class.
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", CustomTextView.class);
    tvExchangeView = view;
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
    CommodityDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind sees null and stops at the check
    // above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mBanner = null;
    target.tvRealScore = null;
    target.ivWant = null;
    target.tvWant = null;
    target.tvName = null;
    target.tvCommodityInstitution = null;
    target.tvStock = null;
    target.llRedemptionAddress = null;
    target.tvRedemptionText = null;
    target.tvRedemptionAddress = null;
    target.ivRedemptionAddress = null;
    target.llTermOfValidity = null;
    target.tvDeadline = null;
    target.tvDescription = null;
    target.tvExchange = null;

    // Removing each listener drops the reference to the activity that the view held through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivWantView.setOnClickListener(null);
    ivWantView = null;
    tvWantView.setOnClickListener(null);
    tvWantView = null;
    ivRedemptionAddressView.setOnClickListener(null);
    ivRedemptionAddressView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
  }
}
