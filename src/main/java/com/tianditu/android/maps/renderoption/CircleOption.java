package com.tianditu.android.maps.renderoption;

/**
 * 圆的绘制参数：边线宽度、颜色和填充颜色（ARGB）
 */
public class CircleOption {
	private int mStrokeWidth = 3;
	private int mStrokeColor = 0xFF0000FF;
	private int mFillColor = 0x550000FF;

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

	public int getFillColor() {
		return mFillColor;
	}
}
