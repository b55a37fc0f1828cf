/*
 * Receives Wi-Fi broadcasts and passes them to listeners registered per class. The constructor
 * registers the receiver for both the adapter-state and network-state actions. onReceive sends the
 * adapter state as an int to onStateChanged and the NetworkInfo state to onConnectChanged for each
 * stored listener. stopMonitor unregisters the receiver and drops the list, so later broadcasts do
 * nothing; calling it a second time makes unregisterReceiver throw.
 */
package com.tianditu.android.Device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class WIFIMonitor extends BroadcastReceiver {
	public interface StateChangedListener {
		boolean onStateChanged(int current);
		boolean onConnectChanged(State state);
	}
	
	// 监听器结构
	private class WIFIListenerStruct {
		/**
		 * Key for the entry, compared by identity, so each class has at most one listener.
		 */
		protected Class<?> mClass;
		protected StateChangedListener mListener;
	}
	
	
	private Context	mContext = null;
	private ArrayList<WIFIListenerStruct> mListenerList = null;
	
	public WIFIMonitor (Context activity) {
		mContext = activity;
		
		//定义IntentFilter  
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);   
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); 
		
		//注册
		mContext.registerReceiver(this, intentFilter);  
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before the first listener is added, or after stopMonitor, are
		// ignored.
		if( mListenerList == null )
			return;
		
		// NETWORK_STATE_CHANGED_ACTION: 连接状态改变时的广播，Extra字段EXTRA_NETWORK_INFO中包含一个NetworkInfo对象。
		// WIFI_STATE_CHANGED_ACTION: Wi-Fi自身状态改变时的广播。

		// 判断Wifi自身状态
		if( WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) ) {
			// If the extra is missing, 0 is passed on; the listeners' boolean results are not
			// used.
			int current = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			
			Iterator<WIFIListenerStruct> itor = mListenerList.iterator();
			while (itor.hasNext()) {
				WIFIListenerStruct ls = itor.next();
				ls.mListener.onStateChanged(current);
			}
		}

		// 判断Wifi网络状态	
		if( WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) ) {
			Parcelable param = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO); 
			if( param != null ) {
				NetworkInfo info = (NetworkInfo)param;
				State state = info.getState();
				
				Iterator<WIFIListenerStruct> itor = mListenerList.iterator();
				while (itor.hasNext()) {
					WIFIListenerStruct ls = itor.next();
					ls.mListener.onConnectChanged(state);
				}
			}
		}
	}

	// 新增监听
	public void addWIFIStateListener(Class<?> cs, StateChangedListener listener) {
		if( mListenerList == null )
			mListenerList = new ArrayList<WIFIListenerStruct>();
		else {
			Iterator<WIFIListenerStruct> itor = mListenerList.iterator();
			while (itor.hasNext()) {
				WIFIListenerStruct ls = itor.next();
				// A class already in the list gets its listener replaced in place instead of a
				// second entry.
				if( ls.mClass == cs ) {
					ls.mListener = listener;
					return;
				}
			}
		}
		
		// 放入列表
		WIFIListenerStruct ls = new WIFIListenerStruct();
		ls.mClass = cs;
		ls.mListener = listener;
		mListenerList.add(ls);
	}
	
	// 移除监听
	public void removeListener(Class<?> cs) {
		if( mListenerList == null )
			return;
		
		Iterator<WIFIListenerStruct> itor = mListenerList.iterator();
		while (itor.hasNext()) {
			WIFIListenerStruct ls = itor.next();
			if( ls.mClass == cs ) {
				// Returning right after remove keeps the iterator from being advanced over the
				// changed list.
				mListenerList.remove(ls);
				return;
			}
		}
	}
	
	
	// 停止监听
	public void stopMonitor() {
		mContext.unregisterReceiver(this);
		mListenerList = null;
	}
}
