/*
 * Checks that getDistance reads two "lon,lat" texts and gives kilometres, and that malformed text
 * gives Double.MAX_VALUE so it never counts as near.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoUtilTest {

    @Test
    public void distanceIsInKilometres() {
        // A hundredth of a degree of latitude is about 1.11 km.
        assertEquals(1.112, GeoUtil.getDistance("120.2,30.10", "120.2,30.11"), 0.01);
        assertEquals(0, GeoUtil.getDistance("120.2,30.1", "120.2,30.1"), 1e-9);
    }

    @Test
    public void textThatIsNoPointIsNeverNear() {
        assertEquals(Double.MAX_VALUE, GeoUtil.getDistance("", "120.2,30.1"), 0);
        // A text holding one number is as unusable as an empty one.
        assertEquals(Double.MAX_VALUE, GeoUtil.getDistance("120.2", "120.2,30.1"), 0);
    }
}
