/*
 * Binds the activity's progress bar and web view fields to views looked up by id in a given root
 * view, and sets both fields back to null on unbind.
 */
package project.jw.android.riverforpublic.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class ZeroDirectDischargeActivity_ViewBinding implements Unbinder {
    private ZeroDirectDischargeActivity target;

    @UiThread
    public ZeroDirectDischargeActivity_ViewBinding(ZeroDirectDischargeActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZeroDirectDischargeActivity_ViewBinding(ZeroDirectDischargeActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZeroDirectDischargeActivity target = this.target;
        // Unbinding works only once: the first call nulls the target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.webView = null;
    }
}
