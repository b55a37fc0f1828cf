/*
 * Connects a RiverPatrolStatementFragment to the views of its layout. The constructor looks up
 * each view by its id under the given root and stores it in the fragment's field, and unbind sets
 * those fields back to null. The fragment creates this binding through its ButterKnife.bind call
 * in onCreateView and releases the returned Unbinder in onDestroyView. Once the binding is
 * released, the fragment's summary callback sees a null tvInspectCount and skips its view updates.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.HalfDialProgressView;

public class RiverPatrolStatementFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null after that marks the binding as released.
     */
    private RiverPatrolStatementFragment target;

    /**
     * Runs on the UI thread. The quoted text in each lookup names the field in the error raised
     * when that id is missing from source, so every view listed here must exist in the fragment's
     * layout.
     */
    @UiThread
    public RiverPatrolStatementFragment_ViewBinding(RiverPatrolStatementFragment target, View source) {
        this.target = target;

        target.tvInspectCount = Utils.findRequiredViewAsType(source, R.id.tv_inspect_count, "field 'tvInspectCount'", TextView.class);
        target.tvAdministerCount = Utils.findRequiredViewAsType(source, R.id.tv_administer_count, "field 'tvAdministerCount'", TextView.class);
        target.tvInspectTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_inspect_time_count, "field 'tvInspectTimeCount'", TextView.class);
        target.tvInspectTimeCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_inspect_time_count_unit, "field 'tvInspectTimeCountUnit'", TextView.class);
        target.tvInspectLengthCount = Utils.findRequiredViewAsType(source, R.id.tv_inspect_length_count, "field 'tvInspectLengthCount'", TextView.class);
        target.tvInspectLengthCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_inspect_length_count_unit, "field 'tvInspectLengthCountUnit'", TextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        target.dialProgressBar = Utils.findRequiredViewAsType(source, R.id.dial_progress_bar, "field 'dialProgressBar'", HalfDialProgressView.class);
        target.tvLastMonthRate = Utils.findRequiredViewAsType(source, R.id.tv_last_month_rate, "field 'tvLastMonthRate'", TextView.class);
        target.ivLastMonthRateChange = Utils.findRequiredViewAsType(source, R.id.iv_last_month_rate_change, "field 'ivLastMonthRateChange'", ImageView.class);
        target.tvLastYearRate = Utils.findRequiredViewAsType(source, R.id.tv_last_year_rate, "field 'tvLastYearRate'", TextView.class);
        target.ivLastYearRateChange = Utils.findRequiredViewAsType(source, R.id.iv_last_year_rate_change, "field 'ivLastYearRateChange'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RiverPatrolStatementFragment target = this.target;
        // A second unbind throws, so onDestroyView has to release each binding only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The summary callback tests tvInspectCount for null to tell that the fragment's view has
        // been destroyed.
        target.tvInspectCount = null;
        target.tvAdministerCount = null;
        target.tvInspectTimeCount = null;
        target.tvInspectTimeCountUnit = null;
        target.tvInspectLengthCount = null;
        target.tvInspectLengthCountUnit = null;
        target.tvPercent = null;
        target.dialProgressBar = null;
        target.tvLastMonthRate = null;
        target.ivLastMonthRateChange = null;
        target.tvLastYearRate = null;
        target.ivLastYearRateChange = null;
        target.mRecyclerView = null;
    }
}
