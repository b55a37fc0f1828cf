/*
 * Draws a string at a geographic point with a font style through the map view's renderer on
 * non-shadow passes, skipping the draw until the text, point and style are all non-null.
 */
package com.tianditu.android.maps.overlay;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.FontOption;

import javax.microedition.khronos.opengles.GL10;

/**
 * 文字覆盖物
 */
public final class TextOverlay extends Overlay {
	private String mText; // 文本
	private FontOption mOption = new FontOption(); // 文本样式
	private GeoPoint mPoint; // 位置

	public void setOption(FontOption option) {
		mOption = option;
	}

	public FontOption getOption() {
		return mOption;
	}

	/**
	 * Unlike setText, this accepts null, which stops drawing until a point is set again.
	 */
	public void setGeoPoint(GeoPoint point) {
		mPoint = point;
	}

	public GeoPoint getGeoPoint() {
		return mPoint;
	}

	public void setText(String text) {
		if (text != null) {
			mText = text;
		}
	}

	public String getText() {
		return mText;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow) {
		if (!shadow) {
			if (mPoint != null && mText != null && mOption != null)
				mapView.getMapViewRender()
						.drawText(gl, mOption, mText, mPoint);
		}

	}
}
