package com.tianditu.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tianditu.android.core.LocationService;
import com.tianditu.android.core.MapViewInternal;
import com.tianditu.android.core.TileView;

import java.util.List;

/**
 * The map: a view group holding the GL tile view, a cover shown until the first frame, zoom
 * controls and any views the app adds with MapView.LayoutParams, placed at a map point or at
 * view pixels.
 */
public class MapView extends ViewGroup {
	private MapViewInternal mInternal;

	public interface OnMapParamChangeListener {
		void onMapParamChange(int id);
	}

	public interface OnCaptureMapLisentner {
		void onCaptureMap(Bitmap bitmap);
	}

	public interface OnLookAngleChangeListener {
		void onLookAngleChange(float angle);
	}

	public interface OnScaleChangeListener {
		void onScaleChange();
	}

	public interface OnOverlayListener {
		void onAddOverlay(Overlay overlay);

		void onRemoveOverlay(Overlay overlay);

		Rect onOverlayVisibilityBound();

		void onTouchOverlayUp(Point point, Overlay overlay);

		void onTouchOverlayLongPress(Point point, Overlay overlay);
	}

	/**
	 * Mode 0 places the child at (x, y) pixels from point, or from the view's top-left when point
	 * is null. The alignment (Gravity) says which part of the child sits there.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int mode;
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.mode = 0;
			this.point = point;
			this.alignment = alignment;
		}
	}

	public MapView(Context context, String key) {
		super(context);
		init(context, key);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs == null ? null : attrs.getAttributeValue(null, "apiKey"));
	}

	private void init(Context context, String key) {
		if (isInEditMode()) {
			setWillNotDraw(false);
			return;
		}
		mInternal = new MapViewInternal(context, key == null ? "" : key);
		mInternal.onInit(context, this);
		mInternal.initSharedPreferences();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mInternal != null)
			mInternal.onLayoutMapView(this, changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MapViewInternal.onDrawPre(this, canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mInternal != null) {
			mInternal.saveSharedPreferences();
		}
		super.onDetachedFromWindow();
	}

	public Projection getProjection() {
		return mInternal.mProjection;
	}

	public MapController getController() {
		return mInternal.mController;
	}

	public MapViewRender getMapViewRender() {
		return mInternal.mMapViewRender;
	}

	public TileView getTileView() {
		return mInternal.mTileView;
	}

	public LocationService getLocationService() {
		return mInternal.getLocationService();
	}

	public View getZoomControls() {
		return mInternal.mZoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		mInternal.mZoom.setVisibility(on ? View.VISIBLE : View.GONE);
		mInternal.updateZoomControl();
	}

	/** 0 hides the logo; 1 to 4 put it top-left, bottom-left, top-right or bottom-right. */
	public void setLogoPos(int pos) {
		getTileView().getTileOverlays().setLogoPos(pos);
	}

	public int getZoomLevel() {
		return getTileView().getController().getMapScale();
	}

	public float getMapRotation() {
		return getTileView().getController().GetMapRotate();
	}

	public void setLookDownAngle(float angle) {
		getTileView().getController().SetMapLookDownAngle(angle, true);
		if (mInternal.mLookAngleListener != null) {
			mInternal.mLookAngleListener.onLookAngleChange(angle);
		}
	}

	/** The overlay joins the map on its next frame; false when it is null or already there. */
	public boolean addOverlay(Overlay overlay) {
		return getTileView().getTileOverlays().add(getTileView().getLock(), overlay);
	}

	public void removeAllOverlay() {
		getTileView().getTileOverlays().removeAll(getTileView().getLock());
	}

	/** The overlays drawn now, bottom first. */
	public List<Overlay> getOverlays() {
		return getTileView().getTileOverlays().getList();
	}
}
