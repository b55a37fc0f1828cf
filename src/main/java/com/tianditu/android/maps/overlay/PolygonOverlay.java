/*
 * Holds a validated ring of points and a plane style, and asks the map view's renderer to draw the
 * polygon on non-shadow passes after the base class draw has run.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.PlaneOption;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 实心多边形和空心多边形
 */
public final class PolygonOverlay extends Overlay {
	private PlaneOption mOption = new PlaneOption(); /* 面参数 */
	private ArrayList<GeoPoint> mPoints; /* 位置点 */

	public PolygonOverlay() {
		mOption.setStrokeColor(16776960);
		mOption.setStrokeWidth(0);
	}

	public void setOption(PlaneOption option) {
		mOption = option;
	}

	public PlaneOption getOption() {
		return mOption;
	}

	/**
	 * Invalid input (null, fewer than three or more than 10000 points, or a null entry) returns
	 * without changing mPoints; an accepted list is stored by reference.
	 */
	public void setPoints(ArrayList<GeoPoint> points) {
		if (points == null || points.size() <= 2
				|| points.size() > 10000)
			return;

		if (points.contains(null))
			return;

		// 判断points中是否存在重复点
		for (int i = 0; i < points.size(); i++) {
			for (int j = i + 1; j < points.size(); j++) {
				if (points.get(i) == points.get(j)) {
					return;
				}
			}
		}

		mPoints = points;
	}

	public ArrayList<GeoPoint> getPoints() {
		return mPoints;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		super.draw(gl, mapView, shadow);
		if (!shadow) {
			if (mPoints == null || mPoints.size() < 2
					|| mPoints.contains(null))
				return;

			mapView.getMapViewRender().drawPolygon(gl, mOption, mPoints);
		}
	}

}
