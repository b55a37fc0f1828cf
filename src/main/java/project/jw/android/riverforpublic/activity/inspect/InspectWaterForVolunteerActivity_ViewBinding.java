/*
 * Binds the volunteer patrol screen's views onto InspectWaterForVolunteerActivity's fields. These
 * run from the countdown and distance cards to the action buttons and the AMap MapView. Only the
 * back arrow and the classroom image get click listeners, and both forward to onViewClicked. The
 * start, continue, report and end buttons are bound here without any listener. unbind() nulls
 * every field and then detaches the two listeners through the views kept in this class.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.maps.MapView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class InspectWaterForVolunteerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(), which uses it to detect a repeated call.
   */
  private InspectWaterForVolunteerActivity target;

  private View backView;

  /**
   * Kept, like backView, so unbind() can remove the classroom image's listener after ivClassroom
   * has been nulled.
   */
  private View classroomView;

  @UiThread
  public InspectWaterForVolunteerActivity_ViewBinding(InspectWaterForVolunteerActivity target) {
    // Delegates with the decor view as root, so any id in the whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectWaterForVolunteerActivity_ViewBinding(final InspectWaterForVolunteerActivity target,
      View source) {
    this.target = target;

    View view;
    // The back view is kept in backView so unbind() can remove its listener later.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    // castView fails with the quoted field name if the view at this id is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener filters rapid repeat clicks and passes the view to onViewClicked,
    // which must tell the back arrow and the classroom image apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // The countdown and distance items are each bound as a CardView container plus the widget
    // shown inside it, as two separate fields.
    target.cvCountdown = Utils.findRequiredViewAsType(source, R.id.cv_countdownView, "field 'cvCountdown'", CardView.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'mCountdownView'", CountdownView.class);
    target.cvDistance = Utils.findRequiredViewAsType(source, R.id.cv_distance, "field 'cvDistance'", CardView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDemandDistance = Utils.findRequiredViewAsType(source, R.id.tv_demand_distance, "field 'tvDemandDistance'", TextView.class);
    target.tvEffectiveTip = Utils.findRequiredViewAsType(source, R.id.tv_effective_tip, "field 'tvEffectiveTip'", TextView.class);
    target.cvCountdownTip = Utils.findRequiredViewAsType(source, R.id.cv_countdown_tip, "field 'cvCountdownTip'", CardView.class);
    target.tvDistanceTip = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip, "field 'tvDistanceTip'", TextView.class);
    target.cvDistanceTip = Utils.findRequiredViewAsType(source, R.id.cv_distance_tip, "field 'cvDistanceTip'", CardView.class);
    view = Utils.findRequiredView(source, R.id.iv_inspect_classroom, "field 'ivClassroom' and method 'onViewClicked'");
    target.ivClassroom = Utils.castView(view, R.id.iv_inspect_classroom, "field 'ivClassroom'", ImageView.class);
    classroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartInspect = Utils.findRequiredViewAsType(source, R.id.tv_start_inspect, "field 'tvStartInspect'", CustomTextView.class);
    target.tvContinueInspect = Utils.findRequiredViewAsType(source, R.id.tv_continue_inspect, "field 'tvContinueInspect'", CustomTextView.class);
    target.tvReportProblem = Utils.findRequiredViewAsType(source, R.id.tv_report_problem, "field 'tvReportProblem'", CustomTextView.class);
    target.tvEndInspect = Utils.findRequiredViewAsType(source, R.id.tv_end_inspect, "field 'tvEndInspect'", CustomTextView.class);
    target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'ivNavigation'", ImageView.class);
    // The MapView is only looked up and stored here. This class makes none of its lifecycle calls.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectWaterForVolunteerActivity target = this.target;
    // unbind() may run only once. A repeated call throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's eighteen assignments one for one, so a view added there must be
    // cleared here as well.
    target.ivBack = null;
    target.tvTitle = null;
    target.cvCountdown = null;
    target.mCountdownView = null;
    target.cvDistance = null;
    target.tvDistance = null;
    target.tvDemandDistance = null;
    target.tvEffectiveTip = null;
    target.cvCountdownTip = null;
    target.tvDistanceTip = null;
    target.cvDistanceTip = null;
    target.ivClassroom = null;
    target.tvStartInspect = null;
    target.tvContinueInspect = null;
    target.tvReportProblem = null;
    target.tvEndInspect = null;
    target.ivNavigation = null;
    target.mMapView = null;

    // Both listeners capture the final target, so removing them cuts each view's link back to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    classroomView.setOnClickListener(null);
    classroomView = null;
  }
}
