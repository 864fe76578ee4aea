/*
 * Base application built on MultiDexApplication. It also keeps the LoginActivity most recently
 * added and returns it through getLoginActivity until that same activity is removed.
 */
package com.ralrinix.sharedparking;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.socks.library.KLog;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity given to addActivity so exitApplication can finish them all. Each one
 * leaves the list through removeActivity when it is destroyed.
 */
public class VApplication extends MultiDexApplication {

    private List<Activity> activities;

    private LoginActivity loginActivity;

    /**
     * A later LoginActivity replaces the stored one. Every activity, that one included, is
     * appended to the list, with no check for duplicates.
     */
    public void addActivity(Activity activity) {
        if (activity instanceof LoginActivity) {
            loginActivity = (LoginActivity) activity;
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // The login reference is cleared only when the removed object is the stored one; removing
        // an activity that is not in the list leaves the list unchanged.
        if (activity == loginActivity) {
            loginActivity = null;
        }
        activities.remove(activity);
    }


    public static boolean exiting;

    public VApplication() {
        activities = new LinkedList<>();
    }

    public LoginActivity getLoginActivity() {
        KLog.a("loginActivity" + loginActivity);
        return loginActivity;

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void exitApplication() {
        KLog.a("exitApplication");
        for (Activity activity : activities) {
            KLog.a("finish" + activity);
            activity.finish();
        }
        // System.exit(0) ends the process straight after the finish calls, without waiting for
        // those activities to be destroyed.
        System.exit(0);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
