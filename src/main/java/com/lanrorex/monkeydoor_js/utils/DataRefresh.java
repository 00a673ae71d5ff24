/*
 * Single-method callback; ListenerManager.sendBroadCast calls it for its registered key.
 */
package com.lanrorex.monkeydoor_js.utils;

/**
 * 
 * @className:DataRefresh
 * @description:刷新页面；
 */

public interface DataRefresh {
	public void refreshData();
}
