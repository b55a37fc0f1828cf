/*
 * Robolectric tests of MapView's projection, zoom limits, touch handling and transit-answer
 * parsing. setUp lays out a 480x800 view at zoom 14, centred on a fixed point, so every test
 * starts from the same geometry. Geo coordinates are integer microdegrees (E6).
 */
package com.tianditu.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tianditu.android.core.GeoProjection;
import com.tianditu.android.core.TileView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private MapView mapView;

    @Before
    public void setUp() {
        // Measure and layout must run before the projection is used, because pixel conversions
        // depend on the view's size.
        mapView = new MapView(RuntimeEnvironment.getApplication(), "test");
        mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 480, 800);
        mapView.getController().setZoom(14);
        mapView.getController().setCenter(new GeoPoint(30274000, 120155000));
    }

    @Test
    public void centerIsViewMiddleAndPixelsRoundTrip() {
        Projection projection = mapView.getProjection();
        Point center = projection.toPixels(new GeoPoint(30274000, 120155000), null);
        // The centre point maps to the middle of the 480x800 view, which is (240, 400).
        assertEquals(240, center.x);
        assertEquals(400, center.y);

        // A pixel below and left of the middle goes to a geo point and back within 1 px. Its lower
        // latitude and longitude show that north is up and east is right.
        GeoPoint geo = projection.fromPixels(37, 711);
        Point back = projection.toPixels(geo, null);
        assertEquals(37, back.x, 1);
        assertEquals(711, back.y, 1);
        // north is up and east is right
        assertTrue(geo.getLatitudeE6() < 30274000);
        assertTrue(geo.getLongitudeE6() < 120155000);
    }

    @Test
    public void boundBackToPixelsHasItsTopAboveItsBottom() {
        GeoProjection projection = (GeoProjection) mapView.getProjection();
        // The rect goes to a GeoBound and back; each edge is kept within 1 px, so top and bottom
        // do not swap even though latitude grows upward.
        Rect rect = projection.toPixels(projection.fromPixels(new Rect(30, 60, 300, 500)), null);
        assertEquals(30, rect.left, 1);
        assertEquals(60, rect.top, 1);
        assertEquals(300, rect.right, 1);
        assertEquals(500, rect.bottom, 1);
    }

    @Test
    public void zoomStaysWithinLevelsAndEachLevelHalvesTheSpan() {
        // setZoom clamps 30 to the top level, 18, and zoomIn at the top returns false and changes
        // nothing.
        assertEquals(18, mapView.getController().setZoom(30));
        assertFalse(mapView.getController().zoomIn());
        assertEquals(18, mapView.getZoomLevel());

        mapView.getController().setZoom(10);
        GeoBound wide = mapView.getProjection().fromPixels(new Rect(0, 0, 480, 800));
        mapView.getController().zoomIn();
        GeoBound narrow = mapView.getProjection().fromPixels(new Rect(0, 0, 480, 800));
        assertEquals(11, mapView.getZoomLevel());
        // Going from zoom 10 to 11 halves the screen's longitude span (within 2 microdegrees) and
        // keeps the centre longitude.
        assertEquals(wide.mLongSpanE6 / 2.0, narrow.mLongSpanE6, 2);
        assertEquals(120155000, narrow.mGeoCenter.getLongitudeE6(), 2);
    }

    @Test
    public void metersScaleWithZoom() {
        // 256 * 2^14 pixels round the equator of 40075017 m
        assertEquals(1000f * 256 * 16384 / 40075016.7f, mapView.getProjection().metersToEquatorPixels(1000), 0.01f);
    }

    @Test
    public void cancelledGestureShowsLabelsAgain() {
        TileView tileView = mapView.getTileView();
        // A finger down hides the labels while the gesture runs.
        tileView.onTouch(tileView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertFalse(tileView.getController().GetShowLable());

        // a parent takes the gesture over
        tileView.onTouch(tileView, MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 200, 300, 0));
        assertTrue(tileView.getController().GetShowLable());
    }

    @Test
    public void transitAnswerListsTheLinesOfItsOwnType() throws Exception {
        // Three results, two of them lineType 1. The answer's type is 1, and getTransitLines
        // gathers, in order, the lines of only the type-1 results, skipping the type-2 entry.
        TTransitResult result = TTransitResult.toObject("{\"resultCode\":0,\"hasSubway\":true,\"results\":["
                + "{\"lineType\":1,\"lines\":[{\"lineName\":\"B1路|地铁1号线\"}]},"
                + "{\"lineType\":2,\"lines\":[{\"lineName\":\"K2路\"}]},"
                + "{\"lineType\":1,\"lines\":[{\"lineName\":\"7路\"}]}]}");
        assertEquals(1, result.getType());
        assertEquals(2, result.getTransitLines().size());
        assertEquals("B1路|地铁1号线", result.getTransitLines().get(0).getLineName());
        assertEquals("7路", result.getTransitLines().get(1).getLineName());
    }
}
