/*
 * Keeps an in-memory list of the offline map files found in one directory. searchMapFiles rebuilds
 * that list. It parses each ".map" or ".data" file first as a tile map header and, if that fails,
 * as a vector map header. The resulting MapInfo is kept only if no entry with the same city name
 * and type is already in the list. The lookups and deleteMapInfo read that list, so setMapPath and
 * searchMapFiles must run first.
 */
package com.tianditu.maps.offline.DownLoaded;

import com.tianditu.maps.Utils.UtilsFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineMap 
{
	private String mMapPath = null;			//离线地图路径
	private ArrayList<MapInfo> mMapList = null;	//离线地图列表
	
	public OfflineMap(){
		if(mMapList == null) { 
			mMapList = new ArrayList<MapInfo>();
		}
	}
	
	
	/**
	 * 设置离线地图路径
	 * @param path
	 */
	public void setMapPath(String path){
		mMapPath = path;
	}
	/**
	 * 获得离线地图路径
	 * @return String
	 */
	public String getMapPath(){
		return mMapPath;
	}
	/**
	 * 获得当前存储路径下所有离线地图信息列表
	 * @return ArrayList<MapInfo>
	 */
	public ArrayList<MapInfo> getMapList(){
		return mMapList;
	}
	/**
	 * 搜索当前存储路径下的离线地图文件，重新初始化缓存的离线地图信息列表
	 * @return int
	 */
	public int searchMapFiles(){
		// With no path set, the previous list is left as it was and 0 is returned.
		if(mMapPath == null) {
			return 0;
		}
		
		mMapList.clear();
		try {
			List<String> fileList = UtilsFolder.getListFile(mMapPath, String.CASE_INSENSITIVE_ORDER);
			if(fileList != null){
				for (String fileName : fileList) {
					// The suffix test is case-sensitive, so a name ending in ".MAP" is skipped.
					if(fileName.endsWith(".map") || fileName.endsWith(".data")){
						addMapInfo(fileName);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mMapList.size();
	}
	/**
	 * Matches any part of the city name. A null or empty name gives null rather than an empty
	 * list.
	 */
	public ArrayList<MapInfo> searchMap(String cityName){
		if(mMapList == null) {
			return null;
		}
		if(cityName == null || cityName.length() == 0) {
			return null;
		}
		ArrayList<MapInfo> mapInfoList = new ArrayList<MapInfo>();
		for (MapInfo mapInfo : mMapList) {
			if(mapInfo.mCityName.contains(cityName)){
				mapInfoList.add(mapInfo);
			}
		}
		
		return mapInfoList;
	}
	public MapInfo searchMap(String cityName, int type) {
		if(mMapList == null) {
			return null;
		}
		if(cityName == null || cityName.length() == 0) {
			return null;
		}
		for (MapInfo mapInfo : mMapList) {
			if(mapInfo.mCityName.equals(cityName)){
				if(mapInfo.mMapType == type) {
					return mapInfo;
				}
			}
		}
		return null;
	}
	private boolean addMapInfo(String fileName) {
		MapInfo mapInfo = null;
		TileMapInfo tileMapInfo = new TileMapInfo();
		// The path is the directory string plus the file name with no separator added, so mMapPath
		// has to end in one.
		if(tileMapInfo.parseFile(mMapPath + fileName)) {
			mapInfo = new MapInfo(tileMapInfo, fileName);
		}else {
			VecMapInfo vecMapInfo = new VecMapInfo();
			if(vecMapInfo.parseFile(mMapPath + fileName)) {
				mapInfo = new MapInfo(vecMapInfo, fileName);
			}
		}
		if(mapInfo != null) {
			// The first file found wins. Files are visited in case-insensitive name order, so a
			// later file with the same city and type is dropped.
			if(getMapInfo(mapInfo.mCityName, mapInfo.mMapType) == null) {
				mMapList.add(mapInfo);
				return true;
			}
		}
		return false;
	}
	public MapInfo getMapInfo(String cityName, int type) {
		if(mMapList == null) {
			return null;
		}
		if(cityName == null) {
			return null;
		}
		for (MapInfo mapInfo : mMapList) {
			if(mapInfo.mCityName.equals(cityName)){
				if(mapInfo.mMapType == type) {
					return mapInfo;
				}
			}
		}
		return null;
	}
	
	public boolean deleteMapInfo(MapInfo mapInfo) {
		String filePath = mMapPath + mapInfo.mFileName;
		// The list entry is removed only when the file deletion succeeds. On failure the list is
		// unchanged and false is returned.
		boolean b = (new File(filePath)).delete();
		if(b) {
			if(mMapList != null) {
				mMapList.remove(mapInfo);
			}
			return true;
		}
		return false;
	}
	
}
