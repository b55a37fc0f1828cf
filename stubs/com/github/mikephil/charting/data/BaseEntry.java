// Stand-in for MPAndroidChart's entry base (a chart renderer, not rebuilt): a y value with an
// optional data object.
package com.github.mikephil.charting.data;

public abstract class BaseEntry {

    private float y;
    private Object mData;

    public BaseEntry() {
    }

    public BaseEntry(float y) {
        this.y = y;
    }

    public BaseEntry(float y, Object data) {
        this(y);
        mData = data;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
