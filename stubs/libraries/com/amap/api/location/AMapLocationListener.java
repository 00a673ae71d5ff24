/*
 * Stand-in for Gaode's location SDK (com.amap.api.location), whose client never answers off a device.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
