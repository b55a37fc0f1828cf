package com.tianditu.android.Overlay;

import android.graphics.Color;
import android.graphics.Point;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.Projection;
import com.tianditu.maps.AndroidJni;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Static drawing helpers over the native OpenGL calls. The two managers are shared by all callers.
 */
public class RenderManager
{
	//text manager
	public static TextManager mTextManager = new TextManager();
	public static DrawableManager mDrawableManager = new DrawableManager();
	
	/**
	 * 绘制线
	 * 
	 * @param pt
	 * @param count
	 * @param color
	 */
	public static void drawLine(int[] pt, int count, int color)
	{
		// pt holds x,y pairs. A null or empty array, or a zero count, draws nothing.
		if ((pt == null) || (pt.length == 0) || (count == 0))
			return;

		// Splits an ARGB int into 0-255 channels. For example, 0x80FF0000 gives alpha 128, red
		// 255, green 0 and blue 0.
		int alpha = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		AndroidJni.OpenglPolyline(pt, count, r, g, b, alpha);
	}

	/**
	 * 绘制虚线
	 * 
	 * @param pt
	 * @param count
	 * @param color
	 * @param intervals
	 */
	public static void drawDottedLine(int[] pt, int count, int color, int[] intervals)
	{
		int alpha = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		AndroidJni.OpenglDishLine(pt, count, r, g, b, alpha, intervals);
	}

	/**
	 * 获取点的坐标
	 * 
	 * @param point
	 * @return
	 */
	public static int[] PosInfoPoint(Projection projection, ArrayList<GeoPoint> point)
	{
		// Returns null, not an empty array, for a null or empty list.
		if (point == null || point.size() == 0)
			return null;

		int count = point.size();
		// Points are flattened as x0,y0,x1,y1 and so on, so three points give six ints.
		int[] pt = new int[count * 2];
		int index = 0;

		Iterator<GeoPoint> iter = point.iterator();

		while (iter.hasNext())
		{
			Point pTemp = projection.toPixels(iter.next(), null);

			pt[index * 2] = pTemp.x;
			pt[index * 2 + 1] = pTemp.y;
			index++;

		}

		return pt;

	}

	/**
	 * 获取两点的坐标
	 * 
	 * @param startPoint
	 * @param endPoint
	 * @return
	 */
	public static int[] PosInfoPointDishLine(Projection projection, GeoPoint startPoint, GeoPoint endPoint)
	{
		int[] pt = null;

		// The result holds start x and y, then end x and y, in pixels.
		if (startPoint == null || endPoint == null)
			return null;

		pt = new int[4];
		Point pTemp = projection.toPixels(startPoint, null);

		pt[0] = pTemp.x;
		pt[1] = pTemp.y;

		pTemp = projection.toPixels(endPoint, null);

		pt[2] = pTemp.x;
		pt[3] = pTemp.y;

		return pt;
	}

	/**
	 * 绘制虚线时候的坐标
	 * 
	 * @param endPoint
	 * @param point
	 * @return
	 */
	public static int[] PosInfoPointDishLine(Projection projection, ArrayList<GeoPoint> endPoint, int[] point)
	{
		int[] pt = null;

		// Only the first entry of endPoint is used.
		if (endPoint == null || endPoint.size() == 0)
			return null;

		pt = new int[4];

		// Joins the last pixel pair of point to the first point of endPoint. For example, point
		// {1,2,3,4} with endPoint starting at pixel (9,9) gives {3,4,9,9}. point must hold at
		// least two entries.
		Point pTemp = projection.toPixels(endPoint.get(0), null);

		pt[0] = point[point.length - 2];
		pt[1] = point[point.length - 1];

		pt[2] = pTemp.x;
		pt[3] = pTemp.y;
		return pt;
	}

	/**
	 * 填充圆
	 * 
	 * @param pt
	 * @param r
	 * @param color
	 */
	public static void fillRound(Point pt, int r, int color)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		// Angles 0 to 360 draw the whole circle. The arc variants pass their own range instead.
		AndroidJni.OpenglFillRound(pt.x, pt.y, r, 0, 360, red, green, blue, alpha);
	}

	/**
	 * 绘制圆
	 * 
	 * @param pt
	 * @param r
	 * @param width
	 * @param color
	 */
	public static void drawRound(Point pt, int r, int width, int color)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		AndroidJni.OpenglDrawRound(pt.x, pt.y, r, width, 0, 360, red, green, blue, alpha);
	}

	/**
	 * 填充椭圆
	 * 
	 * @param x
	 * @param y
	 * @param a
	 * @param b
	 * @param color
	 */
	public static void fillEllipse(int x, int y, int a, int b, int color)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		AndroidJni.OpenglFillEllipse(x, y, a, b, 0, 360, red, green, blue, alpha);
	}

	/**
	 * 绘制椭圆
	 * 
	 * @param x
	 * @param y
	 * @param a
	 * @param b
	 * @param width
	 * @param color
	 */
	public static void drawEllipse(int x, int y, int a, int b, int width, int color)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		AndroidJni.OpenglDrawEllipse(x, y, a, b, width, 0, 360, red, green, blue, alpha);
	}

	/**
	 * 绘制圆弧
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @param width
	 * @param color
	 * @param startAng
	 * @param endAng
	 */
	public static void drawRoundArc(int x, int y, int r, int width, int color, int startAng, int endAng)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		// Uses the same native call as drawRound, limited to startAng through endAng.
		AndroidJni.OpenglDrawRound(x, y, r, width, startAng, endAng, red, green, blue, alpha);
	}

	/**
	 * 填充圆弧
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @param color
	 * @param startAng
	 * @param endAng
	 */
	public static void fillRoundArc(int x, int y, int r, int color, int startAng, int endAng)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		AndroidJni.OpenglFillRound(x, y, r, startAng, endAng, red, green, blue, alpha);
	}

	/**
	 * 绘制椭圆弧
	 * 
	 * @param x
	 * @param y
	 * @param a
	 * @param b
	 * @param width
	 * @param color
	 * @param startAng
	 * @param endAng
	 */
	public static void drawEllipseArc(int x, int y, int a, int b, int width, int color, int startAng, int endAng)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		AndroidJni.OpenglDrawEllipse(x, y, a, b, width, startAng, endAng, red, green, blue, alpha);
	}

	/**
	 * 填充椭圆弧
	 * 
	 * @param x
	 * @param y
	 * @param a
	 * @param b
	 * @param color
	 * @param startAng
	 * @param endAng
	 */
	public static void fillEllipseArc(int x, int y, int a, int b, int color, int startAng, int endAng)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		AndroidJni.OpenglFillEllipse(x, y, a, b, startAng, endAng, red, green, blue, alpha);
	}

}
