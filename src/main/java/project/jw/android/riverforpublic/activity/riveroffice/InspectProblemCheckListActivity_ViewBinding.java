/*
 * Binds the check-list screen's views from a root view into the activity's fields with
 * ButterKnife's Utils, failing fast when an id is missing or has the wrong type. Nine of the views
 * also get a click listener, and all of them call the activity's single onViewClicked. The binder
 * keeps the activity and those nine clickable views. unbind() uses them to clear the fields and
 * detach the listeners, and it may run only once.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class InspectProblemCheckListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), so a null here means the bindings have already
   * been released.
   */
  private InspectProblemCheckListActivity target;

  /**
   * Holds the exact clickable View objects, so unbind() can remove their listeners after the
   * activity's typed fields have been nulled.
   */
  private View imgBackView;
  private View tvStartTimeView;
  private View imgDeleteStartTimeView;
  private View tvEndTimeView;
  private View imgDeleteEndTimeView;
  private View imgSearchView;
  private View tvInstitutionView;
  private View tvWaterTypeView;
  private View tvTaskStatusView;

  @UiThread
  public InspectProblemCheckListActivity_ViewBinding(InspectProblemCheckListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectProblemCheckListActivity_ViewBinding(final InspectProblemCheckListActivity target,
      View source) {
    this.target = target;

    // The quoted text only feeds the exception message; a missing id or a type that does not match
    // throws right away instead of leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source,  R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // The lookup and the cast are two steps so the untyped View can be kept for removing its
    // listener, while the field gets the typed ImageView.
    View view = Utils.findRequiredView(source,  R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view,  R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // released, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Every clickable view sends the View itself, so onViewClicked has to tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    // tvStartTime is typed as the project's CustomTextView, and a plain TextView at this id would
    // fail the cast.
    target.tvStartTime = Utils.castView(view,  R.id.tv_start_time, "field 'tvStartTime'", CustomTextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.img_deleteStartTime, "field 'imgDeleteStartTime' and method 'onViewClicked'");
    target.imgDeleteStartTime = Utils.castView(view,  R.id.img_deleteStartTime, "field 'imgDeleteStartTime'", ImageView.class);
    imgDeleteStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view,  R.id.tv_end_time, "field 'tvEndTime'", CustomTextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.img_deleteEndTime, "field 'imgDeleteEndTime' and method 'onViewClicked'");
    target.imgDeleteEndTime = Utils.castView(view,  R.id.img_deleteEndTime, "field 'imgDeleteEndTime'", ImageView.class);
    imgDeleteEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text field is bound without a listener, so it has no saved View and unbind() has no
    // listener to remove for it.
    target.etContent = Utils.findRequiredViewAsType(source,  R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source,  R.id.img_search, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view,  R.id.img_search, "field 'imgSearch'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.tv_institution, "field 'tvInstitution' and method 'onViewClicked'");
    target.tvInstitution = Utils.castView(view,  R.id.tv_institution, "field 'tvInstitution'", TextView.class);
    tvInstitutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.tv_waterType, "field 'tvWaterType' and method 'onViewClicked'");
    target.tvWaterType = Utils.castView(view,  R.id.tv_waterType, "field 'tvWaterType'", TextView.class);
    tvWaterTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source,  R.id.tv_taskStatus, "field 'tvTaskStatus' and method 'onViewClicked'");
    target.tvTaskStatus = Utils.castView(view,  R.id.tv_taskStatus, "field 'tvTaskStatus'", TextView.class);
    tvTaskStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh layout and the list are bound only as fields; any listeners on them are set up
    // by the activity.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,  R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source,  R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectProblemCheckListActivity target = this.target;
    // A second unbind() call throws instead of quietly doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The guard is cleared before the fields, so the activity reference is gone even if a later
    // step throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any later use of them in
    // the activity throws a NullPointerException.
    target.tvTitle = null;
    target.imgBack = null;
    target.tvStartTime = null;
    target.imgDeleteStartTime = null;
    target.tvEndTime = null;
    target.imgDeleteEndTime = null;
    target.etContent = null;
    target.imgSearch = null;
    target.tvInstitution = null;
    target.tvWaterType = null;
    target.tvTaskStatus = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Each anonymous listener captures the target, so detaching it stops the views from keeping
    // the activity alive.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    imgDeleteStartTimeView.setOnClickListener(null);
    imgDeleteStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    imgDeleteEndTimeView.setOnClickListener(null);
    imgDeleteEndTimeView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    tvInstitutionView.setOnClickListener(null);
    tvInstitutionView = null;
    tvWaterTypeView.setOnClickListener(null);
    tvWaterTypeView = null;
    tvTaskStatusView.setOnClickListener(null);
    tvTaskStatusView = null;
  }
}
