/*
 * Holds one city map's catalog data (size, type, version, URL) together with its download progress
 * and status. It saves them in a ".dinf" text file so that an interrupted download can be listed
 * and resumed. The names of the finished, temporary and info files all come from the last segment
 * of mMapUrl. saveFile writes a header line followed by key=value lines; parserFile reads the same
 * format back and marks the item paused.
 */
package com.tianditu.maps.offline.Downloading;

import com.tianditu.maps.offline.AllCitys.MapItem;
import com.tianditu.maps.offline.MapType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MapDownloadItem 
{
	private static final String TEMP_FILE_SUFFIX   = ".tmp";
	protected static final String DINF_FILE_SUFFIX = ".dinf";
	
	public String mCityName = null;			//地图中文城市名称
	public long   mFileSize = 0;			//地图大小
	public int    mMapType = 0;				//地图类型
	public String mMapVersion = null;		//地图版本号
	public String mMapUrl = null;			//地图下载路径

	/**
	 * Bytes already written to the temporary file; saved as "progress" in the info file.
	 */
	public long   mDownedSize = 0;			//地图已下载大小
	
	
	public enum DownLoadStatus{
		STATUS_NONE,			//默认状态
		STATUS_LOADING,		//正在下载
		STATUS_PAUSE,		//已暂停
		STATUS_WAIT,		//等待下载
		STATUS_DONE,		//已完成
	}
	private DownLoadStatus mStatus;			//下载当前状态
	
	public MapDownloadItem(){
		mStatus = DownLoadStatus.STATUS_NONE;
	}
	public MapDownloadItem(String cityName, MapItem item){
		mCityName = cityName;
		mFileSize = item.mFileSize;
		mMapType = item.mMapType;
		mMapVersion = item.mMapVersion;
		mMapUrl = item.mMapUrl;
		
		mDownedSize =0;
		mStatus = DownLoadStatus.STATUS_NONE;
	}

	public String getMapType(){
		return MapType.getMapType(mMapType);
	}
	public void setStatus(DownLoadStatus status) {
		mStatus = status;
	}
	public DownLoadStatus getStatus() {
		return mStatus;
	}
	/**
	 * 获得下载离线地图文件名称
	 * @return String 文件名称
	 */
	public String getFileName(){
		// Returns everything after the last slash: "a/b/abc_img_w.map" gives "abc_img_w.map". A
		// URL with no slash gives null.
		int pos = mMapUrl.lastIndexOf("/");
		if(pos == -1) {
			return null;
		}
		return mMapUrl.substring(pos + 1);
	}
	/**
	 * 获得下载的临时文件
	 * @return String 临时文件名称
	 */
	public String getTempFile() {
		// Replaces the last extension: "abc_img_w.map" becomes "abc_img_w.tmp". Returns null when
		// the name has no dot or the URL has no slash.
		String str = null;
		String name = getFileName();
		if(name != null) {
			int pos = name.lastIndexOf(".");
			if(pos != -1) {
				str = name.substring(0, pos);
				str += TEMP_FILE_SUFFIX;
			}
		}
		return str;
	}
	/**
	 * 获得下载的信息文件
	 * @return String 信息文件名称
	 */
	public String getDinfFile() {
		String str = null;
		String name = getFileName();
		if(name != null) {
			int pos = name.lastIndexOf(".");
			if(pos != -1) {
				str = name.substring(0, pos);
				str += DINF_FILE_SUFFIX;
			}
		}
		return str;
	}
	/**
	 * 保存下载信息文件(dinf)
	 * @param filePath 文件路径
	 * @return boolean 成功true 失败false
	 */
	protected boolean saveFile(String filePath) {
		boolean b = true;
		try {
			File file = new File(filePath);
			if(!file.exists()) {
				file.createNewFile();
			}
			
			// FileWriter truncates any earlier content, so each save rewrites the whole file.
			FileWriter fw = new FileWriter(filePath);
			BufferedWriter bw = new BufferedWriter(fw);
			try {
			bw.write(INFO_FILE_HEAD);
			bw.newLine();
			bw.write("name=" + getFileName());
			bw.newLine();
			bw.write("totalsize=" + mFileSize);
			bw.newLine();
			bw.write("progress=" + mDownedSize);
			bw.newLine();
			// The type is stored in its text form from MapType and read back by MapType's String
			// overload in parserFile.
			bw.write("type=" + getMapType());
			bw.newLine();
			bw.write("url=" + mMapUrl);
			bw.newLine();
			bw.write("cityname=" + mCityName);
			bw.newLine();
			bw.write("dataversion=" + mMapVersion);
			bw.newLine();
			} finally {
			bw.close();
			fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	private static final String INFO_FILE_HEAD = "TIANDITU_MAPDOWNLOAD_INFO";
	/**
	 * 解析下载信息文件(dinf)
	 * @param filePath 文件路径
	 * @return boolean 成功true 失败false
	 */
	protected boolean parserFile(String filePath) {
		boolean b = false;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			try {
				b = parserFile(reader);
			} finally {
				reader.close();
			}
			if(b) {
				// The status becomes PAUSE whenever the header line matched. The method still
				// returns false if no "url=" line was found.
				mStatus = DownLoadStatus.STATUS_PAUSE;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			b = false;
		}
		return b && (mMapUrl != null);
	}
	/**
	 * 解析下载信息文件(dinf)
	 * @param reader 文件
	 * @return boolean 成功true 失败false
	 * @throws IOException IO异常
	 */
	private boolean parserFile(BufferedReader reader) throws IOException{
		boolean b = false;
		String line = reader.readLine();
		// The first line must equal the header after trimming. Otherwise nothing else is read and
		// false is returned.
		if (line != null && line.trim().equals(INFO_FILE_HEAD)) {
			b = true;
			line = reader.readLine();
			while (line != null) {
				line = line.trim();
				// Keys are matched by prefix and unknown lines are skipped, so key order and extra
				// lines make no difference.
				if (line.startsWith("name=")) {
					// 文件名称由下载路径得出，无需读取
				} else if (line.startsWith("totalsize=")) {
					// Long.parseLong reads sizes in the long range. A bad number throws
					// NumberFormatException, which the String overload of parserFile catches.
					mFileSize = Long.parseLong(line.substring("totalsize=".length()));
				} else if (line.startsWith("progress=")) {
					mDownedSize = Long.parseLong(line.substring("progress=".length()));
				} else if (line.startsWith("type=")) {
					mMapType = MapType.getMapType(line.substring("type=".length()));
				} else if (line.startsWith("url=")) {
					mMapUrl = line.substring("url=".length());
				} else if (line.startsWith("cityname=")) {
					mCityName = line.substring("cityname=".length());
				} else if (line.startsWith("dataversion=")) {
					// Only the version value is trimmed; every other value keeps the text after
					// "=" exactly as written.
					mMapVersion = line.substring("dataversion=".length()).trim();
				}

				line = reader.readLine();
			}
		}
		return b;
	}
}
