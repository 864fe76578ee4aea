package com.ralrinix.sharedparking.callback;

/**
 * Implemented by a tab host whose child pages report page changes and their content height.
 */
public interface TabPageCallback {
    void onTabRefresh(int position);

    void setVpHeight(int position, int height);
}
