/*
 * Holds the running Application in a static field set in onCreate, so getInstance returns null
 * before that.
 */
package com.lanrorex.monkeydoor_js.base;

import android.app.Application;

/**
 * 应用入口，保存全局Application实例
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
