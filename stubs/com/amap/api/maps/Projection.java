// Stand-in for the AMap map SDK's projection (the map is a renderer, not rebuilt): converts between
// screen pixels and coordinates with the Web Mercator projection, around the camera target shown at
// the map's centre point.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private static final double TILE_SIZE = 256.0;

    private final CameraPosition camera;
    private final int centerX;
    private final int centerY;

    Projection(CameraPosition camera, int centerX, int centerY) {
        this.camera = camera;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = worldX(camera.target.longitude) * scale + (point.x - centerX);
        double y = worldY(camera.target.latitude) * scale + (point.y - centerY);
        double longitude = x / scale * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / scale);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
