// Stand-in for MPAndroidChart's bar entry (a chart renderer, not rebuilt): a bar, or a stacked bar
// whose y is the sum of its values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        mYVals = vals;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    @Override
    public BarEntry copy() {
        BarEntry copy = mYVals == null ? new BarEntry(getX(), getY(), getData())
                : new BarEntry(getX(), mYVals.clone(), getData());
        return copy;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float v : vals) {
                sum += v;
            }
        }
        return sum;
    }
}
