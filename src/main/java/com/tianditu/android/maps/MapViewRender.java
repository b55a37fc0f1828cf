/*
 * Draws text, drawables, lines, polygons, circles, arcs and ovals for a MapView through the shared
 * RenderManager helpers and a native polygon fill. Each shape has a geographic overload and a
 * pixel overload. The geographic overload turns GeoPoints, meters or a GeoBound into screen pixels
 * with the map's Projection, then calls the pixel overload, which does the drawing. The projection
 * is fetched again on every call, so pixel positions follow the map's state at the moment of the
 * call.
 */
package com.tianditu.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tianditu.android.Overlay.RenderManager;
import com.tianditu.android.Overlay.TextManager;
import com.tianditu.android.maps.renderoption.ArcOption;
import com.tianditu.android.maps.renderoption.CircleArcOption;
import com.tianditu.android.maps.renderoption.CircleOption;
import com.tianditu.android.maps.renderoption.DrawableOption;
import com.tianditu.android.maps.renderoption.FontOption;
import com.tianditu.android.maps.renderoption.LineOption;
import com.tianditu.android.maps.renderoption.PlaneOption;
import com.tianditu.maps.AndroidJni;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MapViewRender {

	/**
	 * The map whose projection turns geographic input into pixels; it is set once in the
	 * constructor and read on every geographic call.
	 */
	private MapView mMapView;
	
	public MapViewRender( MapView mapView ) {
		mMapView = mapView;
	}
	
	/**
	 * Null or empty text returns before any projection work; otherwise the point is projected and
	 * the pixel overload repeats the same check.
	 */
	public void drawText( GL10 gl, FontOption option, String text, GeoPoint point ) {
		if ( text == null || text.length() == 0 )
			return;
		drawText( gl, option, text, mMapView.getProjection().toPixels(point, null) );
	}
	
	public void drawText( GL10 gl, FontOption option, String text, Point point ) {
		if ( text == null || text.length() == 0 )
			return;
		// A texture already found for this option and text is reused. A new one is built from the
		// text only when none exists.
		TextManager.TextTexture texture = RenderManager.mTextManager.isExistTexture( option, text );
		if ( texture == null )
			texture = RenderManager.mTextManager.createTexture( option, text );
		// getTopLeft works out the texture's top-left corner from the texture and the anchor
		// pixel; the corner, the original anchor and the option's rotation all go to the shared
		// text manager.
		Point leftTop = option.getTopLeft( texture, point.x, point.y );
		
		RenderManager.mTextManager.drawText( texture, leftTop, point, option.getTextRotate() );
	}
	
	/**
	 * Any null argument drops the call silently, in both this overload and the pixel one.
	 */
	public void drawDrawable( GL10 gl, DrawableOption option, Drawable drawable, GeoPoint point ) {
		if ( option == null || drawable == null || point == null )
			return;
		drawDrawable( gl, option, drawable, mMapView.getProjection().toPixels(point, null) );
	}
	
	public void drawDrawable( GL10 gl, DrawableOption option, Drawable drawable, Point point ) {
		if ( option == null || drawable == null || point == null )
			return;
		// The shared drawable manager receives gl, the drawable, the option and the pixel x and y.
		RenderManager.mDrawableManager.drawDrawable( gl, drawable, option, point.x, point.y );
	}
	
	public void drawPolyLine( GL10 gl, LineOption option, ArrayList<GeoPoint> points ) { 
		// A line needs at least two points, and a single null entry skips the whole line rather
		// than one segment; three points with a null in the middle draw nothing.
		if( points != null && 2 <= points.size() && !points.contains(null)) {
			Projection projection = mMapView.getProjection();
			// Dotted lines are drawn one segment at a time, so n points mean n-1 drawDottedLine
			// calls, each with its own position array; a solid line goes out as one array built
			// from every point.
			if (option.isDottedLine()) {
				for ( int i = 0; i < points.size() - 1; i++ ) {
					RenderManager.drawDottedLine( RenderManager.PosInfoPointDishLine( projection, points.get(i), points.get(i+1) ),
							option.getStrokeWidth(), option.getStrokeColor(), option.getIntervals() );
				}
			} else {
				RenderManager.drawLine( RenderManager.PosInfoPoint( projection, points ), option.getStrokeWidth(), option.getStrokeColor() );
			}
		}
	}
	
	public void drawPolygon( GL10 gl, PlaneOption option, ArrayList<GeoPoint> points ) {
		// Same guard as drawPolyLine: at least two points and no null entries, or nothing is
		// drawn.
		if ( points != null && 2 <= points.size() && !points.contains(null)) {
			Projection projection = mMapView.getProjection();
			// posInfo holds the pixel data for all points; posInfoCloser is built from the same
			// projection, points and posInfo and is stroked as well in both dotted and solid
			// modes.
			int[] posInfo = RenderManager.PosInfoPoint( projection, points );
			int[] posInfoCloser = RenderManager.PosInfoPointDishLine( projection, points, posInfo );
			if (option.isDottedLine()) {
				for ( int i = 0; i < points.size() - 1; i++ ) {
					RenderManager.drawDottedLine( RenderManager.PosInfoPointDishLine( projection, points.get(i), points.get(i+1) ),
							option.getStrokeWidth(), option.getStrokeColor(), option.getIntervals() );
				}
				RenderManager.drawDottedLine( posInfoCloser, option.getStrokeWidth(), option.getStrokeColor(), option.getIntervals() );
			} else {
				RenderManager.drawLine( posInfo, option.getStrokeWidth(), option.getStrokeColor() );
				RenderManager.drawLine( posInfoCloser, option.getStrokeWidth(), option.getStrokeColor() );
			}
			// The fill colour is split into red, green, blue and alpha with android.graphics.Color
			// and passed to the native polygon fill along with posInfo; 0x80FF0000 gives 255, 0, 0
			// and alpha 128.
			int fillColor = option.getFillColor();
			int alpha = android.graphics.Color.alpha(fillColor);
			AndroidJni.OpenglPolygon(posInfo,
					android.graphics.Color.red(fillColor), android.graphics.Color.green(fillColor), 
					android.graphics.Color.blue(fillColor), alpha);
		}
	}
	
	public void drawRound( GL10 gl, CircleOption option, GeoPoint center, int radius ) {
		// A negative radius is rejected, but zero passes. The radius is in meters and becomes
		// pixels through metersToEquatorPixels, truncated by the int cast, so 12.7 pixels becomes
		// 12.
		if ( option == null || center == null || radius < 0)
			return;
		Projection projection = mMapView.getProjection();
		drawRound( gl, option, projection.toPixels(center, null), (int)projection.metersToEquatorPixels( radius ) );
	}
	
	public void drawRound( GL10 gl, CircleOption option, Point ptPixelCenter, int radius ) {
		// The fill is issued before the stroke, so the outline is drawn after the interior.
		RenderManager.fillRound( ptPixelCenter, radius, option.getFillColor() );
		RenderManager.drawRound( ptPixelCenter, radius, 
				option.getStrokeWidth(), option.getStrokeColor() );
	}
	
	public void drawCircleArc( GL10 gl, CircleArcOption option, GeoPoint center, int radius ) {
		if ( option == null || center == null)
			return;
		Projection projection = mMapView.getProjection();
		// Same meters-to-pixels conversion and int truncation as drawRound.
		drawCircleArc( gl, option, projection.toPixels(center, null), (int)projection.metersToEquatorPixels( radius ) );
	}
	
	public void drawCircleArc( GL10 gl, CircleArcOption option, Point ptPixelCenter, int radius ) {
		// The wedge is filled only when getUseCenter is set; the arc outline is drawn either way,
		// using the option's start and sweep angles.
		if (option.getUseCenter()) {
			RenderManager.fillRoundArc( ptPixelCenter.x, ptPixelCenter.y, radius, 
					option.getFillColor(), option.getStartAngle(), option.getSweepAngle() );
		}
		RenderManager.drawRoundArc( ptPixelCenter.x, ptPixelCenter.y, radius, 
				option.getStrokeWidth(), option.getStrokeColor(), option.getStartAngle(), option.getSweepAngle() );
	}
	
	public void drawOval( GL10 gl, PlaneOption option, GeoBound geoBound ) {
		if ( option == null || geoBound == null )
			return;
		Projection projection = mMapView.getProjection();
		// ptA takes the bound's bottom and left, ptB its top and right; their pixels go into the
		// Rect in that order, and the Rect constructor stores them as given without sorting.
		GeoPoint ptA = new GeoPoint( geoBound.getBottom(), geoBound.getLeft() );
		GeoPoint ptB = new GeoPoint( geoBound.getTop(), geoBound.getRight() );
		Point ptAPixel = projection.toPixels( ptA, null );
		Point ptBPixel = projection.toPixels( ptB, null );
		Rect rect = new Rect( ptAPixel.x, ptAPixel.y, ptBPixel.x, ptBPixel.y );
		drawOval( gl, option, rect );
	}
	
	public void drawOval( GL10 gl, PlaneOption option, Rect rectPixel ) {
		if ( option == null || rectPixel == null )
			return;
		RenderManager.fillEllipse( rectPixel.left, rectPixel.top, rectPixel.right, rectPixel.bottom, option.getFillColor() );
		RenderManager.drawEllipse( rectPixel.left, rectPixel.top, rectPixel.right, rectPixel.bottom, 
				option.getStrokeWidth(), option.getStrokeColor() );
	}

	public void drawArc( GL10 gl, ArcOption option, GeoBound geoBound ) {
		if ( option == null || geoBound == null )
			return;
		Projection projection = mMapView.getProjection();
		// Equal longitude and latitude spans take the circular path. The radius is the vertical
		// pixel distance from the center to the bottom-edge point at the center's longitude, and a
		// square Rect with side 2*radius is placed around the center pixel. A center at (200,300)
		// and a bottom point at (200,350) give radius 50 and the Rect (150,250,250,350).
		if (geoBound.mLongSpanE6 == geoBound.mLatSpanE6) {
			// 外切圆的角度信息
			GeoPoint ptA = new GeoPoint( geoBound.getBottom(), geoBound.mGeoCenter.getLongitudeE6() );
			GeoPoint ptB = geoBound.mGeoCenter;
			Point ptAPixel = projection.toPixels( ptA, null );
			Point ptBPixel = projection.toPixels( ptB, null );
			int radius = Math.abs(ptBPixel.y-ptAPixel.y);
			Rect rect = new Rect( ptBPixel.x - radius, ptBPixel.y - radius,
					ptBPixel.x + radius, ptBPixel.y + radius);
			drawArc( gl, option, rect );
		} else {
			GeoPoint ptA = new GeoPoint( geoBound.getBottom(), geoBound.getLeft() );
			GeoPoint ptB = new GeoPoint( geoBound.getTop(), geoBound.getRight() );
			Point ptAPixel = projection.toPixels( ptA, null );
			Point ptBPixel = projection.toPixels( ptB, null );
			Rect rect = new Rect( ptAPixel.x, ptAPixel.y, ptBPixel.x, ptBPixel.y );
			drawArc( gl, option, rect );
		}
	}
	
	public void drawArc( GL10 gl, ArcOption option, Rect rectPixel ) {
		// A square Rect becomes a circular arc centered at left+width/2, top+height/2 with radius
		// width/2, so (150,250,250,350) gives center (200,300) and radius 50; integer division
		// drops an odd pixel. Any other Rect goes to the ellipse-arc helpers with its four edges.
		if (rectPixel.width() == rectPixel.height()) {
			// As with drawCircleArc, only getUseCenter decides whether the wedge is filled; the
			// outline is always drawn.
			if ( option.getUseCenter() ) {
				RenderManager.fillRoundArc( rectPixel.left + rectPixel.width() / 2,
						rectPixel.top + rectPixel.height() / 2,
						rectPixel.width() / 2,
						option.getFillColor(), 
						option.getStartAngle(), option.getSweepAngle() );
			}
			RenderManager.drawRoundArc( rectPixel.left + rectPixel.width() / 2,
					rectPixel.top + rectPixel.height() / 2,
					rectPixel.width() / 2,
					option.getStrokeWidth(), option.getStrokeColor(), 
					option.getStartAngle(), option.getSweepAngle() );
		} else {
			if ( option.getUseCenter() ) {
				RenderManager.fillEllipseArc( rectPixel.left,  rectPixel.top, 
						rectPixel.right, rectPixel.bottom, 
						option.getFillColor(), 
						option.getStartAngle(), option.getSweepAngle() );
			}
			RenderManager.drawEllipseArc( rectPixel.left,  rectPixel.top, 
					rectPixel.right, rectPixel.bottom, 
					option.getStrokeWidth(), option.getStrokeColor(), 
					option.getStartAngle(), option.getSweepAngle() );
		}
	}
}
