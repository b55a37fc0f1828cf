/*
 * Reads the fixed 744-byte header of an image tile map file. The public fields are complete only
 * when the four leading marker bytes match, the name ends in "_w.map", and the name contains "vec"
 * or "img". Fields read before a check fails keep their values after parseFile returns false.
 */
package com.tianditu.maps.offline.DownLoaded;

import android.graphics.PointF;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 影像离线图文件信息辅助类
 */
public class TileMapInfo {
	//-----------------------------------
	// 常量
	//-----------------------------------
	private static final int TILE_MAP_HEADER_LEN = 744; //影像地图文件头大小
	private static final int MAPNAME_LENGTH = 256; 		//地图名称长度
	private static final int MAPVERSION_LENGTH = 8;		//地图版本号长度
	
	//-----------------------------------
	// 成员变量
	//-----------------------------------
	protected byte[] mHead 		= new byte[4]; 	// 离线地图文件标识
	protected int mCheckSum; 					// 离线地图文件校验和
	
	public long mFileSize;						// 离线地图文件大小
	public String mMapName;						// 离线地图名称
	public int mMapType;						// 离线地图类型
	public short mMinScale;						// 离线地图最小级别
	public short mMaxScale;						// 离线地图最大级别
	public PointF mMapCenter = new PointF();	// 离线地图中心点坐标
	public String mMapVersion;					// 离线地图版本号

	//-----------------------------------
	// 成员函数
	//-----------------------------------
	public TileMapInfo(){
		mHead = new byte[4];
		mMapCenter = new PointF();
	}
	/**
	 * 解析影像离线图文件信息
	 * @param filePath 离线地图文件名称
	 * @return 成功true 失败false
	 */
	protected boolean parseFile(String filePath){
		boolean b =false;
		File file = new File(filePath);
		if(!file.exists()) { 
			return b;
		}
		long length = file.length();
		// Files shorter than the header are rejected before they are opened.
		if(length < TILE_MAP_HEADER_LEN) {
			return b;
		}
		
		RandomAccessFile raf = null;
		try {
			byte[] data = new byte[TILE_MAP_HEADER_LEN];
			raf = new RandomAccessFile(filePath,"r");
			raf.read(data);
			ByteArrayParse parser = new ByteArrayParse(data);
			parser.GetByte(mHead, mHead.length);
			if(mHead[0]== 0x54 && mHead[1]== 0x44 && mHead[2]== 0x54 && mHead[3]== 0x4D){
				mFileSize = parser.Getint(); 
				mCheckSum = parser.Getint(); 
				// The name field is 256 bytes of two-byte little-endian characters, so it holds at
				// most 128 chars.
				mMapName = parser.GetUnicodeString(MAPNAME_LENGTH).trim(); 
				if(!mMapName.endsWith("_w.map")){
					raf.close();
					return b;
				}
				// 根据地图名称判断类型：vec为矢量，img为影像
				if(mMapName.indexOf("vec") >= 0) {
					mMapType  = 2;
				}else if(mMapName.indexOf("img") >= 0) {
					mMapType  = 1;
				}else {
					raf.close();
					return b;
				}
				mMinScale   = parser.GetShort();
				mMaxScale   = parser.GetShort();
				// The center coordinates are stored as 32-byte decimal text. Text that
				// Float.parseFloat rejects throws, the exception is caught below, and parseFile
				// returns false.
				mMapCenter.x = Float.parseFloat(parser.GetString(32)); 
				mMapCenter.y = Float.parseFloat(parser.GetString(32)); 
				mMapVersion = parser.GetString(MAPVERSION_LENGTH);
				raf.close();
				return true;
			}
			raf.close();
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
	protected String getCityName() {
		String city = null;
		if(mMapName == null || mMapName.length() == 0) {
			return null;
		}
		// Returns everything before the first underscore: "abc_img_w.map" gives "abc". A name with
		// no underscore gives null.
		int pos = mMapName.indexOf("_");
		if(pos >= 0) {
			city = mMapName.substring(0, pos);
		}
		return city;
	}
}
