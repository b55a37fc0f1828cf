/*
 * Generated ButterKnife binding that fills the activity's view fields by id and sends clicks on
 * the back icon and the submit button to onViewClicked. It has to be created after setContentView,
 * because each lookup is required and ButterKnife throws when an id is not in the layout. unbind
 * reverses the work: it clears the fields and detaches both click listeners, and it may run only
 * once.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class SupervisionOrderListDetailToAppealActivity_ViewBinding implements Unbinder {
    private SupervisionOrderListDetailToAppealActivity target;

    /**
     * These are kept only so unbind can remove their click listeners.
     */
    private View backClickView;//返回
    private View submitClickView;//提交

    @UiThread
    public SupervisionOrderListDetailToAppealActivity_ViewBinding(SupervisionOrderListDetailToAppealActivity target) {
        // The one-argument constructor searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupervisionOrderListDetailToAppealActivity_ViewBinding(final SupervisionOrderListDetailToAppealActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error that ButterKnife raises when the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        backClickView = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks before forwarding
        // one to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.tvAppealPerson = Utils.findRequiredViewAsType(source, R.id.tv_appeal_person, "field 'tvAppealPerson'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerImg'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
        submitClickView = view;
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
        SupervisionOrderListDetailToAppealActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAppealPerson = null;
        target.etContent = null;
        target.recyclerImg = null;
        target.tvSubmit = null;

        // Detaching the listeners stops the views from holding a reference to the activity.
        backClickView.setOnClickListener(null);
        backClickView = null;
        submitClickView.setOnClickListener(null);
        submitClickView = null;
    }
}
