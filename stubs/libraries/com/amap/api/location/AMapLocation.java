/*
 * Stand-in for Gaode's location SDK (com.amap.api.location), whose client never answers off a device:
 * a platform Location plus city and error code (0 = ok; see AMapLocationClient).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
