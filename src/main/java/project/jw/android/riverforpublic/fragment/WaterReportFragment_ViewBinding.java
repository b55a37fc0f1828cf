/*
 * Butter Knife view binding for the water report screen. The constructor finds each required view
 * in the source view and assigns it to the fragment's fields. Five of them get click listeners
 * that all call the fragment's single onViewClicked, which must tell them apart by view. The
 * clickable views are also kept in this object's own fields, so unbind() can null the fragment's
 * fields and still reach the views to detach their listeners; a second unbind() throws.
 */
package project.jw.android.riverforpublic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class WaterReportFragment_ViewBinding implements Unbinder {
    private WaterReportFragment target;

    /**
     * Held here, not only on the target, because unbind() clears the target's fields before
     * removing the listeners from these views.
     */
    private View themeTypeView;
    private View taskStatusView;
    private View addComplainView;
    private View taskStatusKjcView;
    private View searchImgView;

    /**
     * Each findRequired call fails at bind time if the layout lacks the id; the description string
     * names the field, and the method where there is one, for that error message.
     */
    @UiThread
    public WaterReportFragment_ViewBinding(final WaterReportFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Looked up as a plain View first so it can be kept for unbinding, then cast to the
        // field's type with castView.
        View view1 = Utils.findRequiredView(source, R.id.tv_theme_type, "field 'tvThemeType' and method 'onViewClicked'");
        target.tvThemeType = Utils.castView(view1, R.id.tv_theme_type, "field 'tvThemeType'", TextView.class);
        themeTypeView = view1;
        // Every clickable view forwards to the same onViewClicked(v) through
        // DebouncingOnClickListener's doClick, so the fragment has to switch on v's id.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_task_status, "field 'tvTaskStatus' and method 'onViewClicked'");
        target.tvTaskStatus = Utils.castView(view2, R.id.tv_task_status, "field 'tvTaskStatus'", TextView.class);
        taskStatusView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.add_complain, "field 'addComplain' and method 'onViewClicked'");
        target.addComplain = Utils.castView(view3, R.id.add_complain, "field 'addComplain'", ImageView.class);
        addComplainView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_taskStatus, "field 'tvTaskStatusKJC' and method 'onViewClicked'");
        target.tvTaskStatusKJC = Utils.castView(view4, R.id.tv_taskStatus, "field 'tvTaskStatusKJC'", TextView.class);
        taskStatusKjcView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The keyword field takes no click listener, so unlike the five clickable views it has no
        // saved view in this object.
        target.etKeyWordKJC = Utils.findRequiredViewAsType(source, R.id.et_keyWord, "field 'etKeyWordKJC'", EditText.class);
        View view5 = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearchKJC' and method 'onViewClicked'");
        target.imgSearchKJC = Utils.castView(view5, R.id.img_search, "field 'imgSearchKJC'", ImageView.class);
        searchImgView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
        @CallSuper
        public void unbind() {
        WaterReportFragment target = this.target;
        // Guard against a second unbind: target is read into a local and the field nulled, so a
        // repeated call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.tvThemeType = null;
        target.tvTaskStatus = null;
        target.addComplain = null;
        target.tvTaskStatusKJC = null;
        target.etKeyWordKJC = null;
        target.imgSearchKJC = null;

        // Listeners are removed through the saved views, since the fragment's fields were already
        // nulled above; each saved reference is then dropped too.
        themeTypeView.setOnClickListener(null);
        themeTypeView = null;
        taskStatusView.setOnClickListener(null);
        taskStatusView = null;
        addComplainView.setOnClickListener(null);
        addComplainView = null;
        taskStatusKjcView.setOnClickListener(null);
        taskStatusKjcView = null;
        searchImgView.setOnClickListener(null);
        searchImgView = null;
    }
}
