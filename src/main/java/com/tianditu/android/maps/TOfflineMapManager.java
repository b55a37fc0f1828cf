/*
 * Wraps OfflineMapMan in a public offline-map API built around one storage directory. The
 * constructor sets up adapters for OfflineMapMan callbacks, then calls setMapPath, which points
 * all storage paths at that directory and rescans local data. Catalog queries turn province and
 * city records into MapAdminSet and City objects and deliver them through OnGetMapsResult.
 * Download, pause, delete and lookup methods first check the downloaded list, then the in-progress
 * list, then the catalog. Results become TOfflineMapInfo objects that pair local records with
 * their catalog entries, and codes from OfflineMapMan pass through TErrorCode.getErrorCode before
 * reaching listeners.
 */
package com.tianditu.android.maps;

import android.content.Context;

import com.tianditu.maps.offline.AllCitys.CityItem;
import com.tianditu.maps.offline.AllCitys.MapItem;
import com.tianditu.maps.offline.AllCitys.OfflineCitys;
import com.tianditu.maps.offline.AllCitys.ProvinceItem;
import com.tianditu.maps.offline.DownLoaded.MapInfo;
import com.tianditu.maps.offline.Downloading.MapDownloadItem;
import com.tianditu.maps.offline.OfflineMapMan;

import java.util.ArrayList;

/**
 * 离线地图管理器
 */
public class TOfflineMapManager {
	/** 未定义下载状态 */
	public static final int OFFLINEMAP_DOWNLOAD_UNDEFINE	= 0;
	/** 下载中 */
	public static final int OFFLINEMAP_DOWNLOADING = 1;
	/** 暂停下载 */
	public static final int OFFLINEMAP_DOWNLOAD_PAUSE = 2;
	/** 下载完成 */
	public static final int OFFLINEMAP_DOWNLOAD_FINISHED = 3;

	/**
	 * Default directory. setMapPath replaces it, and searchLocalMaps and getAllUpdateMaps return
	 * null while it is null or empty.
	 */
	private String mPath = "/sdcard/tianditu/staticmap/";	// 缓存地图保存路径
	
	private OfflineMapMan mOfflineMapMan = null;		// 离线地图管理
	
	/**
	 * Latest catalog as converted by the catalog adapter. Each result replaces it whole, and a
	 * null result sets it to null.
	 */
	private ArrayList<MapAdminSet>  mAllMaps = null;	// 保存所有地图信息
	
	private OnGetMapsResult	mReslutListener = null;		// 获取地图结果监听
	private OnDownLoadResult mDownLoadListener = null;	// 下载结果监听
	
	private Context mContext;
	
	public TOfflineMapManager(Context context, OnGetMapsResult listener) {
		// 离线地图回调
		OfflineMapMan.OfflineNoticeListener noticeListener = new OfflineMapMan.OfflineNoticeListener() {
			@Override
			public void onOfflineNotice(int errorCode) {
				if (mReslutListener != null) {
					switch(errorCode) {
					default:
						break;
					}
				}
			}
		};
		// 省市结果监听回调
		mGetCitysListener = new OfflineCitys.OnGetMapsResult() {
			@Override
			public void onGetResult(ArrayList<ProvinceItem> list, int errorCode) {
				// Raw codes are translated here, so OnGetMapsResult always receives the translated
				// value.
				errorCode = TErrorCode.getErrorCode(errorCode);
				if (list != null) {
					// The whole list is built before it is assigned, so mAllMaps never holds a
					// partly converted catalog.
					ArrayList<MapAdminSet> tempList = new ArrayList<MapAdminSet>();
					for (ProvinceItem item : list) {
						tempList.add(new MapAdminSet(item));
					}
					mAllMaps = tempList;
				} else {
					mAllMaps = null;
				}
				// The listener is called even when the list is null, and the code still tells it
				// why.
				if (mReslutListener != null) {
					mReslutListener.onGetResult(mAllMaps, errorCode);
				}
			}
		};
		
		mOfflineMapMan = new OfflineMapMan();
		mOfflineMapMan.setNoticeListener(noticeListener);
		mContext = context;
		mReslutListener = listener;
		
		// This runs last because setMapPath needs mOfflineMapMan and mContext already assigned,
		// and it scans at once.
		setMapPath(mPath);
	}
	
	/**
	 * 设置离线地图路径
	 * @param path : 不能为无效路径
	 * @return
	 */
	public boolean setMapPath(String path) {
		// The same path serves as the cache, map and dinf directory. The scan then reloads both
		// lists, so later lookups see the new directory's contents. The method returns true
		// whatever happens.
		mPath = path;
		mOfflineMapMan.setCachePath(mPath, mContext);
		mOfflineMapMan.setMapPath(mPath);
		mOfflineMapMan.setDinfPath(mPath);
		scan();
		return true;
	}
	
	/**
	 * 设置下载结果监听
	 * @param listener
	 */
	public void setOnDownLoadListener(OnDownLoadResult listener) {
		// Every call installs a new adapter. The adapter reads mDownLoadListener only when a
		// callback fires, so passing null silences callbacks without removing the adapter.
		mDownLoadListener = listener;
		OfflineMapMan.OfflineDownLoadListener downLoadListener = new OfflineMapMan.OfflineDownLoadListener() {
			
			@Override
			public void onDownLoadStart(String cityName, int mapType, int reason) {
				reason = TErrorCode.getErrorCode(reason);
				if (mDownLoadListener != null) {
					mDownLoadListener.onDownLoadStart(cityName, mapType, reason);
				}
			}
			
			@Override
			public void onDownLoadStop(String cityName, int mapType, int reason) {
				reason = TErrorCode.getErrorCode(reason);
				if (mDownLoadListener != null) {
					mDownLoadListener.onDownLoadStop(cityName, mapType, reason);
				}
			}
			
			@Override
			public void onDownLoadData(String cityName, int mapType, int updateSize) {
				updateSize = TErrorCode.getErrorCode(updateSize);
				if (mDownLoadListener != null) {
					mDownLoadListener.onDownLoadData(cityName, mapType, updateSize);
				}
			}
			
			@Override
			public void onDownLoadOver(String cityName, int mapType, int reason) {
				reason = TErrorCode.getErrorCode(reason);
				if (mDownLoadListener != null) {
					mDownLoadListener.onDownLoadOver(cityName, mapType, reason);
				}
			}
			
			@Override
			public void onDownLoadDelete(String cityname, int mapType, int reason) {
				reason = TErrorCode.getErrorCode(reason);
				if (mDownLoadListener != null) {
					mDownLoadListener.onDownLoadDelete(cityname, mapType, reason);
				}
			}
		};
		//添加下载结果监听
		mOfflineMapMan.setDownLoadListener(downLoadListener);
	}
	
	/**
	 * 扫描正在下载和已下载完成的地图
	 * @return 地图个数
	 */
	public int scan() {
		// Counts are summed, e.g. 2 in-progress and 3 finished maps give 5.
		return mOfflineMapMan.searchDownLoadingList() + mOfflineMapMan.searchDownLoadedList();
	}
	
	/**
	 * 获取离线地图存储路径
	 */
	public String getMapPath() {
		return mPath;
	}
	
	/**
	 * 获取城市地图列表
	 */
	public void getMapList() {
		// The result arrives asynchronously through mGetCitysListener, which the constructor
		// assigns, rather than as a return value.
		mOfflineMapMan.searchCityList(mGetCitysListener);
	}
	
	/**
	 * 刷新数据，获取最新的地图信息
	 */
	public void refreshMapList() {
		mOfflineMapMan.updateCityList(mGetCitysListener);
	}
	
	/**
	 * 获取已下载到本地的Map信息列表
	 * @return Map列表
	 */
	public ArrayList<TOfflineMapInfo> searchLocalMaps() {
		return searchLocalMaps(null);
	}
	
	/**
	 * 获取已下载到本地的Map信息列表
	 * @param cityName 城市名称
	 * @return Map列表
	 */
	public ArrayList<TOfflineMapInfo> searchLocalMaps(String cityName) {
		if (mPath == null || mPath.length() == 0) {
			return null;
		}
		ArrayList<MapInfo> list = mOfflineMapMan.getDownLoadedList();
		if (list == null) {
			return null;
		}
		ArrayList<TOfflineMapInfo> reList = new ArrayList<TOfflineMapInfo>();
		for (MapInfo info : list) {
			// A null or empty name matches every map. Otherwise String.contains does a
			// case-sensitive substring match.
			if (cityName == null || cityName.length() == 0 || info.mCityName.contains(cityName)) {
				reList.add(mapInfo2TOfflineMapInfo(info));
			}
		}
		return reList;
	}
	
	/**
	 * 获取所有需要升级的Map
	 * @return
	 */
	public ArrayList<TOfflineMapInfo> getAllUpdateMaps() {
		if (mPath == null || mPath.length() == 0) {
			return null;
		}
		ArrayList<MapInfo> list = mOfflineMapMan.getDownLoadedList();
		if (list == null) {
			return null;
		}
		ArrayList<TOfflineMapInfo> reList = new ArrayList<TOfflineMapInfo>();
		for (MapInfo info : list) {
			// Local maps whose city or map type is missing from the catalog are skipped, because
			// there is nothing to compare them with.
			CityItem city = mOfflineMapMan.searchDistrictKey(info.mCityName);
			if (city != null) {
				MapItem item = city.getItem(info.mMapType);
				// Versions are compared as strings, e.g. local "2015" against catalog "2016" gives
				// a negative result, so the map is listed.
				if (item != null && info.mMapVersion.compareTo(item.mMapVersion) < 0) {
					reList.add(mapInfo2TOfflineMapInfo(info));
				}
			}
		}
		return reList;
	}
	
	/**
	 * 删除已下载到本地和正在下载的地图
	 * @param cityName
	 * @param mapType
	 */
	public void deleteMap(String cityName, int mapType) {
		// Finished maps take priority. The in-progress list is checked only when no finished map
		// matches.
		MapInfo info = mOfflineMapMan.searchDownLoadedList(cityName, mapType);
		if (info != null) {
			mOfflineMapMan.deleteMap(info);
		} else {
			MapDownloadItem item = mOfflineMapMan.searchDownLoadingList(cityName, mapType);
			if (item != null) {
				// A running download is paused before deletion. Paused items are deleted directly.
				if (item.getStatus() == MapDownloadItem.DownLoadStatus.STATUS_LOADING) {
					mOfflineMapMan.pauseDownLoadMap(item);
				}
				
				mOfflineMapMan.deleteMap(item);
			}
		}
	}
	
	/**
	 * 开始下载指定城市的地图
	 * @param cityName 城市名称
	 * @param mapType 地图类型
	 * @return  
	 */
	public boolean startDownload(String cityName, int mapType) {
		boolean result = true;
		MapDownloadItem item = mOfflineMapMan.searchDownLoadingList(cityName, mapType);
		if (item != null) {
			// If a matching download is already running, nothing is done and the method still
			// returns true.
			if (item.getStatus() != MapDownloadItem.DownLoadStatus.STATUS_LOADING) {
				mOfflineMapMan.restoreDownLoadMap(item);
			}
		}
		else {
			MapInfo info = mOfflineMapMan.searchDownLoadedList(cityName, mapType);
			if (info != null) {
				MapItem catalogItem = mOfflineMapMan.searchCityMapItemKey(cityName, mapType);
				// A finished map is re-downloaded only when the catalog holds a newer version
				// string. If the catalog entry is missing or not newer, the method returns false.
				if (catalogItem != null && info.mMapVersion.compareTo(catalogItem.mMapVersion) < 0) {
					mOfflineMapMan.updateMap(info);
				} else {
					result = false;
				}
			} else {
				// A new download needs both the city and its map type in the catalog. Otherwise
				// the method returns false and nothing starts.
				CityItem city = mOfflineMapMan.searchDistrictKey(cityName);
				if (city != null) {
					MapItem mapItem = city.getItem(mapType);
					if (mapItem != null) {
						mOfflineMapMan.downLoadMap(cityName, mapItem);
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * 停止所有正在下载的地图
	 */
	public void pauseDownload() {
		// Stops every download thread at once. The per-map overload below pauses one item.
		mOfflineMapMan.stopAllThread();
	}
	
	/**
	 * 停止指定正在下载的地图
	 * @param cityName 要停止的城市
	 * @param mapType 地图类型
	 */
	public void pauseDownload(String cityName, int mapType) {
		MapDownloadItem item = mOfflineMapMan.searchDownLoadingList(cityName, mapType);
		if (item != null) {
			mOfflineMapMan.pauseDownLoadMap(item);
		}
	}
	
	/**
	 * 根据城市名称获取离线地图信息
	 * @param cityName 城市名称
	 * @return 离线地图信息
	 */
	public TOfflineMapInfo getDownloadInfo(String cityName, int mapType) {
		if (cityName == null || cityName.length() == 0) {
			return null;
		}
		
		TOfflineMapInfo info = null;
		// A finished map is preferred over an in-progress one. The method returns null when
		// neither matches.
		MapInfo mapInfo = mOfflineMapMan.searchDownLoadedList(cityName, mapType);
		if (mapInfo != null) {
			info = mapInfo2TOfflineMapInfo(mapInfo);
		} else {
			MapDownloadItem item = mOfflineMapMan.searchDownLoadingList(cityName, mapType);
			if (item != null) {
				info = mapDownloadItem2TOfflineMapInfo(item);
			}
		}
		
		return info;
	}
	
	/**
	 * 获取正在下载的地图列表
	 * @return 正在下载的地图信息列表
	 */
	public ArrayList<TOfflineMapInfo> getDownLoadingMaps() {
		ArrayList<MapDownloadItem> list = mOfflineMapMan.getDownLoadingList();
		if (list != null) {
			ArrayList<TOfflineMapInfo> tmpList = new ArrayList<TOfflineMapInfo>();
			for (MapDownloadItem item : list) {
				// The method keeps only items whose status is STATUS_LOADING. getPausedMaps takes
				// the rest, so the two methods split the in-progress list.
				if (item.getStatus() == MapDownloadItem.DownLoadStatus.STATUS_LOADING) {
					tmpList.add(mapDownloadItem2TOfflineMapInfo(item));
				}
			}
			return tmpList;
		}
		return null;
	}
	
	/**
	 * 获取暂停下载的地图列表
	 * @return 暂停下载的地图列表
	 */
	public ArrayList<TOfflineMapInfo> getPausedMaps() {
		ArrayList<MapDownloadItem> list = mOfflineMapMan.getDownLoadingList();
		if (list != null) {
			ArrayList<TOfflineMapInfo> tmpList = new ArrayList<TOfflineMapInfo>();
			for (MapDownloadItem item : list) {
				// Any status other than STATUS_LOADING counts as paused here.
				if (item.getStatus() != MapDownloadItem.DownLoadStatus.STATUS_LOADING) {
					tmpList.add(mapDownloadItem2TOfflineMapInfo(item));
				}
			}
			return tmpList;
		}
		return null;
	}
	
	/**
	 * 将MapDownLoadItem类型地图信息转换为离线地图类型
	 * @param item MapDownloadItem类型地图信息
	 * @return 离线地图信息
	 */
	private TOfflineMapInfo mapDownloadItem2TOfflineMapInfo(MapDownloadItem item) {
		CityItem cItem = mOfflineMapMan.searchDistrictKey(item.mCityName);
		MapItem mItem = null;
		if (cItem != null) {
			mItem = cItem.getItem(item.mMapType);
		}
		// Without both a catalog city and its map type, null is passed for both catalog arguments.
		if (cItem != null && mItem != null) {
			return new TOfflineMapInfo(item, cItem, mItem);
		} else {
			return new TOfflineMapInfo(item, null, null);
		}
	}
	
	/**
	 * 将MapInfo类型地图信息转换为离线地图类型
	 * @param info MapInfo类型地图信息
	 * @return 离线地图信息
	 */
	private TOfflineMapInfo mapInfo2TOfflineMapInfo(MapInfo info) {
		CityItem cItem = mOfflineMapMan.searchDistrictKey(info.mCityName);
		MapItem mItem = null;
		if (cItem != null) {
			mItem = cItem.getItem(info.mMapType);
		}
		if (cItem != null && mItem != null) {
			// Unlike the in-progress conversion, finished maps also carry the storage path.
			return new TOfflineMapInfo(info, cItem, mItem, mPath);
		} else {
			return new TOfflineMapInfo(info, null, null, mPath);
		}
	}
	
	// 地图列表
	/**
	 * 离线地图管理器地图类型管理
	 *
	 */
	public static class MapAdminSet{
		/** 热门地图 */
		public static final int MAP_SET_TYPE_HOTCITYS = 0;
		/** 省级地图 */
		public static final int MAP_SET_TYPE_PROVINCE = 1;
		
		/**
		 * Only the initializer sets this field, so getType returns 1 for every set.
		 */
		private int mType = 1;
		private ArrayList<City> mCitys = null;
		private String mName = null;
		
		MapAdminSet() {
			mCitys = new ArrayList<City>();
		}
		
		MapAdminSet(ProvinceItem item) {
			mName = item.mProvinceName;
			mCitys = new ArrayList<City>();
			
			// Each city in the province becomes one City, in the catalog's order.
			for (CityItem ci : item.mCityList) {
				mCitys.add(new City(ci));
			}
		}
		
		public ArrayList<City> getCitys() {
			return mCitys;
		}
		
		public String getName() {
			return mName;
		}
		
		public int getType() {
			return mType;
		}
		
	}
	
	public static class City {
		private ArrayList<TOfflineMapInfo> mMaps = null;
		private String mName = null;
		private GeoPoint mCenter = null;
		private int mLevel = 0;
		
		City() {
			mMaps = new ArrayList<TOfflineMapInfo>();
		}
		
		City(CityItem item) {
			mName = item.mCityName;
			mCenter = item.mMapCenter;
			mLevel = item.mMapLevel;
			
			mMaps = new ArrayList<TOfflineMapInfo>();
			// The type 2 entry is added before type 1, so getMaps lists them in that order. A type
			// the city lacks is left out, and the list can be empty.
			MapItem mi = item.getItem(2);
			if (mi != null) {
				mMaps.add(new TOfflineMapInfo(item, mi));
			}
			mi = item.getItem(1);
			if (mi != null) {
				mMaps.add(new TOfflineMapInfo(item, mi));
			}
		}
		
		public ArrayList<TOfflineMapInfo> getMaps() {
			return mMaps;
		}
		
		public String getName() {
			return mName;
		}
		
		public GeoPoint getCenter() {
			return mCenter;
		}

		
		public int getLevel() {
			return mLevel;
		}
	}
	
	// 离线地图获取结果监听
	/**
	 * 地图信息获取结果监听
	 *
	 */
	public interface OnGetMapsResult {
		/**
		 * 获取地图信息
		 * @param result 结果列表
		 * @param errorCode 错误代码
		 */
		public void onGetResult(ArrayList<MapAdminSet> result, int errorCode);
	}
	
	/**
	 * 下载结果监听
	 *
	 */
	public interface OnDownLoadResult {
		/**
		 * 开始下载
		 * @param cityName 城市名称
		 * @param mapType 地图类型
		 * @param errorCode 错误代码
		 */
		public void onDownLoadStart(String cityName, int mapType, int errorCode);
		/**
		 * 停止下载
		 * @param cityName 城市名称
		 * @param mapType 地图类型
		 * @param errorCode 错误代码
		 */
		public void onDownLoadStop(String cityName, int mapType, int errorCode);
		/**
		 * 本次更新数据
		 * @param cityName 城市名称
		 * @param mapType 地图类型
		 * @param errorCode 错误代码
		 */
		public void onDownLoadData(String cityName, int mapType, int errorCode);
		/**
		 * 下载完成
		 * @param cityName 城市名称
		 * @param mapType 地图类型
		 * @param errorCode 错误代码
		 */
		public void onDownLoadOver(String cityName, int mapType, int errorCode);
		/**
		 * 删除地图
		 * @param cityName 城市名称
		 * @param mapType 地图类型
		 * @param errorCode 错误代码
		 */
		public void onDownLoadDelete(String cityName, int mapType, int errorCode);
	}

	/**
	 * The constructor assigns this field, and getMapList and refreshMapList pass it to
	 * OfflineMapMan.
	 */
	private OfflineCitys.OnGetMapsResult mGetCitysListener = null;
}
