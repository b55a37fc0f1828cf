/*
 * Connects a ProblemStatementFragment to the views of its layout. The constructor looks up each
 * view by its id under the given root view and writes it into the matching fragment field. unbind
 * sets those same fields back to null. The constructor must run before the fragment reads any of
 * these fields, and unbind works only once per binding, because it drops its own target reference.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CircularProgressView;

public class ProblemStatementFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and held only until unbind, which uses null here to tell that the
     * binding was already released.
     */
    private ProblemStatementFragment target;

    /**
     * The quoted text in each lookup names the field in the error raised when that id is missing
     * from source, so every view listed here must exist in the inflated layout.
     */
    @UiThread
    public ProblemStatementFragment_ViewBinding(ProblemStatementFragment target, View source) {
        this.target = target;

        target.tvProblemCount = Utils.findRequiredViewAsType(source, R.id.tv_problem_count, "field 'tvProblemCount'", TextView.class);
        target.tvProblemHandled = Utils.findRequiredViewAsType(source, R.id.tv_problem_handled, "field 'tvProblemHandled'", TextView.class);
        target.tvProblemNoHandle = Utils.findRequiredViewAsType(source, R.id.tv_problem_no_handle, "field 'tvProblemNoHandle'", TextView.class);
        target.tvProblemHandleTimeout = Utils.findRequiredViewAsType(source, R.id.tv_problem_handle_timeout, "field 'tvProblemHandleTimeout'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", CircularProgressView.class);
        target.tvProblemHandledCount = Utils.findRequiredViewAsType(source, R.id.tv_problem_handled_count, "field 'tvProblemHandledCount'", TextView.class);
        target.tvHandledRatio = Utils.findRequiredViewAsType(source, R.id.tv_handled_ratio, "field 'tvHandledRatio'", TextView.class);
        target.tvHandledLastMonthRatio = Utils.findRequiredViewAsType(source, R.id.tv_handled_last_month_ratio, "field 'tvHandledLastMonthRatio'", TextView.class);
        target.ivHandledLastMonthRatio = Utils.findRequiredViewAsType(source, R.id.iv_handled_last_month_ratio, "field 'ivHandledLastMonthRatio'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProblemStatementFragment target = this.target;
        // A second call finds the target already null and throws, so each binding is released once
        // and never clears fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProblemCount = null;
        target.tvProblemHandled = null;
        target.tvProblemNoHandle = null;
        target.tvProblemHandleTimeout = null;
        target.progressView = null;
        target.tvProblemHandledCount = null;
        target.tvHandledRatio = null;
        target.tvHandledLastMonthRatio = null;
        target.ivHandledLastMonthRatio = null;
    }
}
