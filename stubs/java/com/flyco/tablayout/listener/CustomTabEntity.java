package com.flyco.tablayout.listener;

/** Replacement written from the app's calls for FlycoTabLayout: one tab of a CommonTabLayout (icons: 0 = none). */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
