/*
 * Wraps one GpsLocation and one orientation DeviceSensor, registers itself as the listener of
 * both, and forwards every GPS and sensor callback to its own lists of registered listeners.
 * Callers enable or disable each source on its own and can read the latest location, accuracy and
 * orientation directly. The follow flag is only stored and returned here.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Bundle;

import com.tianditu.android.Device.DeviceSensor;
import com.tianditu.android.Device.GpsLocation;
import com.tianditu.android.Device.GpsLocation.OnGpsLocationListener;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.maps.GeoPointEx;

import java.util.ArrayList;

public class LocationService implements SensorEventListener, OnGpsLocationListener {

    private DeviceSensor mDeviceSensor;
    private GpsLocation mGpsLocation;
    private boolean mFollowFlag = false; // GPS跟随模式
    /**
     * Each list holds a listener at most once, because add and remove check membership first. A
     * null listener can be added; dispatch skips it.
     */
    private ArrayList<GpsLocation.OnGpsLocationListener> mGpsListeners = new ArrayList<GpsLocation.OnGpsLocationListener>();
    private ArrayList<SensorEventListener> mOrientationListeners = new ArrayList<SensorEventListener>();

    public LocationService(Context ctx) {
        // Passing this routes the device callbacks into the forwarding methods below.
        mGpsLocation = new GpsLocation(ctx, this);
        mDeviceSensor = new DeviceSensor(ctx, Sensor.TYPE_ORIENTATION, this);
    }

    // 注册 GPS 事件监听器(OnGpsLocationListener)
    public void addGpsLocationListener(OnGpsLocationListener listener) {
        if (!mGpsListeners.contains(listener)) {
            mGpsListeners.add(listener);
        }
    }

    // 注销 GPS 事件监听器
    public void removeGpsLocationListener(OnGpsLocationListener listener) {
        if (mGpsListeners.contains(listener)) {
            mGpsListeners.remove(listener);
        }
    }

    // 使能GPS模式
    public boolean enableMyLocation() {
        return mGpsLocation.enableMyLocation();
    }

    // 取消GPS模式
    public void disableMyLocation() {
        mGpsLocation.disableMyLocation();
    }

    /**
     * 判断GPS是否可用
     * 
     * @return "true" if GPS is acitve, otherwise "false"
     */
    public boolean isMyLocationEnable() {
        return mGpsLocation.isMyLocationEnable();
    }

    /**
     * 设置GPS跟随模式标志
     * 
     * @param flag "true" enable GPS Follow, otherwise "false" disable GPS Follow
     */
    public void setFollowFlag(boolean flag) {
        mFollowFlag = flag;
    }

    /**
     * 获取GPS跟随模式标志
     * 
     * @return "true" is GPS Following, otherwise "false" is not following
     */
    public boolean getFollowFlag() {
        return mFollowFlag;
    }

    /**
     * 改变当前GPS位置
     */
    public void setLocationChange(Location location) {
        mGpsLocation.setLocationChange(location);
    }

    /**
     * 获取当前GPS位置
     * 
     * @return Location
     */
    public Location getLocation() {
        return mGpsLocation.getLocation();
    }

    /**
     * 获取当前GPS位置
     * 
     * @return GeoPoint
     */
    public GeoPoint getLocationPoint() {
        // Returns null while there is no location. Longitude is passed before latitude, the
        // x-then-y order GeoPointEx uses.
        GeoPoint gp = null;
        Location loc = mGpsLocation.getLocation();
        if (loc != null) {
            gp = GeoPointEx.Double2GeoPoint(loc.getLongitude(), loc.getLatitude());
        }
        return gp;
    }

    // 判断GPS是否提供精度信息
    public boolean hasAccuracy() {
        boolean ret = false;
        Location loc = mGpsLocation.getLocation();
        if (loc != null) {
            ret = loc.hasAccuracy();
        }
        return ret;
    }

    /**
     * 获取精度半径, 如果没有GPS或没有精度信息，返回0
     * 
     * @return Accuracy value
     */
    public float getAccuracy() {
        // 0 stands both for no location and for no accuracy value, so hasAccuracy is needed to
        // tell these from a real value.
        float ret = 0;
        Location loc = mGpsLocation.getLocation();
        if (loc != null && loc.hasAccuracy()) {
            ret = loc.getAccuracy();
        }
        return ret;
    }

    @Override
    public void onLocationEnableChange() {
        // Dispatch runs from the last listener to the first, so a listener that removes itself
        // during its callback shifts only listeners already called.
        for (int i = mGpsListeners.size() - 1; i >= 0; i--) {
            OnGpsLocationListener l = mGpsListeners.get(i);
            if (l != null) {
                l.onLocationEnableChange();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Same reverse order; every listener receives the same Location object.
        for (int i = mGpsListeners.size() - 1; i >= 0; i--) {
            OnGpsLocationListener l = mGpsListeners.get(i);
            if (l != null) {
                l.onLocationChanged(location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (int i = mGpsListeners.size() - 1; i >= 0; i--) {
            OnGpsLocationListener l = mGpsListeners.get(i);
            if (l != null) {
                l.onStatusChanged(provider, status, extras);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (int i = mGpsListeners.size() - 1; i >= 0; i--) {
            OnGpsLocationListener l = mGpsListeners.get(i);
            if (l != null) {
                l.onProviderDisabled(provider);
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (int i = mGpsListeners.size() - 1; i >= 0; i--) {
            OnGpsLocationListener l = mGpsListeners.get(i);
            if (l != null) {
                l.onProviderEnabled(provider);
            }
        }
    }

    /**
     * 绑定Orientation(方位角)事件
     */
    public void addOrientationLocationListener(SensorEventListener listener) {
        if (!mOrientationListeners.contains(listener)) {
            mOrientationListeners.add(listener);
        }
    }

    /**
     * 取消绑定Orientation(方位角)事件
     */
    public void removeOrientationLocationListener(SensorEventListener listener) {
        if (mOrientationListeners.contains(listener)) {
            mOrientationListeners.remove(listener);
        }
    }

    /**
     * 使能方位角模式
     */
    public boolean enableOrientationSensor() {
        // Controls only the orientation sensor; GPS is switched separately through
        // enableMyLocation.
        return mDeviceSensor.enableSensor();
    }

    /**
     * 取消方位角模式
     */
    public void disableOrientationSensor() {
        mDeviceSensor.disableSensor();
    }

    /**
     * 判断Orientation是否可用
     * 
     * @return "true" if Orientation is acitve, otherwise "false"
     */
    public boolean isOrientationEnabled() {
        return mDeviceSensor.isEnabled();
    }

    /**
     * 获取Orientation(方位角)
     * 
     * @return Orientation
     */
    public float getOrientation() {
        return mDeviceSensor.getValue();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reverse order, as for GPS events; the same SensorEvent object is passed to every
        // listener.
        for (int i = mOrientationListeners.size() - 1; i >= 0; i--) {
            SensorEventListener l = mOrientationListeners.get(i);
            if (l != null) {
                l.onSensorChanged(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (int i = mOrientationListeners.size() - 1; i >= 0; i--) {
            SensorEventListener l = mOrientationListeners.get(i);
            if (l != null) {
                l.onAccuracyChanged(sensor, accuracy);
            }
        }
    }
}
