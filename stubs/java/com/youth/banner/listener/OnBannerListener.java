package com.youth.banner.listener;

/** Replacement written from the app's calls for youth Banner 1.x: a tap on the page at position. */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
