package com.tianditu.maps;

import android.content.Context;

/**
 * Screen density of the device and the asset folder of the engine's images that fits it.
 */
public class DeviceInfo {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The density rounded down to one the engine has images for: 1, 1.5, 2 or 3, the same buckets
	 * as the style folders of MapData.
	 */
	public static float getResDensity(Context context) {
		float density = getDensity(context);
		if (density >= 3.0f)
			return 3.0f;
		if (density >= 2.0f)
			return 2.0f;
		if (density >= 1.5f)
			return 1.5f;
		return 1.0f;
	}

	/**
	 * Asset folder of the images for a density from getResDensity, e.g. 2 gives "Imageh/".
	 */
	public static String getAssetPath(float resDensity) {
		if (resDensity >= 3.0f)
			return "Imagehh/";
		if (resDensity >= 2.0f)
			return "Imageh/";
		if (resDensity >= 1.5f)
			return "Imagem/";
		return "Imagel/";
	}
}
