/*
 * Stores a center, a radius and an arc style, and passes them to the map view's renderer on
 * non-shadow draw passes; drawing is skipped until a center is set, while the radius starts at
 * zero.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.CircleArcOption;

import javax.microedition.khronos.opengles.GL10;

/**
 * 圆形区域内包含的弧型标注
 */

public final class CircleArcOverlay extends Overlay {
	private CircleArcOption mOption = new CircleArcOption(); /* 扇形参数 */
	private GeoPoint mCenter; /* 中心点 */
	private int mRadius; /* 半径 */

	public void setOption(CircleArcOption option) {
		mOption = option;
	}

	public CircleArcOption getOption() {
		return mOption;
	}

	public void setCenter(GeoPoint center) {
		if (center != null)
			mCenter = center;
	}

	public GeoPoint getCenter() {
		return mCenter;
	}

	/**
	 * Negative radii are ignored and the previous value is kept; zero is accepted.
	 */
	public void setRadius(int radius) {
		if (radius >= 0)
			mRadius = radius;
	}

	public int getRadius() {
		return mRadius;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow) {
			if (mCenter != null)
				mapView.getMapViewRender().drawCircleArc(gl, mOption, mCenter,
						mRadius);
		}
	}

}
