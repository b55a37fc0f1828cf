package com.tianditu.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the scale bar measures its text
public class TileOverlaysTest {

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
        assertTrue(overlays.add(tileView.getLock(), two, 0));
        assertEquals(0, overlays.getList().size());
        overlays.draw(null);
        assertEquals(2, overlays.getList().size());
        assertEquals(two, overlays.getList().get(0));
        assertFalse(mapView.addOverlay(one));

        overlays.remove(tileView.getLock(), one);
        overlays.draw(null);
        assertEquals(1, overlays.getList().size());
        assertEquals(1, one.removed);

        mapView.removeAllOverlay();
        overlays.draw(null);
        assertEquals(0, overlays.getList().size());
    }
}
