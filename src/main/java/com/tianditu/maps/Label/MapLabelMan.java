/*
 * Manages map labels across frames and keeps them from overlapping on screen. beginDraw marks
 * every cached label unused, each drawLablePoi or drawLabelRoad call reuses or creates a label and
 * marks it used, and endDraw releases whatever stayed unused. Before drawing, every label must
 * claim a free screen rectangle in mScreenPosition, and road titles must also be new to mRoadList;
 * clearLable empties both. MapText renders text and MapIcon supplies icons, and both are shared by
 * all labels.
 */
package com.tianditu.maps.Label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.VecMapView;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class MapLabelMan {

    public ArrayList<LabelObject>mLabels;

    /**
     * Road titles already handled in the current pass, so each road name is tried at most once.
     */
    protected ArrayList<String> mRoadList;

    private float   mDensity;

    private LabelFont mFont;
    /**
     * Screen rectangles already claimed by drawn labels.
     */
    private ArrayList<Rect> mScreenPosition;
    /**
     * Split index each POI label was built with; keyed by reference, so labels that compare equal
     * still get separate entries.
     */
    private IdentityHashMap<LabelObject, Integer> mPoiDivPos;

    private MapText mMapText;
    private MapIcon mMapIcon;

    public MapLabelMan(Context context){
        mDensity = DeviceInfo.getDensity(context);

        mFont = new LabelFont();
        mMapText = new MapText(context);
        mMapIcon = new MapIcon(context);

        mLabels  = new ArrayList<LabelObject>();
        mRoadList = new ArrayList<String>();
        mScreenPosition = new ArrayList<Rect>();
        mPoiDivPos = new IdentityHashMap<LabelObject, Integer>();

    }

    public void release() {

        int size = mLabels.size();
        for (int i = size - 1; i >= 0; i--) {
            mLabels.get(i).release();
            mLabels.remove(i);
        }
        mPoiDivPos.clear();

        mMapIcon.release();
    }

    public void beginDraw(){
        int size = mLabels.size();
        for(int i = 0; i < size; i++)
        {
            mLabels.get(i).mUse = false;
        }
    }

    // releases and removes labels not used since beginDraw
    public void endDraw(){
        int size = mLabels.size();
        LabelObject label;

        for(int i = size - 1; i >= 0; i--)
        {
            label = mLabels.get(i);
            if(!label.mUse){
                label.release();
                mLabels.remove(i);
                // The split-index entry is dropped with the label so the identity map does not
                // keep released labels.
                mPoiDivPos.remove(label);
            }
        }
    }

    /**
     * Maps the anchor through GLScreen2Screen, then places bound around it per format;
     * HCENTER|BOTTOM at anchor (100, 200) with a 40x20 bound gives left 80, right 120, top 180,
     * bottom 200.
     */
    private Rect GetScreenInRoate(int format, Point mapCoord, Rect bound){

        int[] posPixel  = new int[2];

        Rect posBound = new Rect();

        VecMapView.g_callbackNDK.GLScreen2Screen(mapCoord.x, mapCoord.y, posPixel);

        if((format & LabelFont.HCENTER) != 0){
            posBound.left = posPixel[0] - bound.width() / 2;
            posBound.right = posBound.left + bound.width();
            if((format & LabelFont.BOTTOM) != 0){
                posBound.bottom = posPixel[1];
                posBound.top = posPixel[1] - bound.height();
            }else if((format & LabelFont.VCENTER) == 0){
                posBound.top = posPixel[1] - bound.height() / 2;
                posBound.bottom = posBound.top + bound.height();
            }else {
                posBound.top = posPixel[1];
                posBound.bottom = posPixel[1] + bound.height();
            }
        }else{
            posBound.top = posPixel[1] - bound.height() / 2;
            posBound.bottom = posBound.top + bound.height();

            // Without HCENTER the box is always centred vertically, and RIGHT makes it end at the
            // anchor instead of starting there.
            if((format & LabelFont.RIGHT) != 0){
                posBound.left = posPixel[0] - bound.width();
                posBound.right = posPixel[0];
            }else{
                posBound.left = posPixel[0];
                posBound.right = posPixel[0] + bound.width();
            }
        }

        return posBound;
    }

    public void setFont(int fontSize, int borderSize, int[] fontColor, int[] borderColor){

        // A new LabelFont replaces the old one rather than changing it, so labels already built
        // keep the style they were rendered with.
        mFont = new LabelFont();

        mFont.mFontSize = fontSize;
        mFont.mFontColor = Color.argb(255, fontColor[0], fontColor[1], fontColor[2]);
        mFont.mFrameSize = borderSize;
        mFont.mFrameColor   = Color.argb(255, borderColor[0], borderColor[1], borderColor[2]);
    }

    /**
     * True when result overlaps no claimed rectangle, that is, the place is free.
     */
    private boolean IshavePostion(Rect result){

        for(Rect itemRect: mScreenPosition){
            if(Rect.intersects(itemRect, result))
                return false;
        }

        return true;
    }

    /**
     * The circle icon is a square on the larger text side plus 5 dp; text 30x14 at density 2 gives
     * 40.
     */
    public int getIconSize254(String title, int format, int divPos){
        Rect rectText = new Rect();
        mMapText.getTextBound(LabelPoi.getTitles(title, divPos), mFont, format, rectText);
        return (int) (Math.max(rectText.width(), rectText.height()) + 5 * mDensity);
    }
    /**
     * On success the rectangle is claimed, so later labels in the same pass avoid it.
     */
    public boolean screenTestPoi(String title, int format, int[] pos, int divPos, int iconIndex){

        //screen test
        Rect screenRect;
        if (iconIndex == MapIcon.ICON_254) {
            int iconSize = getIconSize254(title, format, divPos);
            screenRect = new Rect(0, 0, iconSize, iconSize);
        } else {
            Rect rectText = new Rect();
            int iconSize = mMapIcon.getIconSize(iconIndex);
            mMapText.getTextBound(LabelPoi.getTitles(title, divPos), mFont, format, rectText);
            screenRect = LabelPoi.getLableBound(format, rectText, iconSize);
        }
        screenRect = GetScreenInRoate(format, new Point(pos[0], pos[1]), screenRect);

        if(!IshavePostion(screenRect)) return false;
        mScreenPosition.add(screenRect);
        return true;
    }

    /**
     * The title is recorded before the collision test, so a road rejected for overlap is not
     * retried this pass; characters are claimed only if all of them fit.
     */
    public boolean screenTestRoad(String title, int format, int[] pos){

        //screen test
        if(mRoadList.indexOf(title) == -1){
            mRoadList.add(title);
        }else{
            return false;
        }

        int length = title.length();

        Rect[] screenRectList = new Rect[length];
        for(int i = 0; i < length; i++)
        {
            Rect rectText = new Rect();
            mMapText.getTextBound(title.substring(i, i + 1), mFont, format, rectText);

            screenRectList[i] = GetScreenInRoate(format, new Point(pos[i * 2], pos[i * 2 + 1]), rectText);

            if(!IshavePostion(screenRectList[i])) return false;
        }

        for(int i = 0; i < length; i++){
            mScreenPosition.add(screenRectList[i]);
        }

        return true;
    }

    /**
     * A cached label built with a different divPos is released and rebuilt; with no stored entry,
     * equals(null) is false, so that case rebuilds too.
     */
    public void drawLablePoi(String title, int format, int[] pos, int divPos, int iconIndex){

        if(!screenTestPoi(title, format, pos, divPos, iconIndex))
            return;

        //find label
        LabelPoi label = (LabelPoi) getExistLabel(true, title, mFont, format);
        if(label != null && !Integer.valueOf(divPos).equals(mPoiDivPos.get(label))){
            label.release();
            mLabels.remove(label);
            mPoiDivPos.remove(label);
            label = null;
        }
        if(label == null){
            label = new LabelPoi(title, mFont, format, divPos);
            label.loadBitmap(mMapText);
            mLabels.add(label);
            mPoiDivPos.put(label, divPos);
        }
        // The circle icon is created once per label and then kept and owned by that label.
        if (iconIndex == MapIcon.ICON_254 && label.getBitmapIcon() == null) {
            int iconSize = getIconSize254(title, format, divPos);
            label.setBitmapIcon(mMapIcon.createIconBitmap254(iconSize));
        }

        int bitmapIconSize;
        Bitmap bitmapIcon;
        if (iconIndex == MapIcon.ICON_254) {
            bitmapIconSize = getIconSize254(title, format, divPos);
            bitmapIcon = label.getBitmapIcon();
        } else {
            bitmapIconSize = mMapIcon.getIconSize(iconIndex);
            bitmapIcon = mMapIcon.getIconBitmap(iconIndex);
        }

        label.mUse = true;
        label.draw(pos, bitmapIcon, bitmapIconSize);
    }

    public void drawLabelRoad(String title, int[] pos){

        // Road characters are always placed vertically centred.
        int   format = LabelFont.VCENTER;

        if(!screenTestRoad(title, format, pos))
            return;

        //find label
        LabelRoad label = (LabelRoad)getExistLabel(false, title, mFont, format);
        if(label == null){
            label = new LabelRoad(title, mFont, format);
            label.loadBitmap(mMapText);
            mLabels.add(label);
        }

        label.mUse = true;
        label.draw(pos);
    }

    public void clearLable(){
        if(mRoadList != null){
            mRoadList.clear();
        }

        if(mScreenPosition != null)
            mScreenPosition.clear();
    }

    /**
     * Smallest power of two at or above width: 20 gives log2 of about 4.32, ceiling 5, result 32.
     */
    public static int getMinExp(int width){
        return (int) Math.pow(2, (int) Math.ceil(Math.log(width) / Math.log(2)));
    }

    /**
     * Draws the bitmap at the top-left of a power-of-two canvas; the remaining area stays
     * transparent.
     */
    public static Bitmap create2NBitmap(Bitmap bitmap){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap new2nBitmap = Bitmap.createBitmap(getMinExp(w), getMinExp(h), Bitmap.Config.ARGB_8888);

        Canvas cas=new Canvas(new2nBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        cas.drawBitmap(bitmap, 0f, 0f, paint);
        return new2nBitmap;
    }
    /**
     * Linear scan that matches the exact class first, then title, font and format through
     * LabelObject.equals.
     */
    private LabelObject getExistLabel(boolean poi, String title, LabelFont font, int format){

        int size = mLabels.size();
        for(int i = 0; i < size; i++)
        {
            if(poi){
                if(mLabels.get(i).getClass() != LabelPoi.class)
                    continue;
            }else{
                if(mLabels.get(i).getClass() != LabelRoad.class)
                    continue;
            }
            if(mLabels.get(i).equals(title, font, format)){
                return mLabels.get(i);
            }
        }

        return null;
    }
}
