/*
 * Binds the list activity's views and click handling. The constructor looks up each view by id in
 * the source view, casts it and stores it in the activity's fields. Clicks on the back button and
 * the three filter views are sent to onViewClicked through debouncing listeners. Those four views
 * are kept so that unbind can detach their listeners after clearing the activity's fields.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class SuperviseRecordListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as already cleared.
   */
  private SuperviseRecordListActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View handleTypeView;

  private View superviseTypeView;

  private View superviseObjectView;

  @UiThread
  public SuperviseRecordListActivity_ViewBinding(SuperviseRecordListActivity target) {
    // Uses the window's decor view as the source, so it must run after setContentView has set the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperviseRecordListActivity_ViewBinding(final SuperviseRecordListActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails if the id is not in the layout, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Repeated taps in quick succession are ignored, so onViewClicked is not run twice for one
    // gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The title has no click handler, so it is found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_supervise_object, "field 'tvSelectSuperviseObject' and method 'onViewClicked'");
    target.tvSelectSuperviseObject = Utils.castView(view, R.id.tv_select_supervise_object, "field 'tvSelectSuperviseObject'", TextView.class);
    superviseObjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_supervise_type, "field 'tvSelectSuperviseType' and method 'onViewClicked'");
    target.tvSelectSuperviseType = Utils.castView(view, R.id.tv_select_supervise_type, "field 'tvSelectSuperviseType'", TextView.class);
    superviseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_handle_type, "field 'tvSelectHandleType' and method 'onViewClicked'");
    target.tvSelectHandleType = Utils.castView(view, R.id.tv_select_handle_type, "field 'tvSelectHandleType'", TextView.class);
    handleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperviseRecordListActivity target = this.target;
    // A second call to unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSelectSuperviseObject = null;
    target.tvSelectSuperviseType = null;
    target.tvSelectHandleType = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
    superviseObjectView.setOnClickListener(null);
    superviseObjectView = null;
    superviseTypeView.setOnClickListener(null);
    superviseTypeView = null;
    handleTypeView.setOnClickListener(null);
    handleTypeView = null;
  }
}
