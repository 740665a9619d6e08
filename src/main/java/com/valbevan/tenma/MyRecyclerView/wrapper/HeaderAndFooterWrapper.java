/*
 * Wraps another adapter and puts header views in front of its items, translating positions both
 * ways. Positions below getHeadersCount are headers, whose view types are their SparseArrayCompat
 * keys. Every other position goes to the inner adapter with the header count subtracted. An
 * observer on the inner adapter adds the header count to its change notifications, so the
 * RecyclerView is told wrapper positions.
 */
package com.valbevan.tenma.MyRecyclerView.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.tenma.MyRecyclerView.base.ViewHolder;

/**
 * 给RecyclerView.Adapter加头部，内部adapter看到的是自己的position
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are 100000, 100001 and so on, in the order headers are added. An inner type
     * equal to one of these would be taken for a header in onCreateViewHolder.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, a change to inner items 0..2 is reported as wrapper
                // positions 2..4.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }
        });
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The key is the current header count plus the base, so the third header added gets
        // 100002.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            // SparseArrayCompat keeps its keys sorted, and keys rise in add order, so
            // keyAt(position) is the type of the position-th header.
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderViews.get(viewType) != null) {
            return new ViewHolder(mHeaderViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeadersCount()) {
            // Header views come ready from addHeaderView and get no binding.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }
}
