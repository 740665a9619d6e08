/*
 * Base for list adapters that adds an optional footer row showing a text below the data.
 * Subclasses create and bind item rows through onCreateItemViewHolder and onBindItemViewHolder.
 * This class owns dataList, tells footer from item by position, and builds the footer as a centred
 * TextView. setHasMoreDataAndFooter decides whether the footer exists and whether it shows a
 * loading text or the hint set by setHint.
 */
package com.valbevan.tenma.SwipeRecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.tenma.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带底部提示的adapter：hasFooter时在数据下面加一行，没有更多数据时显示hint
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType below returns only this value or 0, so item rows reach
     * onCreateItemViewHolder with viewType 0 unless a subclass overrides it.
     */
    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();
    private String hint = "";
    private boolean hasMoreData;
    private boolean hasFooter;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public T getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * The entries are copied into dataList, so adding to or removing from the caller's list later
     * has no effect until the next call.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sends no notify, so a new hint only appears when the footer is next bound.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        this.hasMoreData = hasMoreData;
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index dataList.size(). For example, 3 items with a footer give item
        // positions 0..2 and footer position 3.
        return position == dataList.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, DensityUtils.dp2px(mContext, 15), 0, DensityUtils.dp2px(mContext, 15));
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(hasMoreData ? "正在加载..." : hint);
            return;
        }
        // Item positions equal dataList indexes because the footer comes last.
        onBindItemViewHolder((VH) holder, position);
    }
}
