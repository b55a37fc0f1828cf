/*
 * Holds an arc's style and geographic bounds, and on each non-shadow draw pass hands both to the
 * map view's renderer; nothing is drawn until a bound has been set.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoBound;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.ArcOption;

import javax.microedition.khronos.opengles.GL10;

/**
 * 圆弧覆盖物
 */
public final class ArcOverlay extends Overlay {
	private ArcOption mOption = new ArcOption(); // 弧参数
	private GeoBound mBound; /* 地理范围 */

	public void setOption(ArcOption option) {
		mOption = option;
	}


	public ArcOption getOption() {
		return mOption;
	}

	/**
	 * A null bound is ignored, so once a bound is set it cannot be cleared through this method.
	 */
	public void setGeoBound(GeoBound geoBound) {
		if (geoBound != null)
			mBound = geoBound;
	}

	public GeoBound getGeoBound() {
		return mBound;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow) {
			if (mBound != null)
				mapView.getMapViewRender().drawArc(gl, mOption, mBound);
		}

	}
}
