/*
 * Converts points between top-left-origin screen pixels and GL window or object coordinates, using
 * the model-view, projection and viewport values that getGLMatrix copies from the current GL
 * context. OnSizeChanged supplies the height that both conversions use to flip the y axis, so it
 * and getGLMatrix must run before any conversion gives a meaningful result. Screen2GLScreen also
 * undoes the map rotation reported by AndroidJni before it picks a depth for the reverse
 * projection.
 */
package com.tianditu.maps.GLView;

import android.graphics.Point;
import android.opengl.GLU;

import com.tianditu.maps.AndroidJni;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLProject {
	/**
	 * Cached GL state filled by getGLMatrix; the conversions read these arrays and never refresh
	 * them.
	 */
	float mModel[] = new float[16];
	float mProject[] = new float[16];
	int mView[] = new int[4];
	int mWidth = 0;
	int mHeight = 0;	
	
	public void OnSizeChanged(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}
	
	public void getGLMatrix(GL10 gl)
	{
		((GL11) gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mModel, 0);
		((GL11) gl).glGetFloatv(GL11.GL_PROJECTION_MATRIX, mProject, 0);
		gl.glGetIntegerv(GL11.GL_VIEWPORT, mView, 0);
	}
	/**
	 * Projects (x, mHeight - y, 0) through the cached matrices and flips the resulting window y
	 * back to a top-left origin, truncating both to int.
	 */
	public void GLScreen2Screen(final int x, final int y, int[] desPoint)
	{
		float winX = 0;
		float winY = 0;
		float objcoords[] = new float[4];
		GLU.gluProject(x, mHeight - y, 0,  mModel, 0, mProject, 0, mView, 0, objcoords, 0);
		winX = objcoords[0];
		winY = objcoords[1];
		
		desPoint[0] = (int)winX;
		desPoint[1] = (int)(mHeight - winY);	
	}
	/**
	 * Works in two passes: the rotated point is projected only to learn its window depth, then the
	 * original (x, y) is unprojected at that depth.
	 */
	public void Screen2GLScreen(final int x, final int y, int[] desPoint)
	{
		float objX = 0;
		float objY = 0;
		float z = 0;
		float objcoords[] = new float[4];					
	    // The rotation angle is negated so the point is turned back by the map rotation, about the
	    // view centre.
	    float r = -AndroidJni.GetMapRotate();
	    float floatY = y;
	    Point  newpos = new Point();	
	    Point  centePos = new Point(mWidth / 2, mHeight / 2);
	    
	    float cosval = (float)Math.cos(r * Math.PI/180);
	    float sinval = (float)Math.sin(r *  Math.PI/180);
	    
	    // Standard 2D rotation about centePos; for r = 90, cos = 0 and sin = 1, so a point 10 px
	    // right of centre maps to 10 px below it.
	    newpos.x =  (int)(cosval * (x - centePos.x) + sinval * (floatY - centePos.y)) + centePos.x;
	    newpos.y =  (int)(-sinval * (x - centePos.x) +cosval * (floatY - centePos.y) + centePos.y);
	    
        GLU.gluProject(newpos.x, mHeight - newpos.y, 0,  mModel, 0, mProject, 0, mView, 0, objcoords, 0);
  
        z = objcoords[2];	       
		GLU.gluUnProject(x, mHeight - y, z, mModel, 0, mProject, 0, mView, 0, objcoords, 0);
    
		// Dividing by the fourth component turns the homogeneous unprojected result into plain
		// object coordinates.
		objcoords[0] = objcoords[0] / objcoords[3];
		objcoords[1] = objcoords[1] / objcoords[3];
		objcoords[2] = objcoords[2] / objcoords[3];
		objX = objcoords[0];
		objY = objcoords[1];
		z = objcoords[2];
	
		desPoint[0] = (int)objX;
		desPoint[1] = (int)(mHeight - objY);	
	}	
}
