/*
 * Connects IntegralCheckDeductDetailForInspectActivity's annotated fields and click handler to the
 * views in its layout, and undoes that in unbind. The constructor looks up each view by id under a
 * root view, casts it to the field's type and assigns it. The back, trace and check views also get
 * a DebouncingOnClickListener that forwards to the activity's onViewClicked. Those three are kept
 * in their own fields so unbind can detach their listeners. unbind clears all seventeen assigned
 * fields and may run only once.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class IntegralCheckDeductDetailForInspectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind fail.
   */
  private IntegralCheckDeductDetailForInspectActivity target;

  /**
   * This view and the next two are kept only so unbind can remove their click listeners after the
   * target's fields are cleared.
   */
  private View backView;

  private View workTraceView;

  private View checkView;

  /**
   * Uses the activity's decor view as the root, so lookups search the whole window content.
   */
  @UiThread
  public IntegralCheckDeductDetailForInspectActivity_ViewBinding(
      IntegralCheckDeductDetailForInspectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralCheckDeductDetailForInspectActivity_ViewBinding(
      final IntegralCheckDeductDetailForInspectActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is not found under the root. The quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    backView = view;
    // All three clickable views call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.activity_inspect_record_detail_code, "field 'tvCode'", TextView.class);
    target.isValidity = Utils.findRequiredViewAsType(source, R.id.activity_inspect_record_detail_isValidity, "field 'isValidity'", CustomTextView.class);
    target.tvRiverLakeType = Utils.findRequiredViewAsType(source, R.id.tv_river_lake_type, "field 'tvRiverLakeType'", TextView.class);
    target.tvRiverLakeName = Utils.findRequiredViewAsType(source, R.id.tv_river_lake_name, "field 'tvRiverLakeName'", TextView.class);
    target.tvInspectState = Utils.findRequiredViewAsType(source, R.id.tv_inspect_state, "field 'tvInspectState'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.activity_inspect_record_detail_length, "field 'tvLength'", TextView.class);
    target.tvOutWorker = Utils.findRequiredViewAsType(source, R.id.activity_inspect_record_detail_outWorker, "field 'tvOutWorker'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvInspectStartTime = Utils.findRequiredViewAsType(source, R.id.tv_inspect_startTime, "field 'tvInspectStartTime'", TextView.class);
    target.tvInspectEndTime = Utils.findRequiredViewAsType(source, R.id.tv_inspect_endTime, "field 'tvInspectEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_workTrace, "field 'tvWorkTrace' and method 'onViewClicked'");
    target.tvWorkTrace = Utils.castView(view, R.id.tv_workTrace, "field 'tvWorkTrace'", TextView.class);
    workTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two are kept as plain View, so no cast is done.
    target.viewRecyclerHead = Utils.findRequiredView(source, R.id.view_recycler_head, "field 'viewRecyclerHead'");
    target.viewRecyclerFooter = Utils.findRequiredView(source, R.id.view_recycler_footer, "field 'viewRecyclerFooter'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvRecheckApply' and method 'onViewClicked'");
    target.tvRecheckApply = Utils.castView(view, R.id.tv_check, "field 'tvRecheckApply'", CustomTextView.class);
    checkView = view;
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
    IntegralCheckDeductDetailForInspectActivity target = this.target;
    // A second call stops here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.tvCode = null;
    target.isValidity = null;
    target.tvRiverLakeType = null;
    target.tvRiverLakeName = null;
    target.tvInspectState = null;
    target.tvLength = null;
    target.tvOutWorker = null;
    target.tvPhone = null;
    target.tvInspectStartTime = null;
    target.tvInspectEndTime = null;
    target.tvWorkTrace = null;
    target.viewRecyclerHead = null;
    target.viewRecyclerFooter = null;
    target.recycler = null;
    target.tvRecheckApply = null;

    // Listener removal goes through the kept view fields, because the target's own fields were
    // already set to null above.
    backView.setOnClickListener(null);
    backView = null;
    workTraceView.setOnClickListener(null);
    workTraceView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
