/*
 * Attaches InspectProblemCheckDetailActivity to its layout by assigning views found by ID under a
 * root view to the activity's fields. The back button, the handpick image and the three check
 * buttons also get click listeners that call the activity's onViewClicked. unbind nulls those
 * fields, removes the listeners and releases the stored views, and it throws if the binding was
 * already cleared.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class InspectProblemCheckDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private InspectProblemCheckDetailActivity target;

  /**
   * Each stored view field exists so unbind can reach the view whose listener it must remove.
   */
  private View viewImgBack;

  private View viewImgHandpick;

  private View viewTvCheckUnpass;

  private View viewTvCheckPass;

  private View viewTvCheck;

  @UiThread
  public InspectProblemCheckDetailActivity_ViewBinding(InspectProblemCheckDetailActivity target) {
    // With no explicit root, lookups run over the whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectProblemCheckDetailActivity_ViewBinding(
      final InspectProblemCheckDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // findRequiredView fails with an exception naming the field and method in the quoted text when
    // the layout has no such ID.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // Debounced so rapid repeated taps collapse into a single onViewClicked call; the activity
    // distinguishes the five views by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    view = Utils.findRequiredView(source, R.id.img_handpick, "field 'imgHandpick' and method 'onViewClicked'");
    target.imgHandpick = Utils.castView(view, R.id.img_handpick, "field 'imgHandpick'", ImageView.class);
    viewImgHandpick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    // These three are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.viewRecyclerTopHead = Utils.findRequiredView(source, R.id.view_recycler_top_head, "field 'viewRecyclerTopHead'");
    target.viewRecyclerHead = Utils.findRequiredView(source, R.id.view_recycler_head, "field 'viewRecyclerHead'");
    target.viewRecyclerFooter = Utils.findRequiredView(source, R.id.view_recycler_footer, "field 'viewRecyclerFooter'");
    // The recycler must actually be a RecyclerView, or the typed lookup throws.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_unpass, "field 'tvCheckUnpass' and method 'onViewClicked'");
    // Cast to CustomTextView; a layout element of another type makes castView throw.
    target.tvCheckUnpass = Utils.castView(view, R.id.tv_check_unpass, "field 'tvCheckUnpass'", CustomTextView.class);
    viewTvCheckUnpass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    view = Utils.findRequiredView(source, R.id.tv_check_pass, "field 'tvCheckPass' and method 'onViewClicked'");
    target.tvCheckPass = Utils.castView(view, R.id.tv_check_pass, "field 'tvCheckPass'", CustomTextView.class);
    viewTvCheckPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onViewClicked'");
    target.tvCheck = Utils.castView(view, R.id.tv_check, "field 'tvCheck'", CustomTextView.class);
    viewTvCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }});
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectProblemCheckDetailActivity target = this.target;
    // Makes a second unbind fail fast instead of touching already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.imgHandpick = null;
    target.viewRecyclerTopHead = null;
    target.viewRecyclerHead = null;
    target.viewRecyclerFooter = null;
    target.recycler = null;
    target.tvCheckUnpass = null;
    target.tvCheckPass = null;
    target.tvCheck = null;

    // Removing the listeners after clearing the fields lets the views drop the references to the
    // activity that the listeners captured.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgHandpick.setOnClickListener(null);
    viewImgHandpick = null;
    viewTvCheckUnpass.setOnClickListener(null);
    viewTvCheckUnpass = null;
    viewTvCheckPass.setOnClickListener(null);
    viewTvCheckPass = null;
    viewTvCheck.setOnClickListener(null);
    viewTvCheck = null;
  }
}
