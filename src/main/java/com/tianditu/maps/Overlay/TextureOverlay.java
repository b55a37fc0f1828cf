/*
 * Base overlay that draws one texture at a fixed screen point, optionally rotated, and answers
 * taps and long presses by hit-testing that point. All drawing and hit-testing go through
 * getTexture, so a subclass can swap which texture is used without touching mDrawable. The tap,
 * long-press, drag and rotate switches share the single bitmask mFlags.
 */
package com.tianditu.maps.Overlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureDrawable;

import javax.microedition.khronos.opengles.GL10;

public class TextureOverlay extends Overlay {
	protected UtilTextureDrawable mDrawable = null;
	/**
	 * Each constant is a distinct bit of mFlags; only the tap bit is set after construction.
	 */
	private int MASK_TAP_FLAG = 1;
	private int MASK_LONGPRESS_FLAG = 2;
	private int MASK_DRAG_FLAG = 4;
	private int MASK_ROTATE_FLAG = 8;
	private int mFlags = 0;
	protected Point mCenterPoint = new Point();
	protected float mRotate = 0;
	
	public TextureOverlay() {
		super();
		mFlags = MASK_TAP_FLAG;
	}
	
	/**
	 * Each setTexture overload releases the current texture before building the new one, so the
	 * old one must not be used afterwards.
	 */
	public void setTexture(Context context, Drawable draw, UtilTextureBase.BoundType type) {
		onReleaseDrawable();
		mDrawable = new UtilTextureDrawable(context, draw, type);
	}
	
	public void setTexture(Context context, String name, UtilTextureBase.BoundType type) {
		onReleaseDrawable();
		mDrawable = new UtilTextureDrawable(context, name, type);
	}

	public void setTexture(Context context, int id, UtilTextureBase.BoundType type) {
		onReleaseDrawable();
		mDrawable = new UtilTextureDrawable(context, id, type);
	}

	/**
	 * Applied through getTexture, so in a subclass that overrides it, only the texture returned at
	 * call time is changed.
	 */
	public void setOffset(int x, int y) {
		UtilTextureDrawable drawable = getTexture();
		if (drawable != null) {
			drawable.setOffset(x, y);
		}
	}

	public void setDeflat(int left, int top, int right, int bottom) {
		UtilTextureDrawable drawable = getTexture();
		if (drawable != null) {
			drawable.setDeflat(left, top, right, bottom);
		}
	}
	
	private void onReleaseDrawable() {
		if (mDrawable != null) {
			mDrawable.Release();
			mDrawable = null;
		}
	}

	@Override
    public void onRemoved() {
		if (mDrawable != null) {
			mDrawable.Release();
		}
		super.onRemoved();
    }

    @Override
    public void draw(GL10 gl, MapView mapview, boolean shadow) {
		// Draws only in the non-shadow pass, at the stored centre with the current rotation angle.
		if (!shadow) {
			UtilTextureDrawable drawable = getTexture();
			if (drawable != null) {
				Point point = getCenterPoint(mapview);
				drawable.DrawTexture(gl, point, mRotate);
			}
		}
    }
    
    private final boolean isTap(Point center, MapView mapview) {
    	UtilTextureDrawable drawable = getTexture();
    	if (drawable == null) {
			return false;
		}

		Point point = getCenterPoint(mapview);
		if (point == null) {
			return false;
		}

		// The hit square is centred on the texture centre and its edges are inclusive; e.g. a
		// 40x20 texture at (100,100) accepts x and y from 80 to 120.
		if (isRotateEnable()) {
			// a rotated texture is hit-tested against the square around its largest side
			Point location = new Point();
			int maxSize = drawable.getWidth() > drawable.getHeight() ? drawable.getWidth() : drawable.getHeight();
			location.x = point.x - maxSize / 2;
			location.y = point.y - maxSize / 2;
			if (center.x >= location.x && center.y >= location.y
					&& center.x <= location.x + maxSize && center.y <= location.y + maxSize) {
				return true;
			}
		} else {
			// Without rotation, the texture's own bounds decide whether the point is a hit.
			if (drawable != null && drawable.isTap(point, center)) {
				return true;
			}
		}
		return false;
	}

    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
		// The geo point is projected to screen pixels so it can be compared with the screen-space
		// centre.
		Point center = mapview.getProjection().toPixels(geopoint, null);
		return isTapEnable() && isTap(center, mapview);
    }

    @Override
    public boolean onLongPress(GeoPoint geopoint, MapView mapview) {
		Point center = mapview.getProjection().toPixels(geopoint, null);
		return isLongPressEnable() && isTap(center, mapview);
    }

	public UtilTextureDrawable getTexture() {
		return mDrawable;
	}
	
	public int getWidth() {
		UtilTextureDrawable drawable = getTexture();
		return drawable == null ? 0 : drawable.getWidth();
	}
	
	public int getHeight() {
		UtilTextureDrawable drawable = getTexture();
		return drawable == null ? 0 : drawable.getHeight();
	}

	public void setCenterPoint(int x, int y) {
		mCenterPoint.x = x;
		mCenterPoint.y = y;
	}
	
	/**
	 * Ignores the map view and returns the stored screen point, which setCenterPoint updates in
	 * place.
	 */
	public Point getCenterPoint(MapView mapview) {
		return mCenterPoint;
	}
	
	/**
	 * Setting an angle also turns on rotate mode, which changes how isTap tests for hits.
	 */
	public void setRotate(float r) {
		setRotateEnable(true);
		mRotate = r;
	}
	
	protected float getRotate() {
		return mRotate;
	}	
	
	/**
	 * Each setter sets or clears its own bit and leaves the other bits unchanged.
	 */
	public void setTapEnable(boolean b) {
		if (b) {
			mFlags |= MASK_TAP_FLAG;
		} else {
			mFlags &= ~MASK_TAP_FLAG;
		}
	}
	
	public boolean isTapEnable() {
		return ((mFlags & MASK_TAP_FLAG) == MASK_TAP_FLAG);
	}
	
	public void setLongPressEnable(boolean b) {
		if (b) {
			mFlags |= MASK_LONGPRESS_FLAG;
		} else {
			mFlags &= ~MASK_LONGPRESS_FLAG;
		}
	}
	
	public boolean isLongPressEnable() {
		return ((mFlags & MASK_LONGPRESS_FLAG) == MASK_LONGPRESS_FLAG);
	}
	
	public void setDragEnable(boolean b) {
		if (b) {
			mFlags |= MASK_DRAG_FLAG;
		} else {
			mFlags &= ~MASK_DRAG_FLAG;
		}
	}
	
	public boolean isDragEnable() {
		return ((mFlags & MASK_DRAG_FLAG) == MASK_DRAG_FLAG);
	}
	
	public void setRotateEnable(boolean b) {
		if (b) {
			mFlags |= MASK_ROTATE_FLAG;
		} else {
			mFlags &= ~MASK_ROTATE_FLAG;
		}
	}
	
	public boolean isRotateEnable() {
		return ((mFlags & MASK_ROTATE_FLAG) == MASK_ROTATE_FLAG);
	}
}
