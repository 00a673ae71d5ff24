/*
 * Describes one list row kind: its layout id, which items it claims, and how it fills a
 * ViewHolder.
 */
package com.lanrorex.monkeydoor_js.recyclerview;

public interface ItemViewDelegate<T>
{

    public abstract int getItemViewLayoutId();

    public abstract boolean isForViewType(T item, int position);

    public abstract void convert(ViewHolder holder, T t, int position);

}
