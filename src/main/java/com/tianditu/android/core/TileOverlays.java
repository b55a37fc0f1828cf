/*
 * Keeps the map's overlays, plus a built-in logo, compass and scale bar, and draws them and routes
 * input to them each frame. Callers queue add and remove requests under a lock they pass in. Those
 * requests are applied to the live list only at the start of draw, so the list changes on the
 * drawing side and not on the caller's thread. Each draw then lays out the logo, compass and scale
 * bar inside a margin-inset screen rectangle before painting them and the visible overlays. Key,
 * tap, long-press and touch events go to visible overlays from the end of the list backwards, and
 * the compass is tried last.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tianditu.android.Overlay.RenderManager;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MyLocationOverlay;
import com.tianditu.android.maps.Overlay;
import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.Map.Controller;
import com.tianditu.maps.Overlay.CompassOverlay;
import com.tianditu.maps.Overlay.ScaleOverlay;
import com.tianditu.maps.Overlay.TextureOverlay;
import com.tianditu.maps.Texture.UtilTextureBase;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TileOverlays {
    /**
     * Committed overlays in drawing order; only step() changes it, so every other method sees only
     * requests already applied by a draw.
     */
    private List<Overlay> mList = null;
    /**
     * Pending add and remove requests in call order, filled under the caller's lock and emptied by
     * step().
     */
    private List<OverlayRecord> mStepList = null;

    private TextureOverlay mLogo = null;
    private CompassOverlay mCompass = null;
    private ScaleOverlay mScaleOverlay = null;
    private MapView.OnOverlayListener mListener = null;
    private MapView mMapView = null;
    private Controller mController = null;
    private boolean mDrawWhenZooming = false;
    /**
     * Logo corner: 0 hides the logo, and 1 to 4 are top-left, bottom-left, top-right and
     * bottom-right, as laid out in setLogoPoint.
     */
    private int mLogoPos = LOGO_NONE;
    private float mDensity = 1;
    private boolean mCompassVisible = true;

    /**
     * Margin in unscaled units; each use multiplies it by the screen density, so at density 2 it
     * becomes 10 pixels.
     */
    final private int MARGIN = 5;

    static final private int LOGO_NONE = 0;

    /**
     * One queued request: the overlay, whether to add or remove it, and for adds the wanted list
     * position (-1 means append).
     */
    public class OverlayRecord {
        Overlay mOverlay;
        TYPE mType;
        int mIndex;
    }

    enum TYPE {
        add,
        remove,
    }

    /**
     * Loads the logo texture from "logo.png", centred on its anchor point, and disables tapping on
     * it, so only the compass and scale bar take part in layout beside it.
     */
    public TileOverlays(Context context, MapView mapView, Controller controller) {
        mMapView = mapView;
        mController = controller;
        mDensity = DeviceInfo.getResDensity(context);
        mList = new ArrayList<Overlay>();
        mStepList = new ArrayList<OverlayRecord>();

        mLogo = new TextureOverlay();
        mLogo.setTapEnable(false);
        mLogo.setTexture(context, "logo.png", UtilTextureBase.BoundType.BOUND_TYPE_CENTER);
        mCompass = new CompassOverlay(context, controller);
        mScaleOverlay = new ScaleOverlay(context);
    }

    public void setListener(MapView.OnOverlayListener listener) {
        mListener = listener;
    }

    public void setDrawWhenZooming(boolean b) {
        mDrawWhenZooming = b;
    }

    public boolean getDrawWhenZooming() {
        return mDrawWhenZooming;
    }

    /**
     * Searches only the committed list, so an overlay that is queued but not yet drawn is not
     * found and null is returned.
     */
    public MyLocationOverlay getMyLocationOverlay() {
        for (Overlay one : mList) {
            if (one instanceof MyLocationOverlay) {
                return (MyLocationOverlay) one;
            }
        }
        return null;
    }

    public void setCompassVisible(boolean visible) {
        mCompassVisible = visible;
    }

    /**
     * Any other value is forced to 1; for example setLogoPos(7) stores 1.
     */
    public void setLogoPos(int pos) {
        // 只接受 0~4，其余一律放到左上角
        if (pos != LOGO_NONE && pos != 4 && pos != 3 && pos != 1 && pos != 2) {
            pos = 1;
        }
        mLogoPos = pos;
    }

    public int getLogoPos() {
        return mLogoPos;
    }

    public enum DefaultOverlayID {
        Logo,
        Compass,
    }

    /**
     * Hands out the built-in logo or compass; the scale bar is not one of the choices.
     */
    public TextureOverlay getDefaultOverlay(DefaultOverlayID id) {
        TextureOverlay result = null;
        switch (id) {
        case Logo:
            result = mLogo;
            break;
        case Compass:
            result = mCompass;
            break;
        }
        return result;
    }

    /*
     * 获得列表
     */
    public final List<Overlay> getList() {
        return mList;
    }

    /**
     * Replays queued requests in order against the live list, then clears the queue so that none
     * is applied twice.
     */
    private void step() {
        List<Overlay> list = getList();
        if (mStepList.size() == 0) {
            return;
        }
        for (int i = 0; i < mStepList.size(); ++i) {
            OverlayRecord one = mStepList.get(i);
            if (one.mType == TYPE.add) {
                // The index is checked against the list size at replay time, so a position that
                // was valid when queued but is now past the end falls back to appending.
                if (one.mIndex >= 0 && one.mIndex <= list.size()) {
                    list.add(one.mIndex, one.mOverlay);
                } else {
                    list.add(one.mOverlay);
                }
            } else {
                // The position is looked up at replay time, and onRemoved runs even when the
                // overlay is not in the list.
                int index = getIndex(one.mOverlay);
                one.mOverlay.onRemoved();
                if (index >= 0 && index < list.size()) {
                    list.remove(index);
                }
            }
        }
        mStepList.clear();
    }

    /**
     * The duplicate check looks only at the committed list, not at queued records. The listener is
     * told at once, before the overlay shows up in the list on the next draw. Returns false only
     * for null or an overlay that is already committed.
     */
    public final boolean add(Object lock, Overlay oneOverlay, int index) {
        if (oneOverlay == null || getIndex(oneOverlay) != -1) {
            return false;
        }
        synchronized (lock) {
            OverlayRecord record = new OverlayRecord();
            record.mOverlay = oneOverlay;
            record.mType = TYPE.add;
            record.mIndex = index;
            mStepList.add(record);
        }
        if (mListener != null) {
            mListener.onAddOverlay(oneOverlay);
        }
        return true;
    }

    /**
     * Same as the positioned add, with -1 queued so the overlay is appended.
     */
    public final boolean add(Object lock, Overlay oneOverlay) {
        if (oneOverlay == null || getIndex(oneOverlay) != -1) {
            return false;
        }
        synchronized (lock) {
            OverlayRecord record = new OverlayRecord();
            record.mOverlay = oneOverlay;
            record.mType = TYPE.add;
            record.mIndex = -1;
            mStepList.add(record);
        }
        if (mListener != null) {
            mListener.onAddOverlay(oneOverlay);
        }
        return true;
    }

    /**
     * Queues a removal without checking membership and notifies the listener at once; it returns
     * false only for null.
     */
    public final boolean remove(Object lock, Overlay oneOverlay) {
        if (oneOverlay == null) {
            return false;
        }
        synchronized (lock) {
            OverlayRecord record = new OverlayRecord();
            record.mOverlay = oneOverlay;
            record.mType = TYPE.remove;
            mStepList.add(record);
        }
        if (mListener != null) {
            mListener.onRemoveOverlay(oneOverlay);
        }
        return true;
    }

    /**
     * Queues one removal for each committed overlay without notifying the listener, and returns
     * false in every case.
     */
    public final boolean removeAll(Object lock) {
        synchronized (lock) {
            List<Overlay> list = getList();
            for (int i = 0; i < list.size(); ++i) {
                Overlay one = list.get(i);
                OverlayRecord record = new OverlayRecord();
                record.mOverlay = one;
                record.mType = TYPE.remove;
                mStepList.add(record);
            }
            return false;
        }
    }

    /**
     * Matches with equals(), so an overlay that defines equality finds an equal entry and not only
     * the same instance.
     */
    public final int getIndex(Overlay one) {
        if (one == null) {
            return -1;
        }
        List<Overlay> list = getList();
        if (list.size() == 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).equals(one)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Applies queued changes, repositions the built-in widgets, then paints between begin and end
     * calls on the shared text and drawable managers.
     */
    protected void draw(GL10 gl) {
        // Must run before the loop below so the list is not changed while it is being iterated.
        step();

        updateOverlayPos();

        RenderManager.mTextManager.beginDraw();
        RenderManager.mDrawableManager.beginDraw();
        mScaleOverlay.draw(gl, mMapView, false);
        if (mLogoPos != LOGO_NONE) {
            mLogo.draw(gl, mMapView, false);
        }
        if (mCompassVisible) {
            mCompass.draw(gl, mMapView, false);
        }
        // List order is paint order, so later overlays paint over earlier ones. Each visible
        // overlay gets its true pass and then its false pass before the next overlay is drawn.
        for (Overlay one : mList) {
            if (one.isVisible()) {
                one.draw(gl, mMapView, true, System.currentTimeMillis());
                one.draw(gl, mMapView, false, System.currentTimeMillis());
            }
        }
        RenderManager.mTextManager.endDraw();
        RenderManager.mDrawableManager.endDraw();
    }

    /**
     * The compass sits at the rectangle's top-left and the scale bar at its bottom-left, each
     * shifted clear of a logo in the same corner. For example, at density 2 with a logo 30 high at
     * position 1, the compass y is 10 + 30 + 10 = 50.
     */
    private void updateOverlayPos() {
        Rect rect = getOverlayRect();
        int margin = getOverlayMargin();
        setLogoPoint(rect);
        int x = 0;
        int y = 0;

        x = rect.left;
        y = rect.top;
        if (mLogoPos == 1) {
            y += mLogo.getHeight() + margin;
        }
        mCompass.setRotatePoint(x, y);

        x = rect.left;
        y = rect.bottom;
        if (mLogoPos == 2) {
            y -= mLogo.getHeight() + margin;
        }
        mScaleOverlay.setPoint(x, y);
    }

    /**
     * Turns the logo corner into a centre point by moving half the texture size inward. For
     * example, at position 3 with a width of 480, density 2 and a logo 100 wide, x = 470 - 50 =
     * 420.
     */
    private void setLogoPoint(Rect rect) {
        int x = 0;
        int y = 0;

        int width = mLogo.getTexture().getWidth();
        int height = mLogo.getTexture().getHeight();
        switch (mLogoPos) {
        case LOGO_NONE:
            x = 0;
            y = 0;
            break;
        case 1:
            x = rect.left + width / 2;
            y = rect.top + height / 2;
            break;
        case 2:
            x = rect.left + width / 2;
            y = rect.bottom - height / 2;
            break;
        case 3:
            x = rect.right - width / 2;
            y = rect.top + height / 2;
            break;
        case 4: {
            x = rect.right - width / 2;
            y = rect.bottom - height / 2;
            // 在这个位置时判断缩放组件是否显示，根据其位置调整水印位置
            View view = mMapView.getZoomControls();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                y = view.getTop() - (int) (MARGIN * mDensity) - height / 2;
            }
            break;
        }
        }
        mLogo.setCenterPoint(x, y);
    }

    public int getOverlayMargin() {
        return (int) (MARGIN * mDensity);
    }

    /**
     * The screen area from the controller, inset by the density-scaled margin on all four sides.
     */
    public Rect getOverlayRect() {
        int margin = (int) (MARGIN * mDensity);
        return new Rect(margin, margin, mController.getWidth() - margin, mController.getHeight() - margin);
    }

    /**
     * A non-null rectangle from the listener takes priority; otherwise the margin-inset screen
     * rectangle is used.
     */
    public Rect getVisibilityBound() {
        Rect rect = null;
        if (mListener != null) {
            rect = mListener.onOverlayVisibilityBound();
            if (rect != null) {
                return rect;
            }
        }
        rect = getOverlayRect();
        return rect;
    }

    /**
     * Walks from the last overlay to the first, so the topmost visible overlay gets the first
     * chance, and stops at the first one that consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        List<Overlay> list = getList();
        for (int i = list.size() - 1; i >= 0; --i) {
            Overlay one = list.get(i);
            if (one.isVisible()) {
                if (one.onKeyDown(keyCode, event, mMapView)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        List<Overlay> list = getList();
        for (int i = list.size() - 1; i >= 0; --i) {
            Overlay one = list.get(i);
            if (one.isVisible()) {
                if (one.onKeyUp(keyCode, event, mMapView)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts the tap pixel to a map coordinate once, then offers it from the top of the list
     * down. The listener receives the overlay that consumed the tap, or null if nothing did.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        Point point = new Point((int) e.getX(), (int) e.getY());
        GeoPoint geo = mMapView.getProjection().fromPixels(point.x, point.y);
        List<Overlay> list = getList();
        for (int i = list.size() - 1; i >= 0; --i) {
            Overlay one = list.get(i);
            if (one.isVisible()) {
                if (one.onTap(geo, mMapView)) {
                    if (mListener != null) {
                        mListener.onTouchOverlayUp(point, one);
                    }
                    return true;
                }
            }
        }
        // The compass is tried only after every overlay declines; if it takes the tap, the
        // listener is not notified.
        if (mCompass.onTap(geo, mMapView)) {
            return true;
        }
        if (mListener != null) {
            mListener.onTouchOverlayUp(point, null);
        }
        return false;
    }

    public boolean onLongPress(MotionEvent e) {
        Point point = new Point((int) e.getX(), (int) e.getY());
        GeoPoint geo = mMapView.getProjection().fromPixels(point.x, point.y);
        List<Overlay> list = getList();
        for (int i = list.size() - 1; i >= 0; --i) {
            Overlay one = list.get(i);
            if (one.isVisible()) {
                if (one.onLongPress(geo, mMapView)) {
                    if (mListener != null) {
                        mListener.onTouchOverlayLongPress(point, one);
                    }
                    return true;
                }
            }
        }
        if (mCompass.onLongPress(geo, mMapView)) {
            return true;
        }
        if (mListener != null) {
            mListener.onTouchOverlayLongPress(point, null);
        }
        return false;
    }

    /**
     * Unlike taps, a touch that no overlay consumes falls through to the compass, and the
     * compass's answer is returned.
     */
    public boolean onTouchEvent(MotionEvent e) {
        List<Overlay> list = getList();
        for (int i = list.size() - 1; i >= 0; --i) {
            Overlay one = list.get(i);
            if (one.isVisible()) {
                if (one.onTouchEvent(e, mMapView)) {
                    return true;
                }
            }
        }
        return mCompass.onTouchEvent(e, mMapView);
    }
}
