package com.flyco.tablayout.listener;

/**
 * Replacement written from the app's calls for FlycoTabLayout: tab taps. The tab layouts call
 * onTabSelect for a tap on another tab and onTabReselect for a tap on the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
