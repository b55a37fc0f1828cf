/*
 * Robolectric tests of ItemizedOverlay's tapping and centre. A small subclass holds fixed items
 * built from geo points. The tests check that a tap inside a marker focuses that item and that a
 * tap far away clears the focus. They also check that with nothing focused, getCenter gives the
 * first item.
 */
package com.tianditu.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemizedOverlayTest {

    /**
     * Holds the items in a list that the base class reads through size and createItem, once
     * populate has been called.
     */
    static class Markers extends ItemizedOverlay<OverlayItem> {
        private final ArrayList<OverlayItem> items = new ArrayList<>();

        Markers(Drawable marker, GeoPoint... points) {
            super(marker);
            for (GeoPoint p : points) {
                OverlayItem item = new OverlayItem(p, null, null);
                item.setMarker(marker);
                items.add(item);
            }
            // populate has to come after the list is filled, so that the base class sees every
            // item.
            populate();
        }

        @Override
        protected OverlayItem createItem(int i) {
            return items.get(i);
        }

        @Override
        public int size() {
            return items.size();
        }
    }

    @Test
    public void tapOnMarkerFocusesItAndTapElsewhereMisses() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "test");
        mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 480, 800);
        // Zoom 15 and a fixed centre keep both points on screen, a few hundred pixels apart.
        mapView.getController().setZoom(15);
        mapView.getController().setCenter(new GeoPoint(30274000, 120155000));

        ShapeDrawable marker = new ShapeDrawable();
        // A 20x30 marker gives each item an area that can be hit.
        marker.setIntrinsicWidth(20);
        marker.setIntrinsicHeight(30);
        GeoPoint a = new GeoPoint(30274000, 120155000);
        GeoPoint b = new GeoPoint(30270000, 120160000);
        Markers overlay = new Markers(marker, a, b);

        Point pb = mapView.getProjection().toPixels(b, null);
        // The tap lands 5 px right of and 5 px above b's pixel, inside its marker, so b's index,
        // 1, gets the focus.
        assertTrue(overlay.onTap(mapView.getProjection().fromPixels(pb.x + 5, pb.y - 5), mapView));
        assertEquals(1, overlay.getFocusID());

        // With showFocusAlways off, a tap that misses every marker drops the focus back to -1.
        overlay.showFocusAlways(false);
        // Pixel (20, 20), near the top-left corner, is far from both markers.
        assertFalse(overlay.onTap(mapView.getProjection().fromPixels(20, 20), mapView));
        assertEquals(-1, overlay.getFocusID());
    }

    @Test
    public void centerWithoutFocusIsTheFirstItem() {
        ShapeDrawable marker = new ShapeDrawable();
        GeoPoint a = new GeoPoint(30274000, 120155000);
        GeoPoint b = new GeoPoint(30270000, 120160000);
        Markers overlay = new Markers(marker, a, b);

        // No tap has happened yet, so nothing is focused and getCenter falls back to item 0, which
        // is a.
        assertEquals(-1, overlay.getFocusID());
        assertEquals(a, overlay.getCenter());
    }
}
