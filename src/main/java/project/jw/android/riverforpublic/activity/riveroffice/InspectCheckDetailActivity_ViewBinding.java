/*
 * Links the detail activity's annotated fields to views found under a root view, and sends clicks
 * on five of them to the activity's onViewClicked; unbind undoes both. The shorter constructor
 * uses the window's decor view as the root, so it has to run after setContentView. Each lookup
 * throws if its id is missing from the layout, and the description string names the field, and for
 * clickable views the method, in that error. The five clickable views are also kept here, so that
 * unbind can remove their listeners.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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

/**
 * Stores the target and the clickable views so that unbind can clear them later.
 */
public class InspectCheckDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private InspectCheckDetailActivity target;

  private View imgBackView;
  private View tvWorkTraceView;
  private View tvCheckUnpassView;
  private View tvCheckPassView;
  private View tvCheckView;

  @UiThread
  public InspectCheckDetailActivity_ViewBinding(InspectCheckDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectCheckDetailActivity_ViewBinding(final InspectCheckDetailActivity target,
      View source) {
    this.target = target;

    // Each clickable view is first found as a plain View, cast into its typed field, remembered
    // for unbind, and then given a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // which works alongside the activity's own setEnabled(false) calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler, which picks the action by view id.
        target.onViewClicked(p0);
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
    tvWorkTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The head and footer are stored as plain Views, so no cast is needed.
    target.viewRecyclerHead = Utils.findRequiredView(source, R.id.view_recycler_head, "field 'viewRecyclerHead'");
    target.viewRecyclerFooter = Utils.findRequiredView(source, R.id.view_recycler_footer, "field 'viewRecyclerFooter'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_unpass, "field 'tvCheckUnpass' and method 'onViewClicked'");
    target.tvCheckUnpass = Utils.castView(view, R.id.tv_check_unpass, "field 'tvCheckUnpass'", CustomTextView.class);
    tvCheckUnpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_pass, "field 'tvCheckPass' and method 'onViewClicked'");
    target.tvCheckPass = Utils.castView(view, R.id.tv_check_pass, "field 'tvCheckPass'", CustomTextView.class);
    tvCheckPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onViewClicked'");
    target.tvCheck = Utils.castView(view, R.id.tv_check, "field 'tvCheck'", CustomTextView.class);
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectCheckDetailActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is cleared, so the binding holds no more references
    // into the activity's view tree.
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
    target.tvCheckUnpass = null;
    target.tvCheckPass = null;
    target.tvCheck = null;

    // Each listener is removed before its view reference is dropped, so clicks on the old views no
    // longer reach the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvWorkTraceView.setOnClickListener(null);
    tvWorkTraceView = null;
    tvCheckUnpassView.setOnClickListener(null);
    tvCheckUnpassView = null;
    tvCheckPassView.setOnClickListener(null);
    tvCheckPassView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
  }
}
