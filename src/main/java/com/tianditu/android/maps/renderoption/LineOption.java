package com.tianditu.android.maps.renderoption;

/**
 * 线的绘制参数：线宽、颜色（ARGB），以及是否为虚线和虚线的实、空长度（像素）
 */
public class LineOption {
	private int mStrokeWidth = 3;
	private int mStrokeColor = 0xFF0000FF;
	private boolean mDottedLine = false;
	private int[] mIntervals = {10, 5};

	public void setStrokeWidth(int width) {
		mStrokeWidth = width;
	}

	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	public void setStrokeColor(int color) {
		mStrokeColor = color;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public void setDottedLine(boolean dotted) {
		mDottedLine = dotted;
	}

	public boolean isDottedLine() {
		return mDottedLine;
	}

	public int[] getIntervals() {
		return mIntervals;
	}
}
