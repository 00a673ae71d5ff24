/*
 * Stand-in for Gaode's search SDK (com.amap.api.services), whose server cannot be reached:
 * Geocoder.getFromLocationName(keyword), answered on the main thread with 1000, or with 1804
 * and no tips when the Geocoder is absent or fails; setCityLimit keeps the query's city only.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Below API 33 the Geocoder name lookup blocks the caller's thread before answering. AMap's
     * requestInputtipsAsyn returns at once and fetches off the caller's thread.
     */
    public void requestInputtipsAsyn() {
        if (!Geocoder.isPresent()) {
            answer(null, 1804);
        } else if (Build.VERSION.SDK_INT >= 33) {
            new Geocoder(context).getFromLocationName(query.keyword, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, 1000);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, 1804);
                }
            });
        } else {
            try {
                answer(new Geocoder(context).getFromLocationName(query.keyword, 10), 1000);
            } catch (IOException e) {
                answer(null, 1804);
            }
        }
    }

    private void answer(List<Address> addresses, final int rCode) {
        final List<Tip> tips = new ArrayList<Tip>();
        if (addresses != null) {
            for (Address a : addresses) {
                String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                if (query.cityLimit && query.city != null && !query.city.equals(city))
                    continue;
                String line = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
                LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                tips.add(new Tip(a.getFeatureName() != null ? a.getFeatureName() : line, point, line));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onGetInputtips(tips, rCode);
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
