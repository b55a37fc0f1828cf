// Stand-in for MPAndroidChart's data set interface with highlight lines (a chart renderer, not rebuilt).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IBarLineScatterCandleBubbleDataSet<T> {

    float getHighlightLineWidth();
}
