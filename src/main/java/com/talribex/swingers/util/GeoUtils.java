/*
 * Computes the great-circle distance between two LatLng points on a sphere of radius R, and
 * returns 0 when either point is null.
 */
package com.talribex.swingers.util;

import com.talribex.swingers.exception.InvalidCoordinateException;
import com.talribex.swingers.model.entity.LatLng;

public class GeoUtils {

    public static float distanceBetween(final LatLng point1, final LatLng point2) {
        // A null point throws and immediately catches an InvalidCoordinateException only to print
        // its stack trace, then yields 0.
        if (point1 == null || point2 == null) {
            try {
                throw new InvalidCoordinateException("非法坐标值");
            } catch (InvalidCoordinateException e) {
                e.printStackTrace();
            }
            return 0;
        }
        double lon1 = point1.longitude;
        double lat1 = point1.latitude;
        double lon2 = point2.longitude;
        double lat2 = point2.latitude;
        double a, b, R;
        R = 6371000.7899272;
        lat1 = lat1 * 0.01745329251994329;
        lat2 = lat2 * 0.01745329251994329;
        double[] vec1 = new double[3];
        double[] vec2 = new double[3];
        // Each point becomes a unit vector, with degrees times π/180 giving radians; b is the
        // straight chord between the vectors and 2·asin(b/2) is the central angle. Example:
        // longitudes 0 and 90 on the equator give b = √2, an angle of π/2 and a distance of about
        // 10,007,544.
        vec1[0] = Math.cos(lon1 * 0.01745329251994329) * Math.cos(lat1);
        vec2[0] = Math.cos(lon2 * 0.01745329251994329) * Math.cos(lat2);
        vec1[1] = Math.cos(lat1) * Math.sin(lon1 * 0.01745329251994329);
        vec2[1] = Math.cos(lat2) * Math.sin(lon2 * 0.01745329251994329);
        vec1[2] = Math.sin(lat1);
        vec2[2] = Math.sin(lat2);
        b = Math.sqrt((vec1[0] - vec2[0]) * (vec1[0] - vec2[0]) + (vec1[1] - vec2[1]) * (vec1[1] - vec2[1]) + (vec1[2] - vec2[2]) * (vec1[2] - vec2[2]));
        a = Math.asin(b / 2);
        return (float) (2 * a * R);
    }

}
