/*
 * Maps a position in a multi-type list adapter to its index in the underlying data.
 */
package com.dranero.newegou.customview.recycler.adapter;

/**
 * 根据多布局RecyclerView的显示位置返回真实的位置
 */


public interface MultiRealPosition {
    int getReallyPosition(int adapterPosition);
}
