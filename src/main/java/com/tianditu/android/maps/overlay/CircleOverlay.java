/*
 * Keeps a circle's center, radius and style and has the map view's renderer draw it on non-shadow
 * passes. The constructor seeds the stroke color, a zero stroke width and a zero radius, and
 * drawing needs both a center and a non-null style.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.CircleOption;

import javax.microedition.khronos.opengles.GL10;

/**
 * 圆覆盖物（实心圆和空心圆）
 */

public class CircleOverlay extends Overlay {
	private CircleOption mOption = new CircleOption();  /* 圆参数 */
	private GeoPoint mCenter; /* 中心点 */
	private int mRadius;       /* 半径 */

	public CircleOverlay() {
		mOption.setStrokeColor(16776960);
		mOption.setStrokeWidth(0);
		mRadius = 0;
	}

	public void setOption(CircleOption option) {
		mOption = option;
	}

	public CircleOption getOption() {
		return mOption;
	}

	public void setCenter(GeoPoint center) {
		if (center != null) {
			mCenter = center;
		}
	}

	public GeoPoint getCenter() {
		return mCenter;
	}

	/**
	 * Negative values are rejected silently, leaving the old radius in place.
	 */
	public void setRadius(int radius) {
		if (radius >= 0) {
			mRadius = radius;
		}
	}

	public int getRadius() {
		return mRadius;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow) {
			if (mCenter != null && mOption != null)
				mapView.getMapViewRender().drawRound(gl, mOption, mCenter,
						mRadius);
		}
	}
}
