/*
 * Robolectric tests of a map view's tile overlays. One checks that adding and removing overlays is
 * only queued, and that the queue is applied when the overlay list is next drawn. The other checks
 * that a tap marker's icon, drawn in the GL pass, sits with its bottom-centre on the tapped point.
 * Calling draw(null) runs one frame without a real GL context.
 */
package com.tianditu.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MapViewRender;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.renderoption.DrawableOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.overlay.TapMarkerOverlay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scale bar measures its text
public class TileOverlaysTest {

    /**
     * Counts its onRemoved calls, so a test can see that removing the overlay fired the callback
     * exactly once.
     */
    static class Counted extends Overlay {
        int removed;

        @Override
        public void onRemoved() {
            removed++;
        }
    }

    @Test
    public void addAndRemoveTakeEffectOnTheNextFrame() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "test");
        TileView tileView = mapView.getTileView();
        TileOverlays overlays = tileView.getTileOverlays();
        Counted one = new Counted();
        Counted two = new Counted();

        assertTrue(mapView.addOverlay(one));
        // add takes the view's lock and an index; index 0 puts two ahead of one once the adds are
        // applied, which the later get(0) check confirms.
        assertTrue(overlays.add(tileView.getLock(), two, 0));
        // Both adds are still pending here, so the list stays empty until a draw applies them.
        assertEquals(0, overlays.getList().size());
        overlays.draw(null);
        assertEquals(2, overlays.getList().size());
        assertEquals(two, overlays.getList().get(0));
        // An overlay that is already in the list is refused a second time.
        assertFalse(mapView.addOverlay(one));

        // The removal is pending as well; the next draw drops one and calls its onRemoved once.
        overlays.remove(tileView.getLock(), one);
        overlays.draw(null);
        assertEquals(1, overlays.getList().size());
        assertEquals(1, one.removed);

        // removeAllOverlay also takes effect only on the next draw, which leaves the list empty.
        mapView.removeAllOverlay();
        overlays.draw(null);
        assertEquals(0, overlays.getList().size());
    }

    @Test
    public void tappedPointGetsTheIconInTheGlPass() {
        final List<Point> iconTopLefts = new ArrayList<>();
        // This subclass swaps in a render that records where each drawable's top-left lands: the
        // point minus the intrinsic size times the anchor fractions. For example, a 40x60 icon
        // with anchor (0.5, 1.0) at (100, 200) gives a top-left of (80, 140).
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), "test") {
            final MapViewRender render = new MapViewRender(this) {
                @Override
                public void drawDrawable(GL10 gl, DrawableOption option, Drawable drawable, Point point) {
                    iconTopLefts.add(new Point(point.x - (int) (drawable.getIntrinsicWidth() * option.getAnchorX()),
                            point.y - (int) (drawable.getIntrinsicHeight() * option.getAnchorY())));
                    super.drawDrawable(gl, option, drawable, point);
                }
            };

            @Override
            public MapViewRender getMapViewRender() {
                return render;
            }
        };
        // Measuring and laying out at 480x800 gives the projection a size to convert pixels
        // against.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 480, 800);
        TapMarkerOverlay overlay = new TapMarkerOverlay(RuntimeEnvironment.getApplication());
        mapView.addOverlay(overlay);
        GeoPoint tapped = mapView.getProjection().fromPixels(100, 200);
        // Tapping at the geo point under pixel (100, 200) places the marker there.
        overlay.onTap(tapped, mapView);
        // Drawing the overlays runs the GL pass, which calls the recording drawDrawable.
        mapView.getTileView().getTileOverlays().draw(null);

        // the icon's bottom-centre sits on the tapped point, as on a Canvas
        Drawable camera = RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.camera);
        Point p = mapView.getProjection().toPixels(tapped, null);
        assertFalse(iconTopLefts.isEmpty());
        for (Point topLeft : iconTopLefts) {
            // Each recorded top-left must equal the tapped pixel minus half the icon's width and
            // its full height.
            assertEquals(new Point(p.x - camera.getIntrinsicWidth() / 2, p.y - camera.getIntrinsicHeight()), topLeft);
        }
    }
}
