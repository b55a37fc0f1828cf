/*
 * Describes an oval by a geographic bound and a plane style, and draws it through the map view's
 * renderer on non-shadow passes once a bound is present and the style is non-null.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoBound;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.PlaneOption;

import javax.microedition.khronos.opengles.GL10;

/**
 * 实心椭圆与空心椭圆
 */

public final class OvalOverlay extends Overlay {
	private PlaneOption mOption = new PlaneOption(); /* 面参数 */
	private GeoBound mBound; /* 地理边界 */

	/**
	 * Seeds the default style with a fixed stroke color and zero stroke width; setOption replaces
	 * the whole style object.
	 */
	public OvalOverlay() {
		mOption.setStrokeColor(16776960);
		mOption.setStrokeWidth(0);
	}

	public void setOption(PlaneOption option) {
		mOption = option;
	}

	public PlaneOption getOption() {
		return mOption;
	}

	public void setGeoBound(GeoBound bound) {
		if (bound != null)
			mBound = bound;
	}

	public GeoBound getGeoBound() {
		return mBound;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow && mOption != null && mBound != null) {
			mapView.getMapViewRender().drawOval(gl, mOption, mBound);
		}
	}
}
