/*
 * Base adapter for ListViews: a subclass only implements convert, while getView fetches a reused
 * or new LD_ViewHolder for the single row layout, hands it the item and position, and returns the
 * holder's root view.
 */
package com.lanrorex.monkeydoor_js.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器
 */
public abstract class LD_CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * The list is kept by reference, not copied, so callers change it in place and then call
     * notifyDataSetChanged.
     */
    protected List<T> mDatas;
    protected int mLayoutId;

    public LD_CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever items are inserted, removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LD_ViewHolder holder = LD_ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(LD_ViewHolder helper, T item, int position);
}
