/*
 * Binds the detail screen's views to the activity's fields and sends clicks on the back, handle
 * and appeal views to its single onViewClicked handler. The constructor looks up every view by id
 * under the source view. It casts each view to its field's type and assigns it, and it keeps the
 * three clickable views in its own fields for later listener removal. unbind may run only once: it
 * nulls every bound field on the activity and then detaches the three listeners.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class SupervisionOrderListDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, so a second unbind call is detected and
   * rejected.
   */
  private SupervisionOrderListDetailActivity target;

  /**
   * These references outlive the activity's fields during unbind, which clears the fields first
   * and the listeners afterwards.
   */
  private View backView;

  private View toHandleView;

  private View toAppealView;

  @UiThread
  public SupervisionOrderListDetailActivity_ViewBinding(SupervisionOrderListDetailActivity target) {
   // Looks views up under the window's decor view, so the content layout must already be set when
   // this runs.
   this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupervisionOrderListDetailActivity_ViewBinding(
      final SupervisionOrderListDetailActivity target, View source) {
   this.target = target;

   View view;
   // For a view that is both a field and a click target, the view is looked up once, cast into the
   // field, and then given the listener.
   view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
   target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
   backView = view;
   // The debounced listener drops a rapid repeat tap and forwards the click to onViewClicked,
   // which switches on the view id.
   view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
     target.onViewClicked(v);
    }
   });
   target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
   // Display-only views are looked up and cast in one call; each throws if its id is missing or
   // its type does not match.
   target.tvSuperviseWorker = Utils.findRequiredViewAsType(source, R.id.tv_supervise_worker, "field 'tvSuperviseWorker'", TextView.class);
   target.tvSupervisePhone = Utils.findRequiredViewAsType(source, R.id.tv_supervise_worker_phone, "field 'tvSupervisePhone'", TextView.class);
   target.tvSuperviseTime = Utils.findRequiredViewAsType(source, R.id.tv_supervise_time, "field 'tvSuperviseTime'", TextView.class);
   target.tvTerminalKey = Utils.findRequiredViewAsType(source, R.id.tv_terminal_key, "field 'tvTerminalKey'", TextView.class);
   target.tvTerminalPerson = Utils.findRequiredViewAsType(source, R.id.tv_terminal_person, "field 'tvTerminalPerson'", TextView.class);
   target.llTerminalName = Utils.findRequiredViewAsType(source, R.id.ll_terminal_name, "field 'llTerminalName'", LinearLayout.class);
   target.tvTerminalName = Utils.findRequiredViewAsType(source, R.id.tv_terminal_name, "field 'tvTerminalName'", TextView.class);
   target.tvSuperviseType = Utils.findRequiredViewAsType(source, R.id.tv_supervise_type, "field 'tvSuperviseType'", TextView.class);
   target.tvSuperviseContent = Utils.findRequiredViewAsType(source, R.id.tv_supervise_content, "field 'tvSuperviseContent'", TextView.class);
   target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recyclerImg'", RecyclerView.class);
   target.llHandling = Utils.findRequiredViewAsType(source, R.id.ll_handling, "field 'llHandling'", LinearLayout.class);
   target.tvStatusHandling = Utils.findRequiredViewAsType(source, R.id.tv_status_handling, "field 'tvStatusHandling'", TextView.class);
   target.llAppeal = Utils.findRequiredViewAsType(source, R.id.ll_appeal, "field 'llAppeal'", LinearLayout.class);
   target.tvTimeAppeal = Utils.findRequiredViewAsType(source, R.id.tv_time_appeal, "field 'tvTimeAppeal'", TextView.class);
   // The two dividers are bound as plain Views without a cast, since the activity only toggles
   // their visibility.
   target.dividerAppeal = Utils.findRequiredView(source, R.id.divider_appeal, "field 'dividerAppeal'");
   target.tvAppealReason = Utils.findRequiredViewAsType(source, R.id.tv_appeal_reason, "field 'tvAppealReason'", TextView.class);
   target.recyclerAppeal = Utils.findRequiredViewAsType(source, R.id.recycler_appeal, "field 'recyclerAppeal'", RecyclerView.class);
   target.llAppealResult = Utils.findRequiredViewAsType(source, R.id.ll_appeal_result, "field 'llAppealResult'", LinearLayout.class);
   target.iconAppealResult = Utils.findRequiredViewAsType(source, R.id.icon_appeal_result, "field 'iconAppealResult'", ImageView.class);
   target.tvStatusAppealResult = Utils.findRequiredViewAsType(source, R.id.tv_status_appeal_result, "field 'tvStatusAppealResult'", TextView.class);
   target.tvTimeAppealResult = Utils.findRequiredViewAsType(source, R.id.tv_time_appeal_result, "field 'tvTimeAppealResult'", TextView.class);
   target.dividerAppealResult = Utils.findRequiredView(source, R.id.divider_appeal_result, "field 'dividerAppealResult'");
   target.tvContentAppealResult = Utils.findRequiredViewAsType(source, R.id.tv_content_appeal_result, "field 'tvContentAppealResult'", TextView.class);
   target.llHandled = Utils.findRequiredViewAsType(source, R.id.ll_handled, "field 'llHandled'", LinearLayout.class);
   target.tvTimeHandled = Utils.findRequiredViewAsType(source, R.id.tv_time_handled, "field 'tvTimeHandled'", TextView.class);
   target.tvContentHandled = Utils.findRequiredViewAsType(source, R.id.tv_content_handled, "field 'tvContentHandled'", TextView.class);
   target.recyclerHandled = Utils.findRequiredViewAsType(source, R.id.recycler_handled, "field 'recyclerHandled'", RecyclerView.class);
   view = Utils.findRequiredView(source, R.id.tv_to_handle, "field 'tvToHandle' and method 'onViewClicked'");
   // The handle and appeal buttons are cast to CustomTextView to match the activity's field type.
   target.tvToHandle = Utils.castView(view, R.id.tv_to_handle, "field 'tvToHandle'", CustomTextView.class);
   toHandleView = view;
   view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
     target.onViewClicked(v);
    }
   });
   view = Utils.findRequiredView(source, R.id.tv_to_appeal, "field 'tvToAppeal' and method 'onViewClicked'");
   target.tvToAppeal = Utils.castView(view, R.id.tv_to_appeal, "field 'tvToAppeal'", CustomTextView.class);
   toAppealView = view;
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
   SupervisionOrderListDetailActivity target = this.target;
   // A second call fails at once instead of dereferencing views that were already cleared.
   if (target == null) throw new IllegalStateException("Bindings already cleared.");
   this.target = null;

   // Nulling the fields lets the activity drop its view references once it is unbound.
   target.ivBack = null;
   target.tvTitle = null;
   target.tvSuperviseWorker = null;
   target.tvSupervisePhone = null;
   target.tvSuperviseTime = null;
   target.tvTerminalKey = null;
   target.tvTerminalPerson = null;
   target.llTerminalName = null;
   target.tvTerminalName = null;
   target.tvSuperviseType = null;
   target.tvSuperviseContent = null;
   target.recyclerImg = null;
   target.llHandling = null;
   target.tvStatusHandling = null;
   target.llAppeal = null;
   target.tvTimeAppeal = null;
   target.dividerAppeal = null;
   target.tvAppealReason = null;
   target.recyclerAppeal = null;
   target.llAppealResult = null;
   target.iconAppealResult = null;
   target.tvStatusAppealResult = null;
   target.tvTimeAppealResult = null;
   target.dividerAppealResult = null;
   target.tvContentAppealResult = null;
   target.llHandled = null;
   target.tvTimeHandled = null;
   target.tvContentHandled = null;
   target.recyclerHandled = null;
   target.tvToHandle = null;
   target.tvToAppeal = null;

   // Removing each listener drops the anonymous class's hold on the activity before the stored
   // view reference is cleared.
   backView.setOnClickListener(null);
   backView = null;
   toHandleView.setOnClickListener(null);
   toHandleView = null;
   toAppealView.setOnClickListener(null);
   toAppealView = null;
  }
}
