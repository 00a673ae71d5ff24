/*
 * Stand-in for Gaode's search SDK (com.amap.api.services), whose server cannot be reached:
 * from Geocoder Addresses; the first is the point's (province = admin area, city = locality,
 * district = sub-locality, no township); each is a PoiItem.
 */
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final Address address;
    private final StreetNumber streetNumber;
    private final List<PoiItem> pois = new ArrayList<PoiItem>();

    RegeocodeAddress(List<Address> list, LatLonPoint at) {
        address = list.get(0);
        streetNumber = new StreetNumber(text(address.getThoroughfare()), text(address.getSubThoroughfare()), point(address, at));
        for (Address a : list) {
            String line = text(a.getAddressLine(0));
            // Each POI gets an empty id, and the first one is the point's own address. AMap
            // instead lists nearby places, each with its own id.
            pois.add(new PoiItem("", point(a, at), a.getFeatureName() != null ? a.getFeatureName() : line, line));
        }
    }

    //地址没有经纬度时用查询点
    private static LatLonPoint point(Address a, LatLonPoint at) {
        return a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : at;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getFormatAddress() {
        return address.getAddressLine(0);
    }

    public String getProvince() {
        return text(address.getAdminArea());
    }

    public String getCity() {
        return text(address.getLocality());
    }

    public String getDistrict() {
        return text(address.getSubLocality());
    }

    public String getTownship() {
        return "";
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
