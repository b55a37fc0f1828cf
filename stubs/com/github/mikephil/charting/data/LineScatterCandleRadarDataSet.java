// Stand-in for MPAndroidChart's data set with highlight lines (a chart renderer, not rebuilt).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;

import java.util.List;

public abstract class LineScatterCandleRadarDataSet<T extends Entry> extends BarLineScatterCandleBubbleDataSet<T>
        implements ILineScatterCandleRadarDataSet<T> {

    protected float mHighlightLineWidth = 0.5f;

    public LineScatterCandleRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Stores the width unconverted; MPAndroidChart converts it from dp to pixels.
     */
    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    @Override
    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }
}
