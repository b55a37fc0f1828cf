package com.tianditu.android.maps.renderoption;

/**
 * 图标的绘制参数：锚点（图标宽、高的比例，默认底边中点）、状态和旋转角度
 */
public class DrawableOption {
	private float mAnchorX = 0.5f;
	private float mAnchorY = 1.0f;
	private int mState = 0;
	private float mRotate = 0;

	public float getAnchorX() {
		return mAnchorX;
	}

	public float getAnchorY() {
		return mAnchorY;
	}

	public int getState() {
		return mState;
	}

	public float getRotate() {
		return mRotate;
	}
}
