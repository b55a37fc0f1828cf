package project.jw.android.riverforpublic.util;

/**
 * Conversion between WGS-84 (GPS, the coordinates the server stores) and GCJ-02 (the coordinates
 * the map and its location fixes use). Pairs go in and come out longitude first: [lon, lat].
 * Points outside China are not shifted.
 */
public class CoordinateUtils {

    private static final double PI = Math.PI;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 to GCJ-02.
     */
    public static Double[] wgs84ToGcj02(double lon, double lat) {
        if (outOfChina(lon, lat)) {
            return new Double[]{lon, lat};
        }
        double[] d = delta(lon, lat);
        return new Double[]{lon + d[0], lat + d[1]};
    }

    /**
     * GCJ-02 to WGS-84 (the shift is taken at the GCJ point, which is within about a metre).
     */
    public static Double[] gcj02ToWgs84(double lon, double lat) {
        if (outOfChina(lon, lat)) {
            return new Double[]{lon, lat};
        }
        double[] d = delta(lon, lat);
        return new Double[]{lon - d[0], lat - d[1]};
    }

    // Other names the code converts WGS-84 to GCJ-02 under.

    public static Double[] toBd09(double lon, double lat) {
        return wgs84ToGcj02(lon, lat);
    }

    /**
     * GCJ-02 to WGS-84 as "lon,lat" text.
     */
    public static String fromGcj02(double lon, double lat) {
        Double[] wgs = gcj02ToWgs84(lon, lat);
        return wgs[0] + "," + wgs[1];
    }

    private static boolean outOfChina(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * The GCJ-02 shift [dLon, dLat] at a point.
     */
    private static double[] delta(double lon, double lat) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLon, dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
