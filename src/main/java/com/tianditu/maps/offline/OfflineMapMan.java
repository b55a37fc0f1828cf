/*
 * Gives one entry point to offline maps by owning the city catalog (OfflineCitys), the downloads
 * in progress (OfflineMapDownloadMan) and the packages already on disk (OfflineMap). Most public
 * methods pass straight through to one of these three. The object registers itself as the download
 * manager's listener and relays each event to a single OfflineDownLoadListener. Update checks join
 * the catalog side and the downloaded side: a MapInfo is compared with the catalog MapItem that
 * has the same city name and type code. Without a loaded catalog (see searchCityList), a package
 * that has a version never shows as needing an update.
 */
package com.tianditu.maps.offline;

import android.content.Context;

import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.offline.AllCitys.CityItem;
import com.tianditu.maps.offline.AllCitys.MapItem;
import com.tianditu.maps.offline.AllCitys.OfflineCitys;
import com.tianditu.maps.offline.AllCitys.ProvinceItem;
import com.tianditu.maps.offline.DownLoaded.MapInfo;
import com.tianditu.maps.offline.DownLoaded.OfflineMap;
import com.tianditu.maps.offline.Downloading.MapDownloadItem;
import com.tianditu.maps.offline.Downloading.OfflineMapDownloadMan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineMapMan implements OfflineMapDownloadMan.MapDownloadListener{
	
	/**
	 * Filled lazily by sharesInstance. The public constructor can still create separate instances
	 * that do not share this one.
	 */
	private static OfflineMapMan mOfflineMapMan = null;
	// 所有城市列表
	private OfflineCitys mAllCitys = null;
	// 当前正在下载列表
	private OfflineMapDownloadMan mDownLoading = null;
	// 已经下载列表
	private OfflineMap mDownLoaded = null;
	
	/**
	 * Each listener is a single slot. A later set call replaces the earlier listener, and null
	 * silences it.
	 */
	private OfflineNoticeListener mNoticeListener = null;
	private OfflineDownLoadListener mDownLoadListener = null;
	
	/**
	 * Takes the integer codes that changeWifiState and changeSdCardState send, 1 to 4.
	 */
	public interface OfflineNoticeListener{
		public void onOfflineNotice( int type );
	}
	
	/**
	 * Each callback passes the city name, the type code (1 image, 2 vector) and a result code.
	 * Delete events always carry 0.
	 */
	public interface OfflineDownLoadListener{
		public void onDownLoadStart( String cityName, int type, int result );
		public void onDownLoadStop( String cityName, int type, int result );
		public void onDownLoadData( String cityName, int type, int result );
		public void onDownLoadOver( String cityName, int type, int result );
		public void onDownLoadDelete( String cityName, int type, int result );
	}
	
	/**
	 * Creates one shared instance on first use. getDownloadingCount reads this field and reports 0
	 * until it exists.
	 */
	public static OfflineMapMan sharesInstance(){
		if( null == mOfflineMapMan ){
			mOfflineMapMan = new OfflineMapMan();
		}
		return mOfflineMapMan;
	}
	
	public OfflineMapMan(){
		mAllCitys = new OfflineCitys();
		mDownLoading = new OfflineMapDownloadMan();
		mDownLoaded = new OfflineMap();
		
		// Every download event is forwarded to mDownLoadListener, which stays null until
		// setDownLoadListener is called.
		mDownLoading.setListener(this);
		mNoticeListener = null;
		mDownLoadListener = null;
	}
	
	/**
	 * Points the catalog at its cache folder. The path needs a trailing separator, and a missing
	 * catalog file is copied from the bundled asset.
	 */
	public void setCachePath( String path, Context cxt ){
		mAllCitys.setPath(path, cxt);
	}
	/**
	 * Both lists use the same map folder, so the downloading and downloaded views look at the same
	 * files.
	 */
	public void setMapPath( String path ){
		mDownLoading.setMapPath(path);
		mDownLoaded.setMapPath(path);
	}
	public String getMapPath( ){
		return mDownLoaded.getMapPath();
	}
	public void setDinfPath( String path ){
		mDownLoading.setDinfPath(path);
	}
	
	public void setNoticeListener( OfflineNoticeListener listener ){
		mNoticeListener = listener;
	} 
	public void setDownLoadListener( OfflineDownLoadListener listener ){
		mDownLoadListener = listener;
	}
	
	@Override
	public void onDownLoadStart( String cityName, int type, int result ){
		if( null != mDownLoadListener ){
			mDownLoadListener.onDownLoadStart( cityName, type, result );
		}
	}
	
	@Override
	public void onDownLoadStop( String cityName, int type, int result ){
		if( null != mDownLoadListener ){
			mDownLoadListener.onDownLoadStop( cityName, type, result );
		}
	}
	
	@Override
	public void onDownLoadData ( String cityName, int type, int result ){
		if( null != mDownLoadListener ){
			mDownLoadListener.onDownLoadData( cityName, type, result );
		}
	}
	
	@Override
	public void onDownLoadOver( String cityName, int type, int result ){
		// The list is rescanned before notifying, so the listener already finds the finished
		// package in getDownLoadedList.
		searchDownLoadedList();
		if( null != mDownLoadListener ){
			mDownLoadListener.onDownLoadOver( cityName, type, result );
		}
	}
	
	/**
	 * Both lists are rescanned and the native map refreshed before the listener hears about it.
	 * Notice 4 means the card came on, 3 that it went off.
	 */
	public void changeSdCardState( boolean on ){
		searchDownLoadingList();
		searchDownLoadedList();
		AndroidJni.RefreshOfflineMap();
		
		if( null != mNoticeListener ){
			if( on ){
				mNoticeListener.onOfflineNotice( 4 );
			}else{
				mNoticeListener.onOfflineNotice( 3 );
			}
		}
	}
	
	/**
	 * Notice 2 means wifi came on, 1 that it went off.
	 */
	public void changeWifiState( boolean on ){
		if( null != mNoticeListener ){
			if( on ){
				mNoticeListener.onOfflineNotice( 2 );
			}else{
				mNoticeListener.onOfflineNotice( 1 );
			}
		}
	}
	
	// 获取所有城市列表
	public void searchCityList( OfflineCitys.OnGetMapsResult listen ){
		// Runs asynchronously. The listener is called on the thread that created the OfflineCitys
		// object, which is the thread that constructed this object.
		mAllCitys.searchAllCitys(listen);
	}
	
	public void updateCityList( OfflineCitys.OnGetMapsResult listen ){
		mAllCitys.updateAllCitys(listen);
	}
	
	public ArrayList<ProvinceItem> getCityList(){
		return mAllCitys.getMapList();
	}
	
	/**
	 * Returns null when no catalog is loaded. Otherwise it returns a list of cities whose names
	 * contain key, which may be empty.
	 */
	public List<CityItem> searchCitysKey( String key ){
		return mAllCitys.searchCitys(key);
	}
	
	/**
	 * Matches the city name exactly and returns the first match in catalog order. It returns null
	 * when the name is absent or the city has no package of that type.
	 */
	public MapItem searchCityMapItemKey( String cityName, int type ){
		return mAllCitys.searchMap(cityName, type);
	}
	
	/**
	 * Returns the first city, in catalog order, whose name occurs inside districtName. Returns
	 * null when nothing matches or no catalog is loaded.
	 */
	public CityItem searchDistrictKey( String districtName ){
		boolean isFound = false;
		CityItem detailCity = null;
		ArrayList<ProvinceItem> provinceList = getCityList();
		if( provinceList == null || provinceList.size() == 0 ){
			return detailCity;
		}
		
		for( ProvinceItem provinceItem : provinceList ){
			if( provinceItem.mCityList == null )
				continue;
			for( CityItem cityItem : provinceItem.mCityList ){
				// The match runs opposite to searchCitysKey: the district text must contain the
				// city name. For example, a district named "XY区" matches a city named "XY".
				if( districtName.contains(cityItem.mCityName) ){
					detailCity = cityItem;
					isFound = true;
					break;
				}
			}
			if( isFound ){
				break;
			}
		}
		
		return detailCity;
	}
	
	// 获取正在下载列表
	public int searchDownLoadingList(){
		// Rescans the map folder and refreshes the downloading list. The returned int comes
		// straight from the download manager.
		return mDownLoading.searchMapFiles();
	}
	
	public ArrayList<MapDownloadItem> getDownLoadingList(){
		return mDownLoading.getMapList();
	}
	
	public ArrayList<MapDownloadItem> searchDownLoadingList( String cityName ){
		return mDownLoading.searchMap(cityName);
	}
	
	public MapDownloadItem searchDownLoadingList( String cityName, int type  ){
		return mDownLoading.searchMap(cityName, type);
	}
	
	// 获取已经下载列表
	public int searchDownLoadedList(){
		return mDownLoaded.searchMapFiles();
	}
	
	public MapInfo searchDownLoadedList( String cityName, int type ){
		return mDownLoaded.searchMap(cityName, type);
	}
	
	public ArrayList<MapInfo> getDownLoadedList(){
		return mDownLoaded.getMapList();
	}
	
	// 是否需要更新
	public boolean isUpdateStatus( MapInfo mapInfo ){
		// Starts as true, so a package with no version is reported as needing an update. A
		// versioned package needs one only when the catalog holds the same city and type with a
		// higher integer version. For example, "3" against "5" gives true.
		boolean bRet = true;
		if( null == mAllCitys || null == mapInfo ){
			return false;
		}
		
		if( null != mapInfo.mMapVersion ){
			MapItem curItem = mAllCitys.searchMap(mapInfo.mCityName, mapInfo.mMapType);
			if( null == curItem ){
    			bRet = false;
    		}else{
    			int oldver = Integer.parseInt(mapInfo.mMapVersion);
    			int newver = Integer.parseInt(curItem.mMapVersion);
    			if( oldver >= newver ){
    				bRet = false;
    			}
    		}
		}
		
		return bRet;
	}
	
	/**
	 * Counts the downloaded maps for which isUpdateStatus holds.
	 */
	public int getUpdateSize(){
		int nCount = 0;
		if( null != mAllCitys ){
			Iterator<MapInfo> iter = mDownLoaded.getMapList().iterator();
			while( iter.hasNext() ){
				MapInfo item = iter.next();
				if( isUpdateStatus(item) ){
					nCount++;
				}
			}
		}
		return nCount;
	}
	
	// 获取对应项的正在下载状态
	public MapDownloadItem.DownLoadStatus getMapLoadingStatus( String cityName, MapItem mapitem ){
		// A pair that is not in the downloading list reports STATUS_NONE.
		MapDownloadItem item = mDownLoading.searchMap(cityName, mapitem.mMapType);
		if( null != item ){
			return item.getStatus();
		}
		
		return MapDownloadItem.DownLoadStatus.STATUS_NONE;
	}
	
	// 获取对应项的已经下载状态
	public int getMapLoadedStatus( String cityName, MapItem mapitem ){
		// Gives STATUS_NOTEXIST when nothing is on disk and STATUS_EXIST when a package is
		// present. It gives STATUS_UPDATE when isUpdateStatus also holds for that package.
		int nRet = MapItem.STATUS_NOTEXIST;
		MapInfo info = mDownLoaded.getMapInfo(cityName, mapitem.mMapType);
		if( null != info ){
			nRet = MapItem.STATUS_EXIST;
			if( isUpdateStatus( info ) ){
        		nRet = MapItem.STATUS_UPDATE;
        	}
		}
		return nRet;
	}
	
	// 删除对应的地图包
	public boolean deleteMap( MapInfo minfo ){
		boolean bRet = false;
		// The listener hears onDownLoadDelete with result 0 whatever deleteMapInfo returns.
		bRet = mDownLoaded.deleteMapInfo(minfo);
		
		if( mDownLoadListener != null ){
			mDownLoadListener.onDownLoadDelete( minfo.mCityName, minfo.mMapType, 0 );
		}
		return bRet;
	}
	
	public boolean deleteMap( MapDownloadItem mapinfo ){
		boolean bRet = false;
		// The listener is notified here too, with result 0, whether or not the removal succeeded.
		bRet = mDownLoading.deleteMap( mapinfo );
		
		if( mDownLoadListener != null ){
			mDownLoadListener.onDownLoadDelete( mapinfo.mCityName, mapinfo.mMapType, 0 );
		}
		return bRet;
	}
	
	/**
	 * The old package is deleted before the new download starts. Returns true only when
	 * startDownLoad returns 0.
	 */
	public boolean updateMap( MapInfo minfo ){
		boolean bRet = false;
		// This fires onDownLoadDelete before the new download is requested.
		deleteMap( minfo );
		
		MapItem mapItem = mAllCitys.searchMap(minfo.mCityName, minfo.mMapType);
		// mapItem is null when the catalog no longer lists this city and type.
		int nRet = mDownLoading.startDownLoad(minfo.mCityName, mapItem);
		
		if( 0 == nRet ){
			bRet = true;
		}
		return bRet;
	}
	
	public boolean updateMap( String diqu, MapItem mapitem ){		
		// Looks up the package already on disk for this city and type, then deletes it before
		// downloading the given catalog item.
		MapInfo dInfo = mDownLoaded.getMapInfo(diqu, mapitem.mMapType);
		deleteMap( dInfo );
		
		boolean bRet = false;
		int nRet = mDownLoading.startDownLoad(diqu, mapitem);
		
		if( 0 == nRet ){
			bRet = true;
		}
		return bRet;
	}
	
	public void updateAllMap(){
		MapInfo minfo = null;
		MapItem mapItem = null;
		ArrayList<MapInfo> mlist = mDownLoaded.getMapList();
		if( null == mlist || 0 == mlist.size() ){
			return;
		}
		
		// Stepping i back rereads the same slot after a deletion, so the next entry is not
		// skipped, provided deleteMap removes minfo from mlist.
		for( int i = 0; i < mlist.size(); i++ ){
			minfo = mlist.get(i);
			if( isUpdateStatus(minfo) ){
				deleteMap( minfo );
				i--;
				// The lookup uses minfo, which was read before the deletion, and the result of
				// startDownLoad is ignored. A failed restart is not reported.
				mapItem = mAllCitys.searchMap(minfo.mCityName, minfo.mMapType);
				mDownLoading.startDownLoad(minfo.mCityName, mapItem);
			}
		}
	}
	
	// 开始下载指定地图包
	public boolean downLoadMap( String cityName, MapItem mapitem ){
		boolean bRet = false;
		// A zero return from startDownLoad counts as success. Any other code becomes false.
		int nRet = mDownLoading.startDownLoad(cityName, mapitem);
		
		if( 0 == nRet ){
			bRet = true;
		}
		return bRet;
	}
	
	// 停止下载指定地图包
	public boolean pauseDownLoadMap( MapDownloadItem mapitem ){
		boolean bRet = false;
		int nRet = mDownLoading.stopDownLoad(mapitem);
		
		if( 0 == nRet ){
			bRet = true;
		}
		return bRet;
	}
	
	// 停止下载所有地图包
	public boolean pauseAllDownLoadMap(){
		boolean bRet = false;
		// Unlike the other wrappers, this one treats a positive return as success. So when nothing
		// was downloading and stopAll returns 0, the result is false.
		int nRet = mDownLoading.stopAll();
		if( nRet > 0 ){
			bRet = true;
		}
		return bRet;
	}
	
	// 重新下载指定地图包
	public boolean restoreDownLoadMap( MapDownloadItem mapitem ){
		boolean bRet = false;
		// Resumes an entry that already sits in the downloading list, instead of starting from a
		// catalog MapItem.
		int nRet = mDownLoading.startDownLoad(mapitem);
		if( 0 == nRet ){
			bRet = true;
		}
		return bRet;
	}
	
	// 停止所有下载线程
	public void stopAllThread(){
		// Stops the worker threads through the download manager. It does not touch the catalog or
		// the downloaded list.
		mDownLoading.StopAllDownThread();
	}
	
	/**
	 * Does not create the singleton.
	 */
	public static int getDownloadingCount(){
		if( mOfflineMapMan == null ){
			return 0;
		}
		return mOfflineMapMan.mDownLoading.getDownloadingCount();
	}
	public static int getMaxDownLoadingCount(){
		// Returns the download manager's constant for how many downloads may run at once.
		return OfflineMapDownloadMan.MAX_DOWNLOAD_SIZE;
	}
}
