package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

/** Replacement written from the app's calls for othershe BaseAdapter: a tap on a data row. */
public interface OnItemClickListener<T> {

    void onItemClick(ViewHolder viewHolder, T data, int position);
}
