package com.tianditu.maps.Texture;

import android.graphics.Point;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture drawn on the map around an anchor point.
 */
public abstract class UtilTexture {

	public abstract void Release();

	public abstract void DrawTexture(GL10 gl, Point anchor, float scale);

	public abstract void DrawTexture(GL10 gl, int x, int y, float scale);

	public abstract boolean isTap(Point anchor, Point tap);
}
