/*
 * Connects the detail screen's layout views to the activity's fields and routes its two clickable
 * views to onViewClicked. The constructor finds each view by id under the given root, casts it to
 * the field's type and assigns it. ButterKnife.bind(this) in onCreate supplies the window's decor
 * view as that root, so binding has to follow setContentView. unbind undoes all of this and may
 * run only once.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class SuperviseTerminalListDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private SuperviseTerminalListDetailActivity target;

    /**
     * Kept only so that unbind can detach the click listener from the same view object.
     */
    private View viewToolbarBack;
    private View viewSuperviseTerminal;

    @UiThread
    public SuperviseTerminalListDetailActivity_ViewBinding(SuperviseTerminalListDetailActivity target) {
        // Uses the activity's decor view as the root in which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuperviseTerminalListDetailActivity_ViewBinding(final SuperviseTerminalListDetailActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent from the layout, findRequiredView fails with an exception built from
        // this description, so a missing view shows up at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewToolbarBack = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before passing the view to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views take no clicks; findRequiredViewAsType does the lookup and the cast in one
        // step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.tvTerminalName = Utils.findRequiredViewAsType(source, R.id.tv_terminal_name, "field 'tvTerminalName'", TextView.class);
        target.tvInstitution = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvOpiSum = Utils.findRequiredViewAsType(source, R.id.tv_opiSum, "field 'tvOpiSum'", TextView.class);
        target.tvTaskSum = Utils.findRequiredViewAsType(source, R.id.tv_taskSum, "field 'tvTaskSum'", TextView.class);
        target.tvTaskNoSum = Utils.findRequiredViewAsType(source, R.id.tv_taskNoSum, "field 'tvTaskNoSum'", TextView.class);
        target.tvAlarmSum = Utils.findRequiredViewAsType(source, R.id.tv_alarmSum, "field 'tvAlarmSum'", TextView.class);
        target.tvAlarmNoSum = Utils.findRequiredViewAsType(source, R.id.tv_alarmNoSum, "field 'tvAlarmNoSum'", TextView.class);
        // Follows the same pattern as the back button: the supervise view is stored as a field and
        // also wired to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_supervise_terminal, "field 'tvSuperviseTerminal' and method 'onViewClicked'");
        target.tvSuperviseTerminal = Utils.castView(view, R.id.tv_supervise_terminal, "field 'tvSuperviseTerminal'", TextView.class);
        viewSuperviseTerminal = view;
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
        SuperviseTerminalListDetailActivity target = this.target;
        // A second unbind finds target null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field so that the activity no longer references the layout after
        // unbinding.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvTerminalName = null;
        target.tvInstitution = null;
        target.tvCompany = null;
        target.tvPerson = null;
        target.tvPhone = null;
        target.tvName = null;
        target.tvCompanyName = null;
        target.tvOpiSum = null;
        target.tvTaskSum = null;
        target.tvTaskNoSum = null;
        target.tvAlarmSum = null;
        target.tvAlarmNoSum = null;
        target.tvSuperviseTerminal = null;

        // Removing the listeners drops the anonymous classes that hold the activity as target.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewSuperviseTerminal.setOnClickListener(null);
        viewSuperviseTerminal = null;
    }
}
