/*
 * Renders the map by handing each surface resize and each frame to a MapRenderListener; with no
 * listener set, a frame only clears to white. SavePixels reads a region of the current GL
 * framebuffer back into an Android Bitmap, reordering channels and rows to match Android's layout.
 */
package com.tianditu.maps.GLView;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRender implements GLSurfaceView.Renderer {
	public interface MapRenderListener {
		void onResize(int w, int h);

		void onDrawMap(GL10 gl);
	}

	private MapRenderListener mListener = null;
	protected Object mLock = new Object();

	public void setListener(MapRenderListener listener) {
		mListener = listener;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Zero-sized surfaces are skipped so the listener never receives a degenerate size.
		if (width != 0 && height != 0) {
			if (mListener != null)
				mListener.onResize(width, height);
		}
	}

	public void onDrawFrame(GL10 gl) {
		if (mListener != null)
			mListener.onDrawMap(gl);
		else {
			// Fallback frame: clears colour and depth to opaque white.
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		}
	}

	/**
	 * Reads a w by h RGBA block at (x, y) from the framebuffer, converts each pixel, and returns a
	 * mutable ARGB_8888 bitmap; the intermediate immutable bitmap is recycled.
	 */
	public Bitmap SavePixels(int x, int y, int w, int h, GL10 gl) {
		int b[] = new int[w * h];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		((Buffer) ib).position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		/*
		 * remember, that OpenGL bitmap is incompatible with Android bitmap and
		 * so, some correction need.
		 */
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				// Swaps the lowest and third bytes while keeping alpha and green: pix 0xFF332211
				// gives pb 0x33, pr 0x110000 and argb 0xFF112233.
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int argb = (pix & 0xff00ff00) | pr | pb;
				// GL rows run bottom-up, so row i is written to row h - i - 1 to flip the image
				// vertically.
				bt[(h - i - 1) * w + j] = argb;
			}
		}

		Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
		Bitmap mutable = sb.copy(Bitmap.Config.ARGB_8888, true);
		sb.recycle();
		return mutable;
	}
}
