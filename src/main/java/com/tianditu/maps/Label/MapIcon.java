/*
 * Loads point-of-interest icons from two sprite sheets in the density-specific asset folder,
 * cutting each sheet into square cells copied onto power-of-two bitmaps. The map scale from
 * AndroidJni chooses which sheet serves a lookup, and one more icon type, ICON_254, is drawn as a
 * filled circle on demand. The cell size of the first sheet is also sent to native code.
 */
package com.tianditu.maps.Label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.Utils.UtilsBitmap;

import java.util.ArrayList;

class MapIcon {

    /**
     * Icon index that means a drawn circle sized to the text instead of a sheet cell.
     */
    static final int ICON_254 = 254;

    /**
     * Number of icon cells in each row of a sheet image.
     */
    private static final int ICON_LINE_COUNT = 14;

    private ArrayList<Bitmap> mPoiBmp1;
    private ArrayList<Bitmap> mPoiBmp2;
    /**
     * Cell size taken from the first sheet only; it stays 0 if that sheet fails to load.
     */
    private int               mIconSize = 0;
    private Paint mPaint = new Paint();

    MapIcon(Context context){
        mPaint.setStyle(android.graphics.Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setARGB(255, 40, 104, 244);

        String path = DeviceInfo.getAssetPath(DeviceInfo.getResDensity(context));

        mPoiBmp1 = new ArrayList<>();
        Bitmap allMapPoiIconBmp = UtilsBitmap.decodeAssetFile(context, path + "poiicon.png");
        if (allMapPoiIconBmp != null) {
            mIconSize = splitBitmaps(allMapPoiIconBmp, mPoiBmp1);
            allMapPoiIconBmp.recycle();
        }

        mPoiBmp2 = new ArrayList<>();
        Bitmap mapPoiIconBmp = UtilsBitmap.decodeAssetFile(context, path + "poiicon2.png");
        if (mapPoiIconBmp != null) {
            splitBitmaps(mapPoiIconBmp, mPoiBmp2);
            mapPoiIconBmp.recycle();
        }

        AndroidJni.SetPoiIconSize(mIconSize);
    }

    public void release() {

        int size = mPoiBmp1.size();
        // Walks backwards so remove(i) never shifts an element that is still to be visited.
        for (int i = size - 1; i >= 0; i--) {
            mPoiBmp1.get(i).recycle();
            mPoiBmp1.remove(i);
        }

        size = mPoiBmp2.size();
        for (int i = size - 1; i >= 0; i--) {
            mPoiBmp2.get(i).recycle();
            mPoiBmp2.remove(i);
        }
    }

    /**
     * Cell size is sheet width / 14 and count is full rows times 14; a 448x96 sheet gives 32 px
     * cells, 3 rows and 42 icons.
     */
    private static int splitBitmaps(Bitmap orgBitmap, ArrayList<Bitmap> listBitmaps) {

        listBitmaps.clear();
        if(orgBitmap == null)
            return 0;

        int iconSize = orgBitmap.getWidth() / ICON_LINE_COUNT;
        int minPow = MapLabelMan.getMinExp(iconSize);
        int iconCount = (orgBitmap.getHeight() / iconSize) * ICON_LINE_COUNT;

        for (int i = 0; i < iconCount; i++) {
            listBitmaps.add(createIcon(orgBitmap, i, iconSize, minPow));
        }

        return iconSize;
    }

    /**
     * Copies cell iconIndex into the top-left of a transparent power-of-two square; index 15 with
     * 32 px cells reads row 1, column 1, that is left 32 and top 32.
     */
    private static Bitmap createIcon(Bitmap orgBitmap, int iconIndex, int iconSize, int sBitmapSize) {
        //生成新的bitmap为2的正次幂边长的RGBA图标
    	Bitmap bitmap = null;
    	
    	if(iconSize != 0){
    		bitmap = Bitmap.createBitmap(sBitmapSize, sBitmapSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            //绘制原始图标
            int top = (iconIndex / ICON_LINE_COUNT) * iconSize;
            int left = (iconIndex % ICON_LINE_COUNT) * iconSize;
            Rect srcRect = new Rect(left, top, left + iconSize, top + iconSize);
            Rect descRect = new Rect(0, 0, iconSize, iconSize);
            canvas.drawBitmap(orgBitmap, srcRect, descRect, null);	
    	}
        
        return bitmap;
    }

    /**
     * Scales below 12 use the second sheet, all others the first.
     */
    private ArrayList<Bitmap> getSrcBitmap() {
        return AndroidJni.GetMapScale() < 12 ? mPoiBmp2 : mPoiBmp1;
    }

    /**
     * Returns the first sheet's cell size for any index valid in the active sheet, and 0
     * otherwise.
     */
    int getIconSize(int iconType) {
        ArrayList<Bitmap> list = getSrcBitmap();
        if (iconType < 0 || iconType >= list.size())
            return 0;

        return mIconSize;
    }

    Bitmap getIconBitmap(int iconType) {
        ArrayList<Bitmap> list = getSrcBitmap();
        if (iconType < 0 || iconType >= list.size())
            return null;

        return list.get(iconType);
    }

    /**
     * Draws a circle of diameter iconSize in the top-left of a power-of-two bitmap, using the blue
     * fill paint set in the constructor.
     */
    Bitmap createIconBitmap254(int iconSize) {

        int sBitmapSize = MapLabelMan.getMinExp(iconSize);
        Bitmap bitmap = Bitmap.createBitmap(sBitmapSize, sBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int cx = iconSize / 2;
        int cy = iconSize / 2;
        int radius = iconSize / 2;

        canvas.drawCircle(cx, cy, radius, mPaint);

        return bitmap;
    }
}
