package com.tianditu.android.maps.renderoption;

/**
 * 扇形的绘制参数：圆的参数加起始角、扫过的角度（度），以及是否连到圆心填充
 */
public class CircleArcOption extends CircleOption {
	private boolean mUseCenter = true;
	private int mStartAngle = 0;
	private int mSweepAngle = 90;

	public boolean getUseCenter() {
		return mUseCenter;
	}

	public int getStartAngle() {
		return mStartAngle;
	}

	public int getSweepAngle() {
		return mSweepAngle;
	}
}
