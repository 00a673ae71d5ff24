/*
 * Lazily created singleton holding two separate registries of DataRefresh callbacks: a list and a
 * string-keyed map. sendBroadCast(key) looks up one callback in the map and runs it synchronously
 * on the caller's thread.
 */
package com.lanrorex.monkeydoor_js.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @category接口发送通知中心
 */
public class ListenerManager {

	public static ListenerManager listenerManager;
	
	private List<DataRefresh> iListenerList = new CopyOnWriteArrayList<DataRefresh>();
	private Map<String, DataRefresh> refreshMap = new HashMap<String , DataRefresh>();
	public static ListenerManager getInstance() {

		if (listenerManager == null) {
			listenerManager = new ListenerManager();
		}
		return listenerManager;

	}
	
	public void registerListener(DataRefresh iListener) {

		this.iListenerList.add(iListener);
	}
	
	public void registerListener(String key, DataRefresh iListener ){ 
		// put replaces any callback already stored under key, so each key holds at most one
		// listener and a second registration drops the first.
		this.refreshMap.put(key, iListener) ;
	}
	
	public void unRegisterListener(DataRefresh iListener) {

		if (this.iListenerList.contains(iListener)) {

			this.iListenerList.remove(iListener);
		}
	}
	
	public void unRegisterListener(String key){ 
		
		if (this.refreshMap.containsKey(key)) {
			this.refreshMap.remove(key) ;
		}
	}

	public void sendBroadCast(String key) {

		DataRefresh refresh = refreshMap.get(key);
		// An unknown or unregistered key is ignored, so broadcasting before registration does
		// nothing.
		if (refresh != null) {
			refresh.refreshData() ;
		}
	}
}
