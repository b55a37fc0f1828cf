/*
 * Adds a map layer that remembers the last point tapped, tells an optional listener about it, and
 * draws a camera icon there. onTap wraps the point in an OverlayItem whose snippet is the point's
 * toString, then calls the listener and requests a redraw. Both the OpenGL draw and the Canvas
 * draw paint the icon at that item's point; the Canvas draw also writes the snippet above it.
 * Nothing is drawn before the first tap, because item is still null.
 */
package project.jw.android.riverforpublic.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.OverlayItem;
import com.tianditu.android.maps.renderoption.DrawableOption;

import javax.microedition.khronos.opengles.GL10;

import project.jw.android.riverforpublic.R;

/**
 * 使用自定义图标表示矢量点        <br>
 * 继承自 {@link com.tianditu.android.maps.Overlay} 绘制点数较少可以直接继承Overlay，
 * 对应的overrid onTap()，draw(Canvas)实现
 *
 */
public class TapMarkerOverlay extends Overlay
{
	/**
	 * Used by draw(Canvas) to load the marker drawable.
	 */
	private Context context = null;
	private OverlayItem item = null;
	private Paint paint = null;
	private GeoPoint tapPoint;
	// One Drawable for every GL frame: the engine keeps one texture per Drawable.
	private Drawable icon = null;

	public TapMarkerOverlay (Context context)
	{
		this.context = context;
		paint = new Paint();
		icon = context.getResources().getDrawable(R.drawable.camera);
	}


	public interface TapListener {
		void onPointTapped(GeoPoint p, MapView mapView);
	}

	/**
	 * Optional; taps are still marked when no listener is set.
	 */
	private TapListener l;

	public void setTapListener(TapListener l) {
		this.l = l;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		// Each tap replaces the previous item, so at most one marker is shown.
		this.tapPoint = p;
		item = new OverlayItem(p, "Tap", p.toString());
		if (l != null) {
			l.onPointTapped(p, mapView);
		}
		// Requests a redraw so the marker appears at the new point; postInvalidate may be called
		// from any thread.
		mapView.postInvalidate();
		// Returning true tells the map the tap was handled.
		return true;
	}

	@Override
	public void draw(GL10 gl, MapView mapView, boolean shadow)
	{
		super.draw(gl, mapView, shadow);
		if (item != null)
		{
			// The default option puts the icon's bottom-centre on the tapped point, as draw(Canvas) does.
			mapView.getMapViewRender().drawDrawable(gl, new DrawableOption(), icon, item.getPoint());
			Log.i("MyOverlay", "draw: -------");
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		Log.i("MyOverlay", "draw: -------");
		super.draw(canvas, mapView, shadow);

		if (item != null)
		{
			Drawable marker = context.getResources().getDrawable(R.drawable.camera);
			Point p = mapView.getProjection().toPixels(item.getPoint(), null);
			// The icon is centred on x and its bottom sits on the point. For a 40×60 icon at pixel
			// (100,200), the bounds are left 80, top 140, right 120, bottom 200.
			marker.setBounds(p.x - marker.getIntrinsicWidth() / 2, p.y - marker.getIntrinsicHeight(), p.x + marker.getIntrinsicWidth() / 2, p.y);
			marker.draw(canvas);
			
			Rect bounds = new Rect();
			paint.getTextBounds(item.getSnippet(), 0, item.getSnippet().length(), bounds);
			
			// The text is centred horizontally with its baseline at the icon's top, so the label
			// sits just above the marker.
			canvas.drawText(item.getSnippet(), p.x - bounds.width() / 2, p.y - marker.getIntrinsicHeight(), paint);
			
		}
	}
	
}
