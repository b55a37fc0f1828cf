/*
 * Converts between screen pixels and geographic points by delegating to a map Project, and adds
 * distance and polygon-area helpers. Coordinates pass through GeoPointEx as doubles in x
 * (longitude) then y (latitude) order.
 */
package com.tianditu.android.core;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;

import com.tianditu.android.Engine.PosInfo;
import com.tianditu.android.maps.GeoBound;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.Projection;
import com.tianditu.maps.GeoPointEx;
import com.tianditu.maps.Map.Project;

import java.util.List;

public class GeoProjection implements Projection {
    private Project mProject;

    public GeoProjection(Project mapProject) {
        mProject = mapProject;
    }

    /**
     * screenToMap fills the two-element array with x then y, and these become the longitude and
     * latitude of the returned GeoPoint.
     */
    public GeoPoint fromPixels(int x, int y) {
        double[] mCenterGeoPoint = new double[] { 0, 0 };
        mProject.screenToMap(new Point(x, y), mCenterGeoPoint);
        return GeoPointEx.Double2GeoPoint(mCenterGeoPoint[0], mCenterGeoPoint[1]);
    }

    /**
     * Starts from a zero-size bound at the top-left pixel and extends it with union to the
     * bottom-right pixel, so both corners are covered.
     */
    @Override
    public GeoBound fromPixels(Rect r) {
        GeoPoint point = fromPixels(r.left, r.top);
        GeoBound geoBound = new GeoBound(point, 0, 0);
        geoBound.union(fromPixels(r.right, r.bottom));
        return geoBound;
    }

    /**
     * Always returns the Point from mapToScreen; reuse, when given, only receives a copy of its
     * coordinates.
     */
    public Point toPixels(GeoPoint geoPoint, Point reuse) {
        double dX = GeoPointEx.getdX(geoPoint);
        double dY = GeoPointEx.getdY(geoPoint);
        Point point = mProject.mapToScreen(dX, dY);
        if (reuse != null) {
            reuse.x = point.x;
            reuse.y = point.y;
        }
        return point;
    }

    /**
     * Maps the south-west and north-east corners. Screen y grows downward, so the south edge gives
     * bottom and the north edge gives top. An invalid bound returns null and leaves rect
     * untouched.
     */
    public Rect toPixels(GeoBound bound, Rect rect) {
        Rect rectScreen = null;

        if (!bound.isValid()) {
            return rectScreen;
        }

        rectScreen = new Rect();
        Point p = new Point();
        toPixels(new GeoPoint(bound.getBottom(), bound.getLeft()), p);// 左下角
        rectScreen.left = p.x;
        rectScreen.bottom = p.y;
        toPixels(new GeoPoint(bound.getTop(), bound.getRight()), p); // 右上角
        rectScreen.right = p.x;
        rectScreen.top = p.y;

        if (rect != null) {
            rect.set(rectScreen);
        }
        return rectScreen;
    }

    public float metersToEquatorPixels(float meters) {
        return mProject.metersToEquatorPixels(meters);
    }

    public float toMeters(GeoPoint gp1, GeoPoint gp2) {
        return mProject.getDistanceMeters(GeoPointEx.getfX(gp1), GeoPointEx.getfY(gp1), GeoPointEx.getfX(gp2),
                GeoPointEx.getfY(gp2));
    }

    /**
     * Returns the polygon area in square metres, with vertices in order; null or fewer than three
     * points gives 0. Each vertex is placed on a local plane around the first: x is the east-west
     * distance measured at the first vertex's latitude, and y is the north-south distance measured
     * at its longitude. The shoelace formula is then applied.
     */
    public double toArea(List<GeoPoint> points) {
        if(points == null)
            return 0;
        int count = points.size();
        if (count < 3) {
            return 0;
        }

        // 通过计算获得构面顶点的经纬度距离(单位米)
        Location baseLocation = new Location(LocationManager.GPS_PROVIDER);
        baseLocation.setLongitude(GeoPointEx.getdX(points.get(0)));
        baseLocation.setLatitude(GeoPointEx.getdY(points.get(0)));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        PosInfo[] posInfo = new PosInfo[count];
        posInfo[0] = new PosInfo();
        for (int i = 1; i < count; i++) {
            location.setLongitude(GeoPointEx.getdX(points.get(i)));
            location.setLatitude(GeoPointEx.getdY(points.get(0)));
            posInfo[i] = new PosInfo();
            // distanceTo is never negative, so the sign comes from the coordinate comparison:
            // points west or south of the base get negative values.
            posInfo[i].mLon = location.distanceTo(baseLocation);
            if (location.getLongitude() < baseLocation.getLongitude()) {
                posInfo[i].mLon *= -1;
            }
            location.setLongitude(GeoPointEx.getdX(points.get(0)));
            location.setLatitude(GeoPointEx.getdY(points.get(i)));
            posInfo[i].mLat = location.distanceTo(baseLocation);
            if (location.getLatitude() < baseLocation.getLatitude()) {
                posInfo[i].mLat *= -1;
            }
        }

        // 计算面积(平方米)
        double S = 0f;
        // Shoelace sum that wraps from the last vertex back to the first. For offsets (0,0),
        // (100,0), (0,100) the terms are 0, 10000 and 0, so halving gives 5000.
        for (int i = 0; i < count; i++) {
            int i_next = i + 1;
            if (i_next == count)
                i_next = 0;
            S += posInfo[i].mLon * posInfo[i_next].mLat - posInfo[i_next].mLon * posInfo[i].mLat;
        }
        S /= 2;
        // Taking the absolute value makes the result the same for clockwise and counter-clockwise
        // vertex order.
        if (S < 0)
            S *= -1;
        return S;
    }

}
