// Stand-in for MPAndroidChart's float point (a chart renderer, not rebuilt).
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Allocates anew; MPAndroidChart takes points from a recycling pool.
     */
    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static MPPointF getInstance() {
        return new MPPointF();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
