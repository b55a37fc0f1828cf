/*
 * Downloads one URL into a local file on a background thread, resuming from the file's current
 * length with an HTTP Range header. StartDownload prepares the file and request and starts the
 * thread. run streams the response into the file and sets mState. StopDownload interrupts and
 * detaches the thread and closes the file. Callers poll GetState and getReceivedSize from other
 * threads.
 */
package com.tianditu.maps.offline.Downloading;

import com.tianditu.engine.TiandituSoftParam;
import com.tianditu.maps.Utils.UtilsFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class OfflineMapDownload implements Runnable
{
	private static final int TIME_OUT_CONNECTION = 20000;		//连接超时时间
	private static final int TIME_OUT_LONG = 20000;				//读取超时时间

	protected static final int DOWNLOAD_NONE     = 0; 			//下载状态-未开始下载
	protected static final int DOWNLOAD_SUCCESS  = 1; 			//下载状态-下载完成
	protected static final int DOWNLOAD_LOADING  = 2; 			//下载状态-加载中
	protected static final int DOWNLOAD_ERROR    = -1;			//下载状态-失败
	protected static final int DOWNLOAD_ERROR_DISCON   = -2;	//下载状态-失败-断开连接
	protected static final int DOWNLOAD_ERROR_TIMEOUT  = -3;	//下载状态-失败-连接超时
	protected static final int DOWNLOAD_ERROR_FULL     = -4;	//下载状态-失败-存储空间不足
	
	protected static final int DOWNLOAD_FLAG_NEW      = 0;		//下载方式-新增
	protected static final int DOWNLOAD_FLAG_CONTINUE = 1;		//下载方式-续传

	private String mFileName = null;  //本地缓存文件名
	protected String mUrl = null;     //下载文件路径
	private volatile int mState = DOWNLOAD_NONE; //下载文件状态
	private long mReceivePos = 0;     //接收数据的偏移量
	private long mReceivedSize = 0;   //已接收文件大小
	
	private RandomAccessFile mAccessFile = null;
	private HttpParams mHttpParams = null;
	private HttpGet mHttpGet = null;
	private volatile Thread mThread = null;
	
	/**
	 * 支持续传的离线地图下载
	 * @param storageFile 本地缓存文件路径
	 * @param downUrl 下载路径
	 */
	public OfflineMapDownload(String storageFile, String downUrl) {
		mFileName = storageFile;
		mUrl = downUrl;
		mHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(mHttpParams, TIME_OUT_CONNECTION); //设置超时时间
		HttpConnectionParams.setSoTimeout(mHttpParams, TIME_OUT_LONG);
		mHttpGet = new HttpGet();
		mState = DOWNLOAD_NONE;
	}
	/**
	 * 启动下载
	 * @param type 下载方式 新建下载或续传
	 * @return boolean 启动成功true 失败为false
	 */
	protected boolean StartDownload(int type) {
		boolean b = true;
		File file = new File(mFileName);
		try {
			if(type == DOWNLOAD_FLAG_NEW) {
				// A new download discards the old file, so the length read below is 0 and the
				// Range starts at byte 0.
				file.delete();
			}

			// Spaces in the URL are escaped as %20 before it is parsed as a URI.
			String path = mUrl.replaceAll(" ", "%20");
			// Sends a separate GET only to read the Content-Length. A result of -1 means the
			// length is unknown, and the completeness check below is skipped.
			long urlLen = getURLFileLength(path);
			mReceivePos = file.length();
			mReceivedSize = 0;
			// If the local file is already as large as the remote one, the download is marked done
			// without starting a thread. For example, remote 5000 bytes and local 5000 gives
			// SUCCESS.
			if(urlLen >= 0 && mReceivePos >= urlLen){
				mState = DOWNLOAD_SUCCESS;
				return b;
			}
			mAccessFile = new RandomAccessFile(file, "rw");
			if (type == DOWNLOAD_FLAG_CONTINUE) {
				mAccessFile.seek(mReceivePos);
			}
			
			mHttpGet.setURI(URI.create(path));
			// For example, "bytes=3000-" asks for everything from byte 3000 onward.
			mHttpGet.addHeader("Range","bytes=" + mReceivePos + "-");
			mState = DOWNLOAD_LOADING;
		} catch (Exception e) {
			mState = DOWNLOAD_ERROR;
			e.printStackTrace();
			return false;
		}
		mThread = new Thread(this);
		mThread.start();
		return b;
	}
	/**
	 * 停止下载
	 */
	protected void StopDownload() {
		if (mThread != null) {
			mThread.interrupt();
			// Clearing mThread makes run's read loop stop after its current read and set
			// DOWNLOAD_ERROR.
			mThread = null;
		}
		if (mAccessFile != null) {
			try {
				mAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获得离线地图文件大小
	 * @param urlPath 下载路径
	 * @return long 文件大小
	 * @throws Exception
	 */
	private long getURLFileLength(String urlPath) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();		
		HttpGet httpGet = new HttpGet(urlPath);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			return httpResponse.getEntity().getContentLength();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	/**
	 * 执行下载线程
	 */
	public void run() {
		if(mThread == null) {
			mState = DOWNLOAD_ERROR;
			return;
		}
		
		HttpClient httpClient = new DefaultHttpClient(mHttpParams);
		try {
			HttpResponse httpResponse = httpClient.execute(mHttpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200 || code == 206) {
				// A 200 instead of 206 means the server ignored the Range and is sending the whole
				// file. The partial file is therefore truncated and writing starts over at 0.
				if (code == 200 && mReceivePos > 0) {
					mAccessFile.setLength(0);
					mAccessFile.seek(0);
					mReceivePos = 0;
				}
				InputStream inputStream = httpResponse.getEntity().getContent();
				
				// Adds the reported body length plus 500 to the traffic counter; an unknown length
				// of -1 counts as 499.
				TiandituSoftParam.Add_NetFlowCounter((int)httpResponse.getEntity().getContentLength() + 500);
				
				byte[] buffer = new byte[1024];
				int offSet = 0;
				
				while ((offSet = inputStream.read(buffer)) != -1) {
					// StopDownload sets mThread to null, and a stop is reported as an error, not a
					// pause.
					if (mThread == null) {
						mState = DOWNLOAD_ERROR;
						break;
					}
					mAccessFile.write(buffer, 0, offSet);
					mReceivedSize += offSet;
				}
				inputStream.close();
				// Only a loop that reached end-of-stream while the state was still loading becomes
				// SUCCESS.
				if (mState == DOWNLOAD_LOADING) {
					mState = DOWNLOAD_SUCCESS;
				}
			} else { 
				mState = DOWNLOAD_ERROR_DISCON;
				return;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mState = DOWNLOAD_ERROR_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure with 1 MiB (1048576 bytes) or less free on external storage is
			// reported as storage full.
			if(UtilsFolder.getExtStorageFreeSize() <= 1024 * 1024) {
				mState = DOWNLOAD_ERROR_FULL;
			}else {
				mState = DOWNLOAD_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mState = DOWNLOAD_ERROR;
		} finally {
			httpClient.getConnectionManager().shutdown();
			if (mAccessFile != null) {
				try {
					mAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 获得当前下载离线地图文件大小
	 * @return long 文件大小
	 */
	protected long getReceivedSize() {
		// Bytes already in the file at start plus bytes written this session: resuming at 3000 and
		// receiving 1024 gives 4024.
		return (mReceivedSize + mReceivePos);
	}
	protected int GetState() {
		return mState;
	}
}
