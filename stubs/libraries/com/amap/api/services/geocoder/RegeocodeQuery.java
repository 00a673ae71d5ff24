/*
 * Stand-in for Gaode's search SDK (com.amap.api.services), whose server cannot be reached:
 * the Geocoder decides what is near, so radius and type are not used.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
