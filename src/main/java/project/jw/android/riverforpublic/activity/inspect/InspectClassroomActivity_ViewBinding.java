/*
 * Binds the toolbar back button, the title and the three image views of InspectClassroomActivity
 * to its fields, sends back-button clicks to onViewClicked, and releases them all in unbind.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class InspectClassroomActivity_ViewBinding implements Unbinder {
  private InspectClassroomActivity target;

  /**
   * Kept only so that unbind can remove the back button's click listener.
   */
  private View view2131886335;

  @UiThread
  public InspectClassroomActivity_ViewBinding(InspectClassroomActivity target) {
    // Every view is looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectClassroomActivity_ViewBinding(final InspectClassroomActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    view2131886335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivClassroomTop = Utils.findRequiredViewAsType(source, R.id.iv_classroom_top, "field 'ivClassroomTop'", ImageView.class);
    target.ivClassroomTip1 = Utils.findRequiredViewAsType(source, R.id.iv_classroom_tip_1, "field 'ivClassroomTip1'", ImageView.class);
    target.ivClassroomTip2 = Utils.findRequiredViewAsType(source, R.id.iv_classroom_tip_2, "field 'ivClassroomTip2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectClassroomActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields and the listener stops the views from calling into the activity
    // after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivClassroomTop = null;
    target.ivClassroomTip1 = null;
    target.ivClassroomTip2 = null;

    view2131886335.setOnClickListener(null);
    view2131886335 = null;
  }
}
