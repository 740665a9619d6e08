/*
 * Concrete holder that only wraps an item view, because RecyclerView.ViewHolder is abstract.
 */
package com.valbevan.tenma.MyRecyclerView.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
