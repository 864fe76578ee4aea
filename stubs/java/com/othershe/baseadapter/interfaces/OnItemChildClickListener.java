package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

/** Replacement written from the app's calls for othershe BaseAdapter: a tap on a view inside a data row. */
public interface OnItemChildClickListener<T> {

    void onItemChildClick(ViewHolder viewHolder, T data, int position);
}
