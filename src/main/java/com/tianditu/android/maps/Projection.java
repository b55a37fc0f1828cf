package com.tianditu.android.maps;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Converts between geo points and pixels of the map view at its current centre, level and
 * rotation.
 */
public interface Projection {
	GeoPoint fromPixels(int x, int y);

	GeoBound fromPixels(Rect r);

	Point toPixels(GeoPoint geoPoint, Point reuse);

	float metersToEquatorPixels(float meters);
}
