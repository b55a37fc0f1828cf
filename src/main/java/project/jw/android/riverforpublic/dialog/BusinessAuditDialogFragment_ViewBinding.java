/*
 * Wires the audit dialog's views and click handling. The constructor finds four views by id in the
 * inflated layout and stores them in the fragment's fields. It also puts debouncing click
 * listeners on the confirm and cancel views, and both listeners call the fragment's onViewClicked.
 * unbind undoes this: it nulls the fragment's fields and removes both listeners, and it only works
 * once.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class BusinessAuditDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as released.
     */
    private BusinessAuditDialogFragment target;

    /**
     * Kept so unbind can detach the listeners later.
     */
    private View confirmView;
    private View cancelView;

    @UiThread
    public BusinessAuditDialogFragment_ViewBinding(final BusinessAuditDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws with the given field description if the id is missing or the view is of another
        // type.
        target.tvResult = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.etReason = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = butterknife.internal.Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", CustomTextView.class);
        confirmView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks, which keeps a double
        // tap from submitting twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = butterknife.internal.Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", CustomTextView.class);
        cancelView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessAuditDialogFragment target = this.target;
        // A second call fails here, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvResult = null;
        target.etReason = null;
        target.tvConfirm = null;
        target.tvCancel = null;

        // Removing the listeners drops the views' references to the fragment.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
