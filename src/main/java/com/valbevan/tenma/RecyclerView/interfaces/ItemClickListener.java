/*
 * Callbacks for a row click, a long click and a click on a view inside the row.
 */
package com.valbevan.tenma.RecyclerView.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
    void onItemLongClick(View v, int position);
    void onItemSubViewClick(View v, int position);
}
