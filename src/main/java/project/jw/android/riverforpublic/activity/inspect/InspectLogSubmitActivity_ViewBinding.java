/*
 * Connects InspectLogSubmitActivity's view fields to views in its layout and routes five of them
 * to the activity's onViewClicked handler. For each id the constructor looks up the view under the
 * given root, checks its type and stores it on the activity. For clickables it also attaches a
 * debouncing listener that forwards the clicked view. unbind() first drops the target reference,
 * then nulls every activity field, then detaches the five listeners through the views kept here.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;

/**
 * Only the five clickable views are kept in fields, so unbind() can detach their listeners. Views with
 * no handler are not stored here.
 */
public class InspectLogSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared by the first unbind(); null means the bindings are
   * gone.
   */
  private InspectLogSubmitActivity target;

  private View backView;

  private View riverWithPersonView;

  private View riverWithPersonDeleteView;

  private View riverFaceView;

  private View riverFaceDeleteView;

  @UiThread
  public InspectLogSubmitActivity_ViewBinding(InspectLogSubmitActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectLogSubmitActivity_ViewBinding(final InspectLogSubmitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description names both the field and the
    // handler, so the error shows what needed the view.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    // castView then checks that the found view really is an ImageView, and fails with the field
    // name otherwise.
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Every clickable here calls the same onViewClicked, which gets the clicked view and has to
    // tell the five apart by it. The listener captures the final target, so it keeps the activity
    // reachable until it is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTrace = Utils.findRequiredViewAsType(source, R.id.tv_trace, "field 'tvTrace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_river_with_person, "field 'llRiverWithPerson' and method 'onViewClicked'");
    // The field is typed as ViewGroup, so the layout may use any container for this clickable row.
    target.llRiverWithPerson = Utils.castView(view, R.id.ll_river_with_person, "field 'llRiverWithPerson'", ViewGroup.class);
    riverWithPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The picture itself takes no click here. Only the row around it and the separate delete icon
    // on the next lines are wired to onViewClicked.
    target.ivRiverWithPerson = Utils.findRequiredViewAsType(source, R.id.iv_river_with_person, "field 'ivRiverWithPerson'", RoundCornerImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_river_with_person_delete, "field 'ivRiverWithPersonDelete' and method 'onViewClicked'");
    target.ivRiverWithPersonDelete = Utils.castView(view, R.id.iv_river_with_person_delete, "field 'ivRiverWithPersonDelete'", ImageView.class);
    riverWithPersonDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTakeRiverWithPerson = Utils.findRequiredViewAsType(source, R.id.ll_take_river_with_person, "field 'llTakeRiverWithPerson'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ll_river_face, "field 'llRiverFace' and method 'onViewClicked'");
    target.llRiverFace = Utils.castView(view, R.id.ll_river_face, "field 'llRiverFace'", ViewGroup.class);
    riverFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRiverFace = Utils.findRequiredViewAsType(source, R.id.iv_river_face, "field 'ivRiverFace'", RoundCornerImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_river_face_delete, "field 'ivRiverFaceDelete' and method 'onViewClicked'");
    target.ivRiverFaceDelete = Utils.castView(view, R.id.iv_river_face_delete, "field 'ivRiverFaceDelete'", ImageView.class);
    riverFaceDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTakeRiverFace = Utils.findRequiredViewAsType(source, R.id.ll_take_river_face, "field 'llTakeRiverFace'", ViewGroup.class);
    target.recyclerProblem = Utils.findRequiredViewAsType(source, R.id.recyclerViewProblem, "field 'recyclerProblem'", RecyclerView.class);
    target.ivAddProblem = Utils.findRequiredViewAsType(source, R.id.iv_add_problem, "field 'ivAddProblem'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectLogSubmitActivity target = this.target;
    // A second unbind() throws here because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled before the listeners are removed, so the five View fields
    // below are the only way left to reach those views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvTrace = null;
    target.llRiverWithPerson = null;
    target.ivRiverWithPerson = null;
    target.ivRiverWithPersonDelete = null;
    target.llTakeRiverWithPerson = null;
    target.llRiverFace = null;
    target.ivRiverFace = null;
    target.ivRiverFaceDelete = null;
    target.llTakeRiverFace = null;
    target.recyclerProblem = null;
    target.ivAddProblem = null;
    target.tvSubmit = null;

    // Removing each listener drops the view's reference to the activity, which the anonymous
    // DebouncingOnClickListener holds through target.
    backView.setOnClickListener(null);
    backView = null;
    riverWithPersonView.setOnClickListener(null);
    riverWithPersonView = null;
    riverWithPersonDeleteView.setOnClickListener(null);
    riverWithPersonDeleteView = null;
    riverFaceView.setOnClickListener(null);
    riverFaceView = null;
    riverFaceDeleteView.setOnClickListener(null);
    riverFaceDeleteView = null;
  }
}
