/*
 * An immutable point whose latitude and longitude are stored as integers in millionths of a
 * degree. The hash is taken from toString, so points equal by both fields always hash alike.
 */
package com.tianditu.android.maps;

/**
 * 坐标点的创建
 */
public class GeoPoint {
    private int mLat;  // Latitude， 纬度
    private int mLon;  // Longitude， 经度

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLat = latitudeE6;
        mLon = longitudeE6;
    }

    public int getLatitudeE6() {
        return mLat;
    }

    public int getLongitudeE6() {
        return mLon;
    }

    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The exact-class check means a subclass instance never equals a plain GeoPoint.
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        return (((GeoPoint) obj).mLat == mLat && ((GeoPoint) obj).mLon == mLon);
    }

    @Override
	public int hashCode() {
        return toString().hashCode();
    }

    @Override
	public String toString() {
        // Longitude comes first, then latitude.
        return mLon + "," + mLat;
    }
    
    String toDoubleString() {
    	// Example: 116400000 becomes 116.4.
    	double longti = mLon / 1e6;
    	double lati = mLat/ 1e6;
        return Double.toString(longti) + "," + Double.toString(lati);
    }
}
