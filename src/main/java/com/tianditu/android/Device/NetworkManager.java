/*
 * Static helpers that report whether Wi-Fi or any network is connected, using the Context stored
 * by setContext; until that is called, both return false.
 */
package com.tianditu.android.Device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
    private static Context mContext = null;
    
    static public void setContext(Context con) {
    	mContext = con;
    }
    
	static public boolean isWIFIOpen() {
		if( mContext == null )
			return false;
		
		// Wi-Fi counts only in the CONNECTED state, so a connecting or suspended link returns
		// false.
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService ( Context.CONNECTIVITY_SERVICE ); 
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if( wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED )
			return true;
		return false;
	}
	
	static public boolean isNetConnect() {
		if( mContext == null )
			return false;

	 	try {
			// 检测网络连接
			ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService (Context.CONNECTIVITY_SERVICE);
		 	// With no active network this is null, which counts as offline; any exception from the
		 	// lookup is also reported as offline.
		 	NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo(); 
		 	if( netWorkInfo == null )
		 		return false;
		 	return netWorkInfo.isConnected();
	 	} catch( Exception e ) {
	 		return false;
	 	}
	}
}
