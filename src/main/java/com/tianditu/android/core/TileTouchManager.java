/*
 * Turns raw touch events on the map into pan, pinch-zoom, rotate, tap and double-tap actions.
 * onTouch feeds each event to four gesture detectors, whose listeners add up a pan offset and a
 * scale factor and apply rotation directly. onTouch then converts the summed pan offset into GL
 * screen units around the view centre, previews it while the gesture lasts, and on release commits
 * the zoom level and offset to the controller under the tile view's lock. A shared flag, set by
 * multi-pointer events, scroll or fling and cleared on down, up and cancel, decides whether the
 * move, rotate and scale listeners act. setTileOverlays must be called before any tap arrives,
 * because the tap listener uses the overlays without a null check.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tianditu.android.GestureDetector.MoveGestureDetector;
import com.tianditu.android.GestureDetector.RotateGestureDetector;
import com.tianditu.android.maps.MapView;
import com.tianditu.maps.GLView.GLProject;
import com.tianditu.maps.Map.Controller;

public class TileTouchManager {
    private TileOverlays mTileOverlays;
    private MapView mMapView = null;
    private TileView mTileView = null;
    private Controller mController = null;
    private GLProject mGlProject = null;
    private GestureDetector mTapDetector = null;
    private MoveGestureDetector mMoveDetector = null;
    private ScaleGestureDetector mScaleDetector = null;
    private RotateGestureDetector mRotateDetector = null;
    /**
     * Gates the move, rotate and scale listeners; a plain single-finger press leaves it false
     * until a scroll, fling or second pointer sets it.
     */
    private boolean mScrollEnable = false; // 是否可以拖动
    public boolean mDoubleEnable = true; // 是否可以双击
    /**
     * Pan distance in screen pixels summed since the last down event.
     */
    private float mOffsetX = 0;
    private float mOffsetY = 0;
    /**
     * Pinch factor measured from the start of the current gesture; 1 means no zoom, and it is
     * reset to 1 on release or cancel.
     */
    public float mScale = 1;

    /**
     * Bit flags OR-ed together in mDraging by the listeners and cleared on release or cancel.
     */
    public static final int MAP_OPERATER_NONE = 0x0;
    public static final int MAP_OPERATER_MOVE = 0x1;
    public static final int MAP_OPERATER_ZOOM = 0x2;
    public static final int Map_OPERATER_ROTATE = 0x4;
    public int mDraging = MAP_OPERATER_NONE;

    public TileTouchManager(Context context, MapView mapView, TileView tileView, Controller ctrl, GLProject glProject) {
        mMapView = mapView;
        mTileView = tileView;
        mController = ctrl;
        mGlProject = glProject;
        mTapDetector = new GestureDetector(context, new TapListener());
        mTapDetector.setIsLongpressEnabled(true);
        mMoveDetector = new MoveGestureDetector(context, new MoveListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(context, new RotateListener());
    }

    public void setTileOverlays(TileOverlays overlays) {
        mTileOverlays = overlays;
    }

    public void setDoubleTapEnable(boolean b) {
        this.mDoubleEnable = b;
    }

    public boolean getDoubleEnable() {
        return this.mDoubleEnable;
    }

    public boolean isZooming() {
        return (mDraging & MAP_OPERATER_ZOOM) != 0;
    }

    /**
     * Always returns true, so the view keeps receiving the whole gesture.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_POINTER_DOWN:
            mScrollEnable = true;
            break;
        }
        if (event.getPointerCount() > 1) {
            mScrollEnable = true;
        }
        // The detectors run before the offset is read below, so movement in this event is already
        // counted.
        mTapDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        // Projects the view centre and the centre plus the summed pan, then takes the difference,
        // giving the pan in GL screen units.
        int[] dest1 = new int[2];
        int[] dest2 = new int[2];
        float x = mMapView.getWidth() / 2;
        float y = mMapView.getHeight() / 2;
        mGlProject.Screen2GLScreen((int) x, (int) y, dest1);
        mGlProject.Screen2GLScreen((int) (mOffsetX + x), (int) (mOffsetY + y), dest2);
        float offsetX = dest2[0] - dest1[0];
        float offsetY = dest2[1] - dest1[1];

        // Down, up and cancel are compared without masking; pointer down and pointer up events
        // fall to the final branch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mScrollEnable = false;
            mController.SetShowLable(false);
            mOffsetX = 0;
            mOffsetY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mScrollEnable = false;
            mDraging = MAP_OPERATER_NONE;
            boolean changedZoom = false;
            synchronized (mTileView.getLock()) {
                mController.SetShowLable(true);
                int scale = mController.getMapScale();
                // Turns the pinch factor into whole zoom levels, clamped to the controller's min
                // and max. For example, 3.0 gives +2, 1.4 gives 0, 0.5 gives -1 (from -1.33) and
                // 0.25 gives -2. The preview scale is reset to 1 either way.
                if (mScale != 1.0) {
                    int add = 0;
                    if (mScale > 1) {
                        add = (int) (mScale / 1.5f);
                    } else if (mScale < 1) {
                        add = (int) (-1.0f / (mScale * 1.5f));
                    }
                    mScale = 1.0f;
                    mController.SetZoomScale((int) x, (int) y, mScale);
                    if (add != 0) {
                        scale += add;
                        int maxScale = mController.GetMapMaxScale();
                        int minScale = mController.GetMapMinScale();
                        if (scale > maxScale) {
                            scale = maxScale;
                        }
                        if (scale < minScale) {
                            scale = minScale;
                        }
                        mController.setMapScale(scale, false);
                        changedZoom = true;
                    }
                }
                // The controller may adjust the pan; a null result cancels it by setting a zero
                // offset.
                PointF point = mController.TestMapOffset(offsetX, offsetY);
                if (point != null) {
                    mController.moveMapOffset(point.x, point.y, false);
                } else {
                    mController.SetMapOffset(0, 0, false);
                }
            }
            mMapView.invalidate();
            // Called after the lock is released; the zoom control is updated only when the level
            // actually changed.
            if (changedZoom) {
                mTileView.updateZoomControl();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mScrollEnable = false;
            mDraging = MAP_OPERATER_NONE;
            mOffsetX = 0;
            mOffsetY = 0;
            synchronized (mTileView.getLock()) {
                mController.SetShowLable(true);
                mScale = 1.0f;
                mController.SetZoomScale((int) x, (int) y, mScale);
                mController.SetMapOffset(0, 0, false);
            }
            mMapView.invalidate();
        } else {
            PointF point = mController.TestMapOffset(offsetX, offsetY);
            if (point != null) {
                mController.SetMapOffset(point.x, point.y, true);
            }
        }
        return true;
    }

    public String getAction(MotionEvent event) {
        return "";
    }

    /**
     * 点击手势监听类
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return mTileOverlays.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mTileOverlays.onLongPress(e);
        }

        /**
         * Zooms in around the tapped pixel unless double tap has been disabled.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mDoubleEnable) {
                return false;
            }
            int x = (int) e.getX();
            int y = (int) e.getY();
            mMapView.getController().zoomInFixing(x, y);
            return true;
        }

        /**
         * Only marks the gesture as a drag, and returns false so the event is not treated as
         * handled.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mScrollEnable = true;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mScrollEnable = true;
            return false;
        }
    }

    /**
     * 移动监听类
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        /**
         * Turns off location following on every move, even when panning is not yet enabled.
         */
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            mTileView.mMapViewInternal.getLocationService().setFollowFlag(false);
            if (!mScrollEnable) {
                return false;
            }
            mDraging |= MAP_OPERATER_MOVE;
            PointF delta = detector.getFocusDelta();
            mOffsetX += delta.x;
            mOffsetY += delta.y;
            return true;
        }
    }

    /**
     * 旋转监听类
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mTileView.mMapViewInternal.getLocationService().setFollowFlag(false);
            if (!mScrollEnable) {
                return false;
            }
            mDraging |= Map_OPERATER_ROTATE;
            float rotate = mController.GetMapRotate();
            rotate = rotate + detector.getRotationDegreesDelta();
            mController.SetMapRotate(rotate, true);
            return true;
        }
    }

    /**
     * 缩放监听类
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mTileView.mMapViewInternal.getLocationService().setFollowFlag(false);
            if (!mScrollEnable) {
                return false;
            }
            mDraging |= MAP_OPERATER_ZOOM;
            float factor = detector.getScaleFactor();
            float out = factor;
            int scale = mController.getMapScale();
            if (factor > 1.0) {
                out = (float) Math.pow(2.0, mController.GetMapMaxScale() - scale);
                if (factor > out) {
                    factor = out;
                } else {
                    out = factor;
                }
            } else if (factor < 1.0) {
                out = (float) Math.pow(0.5, scale - mController.GetMapMinScale());
                if (factor < out) {
                    factor = out;
                } else {
                    out = factor;
                }
            }
            float x = mMapView.getWidth() / 2;
            float y = mMapView.getHeight() / 2;
            mScale = factor;
            mController.SetZoomScale((int) x, (int) y, mScale);
            // Returning false makes the detector keep measuring from the last handled event, which
            // here is the gesture start, so the factor is cumulative; that is why mScale is
            // assigned rather than multiplied.
            return false;
        }
    }
}
