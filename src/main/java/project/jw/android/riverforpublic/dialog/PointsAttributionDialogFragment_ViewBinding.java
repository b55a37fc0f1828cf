/*
 * Binds the points attribution dialog's list and close icon to the fragment's fields. Debounced
 * clicks on the close icon go to onViewClicked, which dismisses the dialog. unbind nulls both
 * fields and removes the click listener, and it throws if the bindings were already cleared.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class PointsAttributionDialogFragment_ViewBinding implements Unbinder {
  private PointsAttributionDialogFragment target;

  /**
   * Held separately so that the listener can still be removed after ivClose has been nulled.
   */
  private View closeView;

  @UiThread
  public PointsAttributionDialogFragment_ViewBinding(final PointsAttributionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'mRecyclerView\'", RecyclerView.class);
    // If the view is missing, binding throws with a message that names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.iv_close, "field \'ivClose\' and method \'onViewClicked\'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field \'ivClose\'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsAttributionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
