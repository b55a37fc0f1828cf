/*
 * Connects IntegralReCheckApplyActivity's view fields to views found by id in its layout, and
 * routes back and submit clicks to its onViewClicked through debouncing listeners. unbind() undoes
 * both steps, clearing the fields and detaching the two listeners.
 */
package project.jw.android.riverforpublic.activity.integral;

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

public class IntegralReCheckApplyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null means the bindings are already cleared.
   */
  private IntegralReCheckApplyActivity target;

  private View imgBackView;

  private View tvSubmitView;

  /**
   * Uses the activity window's decor view as the root for finding every bound view.
   */
  @UiThread
  public IntegralReCheckApplyActivity_ViewBinding(IntegralReCheckApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralReCheckApplyActivity_ViewBinding(final IntegralReCheckApplyActivity target,
      View source) {
    this.target = target;

    // Each lookup is required. The description string names the field in the error raised when the
    // view is missing or has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    View view;
    // The back and submit views are kept so unbind() can detach their listeners. Both route to
    // onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, which adds to the
    // disable-on-submit guard in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvEventType = Utils.findRequiredViewAsType(source, R.id.tv_eventType, "field 'tvEventType'", TextView.class);
    target.tvActualScore = Utils.findRequiredViewAsType(source, R.id.tv_actualScore, "field 'tvActualScore'", TextView.class);
    target.tvAuditType = Utils.findRequiredViewAsType(source, R.id.tv_auditType, "field 'tvAuditType'", TextView.class);
    target.tvAuditExplain = Utils.findRequiredViewAsType(source, R.id.tv_auditExplain, "field 'tvAuditExplain'", TextView.class);
    target.tvDeductTime = Utils.findRequiredViewAsType(source, R.id.tv_deductTime, "field 'tvDeductTime'", TextView.class);
    target.tvAuditUser = Utils.findRequiredViewAsType(source, R.id.tv_auditUser, "field 'tvAuditUser'", TextView.class);
    target.tvRecheckTime = Utils.findRequiredViewAsType(source, R.id.tv_recheckTime, "field 'tvRecheckTime'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvEditLimit = Utils.findRequiredViewAsType(source, R.id.tv_edit_limit, "field 'tvEditLimit'", TextView.class);
    target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerImg'", RecyclerView.class);
    // The submit view is found once, cast to CustomTextView for the field, and also kept as a
    // plain View so unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralReCheckApplyActivity target = this.target;
    // unbind() may run only once; target is nulled before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null, so the activity no longer references the views after
    // unbind.
    target.tvTitle = null;
    target.imgBack = null;
    target.tvEventType = null;
    target.tvActualScore = null;
    target.tvAuditType = null;
    target.tvAuditExplain = null;
    target.tvDeductTime = null;
    target.tvAuditUser = null;
    target.tvRecheckTime = null;
    target.etContent = null;
    target.tvEditLimit = null;
    target.recyclerImg = null;
    target.tvSubmit = null;

    // The two click listeners are removed and their view references dropped, so the views no
    // longer call into the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
