package com.lanrorex.monkeydoor_js.utils;

/**
 * @Description:用于获取数据进行加载
 */

public interface OnRefreshListener {
	/**
	 * 加载更多
	 */
	public void onLoadingMore() ;
	
	/**
	 * 下拉刷新
	 */
	public void onDownPullRefresh() ;
}
