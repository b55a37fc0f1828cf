/*
 * Binds the activity's header views, refresh layout and list to its fields and routes clicks on
 * the back button and the three filter headers to onViewClicked. The constructor looks up each
 * view under the given root and fails with the named field if a view is missing or has the wrong
 * type. It keeps the four clickable views so unbind can detach their listeners. unbind clears
 * every bound field and listener and may run only once per binding.
 */
package project.jw.android.riverforpublic.activity.master;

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

public class HandleQuestionNewActivity3_ViewBinding implements Unbinder {
  private HandleQuestionNewActivity3 target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View viewToolbarBack;

  private View viewSource;

  private View viewSeverity;

  private View viewTaskStatus;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set, as
   * onCreate does before ButterKnife.bind.
   */
  @UiThread
  public HandleQuestionNewActivity3_ViewBinding(HandleQuestionNewActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleQuestionNewActivity3_ViewBinding(final HandleQuestionNewActivity3 target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener ignores rapid repeat taps and passes the rest to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'onViewClicked'");
    target.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_severity, "field 'tvSeverity' and method 'onViewClicked'");
    target.tvSeverity = Utils.castView(view, R.id.tv_severity, "field 'tvSeverity'", TextView.class);
    viewSeverity = view;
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
    HandleQuestionNewActivity3 target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSource = null;
    target.tvSeverity = null;
    target.tvTaskStatus = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Removing the listeners stops clicks from reaching the activity through this binding after
    // unbinding.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSeverity.setOnClickListener(null);
    viewSeverity = null;
    viewTaskStatus.setOnClickListener(null);
    viewTaskStatus = null;
  }
}
