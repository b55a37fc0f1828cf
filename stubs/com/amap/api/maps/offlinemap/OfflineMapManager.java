// Stand-in for the AMap map SDK's offline-map manager (the map data is an outside service, not
// rebuilt): no city is downloaded, and a download answers as an unreachable service would, with
// OfflineMapStatus.EXCEPTION_NETWORK_LOADING on the main thread.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public final class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>();
    }

    public void downloadByCityName(final String cityName) throws AMapException {
        if (cityName == null || cityName.isEmpty()) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownload(OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 0, cityName);
                }
            }
        });
    }

    public void pause() {
    }

    /** Releases the manager: no later callback reaches the listener. */
    public void destroy() {
        listener = null;
    }
}
