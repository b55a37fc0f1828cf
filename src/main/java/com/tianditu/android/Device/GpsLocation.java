/*
 * Tracks the device position from the GPS and network providers and passes fixes and provider
 * changes on to one OnGpsLocationListener. enableMyLocation and disableMyLocation toggle mEnable,
 * register or drop this object with the LocationManager, and tell the listener each time.
 * setLocationChange is the single path that stores the current Location and calls the listener.
 * Fixes and status changes from the system are dropped while AndroidJni.NaviOnlineIsRun() or
 * AndroidJni.GPSFollowIsRun() returns true.
 */
package com.tianditu.android.Device;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tianditu.maps.AndroidJni;

public class GpsLocation implements GpsStatus.Listener, LocationListener {
	private OnGpsLocationListener mListener = null;
	private android.location.LocationManager mManager = null;
	private Location mLocation;					// 当前坐标
	private boolean mEnable = false;			// gps开关

	/**
	 * Adds a callback for when location display is switched on or off, on top of the usual
	 * LocationListener methods.
	 */
	public interface OnGpsLocationListener extends LocationListener {
		public void onLocationEnableChange();
	}
	
	public GpsLocation(Context context, OnGpsLocationListener listener) {
		mManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mListener = listener;
	}

	/**
	 * 位置修改
	 */
	public void setLocationChange(Location location){
		mLocation = location;
		
		if (mListener != null) {
			mListener.onLocationChanged(mLocation);
		}
	}
	
	public Location getLocation(){
		return mLocation;
	}
	
	/**
	 * 显示当前位置
	 */
	public boolean enableMyLocation() {
		// Registration happens only on the off-to-on change, so repeated calls neither add
		// listeners again nor notify again; the result is always true.
		if (!mEnable) {
			this.mEnable = true;
			this.addGpsListener();
			
			if (mListener != null) {
				mListener.onLocationEnableChange();
			}
		}
		
		return true;
	}
	
	/**
	 * 隐藏当前位置
	 */
	public void disableMyLocation() {
		// Unlike enabling, this runs even when already off, so each call removes updates and sends
		// the listener a null location and an enable-change event.
		this.mEnable = false;
		this.removeGpsListener();
		
		if (mListener != null) {
			mListener.onLocationEnableChange();
		}
	}
	
	/** 
	 * 是否显示当前位置
	 */
	public boolean isMyLocationEnable() {
		return this.mEnable;
	}
	
	/**
	 * 增加监听器
	 */
	private void addGpsListener() {
		Location lc = null;
		if (mManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		}
		// Each provider is requested in its own try block, so a failure with GPS does not stop
		// network updates. Both ask for updates at most every 1000 ms with no minimum distance.
		try {
			mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
			if (this.isSystemGpsOpen())
				mManager.addGpsStatusListener(this);
				
			lc = mManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 基站定位
		if (mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
		}
		try {
			mManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
			// A last known GPS fix wins and the network one is used only when GPS gave none. The
			// chosen fix is sent out at once, so the listener need not wait for the first update.
			if (lc == null)
				lc = mManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lc != null)
			this.setLocationChange(lc);
	}
	
	/**
	 * 移除监听器
	 */
	private void removeGpsListener() {
		if(mManager != null){
			mManager.removeUpdates(this);
			mManager.removeGpsStatusListener(this);
		}
		// Clearing through setLocationChange means the listener gets onLocationChanged(null), and
		// getLocation returns null until the next fix.
		this.setLocationChange(null);
	}
	
	/**
	 * 检查GPS是否打开
	 */
	public boolean isSystemGpsOpen() {
		return mManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * gps状态改变
	 */
	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;

            // On each satellite update the last known fix is read again, GPS first and network as
            // fallback, and sent out even if it has not changed.
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
            	Location lc = null;
            	if (mManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            		lc = mManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            	if ((lc == null) && mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            		lc = mManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lc != null)
					this.setLocationChange(lc);
                break;
                
            default:
            	break;
		}
	}
	
	/**
	 * 位置改变
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (!AndroidJni.NaviOnlineIsRun() && !AndroidJni.GPSFollowIsRun()) {
			if (location != null){		
				this.setLocationChange(location);
			}
		}
	}

	/**
	 * provider关闭
	 */
	@Override
	public void onProviderDisabled(String provider) {
		if (mListener != null)
			mListener.onProviderDisabled(provider);
	}

	/**
	 * provider打开
	 */
	@Override
	public void onProviderEnabled(String provider) {
		// When either provider comes back while display is on, all requests are made again so the
		// new provider is used.
		if (this.mEnable && provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) // GPS打开，重新启动定位
			this.addGpsListener();
		else if (this.mEnable && provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) // 网络定位打开，重新启动定位
			this.addGpsListener();
		
		if (mListener != null)
			mListener.onProviderEnabled(provider);
	}

	/**
	 * 状态改变(在服务区和不在服务区之间状态的改变)
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (!AndroidJni.NaviOnlineIsRun() && !AndroidJni.GPSFollowIsRun()) {
			if (mListener != null)
				mListener.onStatusChanged(provider, status, extras);
		}
	}
}
