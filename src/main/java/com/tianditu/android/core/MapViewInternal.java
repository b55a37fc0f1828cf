/*
 * Sets up and lays out the layers of a MapView. The constructor prepares settings and the cache,
 * and onInit then builds a tile view, an opaque cover view and hidden zoom controls as children of
 * the map. A private listener connects tile-view events back to this object: the first draw hides
 * the cover, scale changes refresh the zoom buttons, and updates re-lay out custom child views.
 * Those children are placed by MapView.LayoutParams, either at fixed pixels or anchored to a
 * geographic point. Map center, scale and type round-trip through MapSettingsShareData.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.tianditu.android.Device.NetworkManager;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapController;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MapViewRender;
import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.GeoPointEx;
import com.tianditu.maps.Map.MapLayer;
import com.tianditu.maps.Utils.UtilsFile;
import com.tianditu.maps.Utils.UtilsFolder;

public class MapViewInternal {
	public TileView mTileView;
	public MapView mMapView;
	public MapController mController;
	public MapViewRender mMapViewRender;
	public GeoProjection mProjection;
	public LocationService mLocationService;
	public MapLayer mMapLayer;
	
	public MapView.OnMapParamChangeListener mParamchange;
	public MapView.OnCaptureMapLisentner mCaptureMapListener;
	public MapView.OnLookAngleChangeListener mLookAngleListener;
	public  MapView.OnScaleChangeListener mScaleListener;
	public ZoomControls mZoom;	
	/**
	 * Opaque view that covers the tile view until the first tile draw.
	 */
	public View mInitView;
	
	/**
	 * The stored version string is compared with apiKey, and the cache folder is emptied when they
	 * differ; with nothing stored the default "1.0" is compared, so the first run with any other
	 * key also clears it. apiKey is then saved, so later runs with the same key keep the cache.
	 */
	public MapViewInternal(Context context, String apiKey) {	
		Log.v("tiandituSDK", apiKey);
		
		NetworkManager.setContext(context);
		MapSettingsShareData.SetMainActivity(context);
		String currentVersion = MapSettingsShareData.GetSDKVersion();
		String path = UtilsFolder.getCachePath(context);
		if(currentVersion.equals(apiKey) == false)
		{
			UtilsFile.deleteFiles(path);
		}
		LoadServicesURL.initLoadServices(context, path);
		MapSettingsShareData.SetSDKVersion(apiKey);
		long firstTime = MapSettingsShareData.GetFirstTime();
		// A stored time of 0 means none was recorded yet, so only the first construction sets it.
		if(firstTime == 0)
		{
			MapSettingsShareData.SetFirstTime();
		}		
	}
	
	/**
	 * onInitView must run first because the following lines use mTileView and its projection; the
	 * back-reference lets the tile view reach this object.
	 */
	public void onInit(Context context, MapView mapview) {
		mMapView = mapview;
		onInitView(context, mMapView);
		mTileView.mMapViewInternal = this;
		mProjection = new GeoProjection(mTileView.getProject());
		mController = new MapController(mMapView);
		mMapViewRender = new MapViewRender(mMapView);
		mMapLayer = new MapLayer();
		mLocationService = new LocationService(context);
	}

	private void onInitView(Context context, MapView mapview)
	{
		TileViewInternalListener listener = new TileViewInternalListener();
		// Added first, so it sits beneath the cover view and the zoom controls.
		mTileView = new TileView(context, mapview, listener);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mapview.addView(mTileView, params);
		mInitView = new View(context);
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mInitView.setBackgroundColor(0xFFF4F4EE);
		mapview.addView(mInitView, params);
		
		mZoom = new ZoomControls(context);
		mapview.addView(mZoom);
		mZoom.setVisibility(View.INVISIBLE);
		mZoom.setOnZoomInClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.zoomIn();
			}
		});
		mZoom.setOnZoomOutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.zoomOut();
			}
		});
	}
	
	public void onDestroy()
	{
		mTileView.onDestroy();
	}
	
	
	/**
	 * The scale is restored before the center; the center is applied only when both coordinates
	 * are nonzero. Both it and the map type are passed false as the second argument, while
	 * setMapType passes true.
	 */
	public void initSharedPreferences()
	{
		double ptCenter[] = new double[2];
		int scale = MapSettingsShareData.GetMapCenter(ptCenter);	
		int type = MapSettingsShareData.GetMapType();
		mTileView.getController().setMapScale(scale, false);
		if(ptCenter[0] != 0 && ptCenter[1] != 0)
		mTileView.getController().setMapCenter((float)ptCenter[0], (float)ptCenter[1], false);
		mMapLayer.setMapType(type, false);
	}
		
	public void saveSharedPreferences()
	{
		PointF pos = mTileView.getController().getMapCenter();
		int scale = mTileView.getController().getMapScale();
		MapSettingsShareData.SetMapCenter(pos.x, pos.y, scale);
		MapSettingsShareData.SetMapType(mMapLayer.getMapType());
	}
	
	/**
	 * In a layout editor it fills the view with white and centers the class name. The baseline is
	 * (height - bottom + top) / 2 - top: with height 100, top -17 and bottom 5 that gives 78 / 2 +
	 * 17 = 56.
	 */
	public static void  onDrawPre(MapView ctx, Canvas canvas) {

		// 如果在 isInEditMode() 状况下,绘制如下提示信息
		if (ctx.isInEditMode()) {
			int width = ctx.getWidth();
			int height = ctx.getHeight();
			String tipInfo = ctx.getClass().getName();
			Paint paint = new Paint();
			paint.setColor(0xFFFFFFFF);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, width, height, paint);
			paint.setTextSize(18);
			paint.setColor(0xFF888888);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			canvas.drawText(tipInfo, width / 2.0F, (height - fm.bottom + fm.top)
					/ 2 - fm.top, paint);
		}
	}
	
	/**
	 * 放置子 View(控件)
	 */
	public void onLayoutMapView(MapView mapView, boolean changed, int l, int t, int r,
			int b) {
		// Tile and cover views fill the whole map in local coordinates, so r - l and b - t are the
		// sizes.
		mInitView.layout(0, 0, r - l, b - t);
		mTileView.layout(0, 0, r - l, b - t);
		showCustomChildViews(mapView);  //放置自定义的view
		mZoom.measure(mZoom.getWidth(), mZoom.getHeight());
		// Places the zoom controls flush with the bottom-right corner.
		mZoom.layout(r - mZoom.getMeasuredWidth() - l, b - mZoom.getMeasuredHeight() - t, r - l, b - t);
	}

	
	/**
	 * Zoom out stays enabled only above the minimum scale and zoom in only below the maximum: at
	 * scale 18 with maximum 18, zoom in is disabled.
	 */
	public void updateZoomControl() {
		
		if (mScaleListener != null) {
			mScaleListener.onScaleChange();
		}
			
		int scale = mTileView.getController().getMapScale();
		int minScale = mTileView.getController().GetMapMinScale();
		int maxScale = mTileView.getController().GetMapMaxScale();
		mZoom.setIsZoomOutEnabled(scale > minScale);
		mZoom.setIsZoomInEnabled(scale < maxScale);
	}
	
	/** 更新所有的 View 控件位置视图*/
	public void updateChildLayout() {
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			// Skips the tile view and zoom controls, and re-lays out only visible children that
			// carry MapView.LayoutParams.
			if (child != mTileView && child != mZoom) {
				if (child.isShown()) {
					ViewGroup.LayoutParams params = child.getLayoutParams();
					if (checkLayoutParams(params)) {
						child.requestLayout();
					}
				}
			}
		}
	}
	public MapLayer getMapLayer()
	{
		return mMapLayer;
	}
	
	public int getMapType()
	{
		return mMapLayer.getMapType();
	}
	
	public void setMapType(int type)
	{
		mMapLayer.setMapType(type, true);
		MapSettingsShareData.SetMapType(type);
	}
	
	/**获取地图中心点*/
	public GeoPoint getMapCenter()
	{
		if (mTileView != null)
		{
			PointF center = mTileView.getController().getMapCenter();
			return GeoPointEx.PointF2GeoPoint(center);
		}
		return null;
	}
	 
	/**获取地图的纬度跨度*/
	public int getLatitudeSpan()
	{
		GeoProjection projection = (GeoProjection)mMapView.getProjection();
		GeoPoint p1 = projection.fromPixels(0, 0);
		GeoPoint p2 = projection.fromPixels(mMapView.getWidth(), mMapView.getHeight());
		return Math.abs(p2.getLatitudeE6() - p1.getLatitudeE6());
	}
	
	/**获取地图的经度跨度*/
	public int getLongitudeSpan()
	{
		GeoProjection projection = (GeoProjection)mMapView.getProjection();
		GeoPoint p1 = projection.fromPixels(0, 0);
		GeoPoint p2 = projection.fromPixels(mMapView.getWidth(), mMapView.getHeight());
		return Math.abs(p2.getLongitudeE6() - p1.getLongitudeE6());
	}
	
	public void setMinZoomLevel(int min)
	{
	}

	public void setMaxZoomLevel(int max) 
	{
	}
	
	/**返回 LocationService 对象*/
	public LocationService getLocationService()
	{
		return mLocationService;
	}
	
	/** 放置所有的自定义 View */
	public void showCustomChildViews(MapView mapView) {
		int count = mapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child != mTileView && child != mZoom) {
				if (child.isShown()) {
					ViewGroup.LayoutParams params = child.getLayoutParams();
					showChildView(mapView, child, params);
				}
			}
		}
	}
	
	public static boolean checkLayoutParams(ViewGroup.LayoutParams paramsObject) {
		return paramsObject instanceof MapView.LayoutParams;
	}

	/** 放置子 View */
	public void showChildView(MapView mapView, View child,
			ViewGroup.LayoutParams params) {
		int childWidth = 0;
		int childHeight = 0;
		int childLeft = 0;
		int childTop = 0;

		// The default size is the map's measured size; a WRAP_CONTENT dimension is replaced by the
		// child's own measured value.
		childWidth = mapView.getMeasuredWidth();
		childHeight = mapView.getMeasuredHeight();
		child.measure(childWidth, childHeight);
		if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT)
			childHeight = child.getMeasuredHeight();
		if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT)
			childWidth = child.getMeasuredWidth();

		if (checkLayoutParams(params)) {
			MapView.LayoutParams lp = (MapView.LayoutParams) params;
			childLeft = lp.x;
			childTop = lp.y;

			// mode 0: 偏移量相对于地图上的点
			if (lp.mode == 0
					&& lp.point != null) {
				Point offset = mProjection.toPixels(lp.point,
						null);
				childLeft += offset.x;
				childTop += offset.y;
			}
			// Shifts the anchor so that the chosen edge or center lands on it: with CENTER, a
			// 40x20 child anchored at (100, 200) gets left 80 and top 190. Only these exact
			// gravity values shift; any other value leaves the anchor as its top-left corner.
			switch (lp.alignment) {
			case Gravity.CENTER_HORIZONTAL:
				// x 代表 (l - childWidth/2), y 代表 t
				childLeft -= childWidth / 2;
				break;
			case Gravity.RIGHT:
				// x 代表 (l - childWidth), y 代表 t
				childLeft -= childWidth;
				break;
			case Gravity.CENTER_VERTICAL:
				// x 代表 l, y 代表 (t - childHeight/2)
				childTop -= childHeight / 2;
				break;
			case Gravity.CENTER:
				// x 代表 (l - childWidth/2) y 代表 (t - childHeight/2)
				childLeft -= childWidth / 2;
				childTop -= childHeight / 2;
				break;
			case Gravity.BOTTOM:
				// x 代表 l, y 代表 (t - childHeight)
				childTop -= childHeight;
				break;
			case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
				// x 代表 (l - childWidth/2) y 代表 (t - childHeight)
				childLeft -= childWidth / 2;
				childTop -= childHeight;
				break;
			default:
				break;
			}
		}

		// Calls layout only when position or size actually changed, which avoids repeat layout
		// passes on every tile update.
		if (child.getLeft() != childLeft || child.getTop() != childTop
				|| child.getWidth() != childWidth
				|| child.getHeight() != childHeight) {
			child.layout(childLeft, childTop, childWidth + childLeft, childHeight
					+ childTop);
		}
	}
	
	
	public boolean isWebMercatorCRS()
	{
		return AndroidJni.IsWebMercatorCRS();		
	}
	
	/**切换坐标系*/
	public void toggleCoordinateSys()
	{
		AndroidJni.ToggleCoordinateSys();
		if(isWebMercatorCRS())
		{
			setVectorDrawTile(false);
		}
		else
		{
			setVectorDrawTile(true);
		}
	}
	
	/**设置是否采用金字塔绘制矢量底图*/
	public void setVectorDrawTile(boolean drawTile)
	{
		AndroidJni.SetDrawTile(drawTile);
	}
	
	/**获取是否采用金字塔绘制矢量底图*/
	public boolean getVectorDrawTile()
	{
		return AndroidJni.GetDrawTile();
	}
	
	/**
	 * Runs tile-view callbacks against this object's state; the parameter-change and capture
	 * events are forwarded only when a listener has been set.
	 */
	private class TileViewInternalListener implements com.tianditu.android.core.TileView.OnTileViewListener
	{
		@Override
		public void onTileViewFirstDraw()
		{
			mInitView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTileViewScaleChange()
		{
			updateZoomControl();
			
		}

		@Override
		public void onTileViewUpdate()
		{
			updateChildLayout();
		}

		@Override
		public void OnMapParamChange(int id)
		{
			if(mParamchange != null)
			{
				mParamchange.onMapParamChange(id);
			}
		}

		@Override
		public void onSaveMapBmp(Bitmap bitmap)
		{
			if(mCaptureMapListener != null)
			{
				mCaptureMapListener.onCaptureMap(bitmap);
			}
		}
		
	}
}
