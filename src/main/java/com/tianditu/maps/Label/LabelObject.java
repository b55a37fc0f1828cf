package com.tianditu.maps.Label;

import android.graphics.Bitmap;

import com.tianditu.maps.AndroidJni;

import java.util.HashMap;

/**
 * A cached label: its title, font and format, the flag MapLabelMan uses to free labels not drawn
 * in a frame, and one native texture per bitmap it draws.
 */
abstract class LabelObject {
	String mTitle;
	LabelFont mFont;
	int mFormat;
	boolean mUse;

	private HashMap<Bitmap, Long> mTextures = new HashMap<Bitmap, Long>();

	boolean equals(String title, LabelFont font, int format) {
		return mTitle != null && mTitle.equals(title) && mFont.equals(font) && mFormat == format;
	}

	/**
	 * Draws the bitmap with its top-left at (x + offsetX, y + offsetY), uploading it on first use.
	 */
	void dreaTexture(Bitmap bitmap, int x, int y, int offsetX, int offsetY) {
		Long texture = mTextures.get(bitmap);
		if (texture == null) {
			Bitmap pic = MapLabelMan.create2NBitmap(bitmap);
			texture = AndroidJni.CreateTexture(pic);
			pic.recycle();
			mTextures.put(bitmap, texture);
		}
		AndroidJni.DrawTexture(texture, x + offsetX, y + offsetY, x, y, 0);
	}

	void release() {
		for (Long texture : mTextures.values()) {
			AndroidJni.ReleaseTexture(texture);
		}
		mTextures.clear();
	}
}
