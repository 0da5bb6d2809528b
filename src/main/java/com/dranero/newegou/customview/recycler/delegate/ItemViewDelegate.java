/*
 * One row type in a multi-type list: its layout id, whether it handles an item, how to bind it,
 * and what to do when the row is attached.
 */
package com.dranero.newegou.customview.recycler.delegate;

import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;

/**
 * 某一个条目对应的布局实现类
 */

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);

    void onViewAttachedToWindow(ViewHolder holder, T item, int position);
}
