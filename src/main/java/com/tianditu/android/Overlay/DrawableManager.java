/*
 * Caches one GL texture per Drawable and frees those not drawn during a frame. Callers bracket a
 * frame with beginDraw and endDraw. beginDraw clears every item's mRef flag, and each drawDrawable
 * call sets it on the item it draws. endDraw then releases the texture of every item still
 * unflagged. Released items stay in the map with a null texture, and drawDrawable builds a fresh
 * texture for one the next time that Drawable is drawn.
 */
package com.tianditu.android.Overlay;

import android.graphics.drawable.Drawable;

import com.tianditu.android.maps.renderoption.DrawableOption;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureDrawable;

import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class DrawableManager
{
	public class TextureItem
	{
		private boolean mRef = false;
		private UtilTextureDrawable mTexture;
	}

	private HashMap<Drawable, TextureItem> mMap = new HashMap<Drawable, TextureItem>();

	public void beginDraw()
	{
		Iterator<Drawable> iter = mMap.keySet().iterator();

		while (iter.hasNext())
		{
			Drawable draw = iter.next();
			TextureItem item = mMap.get(draw);
			item.mRef = false;
		}
	}

	public void endDraw()
	{
		Iterator<Drawable> iter = mMap.keySet().iterator();

		while (iter.hasNext())
		{
			Drawable draw = iter.next();
			TextureItem item = mMap.get(draw);
			if (item.mRef == false)
			{
				releaseTexture(item);
			}
		}
	}

	private TextureItem isExistTexture(Drawable draw)
	{
		return mMap.get(draw);
	}

	private TextureItem createTexture(Drawable draw)
	{
		TextureItem item = null;

		if (draw != null)
		{
			item = new TextureItem();
			item.mTexture = new UtilTextureDrawable(null, draw, UtilTextureBase.BoundType.BOUND_TYPE_LEFTTOP);
			// This replaces any existing entry whose texture was released, so the map keeps one
			// item per Drawable.
			mMap.put(draw, item);
		}

		return item;
	}

	private void releaseTexture(TextureItem item)
	{
		if (item != null && item.mTexture != null)
		{
			item.mTexture.Release();
			item.mTexture = null;
		}
	}

	public void drawDrawable(GL10 gl, Drawable draw, DrawableOption option, int x, int y)
	{
		if ((draw == null) || (option == null))
			return;

		TextureItem item = isExistTexture(draw);

		if ((item == null) || (item.mTexture == null))
		{
			item = createTexture(draw);
		}

		// Skips when no texture could be built.
		if ((item == null) || (item.mTexture == null))
			return;

		int width = draw.getIntrinsicWidth();
		int height = draw.getIntrinsicHeight();
		// The anchor fractions are scaled by the intrinsic size and truncated to int. For example,
		// width 40 and anchorX 0.5 give dx 20, so the texture offset becomes -20.
		int dx = (int) (width * option.getAnchorX());
		int dy = (int) (height * option.getAnchorY());

		item.mRef = true;
		item.mTexture.setOffset(-dx, -dy);
		item.mTexture.setState(option.getState());
		item.mTexture.DrawTexture(gl, x, y, option.getRotate());
	}
}
