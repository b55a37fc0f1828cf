/*
 * Looks up the views of CommodityManagementDetailActivity by resource id and stores them in its
 * fields. It also wires the toolbar back image to onViewClicked and keeps that image so unbind can
 * detach its listener. The one-argument constructor uses the activity window's decor view as the
 * lookup root. unbind nulls every bound field and may run only once per binding.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import project.jw.android.riverforpublic.R;

public class CommodityManagementDetailActivity_ViewBinding implements Unbinder {
  private CommodityManagementDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it installs on the back image.
   */
  private View viewToolbarBack;

  @UiThread
  public CommodityManagementDetailActivity_ViewBinding(
      CommodityManagementDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityManagementDetailActivity_ViewBinding(
      final CommodityManagementDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names both the field and
    // the method, so the error message points at the binding that failed.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    viewToolbarBack = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so onViewClicked runs once per
    // burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tvItemName'", TextView.class);
    target.tvRealScore = Utils.findRequiredViewAsType(source, R.id.tv_realScore, "field 'tvRealScore'", TextView.class);
    target.tvItemNum = Utils.findRequiredViewAsType(source, R.id.tv_itemNum, "field 'tvItemNum'", TextView.class);
    target.tvConversionType = Utils.findRequiredViewAsType(source, R.id.tv_conversionType, "field 'tvConversionType'", TextView.class);
    target.tvConversionAddress = Utils.findRequiredViewAsType(source, R.id.tv_conversionAddress, "field 'tvConversionAddress'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'mSwitchButton'", SwitchButton.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_itemDesc, "field 'tvItemDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field lets the rest of unbind clear the
    // activity's views after the binding has let go of it.
    CommodityManagementDetailActivity target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvItemName = null;
    target.tvRealScore = null;
    target.tvItemNum = null;
    target.tvConversionType = null;
    target.tvConversionAddress = null;
    target.tvDeadline = null;
    target.mSwitchButton = null;
    target.tvItemDesc = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
