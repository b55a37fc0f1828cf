package project.jw.android.riverforpublic.util;

/**
 * Distance in kilometres between two "lon,lat" points (great circle). Text that is not such a
 * point gives Double.MAX_VALUE, so it is never taken as near.
 */
public class GeoUtil {

    private static final double EARTH_RADIUS_KM = 6371.0;

    public static double getDistance(String point1, String point2) {
        try {
            String[] p1 = point1.trim().split(",");
            String[] p2 = point2.trim().split(",");
            double lon1 = Math.toRadians(Double.parseDouble(p1[0]));
            double lat1 = Math.toRadians(Double.parseDouble(p1[1]));
            double lon2 = Math.toRadians(Double.parseDouble(p2[0]));
            double lat2 = Math.toRadians(Double.parseDouble(p2[1]));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }
}
