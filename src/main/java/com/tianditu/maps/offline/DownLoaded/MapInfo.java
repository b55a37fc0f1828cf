package com.tianditu.maps.offline.DownLoaded;

import android.graphics.PointF;

/**
 * One offline map file found on the storage, read from a tile (image or vector tiles) or a
 * vector map header.
 */
public class MapInfo {
	public String mFileName;	// 文件名
	public String mCityName;	// 城市名称
	public int mMapType;		// 地图类型：1 影像，2 矢量
	public String mMapVersion;	// 地图版本号
	public long mFileSize;		// 文件大小
	public PointF mMapCenter;	// 地图中心点

	public MapInfo(TileMapInfo info, String fileName) {
		mFileName = fileName;
		mCityName = info.getCityName();
		mMapType = info.mMapType;
		mMapVersion = info.mMapVersion;
		mFileSize = info.mFileSize;
		mMapCenter = info.mMapCenter;
	}

	/**
	 * A vector map file is always of type 2 (矢量).
	 */
	public MapInfo(VecMapInfo info, String fileName) {
		mFileName = fileName;
		mCityName = info.mCityName;
		mMapType = 2;
		mMapVersion = info.mMapVersion;
		mFileSize = info.mFileSize;
		mMapCenter = info.mMapCenter;
	}
}
