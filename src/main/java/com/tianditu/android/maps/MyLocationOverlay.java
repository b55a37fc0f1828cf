/*
 * Shows the device position as a dot texture and a compass pointer near the top-right of the
 * overlay area. An accuracy circle is added under the dot when the location service reports one.
 * The constructor loads both textures and registers two inner listeners with the MapView's
 * LocationService; their callbacks forward into this overlay's public handlers, which decide when
 * to invalidate the map. Location and compass redraws are throttled through one shared timestamp,
 * mPrevSensorTime, at 1000 ms and 100 ms. Location state itself lives in the service; the overlay
 * keeps only the last point and accuracy it saw and a runnable waiting for a fix.
 */
package com.tianditu.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Bundle;

import com.tianditu.android.Device.GpsLocation;
import com.tianditu.android.core.LocationService;
import com.tianditu.android.core.TileOverlays;
import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.Overlay.TextureOverlay;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureDrawable;

import javax.microedition.khronos.opengles.GL10;

public class MyLocationOverlay extends Overlay {

    private MapView mMapView;
    private OnMyDeviceSensorListener mDeviceListener;
    private OnMyGpsLocationListener mGpsListener;
    private UtilTextureDrawable mTextureDot;
    private UtilTextureDrawable mOrientation;
    
    /**
     * Minimum gaps in milliseconds between redraws. Both are checked against the single
     * mPrevSensorTime, so a compass refresh also delays the next location refresh, and the other
     * way round.
     */
    private static final int REFRESH_ORIENTATION_TIME = 100;
    private static final int REFRESH_LOCATION_TIME = 1000;
    /**
     * Zero means the next check always passes, because the current time minus zero exceeds either
     * interval; several methods reset it to force an immediate redraw.
     */
    private long mPrevSensorTime = 0;

    private LocationService mLocationService;

    /**
     * Last point and accuracy seen by onLocationChanged, compared with each new fix to decide
     * whether a redraw is needed.
     */
    private GeoPoint mLocationPre;

    private float mAccuracyPre = 0;
    
    /**
     * Pending work from runOnFirstFix; it runs once on the next listener-driven location change
     * and is then cleared.
     */
    private Runnable mRunnable;

    public MyLocationOverlay(Context context, MapView mapview) {
        mMapView = mapview;

        mTextureDot = new UtilTextureDrawable(context, "icon_my.png", UtilTextureBase.BoundType.BOUND_TYPE_CENTER);
        mOrientation = new UtilTextureDrawable(context, "icon_orientation_pointer.png", UtilTextureBase.BoundType.BOUND_TYPE_CENTER);

        mLocationService = mMapView.getLocationService();
        mGpsListener = new OnMyGpsLocationListener();
        // From here on the service delivers location and orientation callbacks to this overlay
        // through the two inner listeners.
        mLocationService.addGpsLocationListener(mGpsListener);
        mDeviceListener = new OnMyDeviceSensorListener();
        mLocationService.addOrientationLocationListener(mDeviceListener);
    }

    /**
     * Releases the dot and compass textures, then runs the base cleanup.
     */
    public void onRemoved() {
        mTextureDot.Release();
        mOrientation.Release();
        super.onRemoved();
    }

    public boolean draw( GL10 gl, MapView mapview, boolean shadow, long when ) {
        // Nothing is drawn in the shadow pass, which returns false; the normal pass returns true
        // after drawing whatever is enabled.
        if ( shadow == true )
            return false;

        // 绘制定位图标
        if ( mLocationService.isMyLocationEnable() ) {
            drawMyLocation( gl, mapview, mLocationService.getLocation(), mLocationService.getLocationPoint(), when );
        }
        // 绘制指南针
        if ( mLocationService.isOrientationEnabled() ) {
            drawCompass( gl, mLocationService.getOrientation() );
        }

        return true;
    }

    // 绘制定位图标
    protected void drawMyLocation( GL10 gl, MapView mapview, Location lastFix, GeoPoint myLocation, long when ) {
        // The point is read from the location service on every frame; a null point draws nothing.
        GeoPoint pt = mLocationService.getLocationPoint();
        if (pt != null) {
            Projection projection = mapview.getProjection();
            Point screenPts = projection.toPixels( pt, null );
            // The accuracy in meters is converted to pixels and drawn as a filled round with fixed
            // colour arguments; the dot texture is drawn after it with no rotation, so the dot
            // lies over the circle.
            if (mLocationService.hasAccuracy()) {
                float radius = getAccuracy();
                float radiusPixel = projection.metersToEquatorPixels(radius);
                AndroidJni.OpenglFillRound( screenPts.x, screenPts.y, (int)radiusPixel, 0, 360, 137, 170, 213, 77 );
            }
            mTextureDot.DrawTexture( gl, screenPts, 0f );
        }
    }

    // 更新指南针
    protected void drawCompass( GL10 gl, float bearing ) {
        TileOverlays tileOverlays = mMapView.getTileView().getTileOverlays();
        Rect overlayRect = tileOverlays.getOverlayRect();
        int overlayMargin = tileOverlays.getOverlayMargin();
        TextureOverlay logo = tileOverlays.getDefaultOverlay( TileOverlays.DefaultOverlayID.Logo );
        // The pointer is anchored to the top-right of the overlay rect. When getLogoPos returns 3,
        // it is moved down by the logo height plus the overlay margin.
        int posx = overlayRect.right;
        int posy = overlayRect.top;
        if ( tileOverlays.getLogoPos() == 3 )
            posy += logo.getHeight() + overlayMargin;
        // diameter is the larger texture side, and the center is inset by half of it from the
        // right edge and the top. A right edge of 480, a top of 20 and a 40x36 texture give center
        // (460,40).
        int diameter = (mOrientation.getWidth() > mOrientation.getHeight() ? mOrientation.getWidth() : mOrientation.getHeight());
        Point center = new Point( posx - diameter / 2, posy + diameter / 2 );

        // The texture is turned by the map rotation plus the sensor bearing.
        float rotate = mMapView.getMapRotation() + bearing;
        mOrientation.DrawTexture( gl, center, rotate );
    }

    private void onRefreshLocation() {
        // A location redraw happens only when the dot's bound overlaps the view and more than 1000
        // ms have passed since the last refresh of either kind.
        if ( hitTest() ) {
            long curSensorTime = System.currentTimeMillis();
            long diff = curSensorTime - mPrevSensorTime;
            if (diff > REFRESH_LOCATION_TIME) {
                mPrevSensorTime = curSensorTime;
                mMapView.invalidate();
            }
        }
    }

    private void onRefreshCompass() {
        // A compass refresh has no visibility test, only the 100 ms gap.
        long curSensorTime = System.currentTimeMillis();
        long diff = curSensorTime - mPrevSensorTime;
        if (diff > REFRESH_ORIENTATION_TIME) {
            mPrevSensorTime = curSensorTime;
            mMapView.invalidate();
        }
    }

    // 开启指南针
    public boolean enableCompass() {
        boolean result = false;
        // On success the timestamp is cleared so the refresh below invalidates at once; on failure
        // nothing is redrawn and false is returned.
        if ((result = mLocationService.enableOrientationSensor())) {
            mPrevSensorTime = 0;
            onRefreshCompass();
        }
        return result;
    }

    // 禁用指南针
    public void disableCompass() {
        // Clearing the timestamp forces an immediate redraw, so the pointer is gone from the next
        // frame, because draw checks isOrientationEnabled.
        mLocationService.disableOrientationSensor();
        mPrevSensorTime = 0;
        onRefreshCompass();
    }

    // 当前指南针是否开启
    public boolean isCompassEnabled() {
        return mLocationService.isOrientationEnabled();
    }

    // 获取指南针朝向
    public float getOrientation() {
        return mLocationService.getOrientation();
    }

    public void onSensorChanged( SensorEvent event ) {
        onRefreshCompass();
    }

    public void onAccuracyChanged( Sensor sensor, int accuracy ) {
        onRefreshCompass();
    }

    // 开启定位图标
    public boolean enableMyLocation() {
        return mLocationService.enableMyLocation();
    }

    // 禁用定位图标
    public void disableMyLocation() {
        mLocationService.disableMyLocation();
    }

    // 定位图标是否开启
    public boolean isMyLocationEnabled() {
        return mLocationService.isMyLocationEnable();
    }

    // 获取最后一次定位数据
    public Location getLastFix() {
        return mLocationService.getLocation();
    }

    // 获取当前图标坐标点
    public GeoPoint getMyLocation() {
        return mLocationService.getLocationPoint();
    }

    // 获取当前定位半径
    public float getAccuracy() {
        return mLocationService.getAccuracy();
    }

    // 设置图标跟随模式
    public void setGpsFollow(boolean follow) {
        // Turning follow on also animates to the current point at once; turning it off only clears
        // the flag.
        mLocationService.setFollowFlag(follow);
        if ( follow ) {
            GeoPoint point = mLocationService.getLocationPoint();
            mMapView.getController().animateTo(point);
        }
    }

    // 处理GPS根据位置变化
    public void onLocationChanged(Location location) {
        // mDefaultChange is true only while the inner GPS listener is calling in. In that case the
        // new point and accuracy are compared with the stored ones and then saved. A direct call
        // from elsewhere instead hands the Location to the service.
        if (mGpsListener.mDefaultChange) {
            boolean needRefresh = false;
            GeoPoint pt = mLocationService.getLocationPoint();
            float accuracy = mLocationService.getAccuracy();
            if (accuracy != mAccuracyPre) {
                needRefresh = true;
            }
            if (pt != null) {
                if (!pt.equals(mLocationPre)) {
                    needRefresh = true;
                }
            }
            mLocationPre = pt;
            mAccuracyPre = accuracy;

            // With follow on, the map animates to the point on every fix, changed or not;
            // otherwise the throttled refresh runs only when the point or accuracy changed.
            if ( mLocationService.getFollowFlag() )
                mMapView.getController().animateTo(pt);
            else if (needRefresh)
                onRefreshLocation();
            // The runnable saved by runOnFirstFix runs here once and is cleared, so later fixes do
            // not repeat it.
            if (mRunnable != null) {
                mRunnable.run();
                mRunnable = null;
            }
        } else {
            mLocationService.setLocationChange(location);
        }
    }

    // 处理GPS状态变化
    public void onStatusChanged(String provider, int status, Bundle extras) {
        onRefreshLocation();
    }

    // 处理GPS禁用
    public void onProviderDisabled(String provider) {
        // Resetting the timestamp lets this refresh skip the 1000 ms wait, although it still
        // requires the dot to be in view.
        mPrevSensorTime = 0;
        onRefreshLocation();
    }

    // 处理GPS启用
    public void onProviderEnabled(String provider) {
        mPrevSensorTime = 0;
        onRefreshLocation();
    }

    private boolean hitTest()
    {
        boolean result = false;
        GeoPoint geoPoint = getMyLocation();
        if (geoPoint != null) {
            Point pos = mMapView.getProjection().toPixels(geoPoint, null);
            // The texture bound around the dot pixel is intersected with the view rectangle
            // (0,0,width,height); any overlap counts as visible.
            Rect rect = mTextureDot.getBound(pos);
            Rect srcRect = new Rect(0, 0, mMapView.getWidth(), mMapView.getHeight());
            result = srcRect.intersect(rect);
        }

        return result;
    }

    private boolean isTap(GeoPoint pointTap, MapView mapView) {
        boolean result = false;
        GeoPoint geoPoint = getMyLocation();
        if (geoPoint != null) {
            Point pointPixelTap = mapView.getProjection().toPixels(pointTap, null);
            Point pointPixelLocation = mapView.getProjection().toPixels(geoPoint, null);
            // The texture decides whether the tap pixel falls on the dot drawn at the location
            // pixel; with no location, nothing counts as tapped.
            if ((mTextureDot != null) && (mTextureDot.isTap(pointPixelLocation, pointPixelTap))) {
                result = true;
            }
        }
        return result;
    }

    public boolean onTap(GeoPoint pointTap, MapView mapView) {
        // A tap on the dot is consumed: the map moves to the location and follow mode turns on.
        // Other taps fall through to the base class, which returns false.
        boolean result = true;

        if ( isTap(pointTap, mapView)) {
            // 移至当前位置
        	mapView.getController().animateTo(getMyLocation());
        	setGpsFollow(true);
        } else {
            result = super.onTap( pointTap, mapView );
        }
        return result;
    }

    protected boolean dispatchTap() {
        return false;
    }

    public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView) {
        return false;
    }

    public boolean runOnFirstFix(Runnable runnable) {
        // With a fix and a non-null runnable, the runnable runs now and true is returned.
        // Otherwise it is stored, replacing any earlier one, and false is returned; it then runs
        // on the next location change delivered by the GPS listener.
        if ((getLastFix() != null) && (runnable != null)) {
            runnable.run();
            return true;
        } else {
            mRunnable = runnable;
            return false;
        }
    }

    /**
     * Forwards sensor callbacks to the overlay's handlers, and each of them only asks for a
     * throttled compass redraw.
     */
    private class OnMyDeviceSensorListener implements SensorEventListener {
        public void onSensorChanged(SensorEvent event) {
            MyLocationOverlay.this.onSensorChanged(event);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            MyLocationOverlay.this.onAccuracyChanged(sensor, accuracy);
        }
    }

    private class OnMyGpsLocationListener implements GpsLocation.OnGpsLocationListener {
        /**
         * Set to true around each forwarding call so onLocationChanged can tell a listener
         * delivery from a direct call; it is false again once the call returns.
         */
        boolean mDefaultChange = false;

        public OnMyGpsLocationListener() {
        }

        public void onLocationEnableChange() {
            MyLocationOverlay.this.onRefreshLocation();
        }

        public void onLocationChanged(Location location) {
            mDefaultChange = true;
            MyLocationOverlay.this.onLocationChanged(location);
            mDefaultChange = false;
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The switch has only a default branch, so every status is forwarded.
            switch(status)
            {
                default:
                    MyLocationOverlay.this.onStatusChanged(provider, status, extras);
            }
        }

        public void onProviderDisabled(String provider) {
            mDefaultChange = true;
            MyLocationOverlay.this.onProviderDisabled(provider);
            mDefaultChange = false;
        }

        public void onProviderEnabled(String provider) {
            mDefaultChange = true;
            MyLocationOverlay.this.onProviderEnabled(provider);
            mDefaultChange = false;
        }
    }
}
