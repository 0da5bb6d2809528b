/*
 * Base ListView adapter that keeps its items in a list that is never null and answers count, item
 * and id from that list. Subclasses supply only getView.
 */
package com.dranero.newegou.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类，子类实现 getView
 */
public abstract class BaseNewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseNewAdapter(Context mContext) {
        this(mContext, null);
    }

    public BaseNewAdapter(Context mContext, List<T> mDatas) {
        this.mContext = mContext;
        // Null becomes an empty list so getCount never throws. A non-null list is kept by
        // reference, so later changes to it show up here.
        this.mDatas = mDatas == null ? new ArrayList<T>() : mDatas;
    }

    /**
     * 替换数据并刷新
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        // Refreshes the bound ListView after the list is swapped.
        notifyDataSetChanged();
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
        // The position doubles as the id, so an item's id changes when setData reorders or
        // replaces the list.
        return position;
    }
}
