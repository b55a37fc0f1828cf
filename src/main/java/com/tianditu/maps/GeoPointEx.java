package com.tianditu.maps;

import android.graphics.PointF;

import com.tianditu.android.maps.GeoPoint;

/**
 * Conversions between GeoPoint (microdegrees) and the engine's map coordinates, where x is the
 * longitude and y the latitude in degrees.
 */
public class GeoPointEx {

	public static GeoPoint Double2GeoPoint(double dX, double dY) {
		return new GeoPoint((int) Math.round(dY * 1E6), (int) Math.round(dX * 1E6));
	}

	public static GeoPoint PointF2GeoPoint(PointF point) {
		return Double2GeoPoint(point.x, point.y);
	}

	public static double getdX(GeoPoint point) {
		return point.getLongitudeE6() / 1E6;
	}

	public static double getdY(GeoPoint point) {
		return point.getLatitudeE6() / 1E6;
	}

	public static float getfX(GeoPoint point) {
		return (float) getdX(point);
	}

	public static float getfY(GeoPoint point) {
		return (float) getdY(point);
	}
}
