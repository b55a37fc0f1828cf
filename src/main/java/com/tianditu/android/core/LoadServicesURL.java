/*
 * Keeps the service endpoint URLs in a static map. initLoadServices fills built-in defaults, makes
 * sure a JSON file exists on storage (copied from the app assets when missing), overrides the
 * defaults with that file's values, and may request a newer copy from the configured JSON URL. The
 * static getters read from the map and return null until initLoadServices has run. The map is
 * built only once per process, so later calls return true without reading the file again.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.util.Log;

import com.tianditu.android.Device.NetworkManager;
import com.tianditu.maps.Utils.UtilsAssetsFile;
import com.tianditu.maps.Utils.UtilsFile;
import com.tianditu.maps.Utils.UtilsURLToFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadServicesURL {
    private final static String TAG = "LoadServicesURL";
    /**
     * Name of both the asset and the stored copy, appended directly to the caller's folder path.
     */
    static public final String JSON_FILE_NAME = "mobileServicesURL.json";
    private static final String JSON_KEY_VECTOR = "vecMapService";
    private static final String JSON_KEY_TILE = "tileService";
    private static final String JSON_KEY_TILE_ORIGIN = "tileServiceOrigin";
    private static final String JSON_KEY_NOTICE = "noticeService";
    private static final String JSON_KEY_LAYER = "layerService";
    private static final String JSON_KEY_OFFLINEMAP = "offlinemapService"; // 离线地图包
    private static final String JSON_KEY_CATEGORY = "categoryService"; // 分类文件
    private static final String JSON_KEY_UPDATE = "updateService"; // 软件更新
    private static final String JSON_KEY_FEEDBACK = "feedbackService"; // 意见反馈
    private static final String JSON_KEY_SEARCH = "searchService"; // 搜索
    private static final String JSON_KEY_DRIVING = "drivingService"; // 驾车导航
    private static final String JSON_KEY_UPLOAD = "uploadService"; // 图片上传
    private static final String JSON_KEY_WEATHERCITY = "weathercityService"; // 天气查询城市代号
    /**
     * Key of the address a newer copy of the JSON file is downloaded from.
     */
    private static final String JSON_KEY_URL = "jsonURL";

    /**
     * Null until the first initLoadServices; its key set fixes which entries the JSON file can
     * override.
     */
    private static HashMap<String, String> mURLs;

    /**
     * strJsonFilePath is joined to the file name with no separator, so it must end with one.
     * Returns false when the stored file is empty or cannot be parsed; the folder is then deleted,
     * but the defaults stay in the map.
     */
    public static boolean initLoadServices(Context ctx, String strJsonFilePath) {
        boolean bRet = true;
        do {
            // Runs before the early exit, so every call sets the network context even after the
            // map exists.
            NetworkManager.setContext(ctx);
            // Any call after the first returns true here without reading the file, even when the
            // earlier load failed.
            if (mURLs != null)
                break;
            mURLs = new HashMap<String, String>();
            mURLs.put(JSON_KEY_URL, "http://www.fenvalio.com/mobile_url/v223"); // json文件
            mURLs.put(JSON_KEY_VECTOR, "http://mobsv3.fenvalio.com"); // 矢量地图
            mURLs.put(JSON_KEY_NOTICE, "http://mobile.fenvalio.com/mobileversionandmessage/sendm.action"); // 公告提醒
            mURLs.put(JSON_KEY_LAYER, "http://download.fenvalio.com/download/mobile/layers201.xml"); // 图层通知
            mURLs.put(JSON_KEY_OFFLINEMAP, "http://download.fenvalio.com/download/mobile/download_v23.xml"); // 离线地图包
            mURLs.put(JSON_KEY_TILE, "http://t6.tianditu.cn/DataServer?"); // 影像地图
            mURLs.put(JSON_KEY_TILE_ORIGIN, "http://t6.tianditu.cn/DataServer?");
            mURLs.put(JSON_KEY_CATEGORY, "http://download.fenvalio.com/download/mobile/category.xml"); // 分类文件
            mURLs.put(JSON_KEY_UPDATE, "http://mobile.fenvalio.com/mobileversionandmessage/mobilev.action?"); // 软件升级更新
            mURLs.put(JSON_KEY_FEEDBACK, "http://mobile.fenvalio.com/mobileservice/bases.action"); // 意见反馈
            mURLs.put(JSON_KEY_SEARCH, "http://www.fenvalio.com/query.shtml"); // 搜索
            mURLs.put(JSON_KEY_DRIVING, "http://mobile.fenvalio.com/phoneService/route.do?"); // 驾车导航
            mURLs.put(JSON_KEY_UPLOAD, "http://mobile.fenvalio.com/mobileservice/bases.action"); // 图片上传
            mURLs.put(JSON_KEY_WEATHERCITY, "http://www.tianditu.cn/mobile_url/weathercode"); // 天气查询城市代号

            // 将assets中文件导入到存储设备中
            String strFile = strJsonFilePath + JSON_FILE_NAME;
            File destFile = new File(strFile);
            // The asset is copied only when no stored file exists, so an existing file, including
            // one written by updateServicesURL, is kept.
            if (destFile.exists() == false) {
                Log.i(TAG, "LoadServicesURL exportAssetFile" + strFile);
                UtilsFile.createFolder(strJsonFilePath);
                UtilsAssetsFile.exportAssetFile(ctx, JSON_FILE_NAME, strFile, true);
            }

            // 读取JSON文件
            String strOutput = UtilsFile.readFile(strFile);
            if (strOutput == null || strOutput.trim().length() == 0) {
                Log.i(TAG, "LoadServicesURL readFile failed" + strFile);
                // With the folder gone, the next run that reaches this point finds no file and
                // exports the asset again.
                UtilsFile.deleteFiles(strJsonFilePath);
                bRet = false;
                break;
            }

            if (!jsonParser(strOutput)) {
                Log.i(TAG, "LoadServicesURL jsonParser failed" + strFile);
                UtilsFile.deleteFiles(strJsonFilePath);
                bRet = false;
                break;
            }
            // 存在更新版则更新
            updateServicesURL(strFile);
            bRet = true;
        } while (false);

        return bRet;
    }

    /**
     * Only keys already in the map are looked up, so extra JSON keys are ignored, and keys that
     * are missing or null in the JSON keep their defaults. Replacing the value of an existing key
     * is not a structural change, so the key iteration stays valid.
     */
    private static boolean jsonParser(String strOutput) {
        boolean bRet = false;
        do {
            if (mURLs == null)
                break;

            try {
                JSONObject obj = new JSONObject(strOutput);

                Iterator<String> iter = mURLs.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (obj.isNull(key) == false) {
                        String value = obj.getString(key);
                        mURLs.put(key, value);
                        Log.i("tianditu", "set Service URL tag = " + key + " URL = " + mURLs.get(key));
                    }
                    // When the JSON has tileService, tileServiceOrigin takes that value, even over
                    // its own entry. Because this reads obj directly, the key iteration order does
                    // not matter.
                    if (key.equals(JSON_KEY_TILE_ORIGIN) && obj.isNull(JSON_KEY_TILE) == false) {
                        mURLs.put(key, obj.getString(JSON_KEY_TILE));
                    }
                }
                bRet = true;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        } while (false);
        return bRet;
    }

    private static String getValue(String key) {
        if (mURLs == null)
            return null;
        return mURLs.get(key);
    }

    public static String getVectorService() {
        return getValue(JSON_KEY_VECTOR);
    }

    public static String getTileService() {
        return getValue(JSON_KEY_TILE);
    }

    /**
     * Writes the map without the null check the getters use, so initLoadServices must have run
     * first. It does not change tileServiceOrigin.
     */
    public static void setTileService(String tileUrl) {
        mURLs.put(JSON_KEY_TILE, tileUrl);
    }

    public static String getTileServiceOrigin() {
        return getValue(JSON_KEY_TILE_ORIGIN);
    }

    public static String getNoticeService() {
        return getValue(JSON_KEY_NOTICE);
    }

    public static String getLayerService() {
        return getValue(JSON_KEY_LAYER);
    }

    public static String getOfflineMapService() {
        return getValue(JSON_KEY_OFFLINEMAP);
    }

    public static String getCategoryService() {
        return getValue(JSON_KEY_CATEGORY);
    }

    public static String getUpdateService() {
        return getValue(JSON_KEY_UPDATE);
    }

    public static String getFeedbackService() {
        return getValue(JSON_KEY_FEEDBACK);
    }

    public static String getSearchService() {
        return getValue(JSON_KEY_SEARCH);
    }

    public static String getDrivingService() {
        return getValue(JSON_KEY_DRIVING);
    }

    public static String getUploadService() {
        return getValue(JSON_KEY_UPLOAD);
    }

    public static String getWeathercityService() {
        return getValue(JSON_KEY_WEATHERCITY);
    }
    
    public static String getJsonURL() {
        return getValue(JSON_KEY_URL);
    }
    
    // 需要时从服务器下载最新的服务地址文件
    private static void updateServicesURL(String strFile){
        // The download target is the file that was just parsed, so the values used in this process
        // come from the file as it was before the download was requested.
        if (UtilsURLToFile.isNeedsUpdateFile(strFile, 1)==false)
            return;
        
        UtilsURLToFile urlToFile = new UtilsURLToFile();
        urlToFile.StartDownLoadThread(LoadServicesURL.getJsonURL(), strFile, null);
    }
 
}
