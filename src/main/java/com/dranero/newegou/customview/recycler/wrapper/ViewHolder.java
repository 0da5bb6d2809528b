/*
 * RecyclerView holder that wraps an item view and caches findViewById results in a SparseArray
 * keyed by view id, so repeated getView calls during binding search the view tree once per id.
 * Instances are made by the two static factories: one wraps an existing view, the other inflates a
 * layout.
 */
package com.dranero.newegou.customview.recycler.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的RecyclerView ViewHolder，缓存条目中按id查找过的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    /**
     * Inflates the layout against parent without attaching it, so the root gets the parent's
     * layout params.
     */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A cached view is returned without searching the tree again.
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the layout gives null; that null is stored too, but because get
            // returns null for it, the search runs again on each call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
