/*
 * Manages offline map downloads by keeping a list of MapDownloadItem records, rebuilt from .dinf
 * files or added when a download starts, and a list of running OfflineMapDownload workers matched
 * to items by URL. A background thread posts a message once a second to a Handler. On the
 * handler's thread, handleMessage polls each worker, reports progress or errors to the listener
 * and stops or finishes workers, then may start one waiting item. At most MAX_DOWNLOAD_SIZE items
 * may be in STATUS_LOADING at a time. The start, stop and pause calls return int codes: 0 ok, -1
 * failure, -9 queued, -10 low storage, -11 no Wi‑Fi.
 */
package com.tianditu.maps.offline.Downloading;

import android.os.Handler;
import android.os.Message;

import com.tianditu.android.Device.NetworkManager;
import com.tianditu.maps.Utils.UtilsFolder;
import com.tianditu.maps.offline.AllCitys.MapItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineMapDownloadMan implements Handler.Callback
{
	/**
	 * The message type is carried in arg1, not in the message's what field.
	 */
	private static final int MSG_UPDATE_PROGRESS = 1;
	
	/**
	 * The limit is checked against the number of items in STATUS_LOADING, not against the size of
	 * the worker list.
	 */
	public static int MAX_DOWNLOAD_SIZE = 3;
	/**
	 * Extra free space, 64 KiB, that must remain beyond the bytes still to download.
	 */
	public static int MIN_FEE_STORAGESIZE = 64 * 1024;
	
	private Handler mHandler;
	private List<OfflineMapDownload> mThreadList = null;
	private ArrayList<MapDownloadItem> mMapList = null;
	private String mMapPath;
	private String mDinfPath;
	private Thread mThreadProgress = null;
	private MapDownloadListener mListener = null;
	/**
	 * When false, items left in STATUS_WAIT are never started automatically.
	 */
	private boolean mEnableWaitStatus = false;
    
	//构造函数
	public OfflineMapDownloadMan()
	{
		mThreadList = new ArrayList<OfflineMapDownload>();
		mMapList = new ArrayList<MapDownloadItem>();
		// The constructor uses Handler(Callback), so the constructing thread needs a Looper; the
		// first message is sent only after a one-second sleep.
		mThreadProgress = new Thread(new ProgressUpdateThread());
		mThreadProgress.start();
		
		mHandler = new Handler(this);
	}
	
	public void setEnableWaitStatus(boolean value)
	{
		mEnableWaitStatus = value;
	}
	
	//设置地图文件和dinf文件路径 
	public void setMapPath(String path)
	{
		mMapPath = path;
	}
	public void setDinfPath(String path)
	{
		mDinfPath = path;
	}
	
	//设置地图文件下载监听器
	public void setListener(MapDownloadListener listener)
	{
		mListener = listener;
	}

	//处理进度更新线程发来的消息
	@Override
	public boolean handleMessage(Message message)
	{
		// StopAllDownThread nulls the progress thread, so messages still queued after that are
		// ignored.
		if(mThreadProgress == null || mMapList == null || mThreadList == null) return true;
	
		switch(message.arg1)
		{
		case MSG_UPDATE_PROGRESS:
		{
			// The loop walks backwards because the success case removes the worker at index i, and
			// stopping or pausing also removes the current worker.
			for(int i = mThreadList.size()-1; i >= 0; i--)
			{
				OfflineMapDownload mapDownLoad = mThreadList.get(i);
				MapDownloadItem item = getMapItem(mapDownLoad.mUrl);
				if(item == null) continue;
				switch(mapDownLoad.GetState())
				{
				case OfflineMapDownload.DOWNLOAD_ERROR_FULL:
					if (mListener != null) mListener.onDownLoadData(item.mCityName, item.mMapType, -10);
					stopAll();
					// Storage is full for every download, so all of them are stopped and the scan
					// restarts from the end of the shrunken list; if stopAll emptied it, i becomes
					// 0, then -1 after the decrement, and the loop ends.
					i = mThreadList.size();
					break;
					
				case OfflineMapDownload.DOWNLOAD_ERROR_TIMEOUT:
					if(mListener != null) mListener.onDownLoadData(item.mCityName, item.mMapType, -6);
					pauseDownLoad(item);
					break;
					
				case OfflineMapDownload.DOWNLOAD_ERROR_DISCON:
					if(mListener != null) mListener.onDownLoadData(item.mCityName, item.mMapType, -3);
					stopDownLoad(item);
					break;
					
				case OfflineMapDownload.DOWNLOAD_ERROR:
					if(mListener != null) mListener.onDownLoadData(item.mCityName, item.mMapType, -4);
					stopDownLoad(item);
					break;
					
				// The worker is not running, so the item is paused without a data event.
				case OfflineMapDownload.DOWNLOAD_NONE:
					stopDownLoad(item);
					break;
					
				case OfflineMapDownload.DOWNLOAD_SUCCESS:
					// The final size is recorded and the worker is removed before onDownLoadOver
					// drops the item from mMapList.
					item.mDownedSize = mapDownLoad.getReceivedSize();
					mapDownLoad.StopDownload(); //停止线程下载
					mThreadList.remove(i);
					onDownLoadOver(item);
					break;
				
				case OfflineMapDownload.DOWNLOAD_LOADING:
					// The listener gets a code-0 event only when the received size changed, at
					// most once per item per tick.
					if(item.mDownedSize != mapDownLoad.getReceivedSize())
					{
						item.mDownedSize = mapDownLoad.getReceivedSize();
						if(mListener != null) mListener.onDownLoadData(item.mCityName, item.mMapType, 0);
					}
					break;
				}
			}
			
			//下载等待中的项目
			downLoadWaitItem();
			
 			break; 
		}
		}
		
		return true;
	}
	
	//下载等待中的子项
	private boolean downLoadWaitItem()
	{
		// At most one waiting item is started per tick. For example, with a limit of 3 and 2 items
		// loading, free is 1 and the first WAIT item in list order is passed to startDownLoad,
		// which checks capacity and storage again.
		if(mEnableWaitStatus == false) return false;
		
		if(NetworkManager.isWIFIOpen() == false) return false;
		
		//空闲线程数量
		int free = MAX_DOWNLOAD_SIZE - getDownloadingCount();
		if(free <= 0) return false;
		
		//从等待列表中，重新开始下载
		for(MapDownloadItem item : mMapList)
		{
			if(item.getStatus() == MapDownloadItem.DownLoadStatus.STATUS_WAIT)
			{
				startDownLoad(item);
				return true;
			}
		}

		return false;
	}
	
	//查询线程列表，以查看某个地图项目是否正在下载
	private OfflineMapDownload isDownLoadingInThread(MapDownloadItem item)
	{
		if(mThreadList == null) return null;
		for(OfflineMapDownload thread : mThreadList)
		{
			if(thread.mUrl.equals(item.mMapUrl))
			{
				return thread;
			}
		}
		return null;
	}
	
	//从文件中查询地图类信息
	public int searchMapFiles()
	{
		// Without a dinf path the list is left untouched and 0 is returned.
		if(mDinfPath == null) return 0; //尚未指定dinf文件地址
		
		// The same list object that getMapList hands out is cleared and refilled in place, so item
		// objects held from before become detached.
		mMapList.clear();
		try
		{
			List<String> dinfFileList = UtilsFolder.getListFile(mDinfPath, String.CASE_INSENSITIVE_ORDER); 
			if(dinfFileList != null)
			{
				for(String fileName : dinfFileList)
				{
					if(fileName.endsWith(".dinf")) //dinf后缀文件
					{
						MapDownloadItem item = new MapDownloadItem();
						// Paths are joined by plain concatenation, so the directory strings need
						// their trailing separator.
						if(item != null && item.parserFile(mDinfPath + fileName)==true )
						{
							//当文件中的内容有效时
							String tempFile = item.getTempFile();
							
							//判断临时文件是否存在
							File file = new File(mMapPath + tempFile);
							if(file.exists()==false)
							{
								// With no partial file on disk, progress restarts from zero, so a
								// later continued download begins fresh.
								item.mDownedSize = 0;
							}
							
							//判断是否正在下载
							OfflineMapDownload thread = isDownLoadingInThread(item);
							// A worker still running for this URL marks the rebuilt item as
							// loading and takes the worker's live size.
							if(thread != null)
							{
								item.setStatus(MapDownloadItem.DownLoadStatus.STATUS_LOADING);
								item.mDownedSize = thread.getReceivedSize();
							}
							
							mMapList.add(item);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// If an exception interrupts the scan, the count covers only the items added before it.
		return mMapList.size();
	}
	
	//获取所有下载地图(包括下载中、未安装等的)
	public ArrayList<MapDownloadItem> getMapList()
	{
		return mMapList;
	}

	//搜索指定名称的地图
	public ArrayList<MapDownloadItem> searchMap(String name)
	{
		if(mMapList != null)
		{
			ArrayList<MapDownloadItem> list = new ArrayList<MapDownloadItem>();
	
			for(MapDownloadItem item : mMapList)
			{
				// This is a case-sensitive substring match, and an empty name matches every item.
				if(item.mCityName.contains(name))
				{
					list.add(item);
				}
			}
			return list;
		}
		return null;
	}
	
	public MapDownloadItem searchMap(String cityName, int maptype)
	{
		if(mMapList != null)
		{
			for(MapDownloadItem item : mMapList)
			{
				// Returns the first item whose city name contains cityName, so a partial name may
				// match a different city.
				if(item.mCityName.contains(cityName) && item.mMapType == maptype)
				{
					return item;
				}
			}
		}
		return null;
	}
	
	//查询线程中是否有正在下载的地图
	private OfflineMapDownload getThread(String url)
	{
		if(url == null) return null;
		
		for(OfflineMapDownload item : mThreadList)
		{
			if(item.mUrl != null && item.mUrl.equals(url))
			{
				return item;
			}
		}
		return null;
	}
	
	//查询项目列表中是否某个地图
	private MapDownloadItem getMapItem(String url)
	{
		if(url == null) return null;
		for(MapDownloadItem item : mMapList)
		{
			if(item.mMapUrl.equals(url))
			{
				return item;
			}
		}
		return null;
	}
	
	//获取正在下载的数量
	public int getDownloadingCount()
	{
		int num = 0;
		if(mMapList != null)
		{
			for(MapDownloadItem item : mMapList)
			{
				if(item.getStatus() == MapDownloadItem.DownLoadStatus.STATUS_LOADING)
				{
					num++;
				}
			}
		}
		return num;
	}
	
	//开始下载
	public int startDownLoad(String cityName, MapItem item)
	{
		// The default of -10 is what the early storage check returns; that early return, like the
		// null check, fires no listener event.
		int result = -10;
		//判断参数的有效性
		if(item == null)
		{
			return -1; //参数不正确
		}
		
		//启动进度更新线程
		if(mThreadProgress == null)
		{
			mThreadProgress = new Thread(new ProgressUpdateThread());
			mThreadProgress.start();
		}
		
		//查看存储空间已满 
		if(UtilsFolder.getExtStorageFreeSize() <= item.mFileSize + MIN_FEE_STORAGESIZE)
		{
			return result;
		}
		
		MapDownloadItem mapitem = getMapItem(item.mMapUrl);
		if(mapitem != null)
		{
			// A known URL is handed to the item overload, which resumes the download rather than
			// starting a new file.
			return startDownLoad(mapitem); //已经存在
		}
		else
		{
			//创建dinf配置文件
			MapDownloadItem loaditem = new MapDownloadItem(cityName, item);
			// The dinf record is written before any download starts; if the save fails, the item
			// is never listed and -1 is reported.
			boolean hasSaved = loaditem.saveFile(mDinfPath + loaditem.getDinfFile());
			if(hasSaved)
			{
				MapDownloadItem.DownLoadStatus status = MapDownloadItem.DownLoadStatus.STATUS_PAUSE;
				// The item is listed even if it ends up waiting or paused, so it can be resumed
				// later.
				mMapList.add(loaditem);
				if(getDownloadingCount() >= MAX_DOWNLOAD_SIZE)
				{
					// For example, with 3 items already loading, the new item waits with -9 until
					// downLoadWaitItem picks it up.
					status = MapDownloadItem.DownLoadStatus.STATUS_WAIT;
					result =  -9;
				}
				else
				{
					//空间大小不够
					if(UtilsFolder.getExtStorageFreeSize() <= item.mFileSize + MIN_FEE_STORAGESIZE) 
					{
						result =  -10;
					}
					else
					{
						 //开启一个线程，下载网络
						if(NetworkManager.isWIFIOpen())
						{
							String filename = mMapPath + loaditem.getTempFile();
							OfflineMapDownload mapdown = new OfflineMapDownload(filename, item.mMapUrl);
							// A new item downloads with DOWNLOAD_FLAG_NEW; resumed items use
							// DOWNLOAD_FLAG_CONTINUE.
							boolean downOpen = mapdown.StartDownload(OfflineMapDownload.DOWNLOAD_FLAG_NEW); 
							if(downOpen)
							{
								status = MapDownloadItem.DownLoadStatus.STATUS_LOADING;
								mThreadList.add(mapdown); //放入新建的线程中
								result =  0;
							}
							else
							{
								result =  -1;
							}
						}
						else
						{
							result =  -11;
						}
					}
				}
				// The item stays paused on low storage, missing Wi‑Fi or a failed start.
				loaditem.setStatus(status);
			}
			else
			{
				result =  -1;
			}
			
			if(mListener != null) 
				mListener.onDownLoadStart(cityName, item.mMapType, result);
		}
        
		return result;
	}
	
	//开始下载指定子项
	public int startDownLoad(MapDownloadItem loaditem)
	{
		if(loaditem == null) 
		{
			return -1;
		}
		
		//启动进度更新线程
		if(mThreadProgress == null)
		{
			mThreadProgress = new Thread(new ProgressUpdateThread());
			mThreadProgress.start();
		}
		
		int result = 0;
		MapDownloadItem.DownLoadStatus status = MapDownloadItem.DownLoadStatus.STATUS_PAUSE;
		// An item that is already loading keeps its status and returns 0, and the listener is
		// still told it started.
		if( loaditem.getStatus() != MapDownloadItem.DownLoadStatus.STATUS_LOADING )
		{
			if(getDownloadingCount() >= MAX_DOWNLOAD_SIZE)
			{
				status = MapDownloadItem.DownLoadStatus.STATUS_WAIT;
				result =  -9;
			}
			else
			{
				long free = UtilsFolder.getExtStorageFreeSize();
				// Only the remaining bytes are counted. For example, a 10 MB file with 4 MB
				// received needs more than 6 MB plus 64 KiB free.
				long size = loaditem.mFileSize - loaditem.mDownedSize;
				if(free <= size + MIN_FEE_STORAGESIZE)
				{
					result = -10;
				}
				else if(NetworkManager.isWIFIOpen())
				{
					String filename = mMapPath + loaditem.getTempFile();
					OfflineMapDownload mapdown = new OfflineMapDownload(filename, loaditem.mMapUrl);
					if(mapdown.StartDownload(OfflineMapDownload.DOWNLOAD_FLAG_CONTINUE) != false)
					{
						status = MapDownloadItem.DownLoadStatus.STATUS_LOADING;
						mThreadList.add(mapdown); //放入线程列表中，开始下载
						result = 0;
					}
					else
					{
						result =  -1;
					}
				}
				else
				{
					result =  -11;
				}
			}
		}
		
		if(loaditem.getStatus() != MapDownloadItem.DownLoadStatus.STATUS_LOADING) loaditem.setStatus(status);
		if(mListener != null) mListener.onDownLoadStart(loaditem.mCityName, loaditem.mMapType, result);
        
		return result;
	}
	
	//停止下载
	public int stopDownLoad(MapDownloadItem item)
	{
		int result = 0;
		// An item already paused returns 0 but still fires onDownLoadStop. A waiting item has no
		// worker, so it is paused and returns -1.
		if(item.getStatus() != MapDownloadItem.DownLoadStatus.STATUS_PAUSE)
		{
			item.setStatus(MapDownloadItem.DownLoadStatus.STATUS_PAUSE);
			
			//开始停止对应线程, 停止线程，并删除列表项
			OfflineMapDownload MapDownLoad = getThread(item.mMapUrl);
			if(MapDownLoad != null)
			{
				MapDownLoad.StopDownload();
				mThreadList.remove(MapDownLoad);
				//保存记录
				item.saveFile(mDinfPath + item.getDinfFile());
			}
			else
			{
				result = -1;
			}
		}
		if(mListener != null) mListener.onDownLoadStop(item.mCityName, item.mMapType, result);
		return result;
	}
	
	//暂停下载
	public int pauseDownLoad(MapDownloadItem item)
	{
		int result = 0;
		if(item.getStatus() != MapDownloadItem.DownLoadStatus.STATUS_PAUSE)
		{
			item.setStatus(MapDownloadItem.DownLoadStatus.STATUS_PAUSE);
			
			//开始停止对应线程, 停止线程，并删除列表项
			OfflineMapDownload MapDownLoad = getThread(item.mMapUrl);
			if(MapDownLoad != null)
			{
				MapDownLoad.StopDownload();
				mThreadList.remove(MapDownLoad);
				//保存记录
				item.saveFile(mDinfPath + item.getDinfFile());
			}
			else
			{
				result = -1;
			}
		}
		// Whatever happened above, the item ends up paused.
		item.setStatus(MapDownloadItem.DownLoadStatus.STATUS_PAUSE);
		if(mListener != null) mListener.onDownLoadStop(item.mCityName, item.mMapType, result);
		return result;
	}
	
	//停止所有下载
	public int stopAll()
	{
		int num = 0;
		
		//先停止线程
		if(mMapList != null && mMapList.size() != 0)
		{
			for(MapDownloadItem item : mMapList)
			{
				// Items already paused also return 0, so they are counted too, and each item fires
				// onDownLoadStop.
				if(stopDownLoad(item) == 0) 
				{
					num++;
				}
			}
		}
		return num;
	}
	
	//删除一个地图
	public boolean deleteMap(MapDownloadItem item)
	{
		//停止线程
		OfflineMapDownload mapDownload = getThread(item.mMapUrl);
		if(mapDownload != null)
		{
			mapDownload.StopDownload();
			mThreadList.remove(mapDownload);
		}
		
		//删除地图文件和dinf管理文件
		String filename = mMapPath + item.getTempFile();
		File file = new File(filename);
		// Results of the deletes are not checked, so this method returns true even if a file
		// remains.
		file.delete();
		
		filename = mDinfPath + item.getDinfFile();
		file = new File(filename);
		file.delete();
		
		//从列表中删除
		mMapList.remove(item);
		return true;
	}
	
	//下载完成
	private boolean onDownLoadOver(MapDownloadItem item)
	{
		//删除dinf管理文件
		String filename = mDinfPath + item.getDinfFile();
		File file = new File(filename);
		// The dinf record is deleted first, so after completion the next searchMapFiles no longer
		// lists this map.
		file.delete();
		
		//完全下载
		filename = mMapPath + item.getTempFile();
		file = new File(filename);
		File newfile = new File(mMapPath + item.getFileName());
		// The partial file is renamed to its final name; the rename result is not checked.
		file.renameTo(newfile);  //修改为指定文件名
		
		item.setStatus(MapDownloadItem.DownLoadStatus.STATUS_DONE);
		mMapList.remove(item);
		
		if(mListener != null) mListener.onDownLoadOver(item.mCityName, item.mMapType, 0);
		return true;
	}
	
	public int StopAllDownThread()
	{
		int ret = stopAll(); 
		if(mThreadProgress != null)
		{ 
			// Interrupting ends the thread through the sleep's InterruptedException, and nulling
			// it lets a later startDownLoad create a new one.
			mThreadProgress.interrupt();
			mThreadProgress = null;
		}
		return ret;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//下载进度更新线程
	public class ProgressUpdateThread extends Thread
	{
		@Override
		public void run()
		{
			// The loop runs until interrupted. An interrupt that arrives during sendMessage leaves
			// the flag set, so the next sleep throws at once.
			while(true)
			{
				try
				{
					//每隔1秒钟，通知一次下载进度
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					return;
				}

				Message message = mHandler.obtainMessage();
				message.arg1 = MSG_UPDATE_PROGRESS;
				mHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * The state argument carries the codes used above; data events also use -6 for a timeout, -3
	 * for a disconnect and -4 for a general error.
	 */
	public interface MapDownloadListener
	{
		void onDownLoadData(String cityName, int maptype, int state); //正在下载
	    void onDownLoadOver(String cityName, int maptype, int state); //下载完毕
	    void onDownLoadStart(String cityName, int maptype, int state); //开始下载
	    void onDownLoadStop(String cityName, int maptype, int state); //停止下载
	}
}
