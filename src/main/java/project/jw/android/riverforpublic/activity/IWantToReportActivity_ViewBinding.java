/*
 * Connects an IWantToReportActivity to the views in its layout and later disconnects it. The
 * constructor finds each view by resource id under a root view, casts it to the type of the
 * matching field and stores it on the activity. Eight of these views also get a click listener
 * that forwards to the activity's single onViewClicked method. The binding keeps each of those
 * eight views in a private field of its own so that unbind can remove their listeners. unbind must
 * follow construction and may run only once.
 */
package project.jw.android.riverforpublic.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class IWantToReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is what marks the binding as
   * already cleared.
   */
  private IWantToReportActivity target;

  /**
   * Each of these fields holds a clickable view only so that unbind can detach its listener. The
   * activity also keeps its own reference to seven of these views, but not to
   * tv_hide_report_person.
   */
  private View imgToolbarBackView;
  private View viewReportRiverClearView;
  private View viewReportAddressBorderView;
  private View tvTaskThemeView;
  private View ivAudioPlayView;
  private View ivDeleteAudioView;
  private View tvRecordView;
  private View tvHideReportPersonView;

  @UiThread
  public IWantToReportActivity_ViewBinding(IWantToReportActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups below find nothing and binding fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IWantToReportActivity_ViewBinding(final IWantToReportActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for every view that needs both a field and a listener. Each
    // value is copied into its own private field before the variable is overwritten.
    View view;
    // Lookup and cast are separate steps here because the uncast view is also needed for the
    // listener and for imgToolbarBackView. The quoted description names the field and method, and
    // it appears in the error when the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
    imgToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use a lookup that also casts in one step, because nothing else
    // needs the raw view.
    target.tvInformation = Utils.findRequiredViewAsType(source, R.id.tv_report_prompt_information, "field 'tvInformation'", TextView.class);
    target.tvSelectRiver = Utils.findRequiredViewAsType(source, R.id.tv_select_river, "field 'tvSelectRiver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_report_river_clear, "field 'viewReportRiverClear' and method 'onViewClicked'");
    // This field is a plain View, so the view is stored without any cast.
    target.viewReportRiverClear = view;
    viewReportRiverClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSelectRiver = Utils.findRequiredViewAsType(source, R.id.iv_select_river, "field 'ivSelectRiver'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_report_address_border, "field 'viewReportAddressBorder' and method 'onViewClicked'");
    target.viewReportAddressBorder = view;
    viewReportAddressBorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvProblemAddress = Utils.findRequiredViewAsType(source, R.id.tv_problem_address, "field 'tvProblemAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_task_theme, "field 'tvTaskTheme' and method 'onViewClicked'");
    // The layout element for tv_task_theme must be a CustomTextView. Any other class makes the
    // cast fail during binding rather than later.
    target.tvTaskTheme = Utils.castView(view, R.id.tv_task_theme, "field 'tvTaskTheme'", CustomTextView.class);
    tvTaskThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMajorProblemTag = Utils.findRequiredViewAsType(source, R.id.tv_majorProblemTag, "field 'tvMajorProblemTag'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rlRecordResult = Utils.findRequiredViewAsType(source, R.id.rl_record_result, "field 'rlRecordResult'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudioPlay' and method 'onViewClicked'");
    target.ivAudioPlay = Utils.castView(view, R.id.iv_audio, "field 'ivAudioPlay'", ImageView.class);
    ivAudioPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'ivAudioAnim'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_audio, "field 'ivDeleteAudio' and method 'onViewClicked'");
    target.ivDeleteAudio = Utils.castView(view, R.id.iv_delete_audio, "field 'ivDeleteAudio'", ImageView.class);
    ivDeleteAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvAddFile = Utils.findRequiredViewAsType(source, R.id.rv_add_file, "field 'rvAddFile'", RecyclerView.class);
    target.groupAddFileTip = Utils.findRequiredViewAsType(source, R.id.group_add_file_tip, "field 'groupAddFileTip'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", CustomTextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReportPerson = Utils.findRequiredViewAsType(source, R.id.tv_report_person, "field 'tvReportPerson'", TextView.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.ivCheckHide = Utils.findRequiredViewAsType(source, R.id.iv_check_hide, "field 'ivCheckHide'", CheckBox.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
    target.labelRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerViewLabel, "field 'labelRecycler'", RecyclerView.class);
    // This view has a click method but no field on the activity, which is why the description
    // mentions only the method. Its only reference is tvHideReportPersonView.
    view = Utils.findRequiredView(source, R.id.tv_hide_report_person, "method 'onViewClicked'");
    tvHideReportPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same handler with the clicked view. onViewClicked has to
        // tell them apart, for example by the view's id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IWantToReportActivity target = this.target;
    // A second call to unbind, or a call after clearing, ends here with an exception instead of
    // running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other cleanup. That way a repeated call fails at the guard even
    // if a later step throws.
    this.target = null;

    // The activity's view fields are set to null, so the activity stops holding the views. Code
    // that reads these fields after unbind gets null.
    target.imgToolbarBack = null;
    target.tvInformation = null;
    target.tvSelectRiver = null;
    target.viewReportRiverClear = null;
    target.ivSelectRiver = null;
    target.viewReportAddressBorder = null;
    target.tvProblemAddress = null;
    target.tvTaskTheme = null;
    target.tvMajorProblemTag = null;
    target.etContent = null;
    target.rlRecordResult = null;
    target.ivAudioPlay = null;
    target.ivAudioAnim = null;
    target.tvAudioTime = null;
    target.ivDeleteAudio = null;
    target.rvAddFile = null;
    target.groupAddFileTip = null;
    target.tvRecord = null;
    target.tvReportPerson = null;
    target.etTel = null;
    target.ivCheckHide = null;
    target.tvSubmit = null;
    target.labelRecycler = null;

    // Each anonymous listener captures target. Removing the listeners stops the views from keeping
    // the activity reachable and stops clicks from reaching it after unbind.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    viewReportRiverClearView.setOnClickListener(null);
    viewReportRiverClearView = null;
    viewReportAddressBorderView.setOnClickListener(null);
    viewReportAddressBorderView = null;
    tvTaskThemeView.setOnClickListener(null);
    tvTaskThemeView = null;
    ivAudioPlayView.setOnClickListener(null);
    ivAudioPlayView = null;
    ivDeleteAudioView.setOnClickListener(null);
    ivDeleteAudioView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvHideReportPersonView.setOnClickListener(null);
    tvHideReportPersonView = null;
  }
}
