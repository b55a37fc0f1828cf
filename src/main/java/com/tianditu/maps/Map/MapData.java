/*
 * Prepares the SDK's folders on device storage and extracts bundled assets into them when
 * constructed. The constructor fixes the app, map cache and cache paths first, because the offline
 * map manager, the style extraction and the sound export all build on mAppPath and mMapCachePath.
 * The static-map and download folders depend on an external card path. Style files are exported
 * again with a change flag when the stored style version string differs.
 */
package com.tianditu.maps.Map;

import android.content.Context;
import android.util.Log;

import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.Utils.UtilsAssetsFile;
import com.tianditu.maps.Utils.UtilsFile;
import com.tianditu.maps.Utils.UtilsFolder;
import com.tianditu.maps.offline.OfflineMapMan;

public class MapData 
{
	private static final String MAPLAYER_XML_FILE 	= "maplayer.xml";
	private static final String MAPSTYLE_VER 		= "Ver2.3";
	
	public String mAppPath;
	public String mMapCachePath;
	public String mCachePath;
	public String mStaticMapPath;
	

	public MapData(Context content)
	{
		float fDensity = DeviceInfo.getResDensity(content);
		setMapPath(content, UtilsFolder.getSDCardPath(content), UtilsFolder.getCachePath(content));
		setSDCardPath(UtilsFolder.getExernalSDCardPath());	
		// Searching downloaded maps runs only after setMapPath and setSDCardPath have handed the
		// manager its paths.
		OfflineMapMan.sharesInstance().searchDownLoadedList();		
		ExatraStyleToSd(content, fDensity);		
		
		String strSoundFolder = mAppPath + "Sound/";
		UtilsFile.createFolder(strSoundFolder);		
		UtilsAssetsFile.exportAssetFolder(content, "Sound", strSoundFolder, false);
	}
	
	
	private void setMapPath(Context context, String sdcardPath, String cachePath) 
	{
		mAppPath = sdcardPath+"/tianditu/TdtMap/";
		UtilsFile.createFolder(mAppPath);
		Log.i("TDT-SDK", "VecMapView InitMapEngine mAppPath = " + mAppPath);
		
		mMapCachePath = mAppPath+"Map/";
		UtilsFile.createFolder(mMapCachePath);
		Log.i("TDT-SDK", "VecMapView InitMapEngine mMapCachePath = " + mMapCachePath);
		
		mCachePath = cachePath;
		UtilsFile.createFolder(mCachePath);
		Log.i("TDT-SDK", "VecMapView InitMapEngine mCachePath = " + mCachePath);
		
		OfflineMapMan.sharesInstance().setCachePath(mCachePath, context);
	}
	

	public void setSDCardPath(String sdCard) 
	{
		String strDownloadPath = "";
		// Without an external card, the static-map path becomes empty, and an empty download path
		// is still passed to the offline map manager.
		if (sdCard != null) 
		{
			mStaticMapPath = sdCard + "/tianditu/staticMap/";
			UtilsFile.createFolder(mStaticMapPath);
			Log.i("TDT-SDK", "VecMapView InitMapEngine mStaticMapPath = " + mStaticMapPath);
			
			strDownloadPath = sdCard + "/tianditu/download/";
			UtilsFile.createFolder(strDownloadPath);
			Log.i("TDT-SDK", "VecMapView InitMapEngine dinfPath = " + strDownloadPath);
		} 
		else 
		{
			mStaticMapPath = "";
		}
		
		OfflineMapMan.sharesInstance().setMapPath(mStaticMapPath);
		OfflineMapMan.sharesInstance().setDinfPath(strDownloadPath);
	}
	
	
	public boolean setMapCachePath(String path) 
	{
		boolean bRet = false;
		if(path != null && path.length() != 0)
		{
			UtilsFile.createFolder(path);
			String strPath = new String(path);
			// Adds a trailing separator when it is missing, so /x/cache becomes /x/cache/. Null or
			// empty input returns false and keeps the old path; the folder itself is created from
			// the path as given.
			if (!path.endsWith("/") && !path.endsWith("\\"))
				strPath += "/";
			
			this.mMapCachePath = strPath;
			bRet = true;
		}
		return bRet;
	}
	
	
	public String getMapCachePath()
	{
		return mMapCachePath;
	}
	
	
	/**
	 * 准备扩展样式文件,如果Version不同，则需要重新释放样式文件,并更新Version
	 * @param content
	 * @param fDensity
	 */
	private void ExatraStyleToSd(Context content, float fDensity) 
	{
		String strStylePath = "Stylel";
		// Chooses the asset folder by screen density, highest threshold first: 3.0 and up gives
		// Stylehh, 2.0 Styleh, 1.5 Stylem, otherwise Stylel. A density of 2.75 gives version
		// Ver2.3-Styleh.
		if (fDensity >= 3.0)
			strStylePath = "Stylehh";
		else if (fDensity >= 2.0)
			strStylePath = "Styleh";
		else if (fDensity >= 1.5)
			strStylePath = "Stylem";

		boolean bChange = false;
		String styleFolder = mAppPath + "MapStyle/";
		String strStyleVersionFilePath = styleFolder + "style.ver";

		String strLastVersion = UtilsFile.readFile(strStyleVersionFilePath);
		String strCurrentVersion = MAPSTYLE_VER + "-" + strStylePath;

		Log.i("TDT-SDK", "VecMapView StyleVer = " + strCurrentVersion);

		// A missing or different version file clears the style folder before the new version is
		// written, so the version file survives the delete. On a later start with the same density
		// and version nothing is cleared and bChange stays false.
		if (strLastVersion == null || !strLastVersion.equals(strCurrentVersion)) 
		{
			Log.i("TDT-SDK", "VecMapView Last StyleVer = " + strLastVersion);	
			bChange = true;
			UtilsFile.deleteFiles(styleFolder);
			UtilsFile.writeToFile(strStyleVersionFilePath, strCurrentVersion);
		}

		// bChange is passed to both exports, so they are told when the style version changed.
		UtilsAssetsFile.exportAssetFolder(content, strStylePath, styleFolder, bChange);
		UtilsAssetsFile.exportAssetFile(content, MAPLAYER_XML_FILE, mMapCachePath + MAPLAYER_XML_FILE, bChange);		
	}
	
	
}
