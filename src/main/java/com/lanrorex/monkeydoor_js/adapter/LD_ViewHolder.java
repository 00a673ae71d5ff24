/*
 * Caches a list row's inflated view and its child views. get inflates a new row only when no
 * reused view is passed, and the holder stores itself in the row's tag so a reused view leads
 * straight back to it. getView finds each child id in the row once and then serves it from a
 * SparseArray.
 */
package com.lanrorex.monkeydoor_js.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder，缓存item中的控件
 */
public class LD_ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private LD_ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the ListView passes the same row view
        // back.
        mConvertView.setTag(this);
    }

    /**
     * 复用convertView中的ViewHolder，没有则新建
     */
    public static LD_ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new LD_ViewHolder(context, parent, layoutId);
        }
        // A reused view must have been inflated by this class, because only those rows carry a
        // holder in their tag.
        return (LD_ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件id获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first request for an id searches the row; later requests for an id already found
        // return the cached view.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
