/*
 * Holds one longitude/latitude pair as doubles, converts it to and from GeoPoint, and parses it
 * from text; the pair (0,0) counts as no point.
 */
package com.tianditu.android.Engine;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.maps.GeoPointEx;

public class PosInfo {
	public double mLon;
	public double mLat;

	public PosInfo() {
	}

	/**
	 * 从geopoint构造
	 */
	public PosInfo(GeoPoint pt) {
		this.mLon = GeoPointEx.getdX(pt);
		this.mLat = GeoPointEx.getdY(pt);
	}

	/**
	 * 从经纬度构造
	 */
	public PosInfo(double lon, double lat) {
		this.mLon = lon;
		this.mLat = lat;
	}
	
	/**
	 * 获取GeoPoint
	 */
	public GeoPoint getPoint() {
		return GeoPointEx.Double2GeoPoint(this.mLon, this.mLat);
	}

	/**
	 * 比较
	 */
	public boolean equals(PosInfo info) {
		// Exact double equality with no tolerance; info must not be null.
		return ((this.mLat == info.mLat) && (this.mLon == info.mLon));
	}

	/**
	 * "lon,lat"字符串
	 */
	public boolean parse(String posStr) {
		int sp = posStr.indexOf(",");
		if( sp != -1 ) {
			// For "1.5,2.5" this gives lon 1.5 and lat 2.5. Non-numeric parts make parseDouble
			// throw, and text without a comma resets the pair to (0,0) and returns false.
			mLon = Double.parseDouble(posStr.substring(0, sp));
			mLat = Double.parseDouble(posStr.substring(sp + 1));
			return true;
		}
		
		mLon = 0;
		mLat = 0;
		return false;
	}

	/**
	 * 是否有效的点
	 */
	public boolean isValid() {
		if( this.mLon != 0 || this.mLat != 0 )
			return true;
		return false;
	}
}
