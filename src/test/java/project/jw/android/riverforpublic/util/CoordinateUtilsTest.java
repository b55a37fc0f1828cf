/*
 * Checks the WGS-84 to GCJ-02 conversion and its inverse on a point in China, the text form of the
 * inverse, and that a point outside China is left as it is.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoordinateUtilsTest {

    private static final double LON = 120.26;
    private static final double LAT = 30.18;

    @Test
    public void gpsPointInChinaIsShiftedAndComesBack() {
        Double[] gcj = CoordinateUtils.wgs84ToGcj02(LON, LAT);
        double shiftKm = GeoUtil.getDistance(LON + "," + LAT, gcj[0] + "," + gcj[1]);
        // The shift is expected to fall between 0.1 km and 1 km here. The inverse is approximate,
        // so the round trip is held to within 1e-4 degrees.
        assertTrue("shift " + shiftKm, shiftKm > 0.1 && shiftKm < 1.0);
        Double[] back = CoordinateUtils.gcj02ToWgs84(gcj[0], gcj[1]);
        assertEquals(LON, back[0], 1e-4);
        assertEquals(LAT, back[1], 1e-4);
    }

    @Test
    public void fromGcj02GivesTheWgsPointAsText() {
        Double[] wgs = CoordinateUtils.gcj02ToWgs84(LON, LAT);
        // fromGcj02 must give the inverse's longitude and latitude joined by a comma, the
        // "lon,lat" form that GeoUtil.getDistance reads.
        assertEquals(wgs[0] + "," + wgs[1], CoordinateUtils.fromGcj02(LON, LAT));
    }

    @Test
    public void pointOutsideChinaIsNotShifted() {
        // assertArrayEquals on Double[] compares with equals, so the outputs must be exactly the
        // inputs.
        assertArrayEquals(new Double[]{2.35, 48.85}, CoordinateUtils.wgs84ToGcj02(2.35, 48.85));
    }
}
