/*
 * Binds the recheck-submit screen's six views into the activity's fields with ButterKnife's Utils,
 * failing fast on a missing id or a type that does not match. The back arrow, the status label and
 * the submit button each get a debounced listener that calls onViewClicked. unbind() nulls the
 * fields, detaches those listeners and may be called only once.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class InspectRecheckSubmitActivity_ViewBinding implements Unbinder {
  private InspectRecheckSubmitActivity target;

  private View imgBackView;
  private View tvRecheckStatusView;
  private View tvSubmitView;

  @UiThread
  public InspectRecheckSubmitActivity_ViewBinding(InspectRecheckSubmitActivity target) {
    // Looks in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectRecheckSubmitActivity_ViewBinding(final InspectRecheckSubmitActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source,  R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source,  R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view,  R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The status label is both a field and a click target, because tapping it opens the pass or
    // fail popup.
    view = Utils.findRequiredView(source,  R.id.tv_recheck_status, "field 'tvRecheckStatus' and method 'onViewClicked'");
    target.tvRecheckStatus = Utils.castView(view,  R.id.tv_recheck_status, "field 'tvRecheckStatus'", TextView.class);
    tvRecheckStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source,  R.id.et_content, "field 'etContent'", EditText.class);
    // The counter label is bound only as a field; the activity updates its text from a
    // TextWatcher.
    target.tvEditLimit = Utils.findRequiredViewAsType(source,  R.id.tv_edit_limit, "field 'tvEditLimit'", TextView.class);
    view = Utils.findRequiredView(source,  R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    // The submit button must be a CustomTextView, since the activity keeps it under that type to
    // enable and disable it.
    target.tvSubmit = Utils.castView(view,  R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectRecheckSubmitActivity target = this.target;
    // Calling unbind() a second time throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.tvRecheckStatus = null;
    target.etContent = null;
    target.tvEditLimit = null;
    target.tvSubmit = null;

    // Removes the listeners that capture the activity, so the views no longer keep it alive once
    // it is unbound.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRecheckStatusView.setOnClickListener(null);
    tvRecheckStatusView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
