/*
 * Binds the views of the supervise-add screen into fields of SuperviseTerminalAddActivity, wires
 * three of them to its onViewClicked handler, and releases all of it again in unbind. The
 * two-argument constructor does the work: it looks up each view by id under the given root, casts
 * it to the field's type and assigns it. The back icon, supervise-type text and submit button also
 * get a click listener and are kept in this object's own fields. unbind may run once after
 * construction; it nulls the activity fields and detaches the listeners from the remembered views.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class SuperviseTerminalAddActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private SuperviseTerminalAddActivity activityTarget;
    /**
     * Raw views that carry click listeners, kept so unbind can detach those listeners after the
     * activity's fields are nulled.
     */
    private View viewImgBack;
    private View viewSuperviseType;
    private View viewSubmit;

    @UiThread
    public SuperviseTerminalAddActivity_ViewBinding(SuperviseTerminalAddActivity activity) {
        // Uses the window's decor view as the lookup root, so every id below must already be in
        // the content; this only works after setContentView.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SuperviseTerminalAddActivity_ViewBinding(final SuperviseTerminalAddActivity activityTarget, View view) {
        this.activityTarget = activityTarget;
        activityTarget.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        // The view is fetched untyped and then cast, so one object serves as both the typed field
        // and the listener holder; a missing id fails with an exception whose message carries the
        // description string.
        View view2 = Utils.findRequiredView(view, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
        activityTarget.imgBack = Utils.castView(view2, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
        this.viewImgBack = view2;
        // All three listeners forward to the same onViewClicked, which must tell the source apart
        // by view id; the debouncing base filters rapid repeat clicks.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityTarget.onViewClicked(view);
            }
        });
        activityTarget.rlTerminal = Utils.findRequiredViewAsType(view, R.id.rl_terminal, "field 'rlTerminal'", RelativeLayout.class);
        activityTarget.tvTerminalName = Utils.findRequiredViewAsType(view, R.id.tv_terminal_name, "field 'tvTerminalName'", TextView.class);
        activityTarget.tvTerminalPerson = Utils.findRequiredViewAsType(view, R.id.tv_terminal_person, "field 'tvTerminalPerson'", TextView.class);
        activityTarget.rlCompany = Utils.findRequiredViewAsType(view, R.id.rl_company, "field 'rlCompany'", RelativeLayout.class);
        activityTarget.tvCompanyName = Utils.findRequiredViewAsType(view, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.tv_supervise_type, "field 'tvSuperviseType' and method 'onViewClicked'");
        activityTarget.tvSuperviseType = Utils.castView(view3, R.id.tv_supervise_type, "field 'tvSuperviseType'", TextView.class);
        this.viewSuperviseType = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityTarget.onViewClicked(view);
            }
        });
        activityTarget.tvSuperviseWorker = Utils.findRequiredViewAsType(view, R.id.tv_supervise_worker, "field 'tvSuperviseWorker'", TextView.class);
        activityTarget.etSuperviseWorkerPhone = Utils.findRequiredViewAsType(view, R.id.et_supervise_worker_phone, "field 'etSuperviseWorkerPhone'", EditText.class);
        activityTarget.tvLimitLength = Utils.findRequiredViewAsType(view, R.id.tv_limit_length, "field 'tvLimitLength'", TextView.class);
        activityTarget.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", EditText.class);
        activityTarget.recyclerImg = Utils.findRequiredViewAsType(view, R.id.recycler_img, "field 'recyclerImg'", RecyclerView.class);
        View view4 = Utils.findRequiredView(view, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        // Cast to the app's CustomTextView, so the element with this id in the layout must be that
        // class or a subclass.
        activityTarget.tvSubmit = Utils.castView(view4, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
        this.viewSubmit = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityTarget.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperviseTerminalAddActivity activityTarget = this.activityTarget;
        if (activityTarget == null) {
            // A second unbind reaches this branch because the first call already nulled
            // activityTarget.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared first, so this binding no longer holds the activity.
            this.activityTarget = null;
            activityTarget.tvTitle = null;
            activityTarget.imgBack = null;
            activityTarget.rlTerminal = null;
            activityTarget.tvTerminalName = null;
            activityTarget.tvTerminalPerson = null;
            activityTarget.rlCompany = null;
            activityTarget.tvCompanyName = null;
            activityTarget.tvSuperviseType = null;
            activityTarget.tvSuperviseWorker = null;
            activityTarget.etSuperviseWorkerPhone = null;
            activityTarget.tvLimitLength = null;
            activityTarget.etContent = null;
            activityTarget.recyclerImg = null;
            activityTarget.tvSubmit = null;
            // Each anonymous listener captures the activity, so listeners are removed before the
            // view references are dropped; otherwise the activity stays reachable through the
            // view.
            this.viewImgBack.setOnClickListener(null);
            this.viewImgBack = null;
            this.viewSuperviseType.setOnClickListener(null);
            this.viewSuperviseType = null;
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
        }
    }
}
