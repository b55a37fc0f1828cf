/*
 * Connects AlarmRecordDetailActivity's annotated fields to views found by id under a source view,
 * and routes clicks on the back icon and the handle button to onViewClicked through debouncing
 * listeners. The one-argument constructor uses the window's decor view as the source, so the
 * content view must already be set, as onCreate does before calling ButterKnife.bind. unbind
 * clears every bound field and both listeners and may run only once.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CircleView;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class AlarmRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the bindings as cleared.
   */
  private AlarmRecordDetailActivity target;

  /**
   * Kept so unbind can remove the click listener set on the back icon.
   */
  private View backView;

  /**
   * Kept so unbind can remove the click listener set on the handle button.
   */
  private View handleView;

  @UiThread
  public AlarmRecordDetailActivity_ViewBinding(AlarmRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmRecordDetailActivity_ViewBinding(final AlarmRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because it is both the ivBack field and a click source; a
    // missing id makes findRequiredView fail, naming the field and method.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely; both
    // clickable views forward to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType finds the view and checks its class, failing with the field name if
    // either step fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvAlarmType = Utils.findRequiredViewAsType(source, R.id.tv_alarm_type, "field 'tvAlarmType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleView.class);
    target.tvReachName = Utils.findRequiredViewAsType(source, R.id.tv_reach_name, "field 'tvReachName'", TextView.class);
    target.tvMonitorName = Utils.findRequiredViewAsType(source, R.id.tv_monitor_name, "field 'tvMonitorName'", TextView.class);
    target.tvAlarmValue = Utils.findRequiredViewAsType(source, R.id.tv_alarm_value, "field 'tvAlarmValue'", TextView.class);
    target.tvAlarmThreshold = Utils.findRequiredViewAsType(source, R.id.tv_alarm_threshold, "field 'tvAlarmThreshold'", TextView.class);
    target.tvSubmitMethod = Utils.findRequiredViewAsType(source, R.id.tv_submit_method, "field 'tvSubmitMethod'", TextView.class);
    target.tvHandlePeople = Utils.findRequiredViewAsType(source, R.id.tv_handle_people, "field 'tvHandlePeople'", TextView.class);
    target.tvHandleTime = Utils.findRequiredViewAsType(source, R.id.tv_handle_time, "field 'tvHandleTime'", TextView.class);
    target.tvHandleContent = Utils.findRequiredViewAsType(source, R.id.tv_handle_content, "field 'tvHandleContent'", TextView.class);
    target.llAlarmValue = Utils.findRequiredViewAsType(source, R.id.ll_alarm_value, "field 'llAlarmValue'", LinearLayout.class);
    target.llAlarmThreshold = Utils.findRequiredViewAsType(source, R.id.ll_alarm_threshold, "field 'llAlarmThreshold'", LinearLayout.class);
    target.llHandleTime = Utils.findRequiredViewAsType(source, R.id.ll_handle_time, "field 'llHandleTime'", LinearLayout.class);
    target.llHandleContent = Utils.findRequiredViewAsType(source, R.id.ll_handle_content, "field 'llHandleContent'", LinearLayout.class);
    target.llReachName = Utils.findRequiredViewAsType(source, R.id.ll_reach_name, "field 'llReachName'", LinearLayout.class);
    target.recyclerOne = Utils.findRequiredViewAsType(source, R.id.recycler_one, "field 'recyclerOne'", RecyclerView.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'imgWeather'", ImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    // Same two-step lookup as the back icon, for the view that is both tvHandle and a click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_handle, "field 'tvHandle' and method 'onViewClicked'");
    target.tvHandle = Utils.castView(view, R.id.tv_handle, "field 'tvHandle'", CustomTextView.class);
    handleView = view;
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
    AlarmRecordDetailActivity target = this.target;
    // Clearing target before the fields makes a second call reach this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAlarmType = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.circleView = null;
    target.tvReachName = null;
    target.tvMonitorName = null;
    target.tvAlarmValue = null;
    target.tvAlarmThreshold = null;
    target.tvSubmitMethod = null;
    target.tvHandlePeople = null;
    target.tvHandleTime = null;
    target.tvHandleContent = null;
    target.llAlarmValue = null;
    target.llAlarmThreshold = null;
    target.llHandleTime = null;
    target.llHandleContent = null;
    target.llReachName = null;
    target.recyclerOne = null;
    target.llWeather = null;
    target.imgWeather = null;
    target.tvWeather = null;
    target.tvHandle = null;

    // Removing the listeners stops the views from calling onViewClicked on the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
    handleView.setOnClickListener(null);
    handleView = null;
  }
}
