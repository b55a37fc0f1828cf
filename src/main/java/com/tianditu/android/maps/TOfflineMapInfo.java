package com.tianditu.android.maps;

import com.tianditu.maps.offline.AllCitys.CityItem;
import com.tianditu.maps.offline.AllCitys.MapItem;
import com.tianditu.maps.offline.DownLoaded.MapInfo;
import com.tianditu.maps.offline.Downloading.MapDownloadItem;

/**
 * 离线地图信息：一个城市一种类型的地图，在目录中、下载中或已下载到本地。
 */
public class TOfflineMapInfo {
	public static final int STATE_NOT_DOWNLOADED = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_DOWNLOADED = 3;

	public final String mCityName;	// 城市名称
	public final int mMapType;		// 地图类型：1 影像，2 矢量
	public final String mVersion;	// 本地或下载中的版本号，未下载时为目录中的版本号
	public final String mNewVersion;// 目录中的版本号，目录中没有时为 null
	public final long mSize;		// 地图大小
	public final long mDownloadedSize;// 已下载大小
	public final int mState;
	public final String mPath;		// 已下载地图的文件路径
	public final GeoPoint mCenter;	// 城市中心，目录中没有时为 null
	public final int mLevel;		// 城市显示级别

	/** 目录中的地图（未下载） */
	TOfflineMapInfo(CityItem city, MapItem map) {
		this(city.mCityName, map.mMapType, map.mMapVersion, map, map.mFileSize, 0, STATE_NOT_DOWNLOADED, null, city);
	}

	/** 下载中或暂停的地图 */
	TOfflineMapInfo(MapDownloadItem item, CityItem city, MapItem map) {
		this(item.mCityName, item.mMapType, item.mMapVersion, map, item.mFileSize, item.mDownedSize,
				item.getStatus() == MapDownloadItem.DownLoadStatus.STATUS_LOADING ? STATE_DOWNLOADING : STATE_PAUSED,
				null, city);
	}

	/** 已下载的地图，path 为离线地图所在目录 */
	TOfflineMapInfo(MapInfo info, CityItem city, MapItem map, String path) {
		this(info.mCityName, info.mMapType, info.mMapVersion, map, info.mFileSize, info.mFileSize, STATE_DOWNLOADED,
				path + info.mFileName, city);
	}

	private TOfflineMapInfo(String cityName, int mapType, String version, MapItem map, long size,
			long downloadedSize, int state, String path, CityItem city) {
		mCityName = cityName;
		mMapType = mapType;
		mVersion = version;
		mNewVersion = map != null ? map.mMapVersion : null;
		mSize = size;
		mDownloadedSize = downloadedSize;
		mState = state;
		mPath = path;
		mCenter = city != null ? city.mMapCenter : null;
		mLevel = city != null ? city.mMapLevel : 0;
	}
}
