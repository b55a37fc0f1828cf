/*
 * Binds MyIntegralActivity2's view fields to views looked up by id under a root view, and sends
 * clicks on thirteen of those views to the activity's single onViewClicked(View) handler. The
 * constructor finds each required view and casts it when the field has a narrower type. It stores
 * the view on the target, and for each clickable view it also keeps its own reference in one of
 * the view* fields. unbind later uses those references to detach the listeners after it has nulled
 * every target field. unbind may run only once per instance.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.MarqueTextView;

public class MyIntegralActivity2_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bindings; it stays set until unbind, and null afterwards marks the
     * bindings as cleared.
     */
    private MyIntegralActivity2 target;

    /**
     * These thirteen fields hold the clickable views so unbind can still reach them to remove
     * listeners after the target's own fields are nulled.
     */
    private View viewImgBack;
    private View viewImgRight;
    private View viewGreenIntegral;
    private View viewPublicIntegral;
    private View viewTotalScoreGreen;
    private View viewSwitchGreen;
    private View viewIconWarningGreen;
    private View viewWarningGreen;
    private View viewIconHelpGreen;
    private View viewHelpGreen;
    private View viewTotalScorePublic;
    private View viewIntegralConvertible;
    private View viewHelpPublic;

    @UiThread
    public MyIntegralActivity2_ViewBinding(MyIntegralActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyIntegralActivity2_ViewBinding(final MyIntegralActivity2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string is used for
        // that error message; the found view is reused below for both the cast and the listener.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
        // castView throws if the view is not an ImageView, so the layout and field type must
        // agree.
        target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
        viewImgBack = view;
        // The debouncing listener drops a second click that arrives before the first one's
        // handling has been reset, so rapid double taps trigger onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same handler, and the View argument is the only
                // thing telling the handler which of the thirteen views was tapped.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_toolbar_right, "field 'imgRight' and method 'onViewClicked'");
        target.imgRight = Utils.castView(view, R.id.img_toolbar_right, "field 'imgRight'", ImageView.class);
        viewImgRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_green_integral, "field 'tvGreenIntegral' and method 'onViewClicked'");
        target.tvGreenIntegral = Utils.castView(view, R.id.tv_green_integral, "field 'tvGreenIntegral'", TextView.class);
        viewGreenIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and cast in one step, and no extra reference is
        // kept because there is no listener to remove later.
        target.tvGreenIntegralLine = Utils.findRequiredViewAsType(source, R.id.tv_green_integral_line, "field 'tvGreenIntegralLine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_public_integral, "field 'tvPublicIntegral' and method 'onViewClicked'");
        target.tvPublicIntegral = Utils.castView(view, R.id.tv_public_integral, "field 'tvPublicIntegral'", TextView.class);
        viewPublicIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPublicIntegralLine = Utils.findRequiredViewAsType(source, R.id.tv_public_integral_line, "field 'tvPublicIntegralLine'", TextView.class);
        // ptrFrame is bound as a SwipeRefreshLayout; the cast fails if the layout puts another
        // widget type under this id.
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrame'", SwipeRefreshLayout.class);
        // llGreen and llPublic are typed only as ViewGroup, so any container class in the layout
        // is accepted.
        target.llGreen = Utils.findRequiredViewAsType(source, R.id.ll_green, "field 'llGreen'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_totalScoreGreen, "field 'tvTotalScoreGreen' and method 'onViewClicked'");
        target.tvTotalScoreGreen = Utils.castView(view, R.id.tv_totalScoreGreen, "field 'tvTotalScoreGreen'", TextView.class);
        viewTotalScoreGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTotalScoreTextGreen = Utils.findRequiredViewAsType(source, R.id.tv_totalScoreTextGreen, "field 'tvTotalScoreTextGreen'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_switchGreen, "field 'tvSwitchGreen' and method 'onViewClicked'");
        target.tvSwitchGreen = Utils.castView(view, R.id.tv_switchGreen, "field 'tvSwitchGreen'", TextView.class);
        viewSwitchGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_warningGreen, "field 'iconWarningGreen' and method 'onViewClicked'");
        // iconWarningGreen and iconHelpGreen are plain View fields, so no cast is done and any
        // widget type under these ids is accepted.
        target.iconWarningGreen = view;
        viewIconWarningGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_warningGreen, "field 'tvWarningGreen' and method 'onViewClicked'");
        target.tvWarningGreen = Utils.castView(view, R.id.tv_warningGreen, "field 'tvWarningGreen'", TextView.class);
        viewWarningGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_helpGreen, "field 'iconHelpGreen' and method 'onViewClicked'");
        target.iconHelpGreen = view;
        viewIconHelpGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_helpGreen, "field 'tvHelpGreen' and method 'onViewClicked'");
        target.tvHelpGreen = Utils.castView(view, R.id.tv_helpGreen, "field 'tvHelpGreen'", TextView.class);
        viewHelpGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The notice field requires the project's MarqueTextView class, not a plain TextView.
        target.tvIntegralNoticeGreen = Utils.findRequiredViewAsType(source, R.id.tv_integralNoticeGreen, "field 'tvIntegralNoticeGreen'", MarqueTextView.class);
        target.tvListNameGreen = Utils.findRequiredViewAsType(source, R.id.tv_listNameGreen, "field 'tvListNameGreen'", TextView.class);
        target.tvPeriodAnalyseGreen = Utils.findRequiredViewAsType(source, R.id.tv_periodAnalyseGreen, "field 'tvPeriodAnalyseGreen'", TextView.class);
        target.recyclerGreen = Utils.findRequiredViewAsType(source, R.id.recyclerGreen, "field 'recyclerGreen'", RecyclerView.class);
        // The field named view is bound to the id named view as a plain View without a listener.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.recyclerGreenCut = Utils.findRequiredViewAsType(source, R.id.recyclerGreenCut, "field 'recyclerGreenCut'", RecyclerView.class);
        target.llPublic = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'llPublic'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_totalScorePublic, "field 'tvTotalScorePublic' and method 'onViewClicked'");
        target.tvTotalScorePublic = Utils.castView(view, R.id.tv_totalScorePublic, "field 'tvTotalScorePublic'", TextView.class);
        viewTotalScorePublic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_integral_convertible, "field 'tvIntegralConvertible' and method 'onViewClicked'");
        target.tvIntegralConvertible = Utils.castView(view, R.id.tv_integral_convertible, "field 'tvIntegralConvertible'", TextView.class);
        viewIntegralConvertible = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_helpPublic, "field 'tvHelpPublic' and method 'onViewClicked'");
        target.tvHelpPublic = Utils.castView(view, R.id.tv_helpPublic, "field 'tvHelpPublic'", TextView.class);
        viewHelpPublic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMyDailyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_myDailyIntegral, "field 'tvMyDailyIntegral'", TextView.class);
        target.recyclerPublic = Utils.findRequiredViewAsType(source, R.id.recyclerPublic, "field 'recyclerPublic'", RecyclerView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled so the fields below can still
        // be cleared through it.
        MyIntegralActivity2 target = this.target;
        // A second unbind on the same instance ends here with an exception instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field releases the activity's references to the view tree; the
        // activity must not touch these fields after unbind.
        target.imgBack = null;
        target.imgRight = null;
        target.tvGreenIntegral = null;
        target.tvGreenIntegralLine = null;
        target.tvPublicIntegral = null;
        target.tvPublicIntegralLine = null;
        target.ptrFrame = null;
        target.llGreen = null;
        target.tvTotalScoreGreen = null;
        target.tvTotalScoreTextGreen = null;
        target.tvSwitchGreen = null;
        target.iconWarningGreen = null;
        target.tvWarningGreen = null;
        target.iconHelpGreen = null;
        target.tvHelpGreen = null;
        target.tvIntegralNoticeGreen = null;
        target.tvListNameGreen = null;
        target.tvPeriodAnalyseGreen = null;
        target.recyclerGreen = null;
        target.view = null;
        target.recyclerGreenCut = null;
        target.llPublic = null;
        target.tvTotalScorePublic = null;
        target.tvIntegralConvertible = null;
        target.tvHelpPublic = null;
        target.tvMyDailyIntegral = null;
        target.recyclerPublic = null;

        // The anonymous listeners capture the target, so removing them from each clickable view
        // drops the views' references back to the activity; the view* fields are then nulled as
        // well.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewImgRight.setOnClickListener(null);
        viewImgRight = null;
        viewGreenIntegral.setOnClickListener(null);
        viewGreenIntegral = null;
        viewPublicIntegral.setOnClickListener(null);
        viewPublicIntegral = null;
        viewTotalScoreGreen.setOnClickListener(null);
        viewTotalScoreGreen = null;
        viewSwitchGreen.setOnClickListener(null);
        viewSwitchGreen = null;
        viewIconWarningGreen.setOnClickListener(null);
        viewIconWarningGreen = null;
        viewWarningGreen.setOnClickListener(null);
        viewWarningGreen = null;
        viewIconHelpGreen.setOnClickListener(null);
        viewIconHelpGreen = null;
        viewHelpGreen.setOnClickListener(null);
        viewHelpGreen = null;
        viewTotalScorePublic.setOnClickListener(null);
        viewTotalScorePublic = null;
        viewIntegralConvertible.setOnClickListener(null);
        viewIntegralConvertible = null;
        viewHelpPublic.setOnClickListener(null);
        viewHelpPublic = null;
    }
}
