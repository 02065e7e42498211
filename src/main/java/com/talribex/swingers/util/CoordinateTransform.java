/*
 * Converts a position into the GCJ-02 offset coordinate system when it lies inside a fixed
 * latitude/longitude box, and returns it unchanged otherwise. wgs84ToGcj02 shifts the point by two
 * polynomial-plus-sine offsets, which latOffset and lngOffset compute from the position relative
 * to longitude 105 and latitude 35. It then scales those offsets into degrees using the
 * ellipsoid's radii at that latitude. transformPoint is the entry that takes a LatLngPoint, and
 * its argument order sets what each parameter of wgs84ToGcj02 really holds.
 */
package com.talribex.swingers.util;

public class CoordinateTransform {
    private static double minLatitude, maxLatitude, minLongitude, maxLongitude, semiMajorAxis, eccentricitySquared;

    static {
        minLongitude = 72.004;
        maxLongitude = 137.8347;
        minLatitude = 0.8293;
        maxLatitude = 55.8271;
        semiMajorAxis = 6378245;
        eccentricitySquared = 0.00669342162296594323;
    }

    private static final double transformLat(double lng, double lat) {
        return -100 + 2 * lng + 3 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
    }

    private static final double transformLatWave(double lng, double lat) {
        return (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
    }

    private static final double transformLatDetail(double lng, double lat) {
        return (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    private static final double transformLatLarge(double lng, double lat) {
        return (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    private static final double transformLng(double lng, double lat) {
        return 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
    }

    private static final double transformLngWave(double lng, double lat) {
        return (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
    }

    private static final double transformLngDetail(double lng, double lat) {
        return (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    private static final double transformLngLarge(double lng, double lat) {
        return (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math.sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    /**
     * transformPoint calls this as (latitude, longitude), so the parameter named lng holds the
     * latitude and lat holds the longitude; the output is filled to match, with the latitude in
     * point.lat.
     */
    public static LatLngPoint wgs84ToGcj02(double lng, double lat) {
        LatLngPoint point = new LatLngPoint();
        // Outside the box the inputs are copied back in latitude/longitude order with no shift.
        if (isOutOfChina(lng, lat)) {
            point.lat = lng;
            point.lng = lat;
        } else {
            // For latitude 40, longitude 116 the offsets are taken from lo2 = 116 − 105 = 11 and
            // lo3 = 40 − 35 = 5.
            double lo2 = lat - 105;
            double lo3 = lng - 35;
            double d = latOffset(lo2, lo3);
            double d2 = lngOffset(lo2, lo3);
            // radLng is the latitude in radians; mgLng becomes 1 − e²·sin²(latitude), which gives
            // the meridian radius and, through its square root, the parallel radius used for the
            // longitude shift.
            double radLng = lng / 180.0 * Math.PI;
            double mgLng = Math.sin(radLng);
            mgLng = 1.0 - (eccentricitySquared * mgLng * mgLng);
            double sqrtMgLong = Math.sqrt(mgLng);
            double meridianRadius = (semiMajorAxis * (1.0 - eccentricitySquared)) / (mgLng * sqrtMgLong);
            d = (180.0 * d) / (meridianRadius * Math.PI);
            double radLat = (semiMajorAxis / sqrtMgLong) * Math.cos(radLng) * Math.PI;
            d2 = (180.0 * d2) / radLat;
            point.lat = d + lng;
            point.lng = d2 + lat;
        }
        return point;
    }

    /**
     * With transformPoint's order, lat carries the longitude and lng the latitude: latitude 40,
     * longitude 116 lies inside 72.004–137.8347 and 0.8293–55.8271 and gets shifted, while
     * latitude 60 is outside and comes back unchanged.
     */
    public static boolean isOutOfChina(double lng, double lat) {
        return lat < minLongitude || lat > maxLongitude || lng < minLatitude || lng > maxLatitude ? true : false;
    }

    public static double latOffset(double lng, double lat) {
        return ((transformLat(lng, lat) + transformLatWave(lng, lat)) + transformLatDetail(lng, lat)) + transformLatLarge(lng, lat);
    }

    public static double lngOffset(double lng, double lat) {
        return ((transformLng(lng, lat) + transformLngWave(lng, lat)) + transformLngDetail(lng, lat)) + transformLngLarge(lng, lat);
    }

    public static LatLngPoint transformPoint(LatLngPoint latLng) {
        return wgs84ToGcj02(latLng.getLat(), latLng.getLng());
    }

    public static class LatLngPoint {
        public double lat;
        public double lng;

        public LatLngPoint() {
        }

        public LatLngPoint(double lat, double lng) {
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

}
