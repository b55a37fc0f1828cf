/*
 * Connects three views from a TaskThemeLabelDialogFragment layout to that fragment's fields, and
 * clears them again on unbind. The constructor looks up each view by id in the given source view
 * and assigns it. unbind nulls those fields and can be called only once.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class TaskThemeLabelDialogFragment_ViewBinding implements Unbinder {
  private TaskThemeLabelDialogFragment target;

  @UiThread
  public TaskThemeLabelDialogFragment_ViewBinding(TaskThemeLabelDialogFragment target,
      View source) {
    this.target = target;

    // Fails with an exception naming the quoted field when the id is missing or the view has
    // another type.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskThemeLabelDialogFragment target = this.target;
    // The target is nulled below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvCancel = null;
    target.mRecyclerView = null;
  }
}
