/*
 * Connects InspectCheckSubmitActivity to its layout. The constructor finds each view by ID under a
 * root view and stores it in the activity's fields. The back button, the three selector texts and
 * the submit button also get a click listener that forwards to the activity's onViewClicked.
 * unbind undoes both steps, nulling the activity's fields and detaching the listeners. The binding
 * is meant to be created once and unbound once, and a second unbind throws.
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

public class InspectCheckSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private InspectCheckSubmitActivity target;

  /**
   * Kept, like the other view fields below, only so unbind can remove the click listener it
   * installed.
   */
  private View viewImgBack;

  private View viewTvCheckType;

  private View viewTvIsRecheck;

  private View viewTvIsDeduct;

  private View viewTvSubmit;

  @UiThread
  public InspectCheckSubmitActivity_ViewBinding(InspectCheckSubmitActivity target) {
    // Uses the window's decor view as the search root, so IDs are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectCheckSubmitActivity_ViewBinding(final InspectCheckSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view is not the
    // given class; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener drops further clicks until a task it posts to the main thread
    // re-enables clicking, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners share this handler, so the activity tells them apart by v.getId().
        target.onViewClicked(v);
      }});
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_type, "field 'tvCheckType' and method 'onViewClicked'");
    target.tvCheckType = Utils.castView(view, R.id.tv_check_type, "field 'tvCheckType'", TextView.class);
    viewTvCheckType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    view = Utils.findRequiredView(source, R.id.tv_is_recheck, "field 'tvIsRecheck' and method 'onViewClicked'");
    target.tvIsRecheck = Utils.castView(view, R.id.tv_is_recheck, "field 'tvIsRecheck'", TextView.class);
    viewTvIsRecheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    view = Utils.findRequiredView(source, R.id.tv_is_deduct, "field 'tvIsDeduct' and method 'onViewClicked'");
    target.tvIsDeduct = Utils.castView(view, R.id.tv_is_deduct, "field 'tvIsDeduct'", TextView.class);
    viewTvIsDeduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    // The text field and its limit label are bound without listeners, since no click method is
    // attached to them.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvEditLimit = Utils.findRequiredViewAsType(source, R.id.tv_edit_limit, "field 'tvEditLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectCheckSubmitActivity target = this.target;
    // Guards against a second unbind after target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.tvHead = null;
    target.tvCheckType = null;
    target.tvIsRecheck = null;
    target.tvIsDeduct = null;
    target.etContent = null;
    target.tvEditLimit = null;
    target.tvSubmit = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable through them.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvCheckType.setOnClickListener(null);
    viewTvCheckType = null;
    viewTvIsRecheck.setOnClickListener(null);
    viewTvIsRecheck = null;
    viewTvIsDeduct.setOnClickListener(null);
    viewTvIsDeduct = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
