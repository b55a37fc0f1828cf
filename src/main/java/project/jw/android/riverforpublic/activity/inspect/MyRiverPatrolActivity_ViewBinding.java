/*
 * Binds MyRiverPatrolActivity's views onto its fields. They include a river-list title and a
 * patrol-record title, each with a view below it, an apply description and button, a
 * pull-to-refresh list, and a filter row with type, start-time, end-time and search views. The
 * back arrow and the two titles forward clicks to onViewClicked, and the rest are bound without
 * listeners. unbind() nulls the activity fields and then detaches the three listeners.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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

/**
 * Three clickable views are kept in fields: back, river list and patrol record. unbind() needs them to
 * detach their listeners.
 */
public class MyRiverPatrolActivity_ViewBinding implements Unbinder {
  private MyRiverPatrolActivity target;

  private View backView;

  private View riverListView;

  private View patrolRecordView;

  @UiThread
  public MyRiverPatrolActivity_ViewBinding(MyRiverPatrolActivity target) {
    // Uses the decor view as the root, so ids anywhere in the activity layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRiverPatrolActivity_ViewBinding(final MyRiverPatrolActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description, and castView then enforces
    // the ImageView type.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Each anonymous listener keeps the final target, so it holds the activity until unbind()
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // The river-list and patrol-record titles share onViewClicked with the back arrow, so the
    // handler has to branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_river_list, "field 'tvRiverList' and method 'onViewClicked'");
    target.tvRiverList = Utils.castView(view, R.id.tv_river_list, "field 'tvRiverList'", TextView.class);
    riverListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No type check is made here, because viewRiverList is bound as a plain View.
    target.viewRiverList = Utils.findRequiredView(source, R.id.view_bottom_river_list, "field 'viewRiverList'");
    view = Utils.findRequiredView(source, R.id.tv_patrol_record, "field 'tvPatrolRecord' and method 'onViewClicked'");
    target.tvPatrolRecord = Utils.castView(view, R.id.tv_patrol_record, "field 'tvPatrolRecord'", TextView.class);
    patrolRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPatrolRecord = Utils.findRequiredView(source, R.id.view_bottom_patrol_record, "field 'viewPatrolRecord'");
    target.tvApplyDescription = Utils.findRequiredViewAsType(source, R.id.tv_apply_description, "field 'tvApplyDescription'", TextView.class);
    target.tvApplyRiver = Utils.findRequiredViewAsType(source, R.id.tv_apply_river, "field 'tvApplyRiver'", CustomTextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.llRecordSelect = Utils.findRequiredViewAsType(source, R.id.ll_record_select, "field 'llRecordSelect'", LinearLayout.class);
    // The filter row's type, start-time, end-time and search views are bound as TextViews, with no
    // listener attached here.
    target.tvValidityType = Utils.findRequiredViewAsType(source, R.id.tv_validityType, "field 'tvValidityType'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRiverPatrolActivity target = this.target;
    // A second call throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fifteen fields are cleared, matching the fifteen the constructor assigned.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRiverList = null;
    target.viewRiverList = null;
    target.tvPatrolRecord = null;
    target.viewPatrolRecord = null;
    target.tvApplyDescription = null;
    target.tvApplyRiver = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.llRecordSelect = null;
    target.tvValidityType = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSearch = null;

    // The activity fields are already null by now, so the listeners are reached through backView,
    // riverListView and patrolRecordView.
    backView.setOnClickListener(null);
    backView = null;
    riverListView.setOnClickListener(null);
    riverListView = null;
    patrolRecordView.setOnClickListener(null);
    patrolRecordView = null;
  }
}
