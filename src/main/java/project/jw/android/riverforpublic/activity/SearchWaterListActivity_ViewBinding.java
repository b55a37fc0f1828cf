/*
 * Binds SearchWaterListActivity's views by id into its fields and sends clicks on the back icon
 * and the cancel text to its onViewClicked method. unbind reverses this: it nulls the activity's
 * view fields, detaches the two click listeners and drops the target. A second call to unbind
 * throws.
 */
package project.jw.android.riverforpublic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class SearchWaterListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  private SearchWaterListActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View imgToolbarBackView;

  private View tvCancelView;

  @UiThread
  public SearchWaterListActivity_ViewBinding(SearchWaterListActivity target) {
    // The window's decor view is used as the root, so the activity's layout must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchWaterListActivity_ViewBinding(final SearchWaterListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method in this description if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
    imgToolbarBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession; both views call the
    // same onViewClicked method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWaterListActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.tvToolbarTitle = null;
    target.etContent = null;
    target.tvCancel = null;
    target.mRecyclerView = null;

    // Removing the listeners releases their references back to the activity.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
