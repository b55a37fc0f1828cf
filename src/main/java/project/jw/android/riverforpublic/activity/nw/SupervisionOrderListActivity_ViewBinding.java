/*
 * Binds the list screen's views to the activity's fields and sends clicks on the back button and
 * the three selector texts to the activity's single onViewClicked handler. The constructor looks
 * up each view by id under the source view, casts it, and stores it on the activity. It also keeps
 * the four clickable views in its own fields so that unbind can remove their listeners. unbind may
 * run only once: it nulls the activity's fields and then detaches the listeners.
 */
package project.jw.android.riverforpublic.activity.nw;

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

public class SupervisionOrderListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SupervisionOrderListActivity target;

  /**
   * The clickable views are held here as well, because unbind nulls the activity's fields before
   * it clears their listeners.
   */
  private View backView;

  private View selectSuperviseObjectView;

  private View selectSuperviseTypeView;

  private View selectHandleTypeView;

  @UiThread
  public SupervisionOrderListActivity_ViewBinding(SupervisionOrderListActivity target) {
   // Uses the window's decor view as the lookup root, so this must run after setContentView or the
   // required views will not be found.
   this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupervisionOrderListActivity_ViewBinding(final SupervisionOrderListActivity target,
      View source) {
   this.target = target;

   View view;
   // findRequiredView throws if the id is absent; the quoted text names the field and method in
   // that error message.
   view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
   target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
   backView = view;
   // ButterKnife's debounced listener drops a rapid second tap and forwards the click to
   // onViewClicked, which tells buttons apart by view id.
   view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
     target.onViewClicked(v);
    }
   });
   target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
   view = Utils.findRequiredView(source, R.id.tv_select_supervise_object, "field 'tvSelectSuperviseObject' and method 'onViewClicked'");
   target.tvSelectSuperviseObject = Utils.castView(view, R.id.tv_select_supervise_object, "field 'tvSelectSuperviseObject'", TextView.class);
   selectSuperviseObjectView = view;
   view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
     target.onViewClicked(v);
    }
   });
   view = Utils.findRequiredView(source, R.id.tv_select_supervise_type, "field 'tvSelectSuperviseType' and method 'onViewClicked'");
   target.tvSelectSuperviseType = Utils.castView(view, R.id.tv_select_supervise_type, "field 'tvSelectSuperviseType'", TextView.class);
   selectSuperviseTypeView = view;
   view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
     target.onViewClicked(v);
    }
   });
   view = Utils.findRequiredView(source, R.id.tv_select_handle_type, "field 'tvSelectHandleType' and method 'onViewClicked'");
   target.tvSelectHandleType = Utils.castView(view, R.id.tv_select_handle_type, "field 'tvSelectHandleType'", TextView.class);
   selectHandleTypeView = view;
   view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
     target.onViewClicked(v);
    }
   });
   // These two views take no clicks, so no reference is kept for unbind.
   target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
   target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
   SupervisionOrderListActivity target = this.target;
   // A second unbind fails at once instead of working on fields that were already cleared.
   if (target == null) throw new IllegalStateException("Bindings already cleared.");
   this.target = null;

   target.ivBack = null;
   target.tvTitle = null;
   target.tvSelectSuperviseObject = null;
   target.tvSelectSuperviseType = null;
   target.tvSelectHandleType = null;
   target.swipeRefreshLayout = null;
   target.recyclerView = null;

   backView.setOnClickListener(null);
   backView = null;
   selectSuperviseObjectView.setOnClickListener(null);
   selectSuperviseObjectView = null;
   selectSuperviseTypeView.setOnClickListener(null);
   selectSuperviseTypeView = null;
   selectHandleTypeView.setOnClickListener(null);
   selectHandleTypeView = null;
  }
}
