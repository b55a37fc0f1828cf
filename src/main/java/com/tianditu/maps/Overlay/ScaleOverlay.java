/*
 * Draws a map scale bar: a text label of the distance and a bracket-shaped line whose pixel length
 * matches that distance at the current zoom. The bar is anchored at a screen point set with
 * setPoint. draw does nothing until that point exists, or after onRemoved has released the label
 * texture.
 */
package com.tianditu.maps.Overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;

import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.Projection;
import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureString;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class ScaleOverlay extends Overlay {
	private static final int[] FONT_COLORS = {Color.argb(255,80,80,80)};	// 文字颜色 
	private static final int FONT_SIZE = 14;	// 数字字体Size
	private static final int FONT_STROKE = 2;	// 数字字体描边 
	private static final int[] FONT_STROKE_COLORS = {Color.argb(255,255,255,255)};	// 数字字体描边颜色 
	private static final int SACLE_MAX_WIDTH = 200;	// 文字最大宽度
	private static final int[] LINE_WIDTHS = { 4, 2 };	// 比例尺线宽
	private static final int[] LINE_COLORS = { Color.rgb(255, 255, 255), Color.rgb(80, 80, 80) };	// 比例尺颜色
	
	private static final int LINE_HEIGHT = 5;	// 比例尺线高度 
	protected UtilTextureString mDrawable = null;
	/**
	 * Distances in metres per zoom level, read at index zoom - 1, so the zoom level must be
	 * between 1 and 18.
	 */
	private final int[] mFixedScale = { 3200000, 1600000, 800000, 400000, 200000,
										100000, 46000, 24000, 12000, 8000,
										4000, 2000, 1000, 500, 250, 
										120, 60, 30};
	private float mDensity = 1;
	private Point mPoint = null;
	
	public ScaleOverlay(Context context) {
		mDensity = DeviceInfo.getResDensity(context);
        mDrawable = new UtilTextureString(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), (int)(FONT_SIZE * mDensity), FONT_COLORS, null, (int)(SACLE_MAX_WIDTH * mDensity), 1, UtilTextureBase.BoundType.BOUND_TYPE_LEFTBOTTOM, (int)(FONT_STROKE * mDensity), FONT_STROKE_COLORS);
	}
	
	public void setPoint(int x, int y) {
		if (mPoint == null) {
			mPoint = new Point();
		}
		mPoint.x = x;
		mPoint.y = y;
	}
	
	@Override
    public void onRemoved() {
		if (mDrawable != null) {
			mDrawable.Release();
			mDrawable = null;
		}
		super.onRemoved();
    }
	
    @Override
    public void draw(GL10 gl, MapView mapview, boolean shadow) {
		if (!isVisible()) return;
		if (mDrawable == null) return;
		if (mPoint == null) return;
		if (shadow) return;
		
		int zoom = mapview.getZoomLevel();
		// Half the table value is the starting distance; e.g. zoom 10 gives 8000 / 2 = 4000 m.
		int fix = mFixedScale[zoom - 1] / 2;
		
		Projection projection = mapview.getProjection();
		float width = projection.metersToEquatorPixels(fix);
		
		int maxWidth = mapview.getWidth()/3;
		// Halves the distance and the pixel length together until the bar fits in a third of the
		// view; e.g. 600 px in a 1200 px wide view becomes 2000 m over 300 px.
		while (width > maxWidth) {
			fix = fix / 2;
			width = width / 2;
		}
		
		String title;
		// Values above 1000 m are shown in whole kilometres by integer division, so 1500 m shows
		// 1km while exactly 1000 m shows 1000m.
		if (fix > 1000) {
			title = String.format(Locale.getDefault(), "%dkm", fix / 1000);
		} else {
			title = String.format(Locale.getDefault(), "%dm", fix);
		}
		mDrawable.setTitle(title);
		// The label is offset from the anchor by the unscaled LINE_WIDTHS[0] and LINE_HEIGHT
		// values in pixels.
		int x = mPoint.x + LINE_WIDTHS[0];
		int y = mPoint.y - LINE_WIDTHS[0] - LINE_HEIGHT;
		mDrawable.DrawTexture(gl, x, y, 0);
		
		drawLine(gl, mapview, (int)width);
    }
    
    private void drawLine(GL10 gl, MapView mapview, int width) {
		int height = (int)(LINE_HEIGHT * mDensity);
		int[] pointsArray = new int[4];
		int halfWidth = LINE_WIDTHS[0] / 2;
		int x = mPoint.x + halfWidth;
		int y = mPoint.y - halfWidth;
		// Two passes draw the same three segments, first wide in white and then narrower in grey,
		// so the grey bar shows a white outline.
		for (int i = 0; i < LINE_WIDTHS.length; i++) {
			int lw = (int)(LINE_WIDTHS[i] * mDensity);
			int color_r = Color.red(LINE_COLORS[i]);
			int color_g = Color.green(LINE_COLORS[i]);
			int color_b = Color.blue(LINE_COLORS[i]);
			int color_a = Color.alpha(LINE_COLORS[i]);
			
			// Each pass draws the base line and then an end tick at each end, with each tick
			// spanning height pixels in y.
			pointsArray[0] = x;
			pointsArray[1] = y;
			pointsArray[2] = x + width;
			pointsArray[3] = y;
			AndroidJni.OpenglPolyline(pointsArray, lw, color_r, color_g, color_b, color_a);
			
			pointsArray[0] = x;
			pointsArray[1] = y - height;
			pointsArray[2] = x;
			pointsArray[3] = y;
			AndroidJni.OpenglPolyline(pointsArray, lw, color_r, color_g, color_b, color_a);
			
			pointsArray[0] = x + width;
			pointsArray[1] = y - height;
			pointsArray[2] = x + width;
			pointsArray[3] = y;
			AndroidJni.OpenglPolyline(pointsArray, lw, color_r, color_g, color_b, color_a);
			
		}
    }
}
