/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions), which no registry serves:
 * request(...) emits whether every permission is granted now; when one is missing and the
 * context is an Activity, the system is asked for it (the answer comes later).
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions)
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted && context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
        return Observable.just(granted);
    }
}
