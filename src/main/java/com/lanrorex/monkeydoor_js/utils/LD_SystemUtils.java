/*
 * Computes the great-circle distance in metres between two latitude/longitude points with the
 * haversine formula, on a sphere of mean Earth radius.
 */
package com.lanrorex.monkeydoor_js.utils;

public class LD_SystemUtils {

    private static final double EARTH_RADIUS = 6371000;//地球平均半径(米)

    /**
     * 两个经纬度之间的距离(米)
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Example: from 0,0 to 0,1, a = sin²(0.00873) ≈ 7.6e-5, which gives about 111,195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
