/*
 * Keeps the list of provinces and cities that have offline maps, loaded from an offline.xml file
 * in a folder the caller sets. setPath must run first, since it seeds that file from the app
 * assets when it is absent. searchAllCitys and updateAllCitys parse the file on a worker thread,
 * updateAllCitys after downloading a fresh copy, then post to the Handler's thread. There the
 * cached list and the single pending listener are read and changed, and the listener is cleared
 * after one delivery. searchMap and searchCitys query the cached list.
 */
package com.tianditu.maps.offline.AllCitys;

import android.content.Context;
import android.os.Handler;

import com.tianditu.android.core.LoadServicesURL;
import com.tianditu.maps.Utils.UtilsAssetsFile;
import com.tianditu.maps.Utils.UtilsFile;
import com.tianditu.maps.Utils.UtilsURLToFile;

import java.io.File;
import java.util.ArrayList;

public class OfflineCitys {
	
	public interface OnGetMapsResult{
		public void onGetResult( ArrayList<ProvinceItem> mlist, int type );
	}
	
	private static final String OFFLINE_FILE_NAME = "offline.xml";
	private String mPath = null;
	private ArrayList<ProvinceItem> mMapList = null;
	private OnGetMapsResult mListener = null;
	/**
	 * Created without a Looper argument, so it posts to the thread that constructs this object,
	 * and that thread needs a Looper.
	 */
	private Handler mHandler = new Handler();
	
	public void setPath( String path, Context cxt ){
		mPath = path;
		// path is joined to the file name with no separator, so it must end with one.
		String strMapFile = path + OFFLINE_FILE_NAME;
		File file = new File(strMapFile);
		if( !file.exists() ){
			UtilsFile.createFolder(path);
			UtilsAssetsFile.exportAssetFile(cxt, OFFLINE_FILE_NAME, strMapFile, true);
		}
	}
	
	public void searchAllCitys( OnGetMapsResult listen ){
		mListener = listen;
		new Thread(){
			public void run() {
				final ArrayList<ProvinceItem> result = loadXMLFile(mPath);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// A listener that got a good first load is cleared here, so a download
						// later in this run only refreshes the file and leaves mMapList unchanged.
						if( mListener != null && result != null ){
							mMapList = result;
							mListener.onGetResult( result, 0 );
							mListener = null;
						}
						
						String path = mPath+OFFLINE_FILE_NAME;
						if( UtilsURLToFile.isNeedsUpdateFile(path, 30) ){
							updateXMLFile( path );
						}else{
							// The listener is still set here only when the first load gave null;
							// it then gets mMapList as it stood, possibly null.
							if( mListener != null ){
	            				mListener.onGetResult( mMapList, 0 );
								mListener = null;
	            			}
						}
					}
				});
				
			};
		}.start();
	}
	
	public void updateAllCitys( OnGetMapsResult listen ){
		mListener = listen;
		updateXMLFile( mPath+OFFLINE_FILE_NAME );
	}
	
	public ArrayList<ProvinceItem> getMapList(){
		return mMapList;
	}
	
	public MapItem searchMap( String key, int type ){
		if( mMapList == null || mMapList.size() == 0 ){
			return null;
		}
		for( ProvinceItem provinceItem : mMapList ){
			if( provinceItem.mCityList == null )
				continue;
			for( CityItem cityItem : provinceItem.mCityList ){
				// Exact name match; the first city found in list order wins even if it lacks the
				// requested type.
				if( cityItem.mCityName.equals(key) ){
					return cityItem.getItem(type);
				}
			}
		}
		return null;
	}
	
	public ArrayList<CityItem> searchCitys( String key ){
		if( mMapList == null || mMapList.size() == 0 ){
			return null;
		}
		ArrayList<CityItem> retList = new ArrayList<CityItem>();
		for( ProvinceItem provinceItem : mMapList ){
			if( provinceItem.mCityList == null )
				continue;
			for( CityItem cityItem : provinceItem.mCityList ){
				if( cityItem.mCityName.contains(key) ){
					if( isCityItemExist( retList, cityItem.mCityName ) == false )
						retList.add( cityItem );
				}
			}
		}
		// Null is returned only when nothing is loaded, and an empty list when nothing matches; of
		// cities sharing a name, only the first found is kept.
		if( retList.size() > 0 ){
			return retList;
		}
		return retList;
	}

	private boolean isCityItemExist( ArrayList<CityItem> detailCity, String districtName ){
		boolean isFound = false;
    	int nSize = detailCity.size();
     	for( int i = 0; i < nSize; i++ ){
     		if( detailCity.get(i).mCityName.equals(districtName) ){
     			isFound = true;
     			break;
     		}
     	}
     	return isFound;
	}
	
	private ArrayList<ProvinceItem> loadXMLFile( String path ){
		String filePath = path + OFFLINE_FILE_NAME;
		OfflineCitysParser parser = new OfflineCitysParser();
		ArrayList<ProvinceItem> provinceList = parser.parserXML(filePath);
		if( provinceList == null || provinceList.size() <= 0 ){
			return null;
		}
		return provinceList;
	}

	private void updateXMLFile( String filePath ){	
		UtilsURLToFile urlToFile = new UtilsURLToFile();
		UtilsURLToFile.DownLoadToFileinterface cb = new UtilsURLToFile.DownLoadToFileinterface() {
			@Override
			public void DownLoadOver(int status, String str) {
				new Thread(){
					public void run(){
						final ArrayList<ProvinceItem> result = loadXMLFile( mPath );
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if( mListener != null ){
		            				mMapList = result;
		            				mListener.onGetResult( result, 0 );
		            				mListener = null;
		            			}
							}
						});
					};
				}.start();
			}
		};
		urlToFile.StartDownLoadThread(LoadServicesURL.getOfflineMapService(), filePath, cb);
	}
}
