/*
 * Base class for map overlays in which every hook is a no-op or returns false, and subclasses
 * override the ones they need. The four-argument draw methods call the three-argument ones and
 * return false, so a subclass may override either form. A visibility flag starts true and is
 * stored and returned through setVisible and isVisible.
 */
package com.tianditu.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public abstract class Overlay
{

    private boolean mVisibleFlag = true;

    /**
     * Implemented by overlays that can move a position onto one of their items; MyLocationOverlay
     * names the int arguments x and y.
     */
    public interface Snappable
    {

        boolean onSnapToItem(int i, int j, Point point, MapView mapview);
    }

    public Overlay() {
    }

    public void onPrepareShow() {
    }

    public void onRemoved() {
    }

    /**
     * @deprecated Method draw is deprecated
     */
    @Deprecated
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * @deprecated Method draw is deprecated
     */
    @Deprecated
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) 
    {
        draw( canvas, mapView, shadow );
        return false;
    }
    
    public void draw( GL10 gl, MapView mapView, boolean shadow ) {
    }

    /**
     * An override of only the three-argument GL draw still runs through here; MyLocationOverlay
     * overrides this form directly.
     */
    public boolean draw( GL10 gl, MapView mapView, boolean shadow, long when ) 
    {
    	draw( gl, mapView, shadow );
        return false;
    }
    

    public boolean isVisible()
    {
        return mVisibleFlag;
    }

    public void setVisible(boolean visible)
    {
        mVisibleFlag = visible;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView)
    {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView)
    {
        return false;
    }

    /**
     * Every event hook here returns false; MyLocationOverlay returns this result when a tap misses
     * its dot.
     */
    public boolean onTap(GeoPoint p, MapView mapView)
    {
        return false;
    }

    public boolean onLongPress(GeoPoint p, MapView mapView)
    {
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionevent, MapView mapview)
    {
        return false;
    }
}
