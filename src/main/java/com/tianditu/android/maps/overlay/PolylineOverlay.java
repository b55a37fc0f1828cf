/*
 * Keeps a list of points and a line style, and on non-shadow passes has the map view's renderer
 * draw the polyline once a point list is set and the style is non-null.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.LineOption;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 *
 * 线覆盖物
 */
public final class PolylineOverlay extends Overlay {
	private LineOption mOption = new LineOption();
	private ArrayList<GeoPoint> mPoints;

	public void setOption(LineOption option) {
		mOption = option;
	}

	public LineOption getOption() {
		return mOption;
	}

	/**
	 * Lists that are null, hold fewer than two or more than 10000 points, or contain null are
	 * ignored; accepted lists are stored by reference.
	 */
	public void setPoints(ArrayList<GeoPoint> points) {
		if (points == null || points.size() < 2
				|| points.size() > 10000)
			return;

		if (points.contains(null))
			return;

		mPoints = points;
	}

	public ArrayList<GeoPoint> getPoints() {
		return mPoints;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow) {
			if (mPoints != null && mOption != null)
				mapView.getMapViewRender().drawPolyLine(gl, mOption, mPoints);
		}

	}
}
