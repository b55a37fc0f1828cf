package com.tianditu.maps.Map;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

/**
 * Converts between map coordinates (x longitude, y latitude, in degrees) and pixels of the view,
 * for the tile pyramid the engine draws: Web Mercator, 256-pixel tiles, 256 * 2^level pixels
 * round the world at a level. The view centre shows the map centre, and the map is turned about
 * it by the map rotation.
 */
public class Project {
	public static final int TILE_SIZE = 256;
	public static final double EARTH_RADIUS = 6378137.0;
	public static final double MAX_LATITUDE = 85.05112878;

	private View mView;
	private Controller mController;

	public Project(View view, Controller controller) {
		mView = view;
		mController = controller;
	}

	/** Pixels round the world at a level. */
	public static double worldSize(int scale) {
		return TILE_SIZE * Math.pow(2, scale);
	}

	public static double lonToPixel(double lon, double worldSize) {
		return (lon + 180.0) / 360.0 * worldSize;
	}

	public static double latToPixel(double lat, double worldSize) {
		lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}

	public static double pixelToLon(double x, double worldSize) {
		return x / worldSize * 360.0 - 180.0;
	}

	public static double pixelToLat(double y, double worldSize) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
	}

	public Point mapToScreen(double dX, double dY) {
		PointF center = mController.getMapCenter();
		double world = worldSize(mController.getMapScale());
		double x = lonToPixel(dX, world) - lonToPixel(center.x, world);
		double y = latToPixel(dY, world) - latToPixel(center.y, world);
		double r = Math.toRadians(mController.GetMapRotate());
		double cos = Math.cos(r);
		double sin = Math.sin(r);
		double sx = x * cos - y * sin + mView.getWidth() / 2.0;
		double sy = x * sin + y * cos + mView.getHeight() / 2.0;
		return new Point((int) Math.round(sx), (int) Math.round(sy));
	}

	/**
	 * Writes the longitude to mapPoint[0] and the latitude to mapPoint[1].
	 */
	public void screenToMap(Point screen, double[] mapPoint) {
		PointF center = mController.getMapCenter();
		double world = worldSize(mController.getMapScale());
		double sx = screen.x - mView.getWidth() / 2.0;
		double sy = screen.y - mView.getHeight() / 2.0;
		double r = Math.toRadians(mController.GetMapRotate());
		double cos = Math.cos(r);
		double sin = Math.sin(r);
		double x = sx * cos + sy * sin + lonToPixel(center.x, world);
		double y = -sx * sin + sy * cos + latToPixel(center.y, world);
		mapPoint[0] = pixelToLon(x, world);
		mapPoint[1] = pixelToLat(y, world);
	}

	/** Pixels that a distance on the equator takes at the current level. */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize(mController.getMapScale()) / (2 * Math.PI * EARTH_RADIUS));
	}

	/** Great-circle distance between two map points, in meters. */
	public float getDistanceMeters(float x1, float y1, float x2, float y2) {
		double lat1 = Math.toRadians(y1);
		double lat2 = Math.toRadians(y2);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(x2 - x1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
	}
}
