package com.tianditu.maps.Map;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.maps.AndroidJni;
import com.tianditu.maps.GLView.GLProject;
import com.tianditu.maps.GeoPointEx;

/**
 * Thin wrapper over AndroidJni calls for moving, zooming and rotating. It keeps the view size and
 * one pending move-animation callback.
 */
public class Controller 
{
	/**
	 * These are bit flags tested with &, not exclusive values.
	 */
	private static int EMapAnimateType_NONE = 0;
	private static int EMapAnimateType_ZOOM = 1;
	private static int EMapAnimateType_MOVE = 2;
	
	/**
	 * tianditu控制器,比如移动、缩放
	 */
	public Controller()
	{		
	}
	
	/**
	 * 初始化结束,需要mWidth,Height
	 * 
	 * @param w
	 * @param h
	 */
	public void initSize(int w, int h)
	{
		mWidth = w;
		mHeight = h;
	}
	
	/**
	 * 设置图显示区域,指定图元在mapview中的位置范围
	 */
	public int setMapViewBound(float xLeft, float yTop, float xRight, float yBottom, Rect mapDisplayBound)
	{
		int ret = AndroidJni.SetMapViewBound(xLeft, yTop, xRight, yBottom,
				mapDisplayBound.left, mapDisplayBound.top, mapDisplayBound.right, mapDisplayBound.bottom);
		return ret;
	}
	
	
	/**
	 * 设置地图的比例尺级别
	 * 
	 * @param nZoom
	 * @return
	 */
	public boolean setMapScale(int nZoom, boolean bImediateReDraw)
	{
		// Always returns true, whatever the native call does.
		AndroidJni.SetMapScale(nZoom, bImediateReDraw);
		return true;
	}
	
	
	/**
	 * 得到地图的比例尺级别
	 * @return
	 */
	public int getMapScale() {
		return AndroidJni.GetMapScale();
	}
	
	
	/**
	 * 得到地图的允许的最大比例尺级别
	 * @return
	 */
	public int GetMapMaxScale() {
		return AndroidJni.GetMapMaxScale();
	}
	
	
	/**
	 * 得到地图的允许的最小比例尺级别
	 * @return
	 */
	public int GetMapMinScale() {
		return AndroidJni.GetMapMinScale();
	}
	
	
	/**
	 * 移动并缩放
	 * 
	 * @param mapCenter
	 * @param levelGoal
	 * @param bImediateReDraw : 1,立刻重绘;
	 */
	public int MoveAndZoomTo(PointF mapCenter, int levelGoal, int bImediateReDraw)
	{
		// Labels are hidden before an immediate redraw. This method never turns them back on.
		if (0 != bImediateReDraw){
			SetShowLable(false);
		}
		
		return AndroidJni.MapMoveAndZoomTo(mapCenter.x, mapCenter.y, levelGoal, bImediateReDraw);
	}
	
	
	/** 
	 * 移动地图
	 * 
	 * @param mapCenter
	 * @param bImediateReDraw : 1,立刻重绘;
	 */
	private int MoveTo(PointF mapCenter, int bImediateReDraw)
	{
		if (0 != bImediateReDraw){
			SetShowLable(false);
		}
		
		return AndroidJni.MapMoveTo(mapCenter.x, mapCenter.y, bImediateReDraw);
	}
	
	
	/**
	 * 地图放大,有动画;
	 * 
	 * @param nx
	 * @param ny
	 * @param bImediateReDraw : 1,立刻重绘;
	 */
	public boolean ZoomInAnimate(int nx, int ny, int bImediateReDraw)
	{
		if (0 != bImediateReDraw){
			SetShowLable(false);
		}
			
		boolean bRet = true;
		// When the native zoom returns 0 or less, labels hidden above are shown again and false is
		// returned.
		if (AndroidJni.MapZoomIn(nx, ny, bImediateReDraw) <= 0)
		{
			bRet = false;
			
			if (0 != bImediateReDraw){
				SetShowLable(true);
			}
		}
		
		return bRet;
	}
	
	
	/**
	 * 地图缩小,有动画;
	 * 
	 * @param nx
	 * @param ny
	 * @param bImediateReDraw : 1,立刻重绘;
	 */
	public boolean ZoomOutAnimate(int nx, int ny, int bImediateReDraw)
	{
		if (0 != bImediateReDraw){
			SetShowLable(false);
		}
		
		boolean bRet = true;
		if (AndroidJni.MapZoomOut(nx, ny, bImediateReDraw) <= 0)
		{
			bRet = false;
			
			if (0 != bImediateReDraw){
				SetShowLable(true);
			}
		}
		
		return bRet;
	}
	
	
	/**
	 * 停止动画
	 * 
	 * @param nType : 停止类型
	 */
	public int StopAnimate(int nType)
	{
		return AndroidJni.MapStopAnimate(nType);
	}
	
	
	/**
	 * 设置图显示过程中的放大缩小系数。
	 * 
	 * @param direction：缩放方向
	 * @param endSecond： 动画结束时间
	 * @param zoomRaiot： 放大系数
	 */
	public int SetZoomScale(int direction, int endSecond, float zoomRaiot)
	{
		return AndroidJni.SetZoomScale(direction, endSecond, zoomRaiot);
	}
	
	/**
	 * 设置地图显示中心点
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean setMapCenter(float x, float y, boolean bImediateReDraw)
	{
		AndroidJni.SetMapCenter(x, y, bImediateReDraw);
		return true;
	}

	
	/**
	 * 设置地图显示中心点
	 * 
	 * @param geoPt
	 */
	public void setMapCenter(GeoPoint geoPt, boolean bImediateReDraw)
	{
		AndroidJni.SetMapCenter(GeoPointEx.getfX(geoPt), GeoPointEx.getfY(geoPt), bImediateReDraw);
	}
	
	
	/**
	 * 得到地图显示中心点
	 * 
	 */
	public PointF getMapCenter()
	{
		float [] fXY = new float[2];
		AndroidJni.GetMapCenter(fXY);
		
		return new PointF(fXY[0], fXY[1]);
	}
	
	
	/**
	 * 切图区域偏移
	 * 
	 * @param offsetx，x 偏移量
	 * @param offsety，y 偏移量
	 * @return 返回修正的偏移量
	 */
	public PointF TestMapOffset(float offsetx, float offsety)
	{
		// xy is in-out: the native call may rewrite it with the corrected offset. The method
		// returns null when the native call returns 0.
		float[] xy = new float[2];
		xy[0] = offsetx;
		xy[1] = offsety;

		// 切图区域偏移
		int nRet = AndroidJni.TestMapOffset(xy);
		if (nRet != 0)
		{
			// 地图发生了位移
			return new PointF(xy[0], xy[1]);
		}

		return null;
	}


	/**
	 * 地图中心点偏移 (偏移后地图有回弹)
	 * 
	 * @param offsetx, x 偏移量
	 * @param offsety，y 偏移量
	 * @param bImediateReDraw(布尔)返回修正的偏移量
	 */
	public int SetMapOffset(float offsetx, float offsety, boolean bImediateReDraw)
	{
		return AndroidJni.SetMapOffset(offsetx, offsety, bImediateReDraw);
	}

	
	/**
	 * 移动地图时，地图中心点偏移 (无回弹)
	 * 
	 * @param offsetx, x 偏移量
	 * @param offsety，y 偏移量
	 * @param bImediateReDraw(布尔)是否立即重绘
	 */
	public int moveMapOffset(float offsetx, float offsety, boolean bImediateReDraw)
	{
		return AndroidJni.MoveMapOffset(offsetx, offsety, bImediateReDraw);
	}

	
	/**
	 * 设置地图旋转角度
	 * 
	 * @param rotateAngle 旋转角度
	 * @param bImediateReDraw(布尔)是否立即重绘
	 */
	public void SetMapRotate(float rotateAngle, boolean bImediateReDraw)
	{
		// Ignored unless enableRotate(true) has been called; rotation is off by default.
		if(mCanRotate){
			AndroidJni.SetMapRotate(rotateAngle, bImediateReDraw);
		}
	}
	
	
	/**
	 * 得到地图的旋转角
	 */
	public float GetMapRotate() {
		return AndroidJni.GetMapRotate();
	}
	
	
	/**
	 * 设置地图俯视角
	 * 
	 * @param nAngle
	 * @param bImediateReDraw: 是否立即重绘
	 */
	public void SetMapLookDownAngle(float nAngle, boolean bImediateReDraw) {
		AndroidJni.SetMapLookDownAngle(nAngle, bImediateReDraw);
	}
	
	
	/**
	 *	获取当前地图俯视角
	 */
	public float GetMapLookDownAngle() {
		return AndroidJni.GetMapLookDownAngle();
	}
	

	/**
	 * 设置是否显示地图注记
	 * 
	 * @param bShowLable
	 *            true, 显示地图注记，false，不显示地图注记
	 */
	public void SetShowLable(boolean bShowLable) {
		AndroidJni.SetShowLable(bShowLable);
	}

	
	/**
	 * 获取是否显示地图注记
	 * 
	 * @return true, 显示地图注记，false，不显示地图注记
	 */
	public boolean GetShowLable() {
		return AndroidJni.GetShowLable();
	}
	
	
	/**
	 * 响应窗口改变
	 * 
	 * @param w
	 * @param h
	 */
	public void ResizeGLScene(int w, int h)
	{
		// The size is stored before the native resize, so getWidth and getHeight already report
		// the new size.
		mWidth = w;
		mHeight = h;
		AndroidJni.OnSizeChange(mWidth, mHeight, null, true);
		AndroidJni.ResizeGLScene(mWidth, mHeight);
	}
	
	
	/**
	 * get viewGL宽度
	 * @return width
	 */
	public int getWidth() {
		return mWidth;
	}
	
	
	/**
	 * get viewGL高度
	 * @return height 
	 */
	public int getHeight() {
		return mHeight;
	}
	
	
	/**
	 * 动画回调, 移动动画时通知 animateTo 传入的消息或任务
	 * @param animate 动画类型
	 */
	public void animateCallBack(int animate) {
		
		// Fires only when the MOVE bit is set. A Message takes precedence over the Runnable. A
		// Message without a target is dropped, and the Runnable is then not run either. Both are
		// cleared before firing, so each fires at most once.
		if (animate != EMapAnimateType_NONE)
		{
			if ((EMapAnimateType_MOVE & animate) != 0)
			{
				if(this.mMessage != null)
				{
					Message msg = this.mMessage;
					this.mMessage = null;
					this.mRunnable = null;
					if(msg.getTarget() != null)
					{
						msg.getTarget().sendMessage(msg);
					}
				}
				else if(this.mRunnable != null)
				{
					Runnable action = this.mRunnable;
					this.mRunnable = null;
					action.run();
				}
			}
		}
	}
	
	private Message mMessage = null;
	private Runnable mRunnable = null;
	private boolean mCanRotate = false;
	
	public void animateTo(PointF mapCenter, Message msg, Runnable action)
	{
		// The callback targets are stored only after the move starts. They apply only to
		// animateCallBack calls that arrive after this method returns.
		MoveTo(mapCenter, 1);
		this.mMessage = msg;
		this.mRunnable = action;
	}
	
	public void stopAnimation(boolean bJump)
	{
		if(bJump){
			// bJump true passes stop type 1 to the native call; false passes 0.
			StopAnimate(1);
		}
		else{
			StopAnimate(0);
		}
	}
	
	public void scrollBy(GLProject mGLProject, int x, int y, int Width, int Height)
	{
		// A zero drag does nothing.
		if(x != 0 || y != 0)
		{
			PointF pointf = null;
			int width = Width;
			int height = Height;
			int[] mapCenterXY = new int[2];
			// The drag is measured in GL screen coordinates, as the difference between the mapped
			// centre and the mapped centre plus (x, y). For example, a 1080x1920 view with x=10
			// maps (540,960) and (550,960).
			mGLProject.Screen2GLScreen(width / 2, height / 2, mapCenterXY);
			
			int[] mapOffsetXY = new int[2];
			mGLProject.Screen2GLScreen(width / 2 + x, height / 2 + y, mapOffsetXY);
			
			pointf = TestMapOffset(mapOffsetXY[0] - mapCenterXY[0], mapOffsetXY[1] - mapCenterXY[1]);
			if (pointf != null) {
				moveMapOffset(pointf.x, pointf.y, true); // 地图发生了位移
			} else {
				// A rejected offset still issues an immediate redraw request, with zero offset.
				moveMapOffset(0f, 0f, true);
			}
		}
	}
	
	
	public void enableRotate(boolean bRotate)
	{
		this.mCanRotate = bRotate;
	}
	
	private int mWidth;
	private int mHeight;
}
