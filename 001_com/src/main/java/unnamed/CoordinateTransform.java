/*
 * toWgs84 first turns the Baidu point into a GCJ-02 point, then evaluates the two offset
 * polynomials at that GCJ point and subtracts the resulting shift. The offset is computed at the
 * GCJ point instead of at the unknown GPS point, so the result is an approximation rather than an
 * exact inverse.
 */
package unnamed;

/**
 * 百度坐标（BD-09）换算为 GPS 坐标（WGS-84）：先去掉百度的偏移得到 GCJ-02，再按国测局偏移的近似反算
 */
public class CoordinateTransform {

    /**
     * Immutable pair of degrees, latitude first.
     */
    public static class LatLng {
        private final double lat;
        private final double lng;

        public LatLng(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * A is the ellipsoid's semi-major axis in metres and EE its eccentricity squared, as used in
     * the radius-of-curvature terms below.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng toWgs84(double bdLat, double bdLng) {
        // Undoes Baidu's shift of 0.0065 in longitude and 0.006 in latitude before its radius and
        // angle tweaks are reversed.
        double x = bdLng - 0.0065, y = bdLat - 0.006;
        // In polar form, the radius and angle are each corrected by a small sine or cosine term
        // and then turned back into GCJ-02 longitude and latitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLng = z * Math.cos(theta), gcjLat = z * Math.sin(theta);
        // Both offsets are polynomials in the distance, in degrees, from 105°E, 35°N.
        double dLat = offsetLat(gcjLng - 105.0, gcjLat - 35.0), dLng = offsetLng(gcjLng - 105.0, gcjLat - 35.0);
        double radLat = gcjLat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Converts the offsets from metres to degrees: latitude uses the meridian radius of
        // curvature, and longitude uses the parallel's radius, which shrinks with cos(lat).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // Subtracts the shift from the GCJ point to give the GPS estimate.
        return new LatLng(gcjLat - dLat, gcjLng - dLng);
    }

    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
