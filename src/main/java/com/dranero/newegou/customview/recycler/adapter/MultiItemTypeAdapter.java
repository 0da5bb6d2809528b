/*
 * RecyclerView adapter that hands each row to one of several ItemViewDelegates. getItemViewType
 * asks the delegates in the order they were added which one claims the item; onCreateViewHolder
 * inflates that delegate's layout, and onBindViewHolder lets it fill the holder. Delegates must be
 * added before rows are laid out, and every item must match one of them. When the RecyclerView's
 * adapter is a MultiRealPosition wrapper, the attach callback maps layout positions back to data
 * indexes, while click callbacks report the raw adapter position.
 */
package com.dranero.newegou.customview.recycler.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局RecyclerView Adapter：每种条目由一个ItemViewDelegate负责，按添加顺序决定viewType
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    /**
     * Maps each view type to its delegate; the keys are always 0 to size-1, in the order the
     * delegates were added.
     */
    private SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set while the RecyclerView's own adapter is a wrapper that shifts positions, such as
     * LoadMoreWithHeaderWrapper.
     */
    private MultiRealPosition mRealPosition;

    /**
     * A null list is replaced by an empty one, so getDatas() never returns null.
     */
    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * The delegate's view type is the number of delegates added before it.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // Using the current size as the key makes the first delegate type 0, the second type 1,
        // and so on.
        mDelegates.put(mDelegates.size(), delegate);
        return this;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // The first match wins, so a delegate that accepts every item must be added last. Example:
        // with A accepting all items added before B, B is never chosen.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // Thrown during layout when no delegate claims the item, rather than returning a type with
        // no layout.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a key from mDelegates, so the delegate found here is the one that
        // matched in getItemViewType.
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds with the delegate stored for the holder's own view type, so the delegate that
        // created the holder also fills it.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only the RecyclerView's direct adapter is checked; when this adapter is attached
        // directly, mRealPosition stays null unless the adapter itself implements
        // MultiRealPosition.
        mRealPosition = adapter instanceof MultiRealPosition ? (MultiRealPosition) adapter : null;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach, so a later attach to another RecyclerView checks its adapter afresh.
        mRealPosition = null;
    }

    /**
     * The holder's layout position is mapped back to the data index when the list is wrapped.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mRealPosition != null) {
            // Turns the wrapper's layout position, which counts header rows, into an index in
            // mDatas.
            position = mRealPosition.getReallyPosition(position);
        }
        ItemViewDelegate<T> delegate = mDelegates.get(holder.getItemViewType());
        // A holder whose type has no delegate, such as a wrapper's header, or a mapped position
        // outside the list, such as -1, gets no callback.
        if (delegate != null && position >= 0 && position < mDatas.size()) {
            delegate.onViewAttachedToWindow(holder, mDatas.get(position), position);
        }
    }

    /**
     * The position handed to the listener is the holder's adapter position in the RecyclerView,
     * header views of a wrapper included.
     */
    private void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured when the holder is
                // created, so it follows later inserts and moves; NO_POSITION, given while an
                // update is pending, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(v, holder, position);
                }
                // Returning false leaves the long press unconsumed when no listener is set or the
                // position is unknown.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the RecyclerView adapter position; the long-click result tells the
     * view whether the press was consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
