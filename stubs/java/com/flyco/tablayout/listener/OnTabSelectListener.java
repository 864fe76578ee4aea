package com.flyco.tablayout.listener;

/**
 * Replacement written from the app's calls for FlycoTabLayout: tab taps. The app implements this
 * both as onTabSelect/onTabReselect and under the scrambled names a/b, so every method has a body:
 * the tab layouts call onTabSelect/onTabReselect, which hand on to a/b unless overridden.
 */
public interface OnTabSelectListener {

    default void onTabSelect(int position) {
        a(position);
    }

    default void onTabReselect(int position) {
        b(position);
    }

    /** Scrambled onTabSelect. */
    default void a(int position) {
    }

    /** Scrambled onTabReselect. */
    default void b(int position) {
    }
}
