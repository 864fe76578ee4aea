package com.othershe.baseadapter.interfaces;

/** Replacement written from the app's calls for othershe BaseAdapter: asks for the next page (isReload after a tap on the reload view). */
public interface OnLoadMoreListener {

    void onLoadMore(boolean isReload);
}
