/*
 * Wraps an inner RecyclerView adapter and lays out header views first, then the inner items, then
 * footer views, translating each position and view type between the two adapters. Headers and
 * footers are kept in SparseArrayCompat maps keyed by their own view types. onCreateViewHolder and
 * getItemViewType use these keys to tell header and footer rows from inner rows. Binding any
 * footer position asks the load-more listener for more data, and header and footer rows take the
 * full width in grids.
 */
package com.dranero.newegou.customview.recycler.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.newegou.customview.recycler.adapter.MultiRealPosition;

/***
 * 带LoadMore的HeaderAndFootRecyclerView
 */

public class LoadMoreWithHeaderWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        MultiRealPosition {
    //每个条目的标志位所用的Base
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    /**
     * Header types run 100000, 100001, ... and footer types run 200000, 200001, ...; the inner
     * adapter's view types must stay outside these ranges, or its rows would be built as header or
     * footer views.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    //存放头部与脚部
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    //需要嵌入的Adapter
    private RecyclerView.Adapter mInnerAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWithHeaderWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }


    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are checked before footers and before the inner adapter, so a view type found in
        // mHeaderViews always yields that header view.
        if (mHeaderViews.get(viewType) != null) {
            //根据viewType来对应相应的View的创建
            return ViewHolder.createViewHolder(
                    parent.getContext(),
                    mHeaderViews.get(viewType)
            );
        }
        if (mFootViews.get(viewType) != null) {
            //根据viewType来对应相应的View的创建
            return ViewHolder.createViewHolder(
                    parent.getContext(),
                    mFootViews.get(viewType)
            );
        }
        //相应的View
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Keys are added in increasing order, so keyAt by index keeps insertion order: the
            // first header added sits at position 0.
            return mHeaderViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // Example: with 2 headers, 5 inner items and 1 footer, position 7 gives 7 - 2 - 5 = 0,
            // the first footer, whose type is 200000.
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }


    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isShowLoadMore(int position) {
        return position >= mInnerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //判断是否Header位置
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            // At a footer position the index is at least the header count plus the inner count, so
            // this check always passes there; load more fires on every footer bind and never when
            // no footer has been added.
            if (null != mOnLoadMoreListener && isShowLoadMore(position)) {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    //界面可以显示的全部项目的大小，包括Header与Foot以及真实项目的数量
    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() +
                getRealItemCount();
    }

    //Header与Foot在网格布局中占满整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The callback gives headers and footers the whole span count and hands other rows to the
        // grid's previous lookup, or gives them 1 if there was none.
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView,
                new WrapperUtils.SpanSizeCallback() {
                    @Override
                    public int getSpanSize(GridLayoutManager layoutManager,
                                           GridLayoutManager.SpanSizeLookup
                                                   oldLookup, int position) {
                        int viewType = getItemViewType(position);
                        if (mHeaderViews.get(viewType) != null) {//如果是Header
                            return layoutManager.getSpanCount();
                        } else if (mFootViews.get(viewType) != null) {
                            return layoutManager.getSpanCount();
                        }
                        if (oldLookup != null) {
                            return oldLookup.getSpanSize(position);
                        }
                        return 1;
                    }
                });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Headers and footers go to WrapperUtils.setFullSpan and are never passed to the inner
        // adapter.
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            WrapperUtils.setFullSpan(holder);
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    //判断此位置Header
    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    //判断此位置是否Foot
    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    //添加头部
    public void addHeaderView(View view) {
        // The key is the current size plus the base, so each new header gets the next type; adding
        // the same view twice shows it twice.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    //添加脚部
    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    //获得头部数量
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    //获得脚部数量
    public int getFootersCount() {
        return mFootViews.size();
    }

    @Override
    public int getReallyPosition(int adapterPosition) {
        // Subtracts only the headers: with 2 headers, adapter position 5 is inner item 3, and
        // footer positions give values at or past the inner count.
        return adapterPosition - mHeaderViews.size();
    }

    public LoadMoreWithHeaderWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    /**
     * 加载更多的监听
     */
    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
