/*
 * Binds RiverOfficeDutyStatementActivity's views into its fields: the toolbar back icon, the
 * toolbar right-hand text holding the month, the tab layout and the view pager. Taps on the back
 * icon and the month text go through debounced listeners to the activity's onViewClicked, which
 * tells them apart by view id. Both clickable views are kept here so unbind can remove their
 * listeners. unbind nulls the activity's bound fields and throws if it is called twice.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class RiverOfficeDutyStatementActivity_ViewBinding implements Unbinder {
  private RiverOfficeDutyStatementActivity target;

  private View viewBack;

  private View viewTime;

  @UiThread
  public RiverOfficeDutyStatementActivity_ViewBinding(RiverOfficeDutyStatementActivity target) {
    // Searches from the window's decor view, so the ids are resolved against the whole content
    // layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiverOfficeDutyStatementActivity_ViewBinding(final RiverOfficeDutyStatementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the id, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_toolbar_right, "field 'tvTime'", TextView.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tab layout and pager are looked up and cast in one step, and they get no listener.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiverOfficeDutyStatementActivity target = this.target;
    // A missing target means unbind already ran, so a repeat call throws here before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTime = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // The listeners are cleared on the kept views because they capture the activity and would
    // still route taps to it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
