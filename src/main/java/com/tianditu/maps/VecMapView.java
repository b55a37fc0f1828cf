package com.tianditu.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tianditu.maps.GLView.GLProject;
import com.tianditu.maps.GLView.MapRender;
import com.tianditu.maps.Map.Controller;
import com.tianditu.maps.Map.MapData;
import com.tianditu.maps.Map.Project;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view of the map engine: it owns the controller, the projection, the renderer and the map
 * data, draws the base map through the native engine and reports frames back on the UI thread
 * (message 104: overlays drawn, 108: first frame, 0: storage changed).
 */
public class VecMapView extends GLSurfaceView {
	/** The view the native engine calls back into, e.g. to place labels. */
	public static VecMapView g_callbackNDK = null;

	protected Controller mController;
	protected GLProject mGLProject;
	protected MapRender mMapRender;
	protected MapData mMapData;
	protected Project mProject;
	private final Object mLock = new Object();

	protected Handler m_Handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 104:
				UpdateLayout();
				break;
			case 108:
				firstDrawMap();
				break;
			default:
				UpDateMapStatus(msg.what);
				break;
			}
		}
	};

	public VecMapView(Context context) {
		super(context);
		mController = new Controller();
		mGLProject = new GLProject();
		mMapRender = new MapRender();
		mProject = new Project(this, mController);
	}

	/**
	 * Sizes the controller, prepares the map folders and starts the renderer.
	 */
	protected void InitMapView(int width, int height) {
		mController.initSize(width, height);
		mMapData = new MapData(getContext());
		g_callbackNDK = this;
		setRenderer(mMapRender);
	}

	public void onDestroy() {
		if (g_callbackNDK == this) {
			g_callbackNDK = null;
		}
	}

	public Object getLock() {
		return mLock;
	}

	public Controller getController() {
		return mController;
	}

	public Project getProject() {
		return mProject;
	}

	/**
	 * Clears the frame, sets up screen-pixel matrices turned by the map rotation about the view
	 * centre, keeps them for GLProject and lets the engine draw the base map.
	 */
	protected void DrawMap(GL10 gl) {
		int w = getWidth();
		int h = getHeight();
		gl.glClearColor(0xF4 / 255f, 0xF4 / 255f, 0xEE / 255f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, 0, h, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef(w / 2f, h / 2f, 0);
		gl.glRotatef(mController.GetMapRotate(), 0, 0, 1);
		gl.glTranslatef(-w / 2f, -h / 2f, 0);
		mGLProject.getGLMatrix(gl);
		AndroidJni.DrawMap();
	}

	public void GLScreen2Screen(int x, int y, int[] desPoint) {
		mGLProject.GLScreen2Screen(x, y, desPoint);
	}

	/** Called after the overlays of a frame were drawn. */
	public void UpdateLayout() {
	}

	/** Called when a map parameter changed. */
	public void UpDateMapStatus(int nParam) {
	}

	/** Called once, shortly after the first frame. */
	public void firstDrawMap() {
	}
}
