/*
 * Holds a geographic rectangle as a center point plus longitude and latitude spans in millionths
 * of a degree. Edges come from the center plus or minus half a span. In that form union grows the
 * rectangle to take in another bound or a point, and intersects tests overlap. "Top" holds the
 * larger latitude, so the stored latitude span is bottom minus top, which is zero or negative.
 */
package com.tianditu.android.maps;

import com.tianditu.maps.GeoPointEx;

import java.util.ArrayList;
import java.util.Iterator;

public class GeoBound {
	
	public GeoPoint mGeoCenter;
	public int mLongSpanE6;
	public int mLatSpanE6;
	
	/**
	 * A null center marks the bound as invalid, so the first union copies its argument rather than
	 * merging.
	 */
	public GeoBound() {
		mGeoCenter = null;
		mLongSpanE6 = mLatSpanE6 = 0;
	}
	
	public GeoBound(double dLongitude, double dLatitude, double dLongitudespan, double dLatitudespan) {
		mGeoCenter = GeoPointEx.Double2GeoPoint(dLongitude, dLatitude);
		mLongSpanE6 = (int) (dLongitudespan * 1000000);
		mLatSpanE6 = (int) (dLatitudespan * 1000000);
	}
	
	public GeoBound(GeoPoint lefttop, int latissan, int longitspan) {
		// The given point is copied and stored as the center, not offset by the spans.
		mGeoCenter = new GeoPoint(lefttop.getLatitudeE6(), lefttop.getLongitudeE6());
		mLongSpanE6 = longitspan;
		mLatSpanE6 = latissan;
	}
	
	/**
	 * An empty or null list leaves the center null, so the bound stays invalid.
	 */
	public GeoBound(ArrayList<GeoPoint> aPoints) {
		if(aPoints == null || aPoints.size() == 0)
			return;
		
		double dLeftLon = GeoPointEx.getdX(aPoints.get(0));
		double dRightLon = dLeftLon;
		double dTopLat = GeoPointEx.getdY(aPoints.get(0));
		double dBottomLat = dTopLat;
		
		Iterator<GeoPoint> iterator = aPoints.iterator();
		while(iterator.hasNext()) {
			GeoPoint pt = iterator.next();
			double dLon = GeoPointEx.getdX(pt);
			double dLat = GeoPointEx.getdY(pt);
			// The first point seeds both the minimum and the maximum, so a value can't pass both
			// tests and else-if is enough.
			if(dLeftLon > dLon) {
				dLeftLon = dLon;
			}
			else if(dRightLon < dLon) {
				dRightLon = dLon;
			}
			
			if(dTopLat < dLat) {
				dTopLat = dLat;
			}
			else if(dBottomLat > dLat) {
				dBottomLat = dLat;
			}
		}
		
		mGeoCenter = GeoPointEx.Double2GeoPoint((dLeftLon + dRightLon) / 2, (dTopLat + dBottomLat) / 2);
		mLongSpanE6 = (int)((dRightLon - dLeftLon) * 1000000);
		// Example: points (116.0, 40.0) and (117.0, 39.0) give center (116.5, 39.5), longitude
		// span 1000000 and latitude span -1000000. getTop then returns 39500000 + 500000 =
		// 40000000.
		mLatSpanE6 = (int)((dBottomLat - dTopLat)* 1000000);
	}
	
	public boolean isValid() {
		return mGeoCenter != null;
	}
	
	public void clear() {
		mGeoCenter = null;
		mLongSpanE6 = mLatSpanE6 = 0;
	}
	
	public void union(GeoBound aGeoBound) {
		if(aGeoBound == null || !aGeoBound.isValid())
			return;
		
		if(!isValid()) {
			mGeoCenter = new GeoPoint(aGeoBound.mGeoCenter.getLatitudeE6(), aGeoBound.mGeoCenter.getLongitudeE6());
			mLongSpanE6 = aGeoBound.mLongSpanE6;
			mLatSpanE6 = aGeoBound.mLatSpanE6;
		}
		else {
			int nLeft1 = aGeoBound.getLeft();
			int nRight1 = aGeoBound.getRight();
			int nTop1 = aGeoBound.getTop();
			int nBottom1 = aGeoBound.getBottom();
			
		   	int nLeft2 = getLeft();
	    	int nRight2 = getRight();
	    	int nTop2 = getTop();
	    	int nBottom2 = getBottom();
	    	
	    	int nLeft = nLeft2;
	    	int nRight = nRight2;
	    	int nTop = nTop2;
	    	int nBottom = nBottom2;
	    	
	    	if(nLeft1 <= nLeft2) {
	    		nLeft = nLeft1;
	    	}
	    	
	    	if(nRight1 >= nRight2) {
	    		nRight = nRight1;
	    	}
	    	
	    	// Keeping the larger top and the smaller bottom matches the convention that top is the
	    	// northern edge.
	    	if(nTop1 >= nTop2) {
	    		nTop = nTop1;
	    	}
	    	
	    	if(nBottom1 <= nBottom2) {
	    		nBottom = nBottom1;
	    	}
	    	
	    	mGeoCenter = new GeoPoint((nTop + nBottom) / 2, (nLeft + nRight) / 2);
			mLongSpanE6 = nRight - nLeft;
			mLatSpanE6 = nBottom - nTop;
		}
	}
	
	public void union(GeoPoint aGeoPoint) {
		if(aGeoPoint == null)
			return;
		
		if(!isValid()) {
			mGeoCenter = new GeoPoint(aGeoPoint.getLatitudeE6(), aGeoPoint.getLongitudeE6());
			mLongSpanE6 = 0;
			mLatSpanE6 = 0;
		}
		else {
			int nLeft = getLeft();
	    	int nRight = getRight();
	    	int nTop = getTop();
	    	int nBottom = getBottom();
	    	
			// Each edge moves only when the point lies outside it; a point inside leaves the bound
			// the same size.
			if(nLeft > aGeoPoint.getLongitudeE6()) {
				nLeft = aGeoPoint.getLongitudeE6();
			}
			
			if(nRight < aGeoPoint.getLongitudeE6()) {
				nRight = aGeoPoint.getLongitudeE6();
			}
			
			if(nTop < aGeoPoint.getLatitudeE6()) {
				nTop = aGeoPoint.getLatitudeE6();
			}
			
			if(nBottom > aGeoPoint.getLatitudeE6()) {
				nBottom = aGeoPoint.getLatitudeE6();
			}
			
			mGeoCenter = new GeoPoint((nTop + nBottom) / 2, (nLeft + nRight) / 2);
			mLongSpanE6 = nRight - nLeft;
			mLatSpanE6 = nBottom - nTop;
		}
	}
	
	public boolean intersects(GeoBound aGeoBound) {
	   	int nLeft1 = getLeft();
    	int nRight1 = getRight();
    	int nTop1 = getTop();
    	int nBottom1 = getBottom();
    	
	   	int nLeft2 = aGeoBound.getLeft();
    	int nRight2 = aGeoBound.getRight();
    	int nTop2 = aGeoBound.getTop();
    	int nBottom2 = aGeoBound.getBottom();
    	
    	// Strict comparisons mean bounds that only share an edge do not intersect. Invalid bounds
    	// give all edges as 0.
    	if(!(nLeft1 < nRight2 && nLeft2 < nRight1))
    		return false;
    	if(!(nTop1 > nBottom2 && nTop2 > nBottom1))
    		return false;
    	return true;
	}
	
	public int getLeft() {
		// Integer halving drops odd remainders: center 100 with span 5 gives left 98 and right
		// 102.
		return !isValid() ? 0 : mGeoCenter.getLongitudeE6() - mLongSpanE6 / 2;
	}
	
	public int getRight() {
		return !isValid() ? 0 : mGeoCenter.getLongitudeE6() + mLongSpanE6 / 2;
	}
	
	public int getTop() {
		return !isValid() ? 0 : mGeoCenter.getLatitudeE6() - mLatSpanE6 / 2;
	}
	
	public int getBottom() {
		return !isValid() ? 0 : mGeoCenter.getLatitudeE6() + mLatSpanE6 / 2;
	}

}
