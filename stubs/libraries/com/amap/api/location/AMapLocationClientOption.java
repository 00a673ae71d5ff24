/*
 * Stand-in for Gaode's location SDK (com.amap.api.location), whose client never answers off a device:
 * the stand-in client always answers once with the latest fix; only setNeedAddress (default true) counts.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean needAddress = true;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
