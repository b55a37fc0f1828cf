/*
 * A map view drawn with OpenGL that routes input to overlays and sends render and map-state events
 * to a listener. Each frame in onDrawMap draws the base map, then the overlays, then an optional
 * one-shot screenshot, all under the inherited render lock. Touches and key events reach the
 * TileOverlays first; touches reach TileTouchManager only when the overlays do not consume them.
 * The touch manager holds the same TileOverlays instance, so both see one overlay set.
 */
package com.tianditu.android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tianditu.android.maps.MapView;
import com.tianditu.maps.DeviceInfo;
import com.tianditu.maps.GLView.MapRender;
import com.tianditu.maps.Texture.UtilTextureBase;
import com.tianditu.maps.Texture.UtilTextureString;
import com.tianditu.maps.Utils.UtilsFolder;
import com.tianditu.maps.VecMapView;
import com.tianditu.maps.offline.OfflineMapMan;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TileView extends VecMapView implements View.OnTouchListener, MapRender.MapRenderListener {
	public MapViewInternal mMapViewInternal;
	private TileOverlays mTileOverlays = null;
	//事件处理层
	private TileTouchManager mTouchManager;
	
	/**
	 * One-shot request flag: SetSaveBmp sets it, and the next onDrawMap clears it after reading
	 * the pixels, so each request yields one bitmap.
	 */
	private boolean mbSaveBmp = false;
	/**
	 * Starts false, so the delayed message with what 108 is posted only after the first drawn
	 * frame.
	 */
	private boolean mDrawMap = false;
	
	private int mTestCountDraw = 0;
	
	/**
	 * Stays null with the single-argument constructor, so every callback below checks it before
	 * use.
	 */
	private OnTileViewListener mListener = null;
	
	public interface OnTileViewListener {
		void onTileViewFirstDraw();
		void onSaveMapBmp(Bitmap bmp);
		void OnMapParamChange(int nParam);
		void onTileViewScaleChange();
		void onTileViewUpdate();
	}
	
	public TileView(Context context) {
		super(context);
		
		mListener = null;
		
		onInit(context, null);
	}
	
	public TileView(Context context, MapView mapview, OnTileViewListener listener) {
		super(context);
		
		mListener = listener;
		
		onInit(context, mapview);
	}

	private void onInit(Context context, MapView mapview) {
		setOnTouchListener(this);
		setFocusable(true);
		setClickable(true);
		setLongClickable(true);
		
		// Screen size, not view size, seeds InitMapView; the view's real size is applied later in
		// onResize.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// The overlays are built before the touch manager so they can be handed to it; mController
		// and mGLProject must already exist here, before InitMapView runs.
		mTileOverlays = new TileOverlays(context, mapview, mController);
		mTouchManager = new TileTouchManager(context, mapview, this, mController, mGLProject);
		mTouchManager.setTileOverlays(mTileOverlays);
		
		InitMapView(width, height);
		
		mMapRender.setListener(this);
	}
	
	public TileOverlays getTileOverlays() {
		return mTileOverlays;
	}
	

	/**
	 *  启用｜不启用双击放大
	 * */
	public void setDoubleTapEnable(boolean enable){
		mTouchManager.setDoubleTapEnable(enable);
	}
	
	public boolean getDoubleEnable() {
		return mTouchManager.getDoubleEnable();
	}
	
	//画地图
	@Override
	public void onDrawMap(GL10 gl) {
		// The lock spans the whole frame, so the map, overlays and screenshot all use one
		// consistent state.
		synchronized (getLock()) {
			long start = System.currentTimeMillis();
			
			//地图层
			DrawMap(gl);
			
			long end = System.currentTimeMillis();
			
			//覆盖物层
			onDrawOverLay(gl);
			
			//保存图片
			if(mbSaveBmp)
			{
				mbSaveBmp = false;
				Bitmap bitmap= mMapRender.SavePixels(0, 0, getWidth(), getHeight(), gl);
				if(mListener != null){
					mListener.onSaveMapBmp(bitmap);
				}
			}
			
			if(mDrawMap == false) {
				mDrawMap = true;
				Message message = m_Handler.obtainMessage();
				message.what = 108;
				m_Handler.sendMessageDelayed(message, 100);
			}
		}
	}
	
	private void onDrawOverLay(GL10 gl) {
		// Overlays are skipped while the touch manager reports zooming unless they ask to draw
		// during zoom. Message 104 is sent only when the overlays were drawn.
		if(!mTouchManager.isZooming() || mTileOverlays.getDrawWhenZooming()) {
			//画layer
			mTileOverlays.draw(gl);
	
			Message msg = m_Handler.obtainMessage();
			msg.what = 104;
			m_Handler.sendMessage(msg);
		}
	}
	
	@SuppressWarnings("unused")
	private void onDrawLog(GL10 gl, ArrayList<String> list, Rect rectText) {
		if(list == null || rectText == null)
			return;
				
		float fDensity = com.tianditu.maps.DeviceInfo.getResDensity(getContext());
		
		Typeface face = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC); 
		// Example: density 1.5 gives textSize 24; 3 lines give contentHeight 72; a rect with top
		// 100 and height 200 starts at 164, then lines fall at 164, 188 and 212.
		int textSize = (int)(16 * fDensity);
		int[] textColor = {0xffff0000};
		int[] shadowColor = {0xdcffffff};
		UtilTextureString textTile = new UtilTextureString(face, textSize, textColor, shadowColor, getWidth(), 1, UtilTextureBase.BoundType.BOUND_TYPE_LEFTCENTER);
		int contentHeight = list.size() * textSize;
		int left = rectText.left;
		int top = rectText.top + (rectText.height() - contentHeight) / 2;
		Point pt = new Point(left, top);
		for(int i = 0; i < list.size(); i++) {
			textTile.setTitle(list.get(i));
			textTile.DrawTexture(gl, pt, 0.0f);
			pt.y += textSize;
		}
		// The texture is created for each call and released here after all lines are drawn.
		textTile.Release();
	}

	@Override
	public void onResize(int w,int h) {
		// The projection is resized before the GL scene, and both get the same width and height.
		mGLProject.OnSizeChanged(w, h);
		mController.ResizeGLScene(w, h);
	}
	
	public void changeSDCardStatus(boolean bStatus){
		// Downloads are paused before the SD path and state change. A message with what left at 0
		// is sent at the end.
		OfflineMapMan.sharesInstance().pauseAllDownLoadMap();
		
		Message msg = m_Handler.obtainMessage();
		
		if(bStatus)
		{
				String sPath = UtilsFolder.getExernalSDCardPath();
				mMapData.setSDCardPath(sPath);
				OfflineMapMan.sharesInstance().changeSdCardState(true);
		}else{
				String sPath = UtilsFolder.getExernalSDCardPath();
				mMapData.setSDCardPath(sPath);
				OfflineMapMan.sharesInstance().changeSdCardState(false);
		}
		m_Handler.sendMessage(msg);
	}
	
	public void changeWifiStatus(boolean bStatus)
	{
		OfflineMapMan.sharesInstance().changeWifiState(bStatus);
	}

	public void updateZoomControl() {
		if(mListener != null){
			mListener.onTileViewScaleChange();
		}
	}

	@Override
	public void UpdateLayout() {
		if(mListener != null){
			mListener.onTileViewUpdate();
		}
	}

	@Override
	public void UpDateMapStatus(int nParam) {
		if(mListener != null){
			mListener.OnMapParamChange(nParam);
		}
	}
	
	@Override
	public void firstDrawMap() {
		if(mListener != null){
			mListener.onTileViewFirstDraw();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Key events go only to the overlays; their result is returned as is.
		return mTileOverlays.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mTileOverlays.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch manager's result is ignored. True is always returned, so every touch counts as
		// consumed by this view.
		if(!mTileOverlays.onTouchEvent(event)) {
			if(mTouchManager.onTouch(v, event)){
			}
		}
		
		return true;
	}
	

	
	public void SetSaveBmp(){
		mbSaveBmp = true;
	}
	
	//计算线宽
	private int getLineWidth(int ex){
		// Base width 3, raised by zoom band and then by 1, then scaled by density. Example: ex 12
		// gives 5+1=6, and at density 2.0 that gives 12; ex 5 keeps 3+1=4.
		int w = 3;
		
		switch (ex) {
		case 8:	case 9:	case 10:
			w = 4;
			break;
		case 11:case 12:case 13:
			w = 5;
			break;
		case 14:case 15:case 16:
			w = 6;
			break;
		case 17:case 18:
			w = 6;
			break;
		default:
			break;
		}
		w += 1;
		float density = com.tianditu.maps.DeviceInfo.getResDensity(getContext());
		return (int)(w*density); 
		
	}
	
	
	
}
