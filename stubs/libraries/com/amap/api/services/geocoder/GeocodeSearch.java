/*
 * Stand-in for Gaode's search SDK (com.amap.api.services), whose server cannot be reached:
 * Geocoder.getFromLocation near the point, answered on the main thread with 1000, or with 1804
 * and no address when the Geocoder is absent or fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The Geocoder lookup runs synchronously on the caller's thread before the result is posted.
     * AMap's asynchronous call returns at once and queries off the caller's thread.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address = null;
        int code = 1000;
        try {
            if (!Geocoder.isPresent())
                throw new IOException("no Geocoder");
            List<Address> list = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 10);
            if (list != null && !list.isEmpty())
                address = new RegeocodeAddress(list, query.point);
        } catch (IOException e) {
            code = 1804;
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        final int rCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onRegeocodeSearched(result, rCode);
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
