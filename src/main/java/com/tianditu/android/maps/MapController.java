package com.tianditu.android.maps;

import android.graphics.PointF;

import com.tianditu.maps.GeoPointEx;
import com.tianditu.maps.Map.Controller;

/**
 * Moves and zooms a MapView, then refreshes its zoom controls and redraws it.
 */
public class MapController {
	private MapView mMapView;

	public MapController(MapView mapView) {
		mMapView = mapView;
	}

	private Controller getEngine() {
		return mMapView.getTileView().getController();
	}

	private void changed() {
		mMapView.getTileView().updateZoomControl();
		mMapView.invalidate();
	}

	public boolean zoomIn() {
		return zoomInFixing(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
	}

	public boolean zoomOut() {
		boolean ret = getEngine().ZoomOutAnimate(mMapView.getWidth() / 2, mMapView.getHeight() / 2, 0);
		changed();
		return ret;
	}

	/** Zooms in one level about the pixel (x, y). */
	public boolean zoomInFixing(int x, int y) {
		boolean ret = getEngine().ZoomInAnimate(x, y, 0);
		changed();
		return ret;
	}

	/** Sets the level, kept within the map's least and greatest levels; returns the new level. */
	public int setZoom(int zoomLevel) {
		Controller controller = getEngine();
		zoomLevel = Math.max(controller.GetMapMinScale(), Math.min(controller.GetMapMaxScale(), zoomLevel));
		controller.setMapScale(zoomLevel, true);
		changed();
		return controller.getMapScale();
	}

	public void setCenter(GeoPoint point) {
		if (point == null)
			return;
		getEngine().setMapCenter(point, true);
		changed();
	}

	/** Moves the map to the point; nothing happens for null, e.g. before the first fix. */
	public void animateTo(GeoPoint point) {
		if (point == null)
			return;
		getEngine().animateTo(new PointF(GeoPointEx.getfX(point), GeoPointEx.getfY(point)), null, null);
		changed();
	}
}
