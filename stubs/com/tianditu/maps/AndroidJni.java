/*
 * Plain stand-in for the bridge to the map engine's native OpenGL renderer (no native library is
 * served for it). It is a renderer, not rebuilt: nothing is drawn and no tiles are loaded. It only
 * keeps the view state the Java side sets (centre, zoom level, rotation, look-down angle, map
 * type, layer flags, size), so the getters return what the setters were given, and moves the
 * centre by pixel offsets on a Web Mercator pyramid of 256-pixel tiles (also to keep the zoom
 * point in place).
 */
package com.tianditu.maps;

import android.graphics.Bitmap;

public class AndroidJni {
	private static final int MIN_SCALE = 1;
	private static final int MAX_SCALE = 18;
	private static final String[] MAP_NAMES = {"矢量", "影像"};
	private static final int[] MAP_TYPES = {2, 1};
	private static final String[] LAYER_NAMES = {"地名"};

	private static float sCenterX = 116.39f;
	private static float sCenterY = 39.91f;
	private static int sScale = 10;
	private static float sRotate = 0;
	private static float sLookDown = 0;
	private static boolean sShowLabel = true;
	private static boolean sDrawTile = false;
	private static boolean sWebMercator = true;
	private static int sMapType = 0;
	private static boolean[][] sLayersShow = {{true}, {true}};
	private static long sTextureId = 0;
	private static int sWidth = 0;
	private static int sHeight = 0;

	// drawing: no native renderer, nothing is drawn
	public static void DrawMap() {}
	public static void OpenglPolyline(int[] pt, int width, int r, int g, int b, int a) {}
	public static void OpenglDishLine(int[] pt, int width, int r, int g, int b, int a, int[] intervals) {}
	public static void OpenglPolygon(int[] pt, int r, int g, int b, int a) {}
	public static void OpenglFillRound(int x, int y, int radius, int start, int end, int r, int g, int b, int a) {}
	public static void OpenglDrawRound(int x, int y, int radius, int width, int start, int end, int r, int g, int b, int a) {}
	public static void OpenglFillEllipse(int x, int y, int ea, int eb, int start, int end, int r, int g, int b, int a) {}
	public static void OpenglDrawEllipse(int x, int y, int ea, int eb, int width, int start, int end, int r, int g, int b, int a) {}
	public static synchronized long CreateTexture(Bitmap bitmap) { return ++sTextureId; }
	public static void ReleaseTexture(long texture) {}
	public static void DrawTexture(long texture, int x, int y, int originX, int originY, float rotate) {}
	public static void SetPoiIconSize(int size) {}
	public static void RefreshOfflineMap() {}
	public static boolean NaviOnlineIsRun() { return false; }
	public static boolean GPSFollowIsRun() { return false; }
	public static void OnSizeChange(int w, int h, Object data, boolean redraw) {}
	public static void ResizeGLScene(int w, int h) { sWidth = w; sHeight = h; }
	public static int SetMapViewBound(float xLeft, float yTop, float xRight, float yBottom, int l, int t, int r, int b) { return 1; }
	public static int SetZoomScale(int x, int y, float scale) { return 1; }
	public static int MapStopAnimate(int type) { return 1; }

	// map types and layers
	public static int GetMapTypeCnt(String[] names) {
		if (names != null) {
			for (int i = 0; i < names.length && i < MAP_NAMES.length; i++) names[i] = MAP_NAMES[i];
		}
		return MAP_NAMES.length;
	}
	public static int MapIndex2Type(int index) { return index >= 0 && index < MAP_TYPES.length ? MAP_TYPES[index] : -1; }
	public static int SetMapType(int index, boolean redraw) {
		if (index < 0 || index >= MAP_TYPES.length) return 0;
		sMapType = index;
		return 1;
	}
	public static int GetMapType() { return sMapType; }
	public static int GetLayersCnt(int index, String[] names) {
		if (names != null) {
			for (int i = 0; i < names.length && i < LAYER_NAMES.length; i++) names[i] = LAYER_NAMES[i];
		}
		return LAYER_NAMES.length;
	}
	public static int SetLayersShow(int index, int layer, int show) {
		if (index < 0 || index >= sLayersShow.length || layer < 0 || layer >= LAYER_NAMES.length) return 0;
		sLayersShow[index][layer] = show == 1;
		return 1;
	}
	public static int GetLayersShow(int index, int layer) {
		if (index < 0 || index >= sLayersShow.length || layer < 0 || layer >= LAYER_NAMES.length) return 0;
		return sLayersShow[index][layer] ? 1 : 0;
	}

	// view state
	public static void SetMapScale(int scale, boolean redraw) { sScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)); }
	public static int GetMapScale() { return sScale; }
	public static int GetMapMaxScale() { return MAX_SCALE; }
	public static int GetMapMinScale() { return MIN_SCALE; }
	public static void SetMapCenter(float x, float y, boolean redraw) { sCenterX = x; sCenterY = y; }
	public static void GetMapCenter(float[] xy) { xy[0] = sCenterX; xy[1] = sCenterY; }
	public static int MapMoveTo(float x, float y, int redraw) { SetMapCenter(x, y, false); return 1; }
	public static int MapMoveAndZoomTo(float x, float y, int scale, int redraw) { SetMapCenter(x, y, false); SetMapScale(scale, false); return 1; }
	public static int MapZoomIn(int x, int y, int redraw) {
		if (sScale >= MAX_SCALE) return 0;
		zoomAbout(x, y, 2);
		sScale++;
		return 1;
	}
	public static int MapZoomOut(int x, int y, int redraw) {
		if (sScale <= MIN_SCALE) return 0;
		zoomAbout(x, y, 0.5);
		sScale--;
		return 1;
	}
	/** Moves the centre so that the pixel (x, y) shows the same place after zooming by factor. */
	private static void zoomAbout(int x, int y, double factor) {
		if (sWidth <= 0 || sHeight <= 0) return;
		double dx = x - sWidth / 2.0;
		double dy = y - sHeight / 2.0;
		MoveMapOffset((float) (dx / factor - dx), (float) (dy / factor - dy), false);
	}
	/** Every offset is accepted as given. */
	public static int TestMapOffset(float[] xy) { return 1; }
	/** A preview offset only: the centre stays until MoveMapOffset. */
	public static int SetMapOffset(float dx, float dy, boolean redraw) { return 1; }
	/** The content follows the finger, so the centre moves the other way by (dx, dy) pixels. */
	public static int MoveMapOffset(float dx, float dy, boolean redraw) {
		if (dx == 0 && dy == 0) return 1;
		double world = 256.0 * Math.pow(2, sScale);
		double px = (sCenterX + 180.0) / 360.0 * world - dx;
		double sin = Math.sin(Math.toRadians(sCenterY));
		double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world - dy;
		sCenterX = (float) (px / world * 360.0 - 180.0);
		sCenterY = (float) Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
		return 1;
	}
	public static void SetMapRotate(float angle, boolean redraw) { sRotate = angle % 360; }
	public static float GetMapRotate() { return sRotate; }
	public static void SetMapLookDownAngle(float angle, boolean redraw) { sLookDown = angle; }
	public static float GetMapLookDownAngle() { return sLookDown; }
	public static void SetShowLable(boolean show) { sShowLabel = show; }
	public static boolean GetShowLable() { return sShowLabel; }
	public static boolean IsWebMercatorCRS() { return sWebMercator; }
	public static void ToggleCoordinateSys() { sWebMercator = !sWebMercator; }
	public static void SetDrawTile(boolean drawTile) { sDrawTile = drawTile; }
	public static boolean GetDrawTile() { return sDrawTile; }
}
