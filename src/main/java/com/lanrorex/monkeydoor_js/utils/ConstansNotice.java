/*
 * Holds one static map from string keys to DataRefresh callbacks, reachable from anywhere.
 */
package com.lanrorex.monkeydoor_js.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @className:ConstansNotice
 * @description:用Map进行刷新页面
 */

public class ConstansNotice {
	
	public static Map<String, DataRefresh> refreshMap = new HashMap<>();
}
