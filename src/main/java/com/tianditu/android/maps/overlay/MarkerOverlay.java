/*
 * Places an icon at a geographic position, draws it through the map view's renderer, and turns
 * taps and touch drags on it into listener callbacks. Both paths project the marker position and
 * the touch point to screen pixels, then test the touch against a hit box built from the icon
 * size, the option's anchor and padding from setDefaultDeflat, which must run before the box is
 * used. A drag starts on ACTION_DOWN inside the box, moves the position on each ACTION_MOVE, and
 * is reported as ended on ACTION_UP.
 */
package com.tianditu.android.maps.overlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.Projection;
import com.tianditu.android.maps.renderoption.DrawableOption;

import javax.microedition.khronos.opengles.GL10;

/**
 * 图标标注
 */
public final class MarkerOverlay extends Overlay {

	private DrawableOption mOption = new DrawableOption(); /* 参数 */
	private Drawable mIcon; /* 图标 */
	private GeoPoint mPosition; /* 中心点 */
	private int mWidth; /* 宽度 */
	private int mHeight; /* 高度 */
	private String mTitle; /* 标题 */
	private boolean mIsDraggable = false; /* 可拖动标志 */
	private boolean mDragStarted = false;

	private OnMarkerClickListener mClickListener = null; /* 点击事件监听器 */
	private OnMarkerDragListener mDragListener = null; /* 拖动事件监听器 */

	/**
	 * Padding added to each side of the icon rectangle, so that a small icon still gets a hit box
	 * about twice the touch slop wide and tall; it is recomputed before every hit test.
	 */
	private int mDeflatTop; /* 扩张矩形上边 */
	private int mDeflatLeft; /* 扩张矩形左边 */
	private int mDeflatBottom; /* 扩张矩形下边 */
	private int mDeflatRight; /* 扩张矩形右边 */

	public void setOption(DrawableOption option) {
		mOption = option;
	}

	public DrawableOption getOption() {
		return mOption;
	}

	public void setPosition(GeoPoint position) {
		if (position != null) {
			mPosition = position;
		}
	}

	public GeoPoint getPosition() {
		return mPosition;
	}

	/**
	 * Width and height come from the drawable's intrinsic size and feed the hit box; until an icon
	 * is set, both are zero.
	 */
	public void setIcon(Drawable icon) {
		if (icon != null) {
			mIcon = icon;
			mWidth = mIcon.getIntrinsicWidth();
			mHeight = mIcon.getIntrinsicHeight();
		}
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setTitle(String title) {
		if (title != null)
			mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setDraggable(boolean isDraggable) {
		mIsDraggable = isDraggable;
	}

	public boolean isDraggable() {
		return mIsDraggable;
	}

	public void setClickListener(OnMarkerClickListener listener) {
		mClickListener = listener;
	}

	public void setDragListener(OnMarkerDragListener listener) {
		mDragListener = listener;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow) {
			if (mOption != null && mPosition != null)
				mapView.getMapViewRender().drawDrawable(gl, mOption, mIcon,
						mPosition);
		}

	}

	/**
	 * Shifts the projected position by the anchor fraction of the icon size; for example, a 20x30
	 * icon at pixel (100, 200) with anchor (0.5, 1.0) gets top-left (90, 170).
	 */
	private Point getTopLeft(int x, int y) {
		Point point = new Point(x, y);

		point.x = (int) (x - mWidth * mOption.getAnchorX());
		point.y = (int) (y - mHeight * mOption.getAnchorY());

		return point;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {

		if (mIsDraggable) {
			Projection projection = null;

			// Without a drag listener, no drag state is tracked and the event goes straight to the
			// base class.
			if (mDragListener == null)
				return super.onTouchEvent(event, mapView);

			float x = event.getX();
			float y = event.getY();

			projection = mapView.getProjection();
			GeoPoint geoPoint = projection.fromPixels((int) x, (int) y);

			switch (event.getAction()) {
			case android.view.MotionEvent.ACTION_DOWN:
				setDefaultDeflat(mapView.getContext());
				projection = mapView.getProjection();
				Point p1 = projection.toPixels(mPosition, null);
				Point p2 = projection.toPixels(geoPoint, null);

				// A drag starts only if the press lands inside the widened hit box. mDragStarted then
				// gates the MOVE and UP handling.
				if (isTap(p1, p2)) {
					mDragStarted = true;

					mDragListener.onMarkerDragStart(this);

				} else {
					mDragStarted = false;
				}
				break;

			// mDragStarted is not cleared here. The next ACTION_DOWN always resets it.
			case android.view.MotionEvent.ACTION_UP:
				if (mDragStarted) {
					mDragListener.onMarkerDragEnd(this);
				}
				break;

			// Each move projects the finger back to a geographic point, stores it as the new
			// position and requests a redraw before notifying the listener.
			case android.view.MotionEvent.ACTION_MOVE:
				if (mDragStarted) {
					setPosition(geoPoint);
					mapView.postInvalidate();
					mDragListener.onMarkerDrag(this);
				}
				break;
			}
		}

		// The base class result is returned in every case, so this method never consumes the event
		// on its own.
		return super.onTouchEvent(event, mapView);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (mClickListener != null) {
			setDefaultDeflat(mapView.getContext());
			Projection projection = mapView.getProjection();
			Point p1 = projection.toPixels(mPosition, null);
			Point p2 = projection.toPixels(p, null);

			// The listener's boolean result is not used; the base class decides the return value.
			if (isTap(p1, p2)) {
				mClickListener.onMarkerClick(this);
			}
		}

		return super.onTap(p, mapView);
	}
	
	private boolean isTap(Point p1, Point p2) {
		Rect rect = getDeflatBound(p1);

		return rect.contains(p2.x, p2.y);
	}
	
	/**
	 * With a touch slop of 8 the target size is 16: a 10-pixel-wide icon gets 3 pixels per side
	 * (16 wide), an 11-pixel one gets 2 (15 wide, from integer division), and icons 16 or wider
	 * get none.
	 */
	private void setDefaultDeflat(Context context) {
		int deflatX, deflatY;
		int size = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		int w = mWidth;
		int h = mHeight;

		deflatX = 0;
		deflatY = 0;

		if (w < size)
			deflatX = (size - w) / 2;

		if (h < size)
			deflatY = (size - h) / 2;

		mDeflatLeft = mDeflatRight = deflatX;
		mDeflatTop = mDeflatBottom = deflatY;
	}

	/**
	 * 得到单击范围矩形
	 */
	private Rect getDeflatBound(Point p) {
		Rect rect = getBound(p);
		rect.left -= mDeflatLeft;
		rect.top -= mDeflatTop;
		rect.right += mDeflatRight;
		rect.bottom += mDeflatBottom;

		return rect;
	}
	
	/**
	 * 点击监听器接口
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(MarkerOverlay marker);
	}

	/**
	 * 拖动监听器
	 */
	public interface OnMarkerDragListener {
		/**
		 * 拖动开始
		 */
		void onMarkerDragStart(MarkerOverlay marker);

		/**
		 * 拖动过程
		 */
		void onMarkerDrag(MarkerOverlay marker);

		/**
		 * 拖动结束
		 */
		void onMarkerDragEnd(MarkerOverlay marker);
	}
	
	private Rect getBound(Point p) {
		Rect rect = new Rect();
		Point point = getTopLeft(p.x, p.y);
		
		rect.left = point.x;
		rect.top = point.y;
		
		rect.right = point.x + mWidth;
		rect.bottom = point.y + mHeight;
		
		return rect;
	}


}
