/*
 * Connects the fragment's nine view fields to its inflated layout. The constructor finds each view
 * by id and assigns it to the matching field, failing if a view is missing or has another type.
 * unbind clears every field and the stored target, so the fragment keeps no views once its view is
 * destroyed, and a second unbind throws.
 */
package project.jw.android.riverforpublic.fragment.riveroffice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

import project.jw.android.riverforpublic.R;

public class WaterQualityStatementFragment_ViewBinding implements Unbinder {
    private WaterQualityStatementFragment target;

    @UiThread
    public WaterQualityStatementFragment_ViewBinding(WaterQualityStatementFragment target, View source) {
        this.target = target;

        // Each lookup takes a field description that is used in the error when the id is missing
        // or the view has the wrong type.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
        target.tvWaterQuality1 = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_1, "field 'tvWaterQuality1'", TextView.class);
        target.tvWaterQuality2 = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_2, "field 'tvWaterQuality2'", TextView.class);
        target.tvWaterQuality3 = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_3, "field 'tvWaterQuality3'", TextView.class);
        target.tvWaterQuality4 = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_4, "field 'tvWaterQuality4'", TextView.class);
        target.tvWaterQuality5 = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_5, "field 'tvWaterQuality5'", TextView.class);
        target.tvWaterQualityBad = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_bad, "field 'tvWaterQualityBad'", TextView.class);
        target.tvWaterQualityNone = Utils.findRequiredViewAsType(source, R.id.tv_water_quality_none, "field 'tvWaterQualityNone'", TextView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterQualityStatementFragment target = this.target;
        // A null target means unbind has already run, so calling it again is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields, so a repeated call fails even though the fields
        // are already null.
        this.target = null;

        target.pieChart = null;
        target.tvWaterQuality1 = null;
        target.tvWaterQuality2 = null;
        target.tvWaterQuality3 = null;
        target.tvWaterQuality4 = null;
        target.tvWaterQuality5 = null;
        target.tvWaterQualityBad = null;
        target.tvWaterQualityNone = null;

        target.mRecyclerView = null;
    }
}
