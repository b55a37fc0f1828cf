/*
 * Connects the annual performance report screen to its layout. The constructor looks up each
 * required view under a source view and stores it in the matching field of the target activity. It
 * also attaches click handling to the back icon and to the year selector, and unbind reverses all
 * of this. Both clickable views forward to the same target.onViewClicked(View), so that method
 * must tell them apart by the view it receives. Unbind may run only once, after the constructor
 * has finished.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import project.jw.android.riverforpublic.customview.CircularProgressView;

public class AnnualPerformanceReportActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound. Unbind sets it to null, and that null then marks the
     * bindings as already cleared.
     */
    private AnnualPerformanceReportActivity target;

    /**
     * These two views are kept only so unbind can detach their click listeners. The activity
     * itself receives the same views as ivBack and tvSelectYear.
     */
    private View viewImgToolbarBack;
    private View viewTvSelectYear;

    @UiThread
    public AnnualPerformanceReportActivity_ViewBinding(AnnualPerformanceReportActivity target) {
        // Uses the window's decor view as the search root, so every id looked up below may sit
        // anywhere in the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnnualPerformanceReportActivity_ViewBinding(final AnnualPerformanceReportActivity target, View source) {
        this.target = target;

        View view;
        // Toolbar
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        // The lookup throws if the id is missing, and the cast throws if the view is not an
        // ImageView. The error names the field and method in the description text, so a layout
        // change shows up at bind time rather than as a null later on.
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewImgToolbarBack = view;
        // DebouncingOnClickListener ignores a second click that arrives while the first is still
        // being handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // The year selector is both a field and a click source, so it goes through the same steps
        // as the back icon: find, cast, remember, then attach a listener.
        view = Utils.findRequiredView(source, R.id.tv_select_year, "field 'tvSelectYear' and method 'onViewClicked'");
        target.tvSelectYear = Utils.castView(view, R.id.tv_select_year, "field 'tvSelectYear'", TextView.class);
        viewTvSelectYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        // The remaining views are display-only. Each is found and type-checked in one step and
        // gets no listener.
        target.tvGreenCurrencyPoints = Utils.findRequiredViewAsType(source, R.id.tv_green_currency_points, "field 'tvGreenCurrencyPoints'", TextView.class);

        target.tvAnnualRanking = Utils.findRequiredViewAsType(source, R.id.tv_annual_ranking, "field 'tvAnnualRanking'", TextView.class);
        target.tvScoreRankingDiffer = Utils.findRequiredViewAsType(source, R.id.tv_scoreRankingDiffer, "field 'tvScoreRankingDiffer'", TextView.class);

        target.rvGreenCurrencyPoints = Utils.findRequiredViewAsType(source, R.id.rv_green_currency_points, "field 'rvGreenCurrencyPoints'", RecyclerView.class);

        target.rvWaterQuality = Utils.findRequiredViewAsType(source, R.id.rv_water_quality, "field 'rvWaterQuality'", RecyclerView.class);

        // The two progress views must be the project's CircularProgressView type, so a layout that
        // uses a different view class under these ids fails the type check here.
        target.inspectCircularProgress = Utils.findRequiredViewAsType(source, R.id.inspectCircularProgress, "field 'inspectCircularProgress'", CircularProgressView.class);
        target.tvWorkRate = Utils.findRequiredViewAsType(source, R.id.tv_workRate, "field 'tvWorkRate'", TextView.class);
        target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_workNum, "field 'tvWorkNum'", TextView.class);
        target.tvWorkLength = Utils.findRequiredViewAsType(source, R.id.tv_workLength, "field 'tvWorkLength'", TextView.class);
        target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_workTime, "field 'tvWorkTime'", TextView.class);
        target.tvWorkLengthUnit = Utils.findRequiredViewAsType(source, R.id.tv_workLengthUnit, "field 'tvWorkLengthUnit'", TextView.class);
        target.tvWorkTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_workTimeUnit, "field 'tvWorkTimeUnit'", TextView.class);

        target.taskCircularProgress = Utils.findRequiredViewAsType(source, R.id.taskCircularProgress, "field 'taskCircularProgress'", CircularProgressView.class);
        target.tvTaskRate = Utils.findRequiredViewAsType(source, R.id.tv_taskRate, "field 'tvTaskRate'", TextView.class);
        target.tvTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_taskNum, "field 'tvTaskNum'", TextView.class);
        target.tvTaskRateChange = Utils.findRequiredViewAsType(source, R.id.tv_taskRateChange, "field 'tvTaskRateChange'", TextView.class);

        target.tvTotalScoreStatistics = Utils.findRequiredViewAsType(source, R.id.tv_total_score_statistics, "field 'tvTotalScoreStatistics'", TextView.class);
        target.tvWaterQualityOverview = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_overview, "field 'tvWaterQualityOverview'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnnualPerformanceReportActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before any field is cleared, so this binding no longer
        // holds the activity even if a later step fails.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;

        target.tvSelectYear = null;

        target.tvGreenCurrencyPoints = null;

        target.tvAnnualRanking = null;
        target.tvScoreRankingDiffer = null;

        target.rvGreenCurrencyPoints = null;

        target.rvWaterQuality = null;

        target.inspectCircularProgress = null;
        target.tvWorkRate = null;
        target.tvWorkNum = null;
        target.tvWorkLength = null;
        target.tvWorkTime = null;
        target.tvWorkLengthUnit = null;
        target.tvWorkTimeUnit = null;

        target.taskCircularProgress = null;
        target.tvTaskRate = null;
        target.tvTaskNum = null;
        target.tvTaskRateChange = null;

        target.tvTotalScoreStatistics = null;
        target.tvWaterQualityOverview = null;

        // Listeners are removed from the remembered views because nulling the activity's fields
        // alone would leave the anonymous listeners, and through them the activity, attached to
        // the views.
        viewImgToolbarBack.setOnClickListener(null);
        viewImgToolbarBack = null;
        viewTvSelectYear.setOnClickListener(null);
        viewTvSelectYear = null;
    }
}
