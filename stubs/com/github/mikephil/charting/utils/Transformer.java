// Stand-in for MPAndroidChart's transformer (a chart renderer, not rebuilt): maps data values to
// pixels with its value-to-pixel matrix. No chart lays out axes here, so that matrix stays the
// identity and points keep their values.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer {

    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Turns x/y value pairs into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
    }
}
