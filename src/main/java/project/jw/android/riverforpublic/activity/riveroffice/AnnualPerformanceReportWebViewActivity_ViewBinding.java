/*
 * Binds the web report screen's close icon, progress bar and WebView to the activity's fields and
 * routes close-icon clicks to onViewClicked through a debouncing listener. unbind undoes all of
 * this.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class AnnualPerformanceReportWebViewActivity_ViewBinding implements Unbinder {
    private AnnualPerformanceReportWebViewActivity target;

    private View viewIvClose;

    @UiThread
    public AnnualPerformanceReportWebViewActivity_ViewBinding(AnnualPerformanceReportWebViewActivity target) {
        // The decor view is the search root, so the three ids only need to exist somewhere in the
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnnualPerformanceReportWebViewActivity_ViewBinding(final AnnualPerformanceReportWebViewActivity target, View source) {
        this.target = target;

        View view;
        // Both the lookup and the cast throw if the close icon is missing or is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // This handler takes no view argument, unlike the report screen's, because only
                // one view is wired to it.
                target.onViewClicked();
            }
        });

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnnualPerformanceReportWebViewActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;

        target.progressBar = null;

        target.webView = null;

        // The listener is cleared on the remembered view so the view no longer references the
        // activity.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
