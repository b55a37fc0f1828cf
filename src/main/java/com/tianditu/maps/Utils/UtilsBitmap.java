package com.tianditu.maps.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class UtilsBitmap {

	/**
	 * Decodes an image from the assets; null when the file is missing or is not an image.
	 */
	public static Bitmap decodeAssetFile(Context context, String fileName) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			bitmap = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
}
