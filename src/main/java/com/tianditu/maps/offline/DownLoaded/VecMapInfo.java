/*
 * Reads the 96-byte header of a vector map file. The header holds an 8-byte flag that must equal
 * "TDTVMap", three GB2312 text fields, and six little-endian floats for the center and bounds.
 * Fields decoded before the flag check fails, and mFileSize, stay set when parseFile returns
 * false.
 */
package com.tianditu.maps.offline.DownLoaded;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 矢量离线图辅助类
 */
public class VecMapInfo {
	//-----------------------------------
	// 常量
	//-----------------------------------
	private static final int VEC_MAP_HEADER_LEN = 96; 	//矢量离线图文件头大小
	private static final int FILEFLAG_LENGTH = 8;		//标识长度
	private static final int FILEVERSION_LENGTH = 16;	//文件版本号长度
	private static final int MAPVERSION_LENGTH = 16;	//地图版本号长度
	private static final int CITYNAME_LENGTH = 32;		//城市名称长度
	
	//-----------------------------------
	// 成员变量
	//-----------------------------------
	public long mFileSize;		// 离线地图文件大小
	public String mFileFlag;	// 离线地图文件标识
	public String mFileVersion; // 离线地图文件版本号
	public String mMapVersion;	// 离线地图版本号
	public String mCityName;	// 离线地图城市
	public PointF mMapCenter = new PointF();	// 离线地图中心点坐标
	public RectF mMapBound = new RectF();		// 离线地图范围
	
	/**
	 * 解析矢量离线图文件信息
	 * @param filePath 离线地图文件名称
	 * @return 成功true 失败false
	 */
	protected boolean parseFile(String filePath){
		boolean b =false;
		File file = new File(filePath);
		if(!file.exists()) { 
			return b;
		}
		// Unlike the tile header, the size here is the file's length on disk, not a value read
		// from the header.
		mFileSize = file.length();
		if(mFileSize < VEC_MAP_HEADER_LEN) {
			return b;
		}
		
		RandomAccessFile raf = null;
		try {
			byte[] data = new byte[VEC_MAP_HEADER_LEN];
			raf = new RandomAccessFile(filePath,"r");
			raf.read(data);
			ByteArrayParse parser = new ByteArrayParse(data);
			mFileFlag 	  = parser.GetString(FILEFLAG_LENGTH);
			if(!mFileFlag.equals("TDTVMap")) {
				raf.close();
				return b;
			}
			mFileVersion  = parser.GetString(FILEVERSION_LENGTH);
			mMapVersion   = parser.GetString(MAPVERSION_LENGTH);
			// The text fields take 8+16+16+32 = 72 bytes. The six 4-byte floats fill the remaining
			// 24 bytes, ending exactly at byte 96.
			mCityName     = parser.GetString(CITYNAME_LENGTH);
			mMapCenter.x  = parser.GetFloat();
			mMapCenter.y  = parser.GetFloat();
			mMapBound.left  = parser.GetFloat();
			// The bounds are stored in left, bottom, right, top order.
			mMapBound.bottom= parser.GetFloat();
			mMapBound.right = parser.GetFloat();
			mMapBound.top   = parser.GetFloat();
			
			raf.close();
			return true;
		} catch (Exception  e) {
			e.printStackTrace();
		} finally {
			if(raf != null) {
				try {
					raf.close();
				} catch (Exception ignored) {
				}
			}
		}
		
		return b;
	}
}
