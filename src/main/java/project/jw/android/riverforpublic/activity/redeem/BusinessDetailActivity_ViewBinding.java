/*
 * Binds BusinessDetailActivity's view fields and click handling to its layout. The constructor
 * looks up each view by id, casts it to the field's type and stores it in the activity. The ten
 * views listed in the activity's @OnClick also get a debouncing listener that forwards to
 * onViewClicked, and those views are kept here. unbind reverses this: it nulls every activity
 * field, detaches the kept listeners and drops the target, and it can run only once.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;

public class BusinessDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null and uses that as its already-unbound
   * marker.
   */
  private BusinessDetailActivity target;

  /**
   * Views that received a click listener, held only so unbind can remove it.
   */
  private View backButtonView;
  private View businessLicenseFrontView;
  private View businessLicenseHoldView;
  private View identityCardFrontView;
  private View identityCardBackView;
  private View identityCardHoldView;
  private View recoveryView;
  private View disableView;
  private View passAuditView;
  private View failAuditView;

  /**
   * Binds against the window's decor view, so every id is searched in the whole activity content;
   * the layout must already be set, as onCreate does before ButterKnife.bind.
   */
  @UiThread
  public BusinessDetailActivity_ViewBinding(BusinessDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception naming the field when the id is missing from the view
   * tree or the view has the wrong type, so a layout change surfaces here rather than as a later
   * null field.
   */
  @UiThread
  public BusinessDetailActivity_ViewBinding(BusinessDetailActivity target, View view) {
    this.target = target;

    View view1;
    // Clickable views are found first as a plain View, then cast, because the same view serves
    // both the field and the listener.
    view1 = Utils.findRequiredView(view, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view1, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backButtonView = view1;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself after the
    // previous one, so a quick double tap reaches onViewClicked once; onViewClicked then switches
    // on v's id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept here.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(view, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvBusinessAddress = Utils.findRequiredViewAsType(view, R.id.tv_business_address, "field 'tvBusinessAddress'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(view, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);

    View view2;
    view2 = Utils.findRequiredView(view, R.id.iv_business_license_front, "field 'ivBusinessLicenseFront' and method 'onViewClicked'");
    target.ivBusinessLicenseFront = Utils.castView(view2, R.id.iv_business_license_front, "field 'ivBusinessLicenseFront'", RoundCornerImageView.class);
    businessLicenseFrontView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View view3;
    view3 = Utils.findRequiredView(view, R.id.iv_business_license_hold, "field 'ivBusinessLicenseHold' and method 'onViewClicked'");
    target.ivBusinessLicenseHold = Utils.castView(view3, R.id.iv_business_license_hold, "field 'ivBusinessLicenseHold'", RoundCornerImageView.class);
    businessLicenseHoldView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLicenseType = Utils.findRequiredViewAsType(view, R.id.tv_license_type, "field 'tvLicenseType'", TextView.class);
    target.tvRegistrationNumber = Utils.findRequiredViewAsType(view, R.id.tv_registration_number, "field 'tvRegistrationNumber'", TextView.class);
    target.tvNameOfLicense = Utils.findRequiredViewAsType(view, R.id.tv_name_of_license, "field 'tvNameOfLicense'", TextView.class);
    target.tvTermOfValidity = Utils.findRequiredViewAsType(view, R.id.tv_term_of_validity, "field 'tvTermOfValidity'", TextView.class);

    View view4;
    view4 = Utils.findRequiredView(view, R.id.iv_identity_card_front, "field 'ivIdentityCardFront' and method 'onViewClicked'");
    target.ivIdentityCardFront = Utils.castView(view4, R.id.iv_identity_card_front, "field 'ivIdentityCardFront'", RoundCornerImageView.class);
    identityCardFrontView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View view5;
    view5 = Utils.findRequiredView(view, R.id.iv_identity_card_back, "field 'ivIdentityCardBack' and method 'onViewClicked'");
    target.ivIdentityCardBack = Utils.castView(view5, R.id.iv_identity_card_back, "field 'ivIdentityCardBack'", RoundCornerImageView.class);
    identityCardBackView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View view6;
    view6 = Utils.findRequiredView(view, R.id.iv_identity_card_hold, "field 'ivIdentityCardHold' and method 'onViewClicked'");
    target.ivIdentityCardHold = Utils.castView(view6, R.id.iv_identity_card_hold, "field 'ivIdentityCardHold'", RoundCornerImageView.class);
    identityCardHoldView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // The action buttons are bound like the photos; their visibility is decided later by
    // showDetail, not here.
    View view7;
    view7 = Utils.findRequiredView(view, R.id.tv_recovery, "field 'tvRecovery' and method 'onViewClicked'");
    target.tvRecovery = Utils.castView(view7, R.id.tv_recovery, "field 'tvRecovery'", CustomTextView.class);
    recoveryView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View view8;
    view8 = Utils.findRequiredView(view, R.id.tv_disable, "field 'tvDisable' and method 'onViewClicked'");
    target.tvDisable = Utils.castView(view8, R.id.tv_disable, "field 'tvDisable'", CustomTextView.class);
    disableView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View view9;
    view9 = Utils.findRequiredView(view, R.id.tv_pass_the_audit, "field 'tvPassTheAudit' and method 'onViewClicked'");
    target.tvPassTheAudit = Utils.castView(view9, R.id.tv_pass_the_audit, "field 'tvPassTheAudit'", CustomTextView.class);
    passAuditView = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View view10;
    view10 = Utils.findRequiredView(view, R.id.tv_fail_to_pass_the_audit, "field 'tvFailToPassTheAudit' and method 'onViewClicked'");
    target.tvFailToPassTheAudit = Utils.castView(view10, R.id.tv_fail_to_pass_the_audit, "field 'tvFailToPassTheAudit'", CustomTextView.class);
    failAuditView = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The audit result views are only fields; etAuditReason gets its text from showDetail.
    target.tvAuditResult = Utils.findRequiredViewAsType(view, R.id.tv_audit_result, "field 'tvAuditResult'", TextView.class);
    target.etAuditReason = Utils.findRequiredViewAsType(view, R.id.et_audit_reason, "field 'etAuditReason'", EditText.class);
    target.llAuditResult = Utils.findRequiredViewAsType(view, R.id.ll_audit_result, "field 'llAuditResult'", LinearLayout.class);
  }

  /**
   * Marked CallSuper so any override must still run this clearing. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the guard above reject a repeat call even if a later line
    // throws.
    this.target = null;

    // After this the activity's view fields are null, so anything that reads them must run before
    // unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvBusinessName = null;
    target.tvBusinessAddress = null;
    target.tvTelephone = null;
    target.ivBusinessLicenseFront = null;
    target.ivBusinessLicenseHold = null;
    target.tvLicenseType = null;
    target.tvRegistrationNumber = null;
    target.tvNameOfLicense = null;
    target.tvTermOfValidity = null;
    target.ivIdentityCardFront = null;
    target.ivIdentityCardBack = null;
    target.ivIdentityCardHold = null;
    target.tvRecovery = null;
    target.tvDisable = null;
    target.tvPassTheAudit = null;
    target.tvFailToPassTheAudit = null;
    target.tvAuditResult = null;
    target.etAuditReason = null;
    target.llAuditResult = null;

    // Each kept view loses the listener that holds a reference to target, and then the reference
    // here is dropped.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    businessLicenseFrontView.setOnClickListener(null);
    businessLicenseFrontView = null;
    businessLicenseHoldView.setOnClickListener(null);
    businessLicenseHoldView = null;
    identityCardFrontView.setOnClickListener(null);
    identityCardFrontView = null;
    identityCardBackView.setOnClickListener(null);
    identityCardBackView = null;
    identityCardHoldView.setOnClickListener(null);
    identityCardHoldView = null;
    recoveryView.setOnClickListener(null);
    recoveryView = null;
    disableView.setOnClickListener(null);
    disableView = null;
    passAuditView.setOnClickListener(null);
    passAuditView = null;
    failAuditView.setOnClickListener(null);
    failAuditView = null;
  }
}
