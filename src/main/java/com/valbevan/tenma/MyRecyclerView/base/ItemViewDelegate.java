/*
 * Contract for one item type: layout id, type match test, and binding.
 */
package com.valbevan.tenma.MyRecyclerView.base;

public interface ItemViewDelegate<T>
{

    //获取当前item类型*
    int getItemViewLayoutId();

    //判断当前item类型*
    boolean isForViewType(T item, int position);

    //holder绑定*
    void convert(ViewHolder holder, T t, int position);

}
