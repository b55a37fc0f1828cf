/*
 * Connects the @BindView fields and the @OnClick method of OfficeAnnualPerformanceReportActivity
 * to the views of its layout, and undoes that in unbind. The one-argument constructor searches
 * under the window's decor view, so it must run after setContentView; the two-argument form
 * accepts any root view. Each lookup is required and fails when the id is absent or the view has
 * another type. unbind clears every field and detaches the back icon's listener, and it throws if
 * called a second time.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CircularProgressView;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class OfficeAnnualPerformanceReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OfficeAnnualPerformanceReportActivity target;

  /**
   * Kept so unbind can remove the click listener it attaches below.
   */
  private View ivBackView;

  @UiThread
  public OfficeAnnualPerformanceReportActivity_ViewBinding(
      OfficeAnnualPerformanceReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficeAnnualPerformanceReportActivity_ViewBinding(
      final OfficeAnnualPerformanceReportActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is both a bound field and the click source for onViewClicked, so it is looked
    // up once and used for both.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each typed lookup checks the view's class, so a layout that uses another widget type under
    // one of these ids fails here instead of at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_totalScore, "field 'tvTotalScore'", CustomTextView.class);
    target.inspectCircularProgress = Utils.findRequiredViewAsType(source, R.id.inspectCircularProgress, "field 'inspectCircularProgress'", CircularProgressView.class);
    target.tvWorkRate = Utils.findRequiredViewAsType(source, R.id.tv_workRate, "field 'tvWorkRate'", TextView.class);
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_workNum, "field 'tvWorkNum'", TextView.class);
    target.tvWorkLength = Utils.findRequiredViewAsType(source, R.id.tv_workLength, "field 'tvWorkLength'", TextView.class);
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_workTime, "field 'tvWorkTime'", TextView.class);
    target.tvWorkLengthUnit = Utils.findRequiredViewAsType(source, R.id.tv_workLengthUnit, "field 'tvWorkLengthUnit'", TextView.class);
    target.tvWorkTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_workTimeUnit, "field 'tvWorkTimeUnit'", TextView.class);
    target.taskCircularProgress = Utils.findRequiredViewAsType(source, R.id.taskCircularProgress, "field 'taskCircularProgress'", CircularProgressView.class);
    target.tvTaskRate = Utils.findRequiredViewAsType(source, R.id.tv_taskRate, "field 'tvTaskRate'", TextView.class);
    target.tvTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_taskNum, "field 'tvTaskNum'", TextView.class);
    target.tvTaskRateChange = Utils.findRequiredViewAsType(source, R.id.tv_taskRateChange, "field 'tvTaskRateChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeAnnualPerformanceReportActivity target = this.target;
    // Guards against a second unbind, since the fields and listener have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTotalScore = null;
    target.inspectCircularProgress = null;
    target.tvWorkRate = null;
    target.tvWorkNum = null;
    target.tvWorkLength = null;
    target.tvWorkTime = null;
    target.tvWorkLengthUnit = null;
    target.tvWorkTimeUnit = null;
    target.taskCircularProgress = null;
    target.tvTaskRate = null;
    target.tvTaskNum = null;
    target.tvTaskRateChange = null;

    // Detaching the listener means the view no longer calls back into the activity after
    // unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
