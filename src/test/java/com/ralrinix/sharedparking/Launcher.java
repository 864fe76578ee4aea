package com.ralrinix.sharedparking;

import android.app.Activity;
import android.support.v4.app.Fragment;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: boots the app under Robolectric from its manifest (TCWApplication, launcher
 * SplashActivity) against the backend stand-in, runs the main looper and prints what is on screen.
 * Robolectric builds its sandbox only through its JUnit runner, so main() hands Host.run to JUnitCore.
 */
public final class Launcher {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not a test class (surefire skips nested classes): the sandbox entry point. */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() {
            System.out.println("backend stand-in at " + AppDriver.backend().baseUrl());
            Activity activity = new AppDriver().launch();
            System.out.println("activity: " + activity.getClass().getName());
            for (Fragment f : AppDriver.fragments(activity)) {
                System.out.println("fragment: " + f.getClass().getName());
            }
            for (String text : AppDriver.texts(activity)) {
                System.out.println("text: " + text);
            }
        }
    }
}
