/*
 * Binds the views of ClaimRiverListActivity to its fields, routes clicks on the back button and
 * the two tabs to onViewClicked, and undoes all of it in unbind. Each click target is also kept in
 * its own field so unbind can detach its listener.
 */
package project.jw.android.riverforpublic.activity.inspect;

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

public class ClaimRiverListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ClaimRiverListActivity target;

  private View view2131886335;

  private View view2131886631;

  private View view2131886633;

  @UiThread
  public ClaimRiverListActivity_ViewBinding(ClaimRiverListActivity target) {
    // Uses the window's decor view as the root in which every view is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClaimRiverListActivity_ViewBinding(final ClaimRiverListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the layout lacks
    // this id, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    view2131886335 = view;
    // The debouncing listener forwards the click to onViewClicked and passes the clicked view, so
    // the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvInstitution = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
    target.tvWaterType = Utils.findRequiredViewAsType(source, R.id.tv_waterType, "field 'tvWaterType'", TextView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_claim, "field 'tvAllClaim' and method 'onViewClicked'");
    target.tvAllClaim = Utils.castView(view, R.id.tv_all_claim, "field 'tvAllClaim'", TextView.class);
    view2131886631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tab indicators are plain Views, so no cast is needed.
    target.viewAllClaim = Utils.findRequiredView(source, R.id.view_bottom_all_claim, "field 'viewAllClaim'");
    view = Utils.findRequiredView(source, R.id.tv_can_claim, "field 'tvCanClaim' and method 'onViewClicked'");
    target.tvCanClaim = Utils.castView(view, R.id.tv_can_claim, "field 'tvCanClaim'", TextView.class);
    view2131886633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewCanClaim = Utils.findRequiredView(source, R.id.view_bottom_can_claim, "field 'viewCanClaim'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClaimRiverListActivity target = this.target;
    // Calling unbind a second time throws, because the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields and the click listeners below means the views no longer call into
    // the activity after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvInstitution = null;
    target.tvWaterType = null;
    target.etKeyword = null;
    target.tvSearch = null;
    target.tvAllClaim = null;
    target.viewAllClaim = null;
    target.tvCanClaim = null;
    target.viewCanClaim = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    view2131886335.setOnClickListener(null);
    view2131886335 = null;
    view2131886631.setOnClickListener(null);
    view2131886631 = null;
    view2131886633.setOnClickListener(null);
    view2131886633 = null;
  }
}
