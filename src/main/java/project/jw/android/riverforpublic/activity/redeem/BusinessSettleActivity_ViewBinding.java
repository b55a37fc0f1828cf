/*
 * Looks up BusinessSettleActivity's back button, title, progress bar and WebView by id in the
 * given root view, assigns them to the activity's fields, and routes back-button clicks to
 * onViewClicked; unbind undoes all of it.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class BusinessSettleActivity_ViewBinding implements Unbinder {
  private BusinessSettleActivity target;

  private View imgToolbarBackView;

  @UiThread
  public BusinessSettleActivity_ViewBinding(BusinessSettleActivity target) {
    // The one-argument form uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessSettleActivity_ViewBinding(final BusinessSettleActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, naming the field and method quoted here.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
    imgToolbarBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSettleActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.webView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
