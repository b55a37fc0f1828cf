// Stand-in for MPAndroidChart's bar data set interface (a chart renderer, not rebuilt).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<BarEntry> {

    boolean isStacked();

    int getStackSize();

    String[] getStackLabels();
}
