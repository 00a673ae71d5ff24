/*
 * A plain ListView subclass with only the Context constructor, so it cannot be inflated from XML.
 */
package com.lanrorex.monkeydoor_js.utils;

import android.content.Context;
import android.widget.ListView;

/**
 * 列表控件
 */
public class RefreshListView extends ListView {

    public RefreshListView(Context context) {
        super(context);
    }
}
