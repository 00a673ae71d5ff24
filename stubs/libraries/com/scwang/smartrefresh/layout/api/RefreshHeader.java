/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves: a View.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
