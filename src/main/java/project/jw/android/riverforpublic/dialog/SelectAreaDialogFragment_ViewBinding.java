/*
 * Wires SelectAreaDialogFragment's annotated fields and click handler to views in its inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each view by id and casts it
 * into its field. For the close and complete views it installs a debounced listener that forwards
 * to onViewClicked, and it keeps both views so unbind can remove those listeners.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class SelectAreaDialogFragment_ViewBinding implements Unbinder {
    private SelectAreaDialogFragment target;

    private View closeView;
    private View selectCompleteView;

    @UiThread
    public SelectAreaDialogFragment_ViewBinding(final SelectAreaDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field if the layout lacks this id, so the layout
        // and the fields must stay in step.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // re-enabled on the main thread, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvSelectedInstitution = Utils.findRequiredViewAsType(source, R.id.rv_selected_institution, "field 'rvSelectedInstitution'", RecyclerView.class);
        target.rvInstitutionList = Utils.findRequiredViewAsType(source, R.id.rv_institution_list, "field 'rvInstitutionList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_complete, "field 'tvSelectComplete' and method 'onViewClicked'");
        target.tvSelectComplete = Utils.castView(view, R.id.tv_select_complete, "field 'tvSelectComplete'", TextView.class);
        selectCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAreaDialogFragment target = this.target;
        // target is cleared just below, so a second unbind reaches this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivClose = null;
        target.rvSelectedInstitution = null;
        target.rvInstitutionList = null;
        target.tvSelectComplete = null;

        // Removing the listeners drops the views' references back to the fragment.
        closeView.setOnClickListener(null);
        closeView = null;
        selectCompleteView.setOnClickListener(null);
        selectCompleteView = null;
    }
}
