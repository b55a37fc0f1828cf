// Stand-in for MPAndroidChart's view port handler (a chart renderer, not rebuilt): the chart's size
// and zoom. The content area is the whole chart: no axes or legend are laid out around it.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float offsetRight() {
        return 0f;
    }

    public boolean isInBoundsX(float x) {
        return x >= -1 && x <= mChartWidth + 1;
    }

    /** Multiplies the zoom by scaleX and scaleY, never below 1. */
    public void zoom(float scaleX, float scaleY) {
        mScaleX = Math.max(1f, mScaleX * scaleX);
        mScaleY = Math.max(1f, mScaleY * scaleY);
    }

    /** Takes the zoom of the given touch matrix (never below 1) and, if asked, redraws the chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        mScaleX = Math.max(1f, values[Matrix.MSCALE_X]);
        mScaleY = Math.max(1f, values[Matrix.MSCALE_Y]);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    public void fitScreen() {
        mScaleX = 1f;
        mScaleY = 1f;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }
}
