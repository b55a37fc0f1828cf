/*
 * Holds a list of PosInfo points, built from a "lon,lat;lon,lat" string or a given list. From it
 * the class derives a flat float array, a bounding GeoBound and per-point headings. The array and
 * the bound are cached on first request and reset by each setValue. A null string leaves the list
 * null, which size and get treat as empty.
 */
package com.tianditu.android.Engine;

import com.tianditu.android.maps.GeoBound;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.maps.GeoPointEx;

import java.util.ArrayList;
import java.util.Iterator;

public class PosInfos {
	private float[] mLatlons = null;
	private GeoBound mBound = null;
	private ArrayList<PosInfo> mList = new ArrayList<PosInfo>();
	
	public PosInfos() {
		this.mBound = new GeoBound();
		mLatlons = null;
	}
	
	/**
	 * 点串
	 * @param poses
	 */
	public void setValue(String poses) {
		this.mList =  this.string2Lonlats(poses);
		this.mBound = null;
		mLatlons = null;
	}
	
	/**
	 * 点串
	 * @param list
	 */
	public void setValue(ArrayList<PosInfo> list) {
		this.mList =  list;
		this.mBound = null;
		mLatlons = null;
	}

	/**
	 * 字符串转数组
	 */
	private ArrayList<PosInfo> string2Lonlats(String posesStr) {
		if( posesStr == null )
			return null;
		
		ArrayList<PosInfo> list = new ArrayList<PosInfo>();

		int index0 = 0;
		// Segments are split on ';' and kept only if PosInfo.parse succeeds, so "1,2;x;3,4" yields
		// two points. A trailing ';' ends the loop because index0 then equals the length.
		while(index0 >= 0 && index0 < posesStr.length()) {
			int index1 = posesStr.indexOf(';', index0);
			String posStr;
			if ( index1 == -1 )
				posStr = posesStr.substring(index0);
			else
				posStr = posesStr.substring(index0, index1);

			// Point
			PosInfo pos = new PosInfo();
			if( pos.parse(posStr))
				list.add(pos);
			
			// 最后一段
			if ( index1 == -1 )
				break;
			
			index0 = index1 + 1;
		}

		return list;
	}
	
	/**
	 * 转换成坐标数组
	 */
	private float[] lonlats2Floats(ArrayList<PosInfo> poses) {
		float[] points;
		if (poses == null || poses.size() == 0) {
			points = new float[0];
			return points;
		}
		
		// Laid out as lon0, lat0, lon1, lat1, so three points give six floats.
		points = new float[2 * poses.size()];
		int j = 0;
		Iterator<PosInfo> itor = poses.iterator();
		while(itor.hasNext()) {
			PosInfo pos = itor.next();
			points[2*j] = (float) pos.mLon;
			points[2*j+1] = (float) pos.mLat;
			j++;
		}
		
		return points;
	}
	
	/**
	 * 点数量
	 */
	public int size() {
		if (mList != null)
			return mList.size();
		return 0;
	}
	
	/**
	 * 取点
	 * @param index
	 */
	public PosInfo get(int index) {		
		int size = this.size();
		
		if (index < 0 ||index >= size )
			return null;
		
		return this.mList.get(index);		
	}

	/**
	 * 坐标数组
	 */
	public float[] getPoints() {
		if (mLatlons == null)
			mLatlons = this.lonlats2Floats(mList);
		
		return mLatlons;
	}
	
	/**
	 * 获取范围
	 */
	private GeoBound unionBound(ArrayList<PosInfo> poses) {
		if (poses == null || poses.size() == 0) {
			return null;
		}
		
		// 找到左上点和右下点
		double maxLon = poses.get(0).mLon;
		double minLon = maxLon;
		double minLat = poses.get(0).mLat;
		double maxLat = minLat;

		Iterator<PosInfo> itor = poses.iterator();
		while(itor.hasNext()) {
			PosInfo pos = itor.next();
			// Both ends start at the first point, so no value can be both below the minimum and
			// above the maximum, and else-if misses nothing.
			if (minLon > pos.mLon)
				minLon = pos.mLon;
			else if (maxLon < pos.mLon)
				maxLon = pos.mLon;
			
			if (maxLat < pos.mLat)
				maxLat = pos.mLat;
			else if (minLat > pos.mLat)
				minLat = pos.mLat;
		}
		// 构造bound
		GeoPoint center = GeoPointEx.Double2GeoPoint((minLon + maxLon)/2.0, (minLat + maxLat)/2.0);
		// The center is the midpoint, and each extent is a degree span times 1e6 as an int:
		// latitudes 30 and 31 give -1000000, and longitudes 116 and 117 give 1000000.
		return new GeoBound(center, (int)((minLat - maxLat) * 1e6), (int)((maxLon - minLon) * 1e6));
	}
	
	/**
	 * 获取范围
	 */
	public GeoBound getBound() {
		if (this.mBound == null)
			this.mBound = this.unionBound(mList);
		return this.mBound;
	}
	
	/**
	 * 从start开始查找点的索引，找不到返回-1
	 */
	public int getPointIndex(PosInfo pt, int start) {
		if (mList == null || mList.size() == 0)
			return -1;
		
		int size = mList.size();
		// start must be at least 0, or get throws.
		for(int i = start; i < size; i++) {
			if (mList.get(i).equals(pt))
				return i;
		}
		return -1;
	}
	
	/**
	 * 获取指定点的方向
	 * @param index
	 */
	public double getPointDirection(int index) {
		if (this.mList == null || index < 0 || index >= this.mList.size()) {
			return 0;
		}

		PosInfo pt1 = mList.get(index);
		PosInfo pt2 = mList.get(index);
		
		//获取方向点
		for(int i = index; i < this.mList.size(); i++) {
			pt2 = mList.get(i);
			if (!pt2.equals(pt1))
				break;
		}
		
		double angle = 90;
		if (pt2.mLon - pt1.mLon == 0) {
			if (pt2.mLat - pt1.mLat > 0)
				angle = 90;
			else
				angle = -90;
		} else {
			// atan gives the angle from east, adding 180 covers westward moves, and subtracting 90
			// below puts north at 0, east at -90, west at 90 and south at -180.
			angle = Math.atan((pt2.mLat - pt1.mLat)/(pt2.mLon - pt1.mLon)) * 180/Math.PI;
			if (pt2.mLon - pt1.mLon < 0)
				angle += 180;
		}
		
		return angle - 90;
	}
}
