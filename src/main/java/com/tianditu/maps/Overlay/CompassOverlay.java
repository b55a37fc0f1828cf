/*
 * Draws a compass button whose texture follows the map rotation and switches between a flat and a
 * 3D image according to the controller's look-down angle. setRotatePoint places it on screen, and
 * draw copies the map view's current rotation into the base class before rendering. A tap that
 * hits the button resets the map's rotation and look-down angle to zero through the controller and
 * the map view.
 */
package com.tianditu.maps.Overlay;

import android.content.Context;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.maps.Map.Controller;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureDrawable;

import javax.microedition.khronos.opengles.GL10;

public class CompassOverlay extends TextureOverlay {
	private UtilTextureDrawable mRotate = null;
	private UtilTextureDrawable mRotate3D = null;
	private Controller mController = null;
	
	public CompassOverlay(Context context, Controller controller) {
		mController = controller;
		mRotate = new UtilTextureDrawable(context, "icon_compass.png", UtilTextureBase.BoundType.BOUND_TYPE_CENTER);
		mRotate3D = new UtilTextureDrawable(context, "icon_compass3D.png", UtilTextureBase.BoundType.BOUND_TYPE_CENTER);
		// Rotate mode makes the base class hit-test the square around the texture's larger side,
		// which still covers the icon as it turns.
		this.setRotateEnable(true);
	}
	
	public void setRotatePoint(int x, int y) {
		int w = mRotate.getWidth();
		int h = mRotate.getHeight();
		int size = w > h ? w : h;
		int w3D = mRotate3D.getWidth();
		int h3D = mRotate3D.getHeight();
		int size3D = w3D > h3D ? w3D : h3D;
		// Both textures share one square slot sized by the largest side of either; e.g. 40x30 and
		// 36x44 give 44, so the centre is (x+22, y+22) whichever image is shown.
		size = size > size3D ? size : size3D;
		setCenterPoint(x + size / 2, y + size / 2);
		mRotate.setDeflat(size / 2 + (size - w) / 2, size / 2 + (size - h) / 2, size / 2 + (size - w) / 2, size / 2 + (size - h) / 2);
		mRotate3D.setDeflat(size / 2 + (size - w3D) / 2, size / 2 + (size - h3D) / 2, size / 2 + (size - w3D) / 2, size / 2 + (size - h3D) / 2);
	}
	
	@Override
	public UtilTextureDrawable getTexture() {
		return mController.GetMapLookDownAngle() == 0 ? mRotate : mRotate3D;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapview) {
		 boolean b = super.onTap(point, mapview);
		 
		 if (b) {
			float rotate = mController.GetMapRotate();
			float lookdown = mController.GetMapLookDownAngle();
			// a rotated map is reset to north and flat; otherwise only the look-down angle is reset
			float newRotate = rotate;
			float newLookdown = 0;
			if (rotate != 0) {
				newRotate = 0;
			} else if (lookdown == 0) {
				newLookdown = lookdown;
			}
			
			// Only a real change is pushed to the map, so tapping a north-up, flat map still
			// returns true but triggers no redraw.
			if (newRotate != rotate || newLookdown != lookdown) {
				mController.SetMapRotate(newRotate, false);
				mapview.setLookDownAngle(newLookdown);
				mapview.invalidate();
			}
		 }
		
		 return b;
	}

	@Override
	public void draw(GL10 gl, MapView mapview, boolean shadow) {
		setRotate(mapview.getMapRotation());
		super.draw(gl, mapview, shadow);
	}
}
