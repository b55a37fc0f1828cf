/*
 * Binds the views of an InspectCheckListActivity layout to the activity's fields, and routes
 * clicks on nine of them to the activity's single onViewClicked method. The constructor looks up
 * each required id in the source view, casts it to the field's type and stores it on the target.
 * The nine clickable views are also kept in private fields so unbind can detach their listeners
 * later. unbind clears every bound field and listener and works once only, because it nulls the
 * target and a second call throws.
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

public class InspectCheckListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private InspectCheckListActivity target;

  /**
   * The raw clickable views are held here only so unbind can remove the click listeners it
   * attached; each of them is set once in the constructor.
   */
  private View viewBack;

  private View viewDeleteStartTime;

  private View viewSearch;

  private View viewDeleteEndTime;

  private View viewInstitution;

  private View viewWaterType;

  private View viewTaskStatus;

  private View viewEndTime;

  private View viewStartTime;

  @UiThread
  public InspectCheckListActivity_ViewBinding(InspectCheckListActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // are found; the layout must already be set, since a missing required id makes the lookup
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectCheckListActivity_ViewBinding(final InspectCheckListActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup and cast happen in one call; the description string is used in the exception message
    // if the id is missing or the view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // For clickable views the lookup and cast are split so the plain View can be stored and given
    // a listener as well as assigned to the typed field.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    viewBack = view;
    // Each clickable view gets the same kind of debouncing listener, and all of them call one
    // method, so onViewClicked has to tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    // The start and end time fields are bound as CustomTextView, not a plain TextView, so the cast
    // fails if the layout uses another type for these ids.
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", CustomTextView.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_deleteStartTime, "field 'imgDeleteStartTime' and method 'onViewClicked'");
    target.imgDeleteStartTime = Utils.castView(view, R.id.img_deleteStartTime, "field 'imgDeleteStartTime'", ImageView.class);
    viewDeleteStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", CustomTextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_deleteEndTime, "field 'imgDeleteEndTime' and method 'onViewClicked'");
    target.imgDeleteEndTime = Utils.castView(view, R.id.img_deleteEndTime, "field 'imgDeleteEndTime'", ImageView.class);
    viewDeleteEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search text box is bound as a field only; the search action itself comes from clicks on
    // imgSearch.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_institution, "field 'tvInstitution' and method 'onViewClicked'");
    target.tvInstitution = Utils.castView(view, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
    viewInstitution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waterType, "field 'tvWaterType' and method 'onViewClicked'");
    target.tvWaterType = Utils.castView(view, R.id.tv_waterType, "field 'tvWaterType'", TextView.class);
    viewWaterType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_taskStatus, "field 'tvTaskStatus' and method 'onViewClicked'");
    target.tvTaskStatus = Utils.castView(view, R.id.tv_taskStatus, "field 'tvTaskStatus'", TextView.class);
    viewTaskStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectCheckListActivity target = this.target;
    // Reading the target into a local before the check lets the fields below be cleared even
    // though this.target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views; every field set in the
    // constructor is cleared here.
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

    // Removing the listeners drops the anonymous listeners, each of which holds a reference to the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewDeleteStartTime.setOnClickListener(null);
    viewDeleteStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewDeleteEndTime.setOnClickListener(null);
    viewDeleteEndTime = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewInstitution.setOnClickListener(null);
    viewInstitution = null;
    viewWaterType.setOnClickListener(null);
    viewWaterType = null;
    viewTaskStatus.setOnClickListener(null);
    viewTaskStatus = null;
  }
}
