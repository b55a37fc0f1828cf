package com.tianditu.android.maps.renderoption;

/**
 * 面的绘制参数：边线参数加填充颜色（ARGB）
 */
public class PlaneOption extends LineOption {
	private int mFillColor = 0x550000FF;

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public int getFillColor() {
		return mFillColor;
	}
}
