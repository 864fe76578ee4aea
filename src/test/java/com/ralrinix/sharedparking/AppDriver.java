package com.ralrinix.sharedparking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import com.ralrinix.sharedparking.util.AppConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user would: the backend stand-in, the start, the main looper, the screen. */
public final class AppDriver {
    private static BackendServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** Starts the backend stand-in once per sandbox and points the app's base URL at it. */
    public static BackendServer backend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("sharedparking.baseUrl", server.baseUrl() + "/");
        }
        // the application may have read the setting before the stand-in started
        AppConfig.BASE_URL = server.baseUrl() + "/";
        return server;
    }

    /** Ends the process: the next test's application installs its own default EventBus, as after a new start. */
    public static void endProcess() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity from the manifest and follows the activities it starts. */
    public Activity launch() {
        // the user allows what the map screen asks for at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE);
        return start(new Intent().setClassName("com.ralrinix.sharedparking",
                "com.ralrinix.sharedparking.acticity.SplashActivity"));
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return follow();
    }

    /** Runs the main looper (and waits for network answers) until the app settles, following started activities. */
    public Activity follow() {
        idle(600);
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || activities.size() > 20) {
            return top();
        }
        return start(next);
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return activities.get(activities.size() - 1).get();
    }

    /** Lets queued main-looper work, delayed posts up to {@code ms} and background requests run. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + 8000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (shadowOf(Looper.getMainLooper()).isIdle() && !requestsRunning()) {
                quiet++;
            } else {
                quiet = 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** True while a worker of Rx, OkHttp, xUtils or the backend stand-in is running rather than parked. */
    private static boolean requestsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if (t.getState() == Thread.State.RUNNABLE && (n.startsWith("RxCachedThreadScheduler")
                    || n.startsWith("OkHttp") || n.startsWith("xTID") || n.startsWith("pool-"))) {
                return true;
            }
        }
        return false;
    }

    /** Taps a view by id and lets the app settle. */
    public Activity tap(int id) {
        View v = top().findViewById(id);
        v.performClick();
        return follow();
    }

    /** The fragments on screen, innermost last. */
    public static List<Fragment> fragments(Activity activity) {
        List<Fragment> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        return out;
    }

    private static void collect(List<Fragment> list, List<Fragment> out) {
        for (Fragment f : list) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().isShown()) {
                out.add(f);
                collect(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The first view under root showing this text. */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The labels a user sees on a view: its own texts, or for a bare image those of the frame it fills. */
    public static List<String> labels(View v) {
        List<String> out = new ArrayList<>();
        texts(v instanceof TextView || v instanceof ViewGroup ? v : (View) v.getParent(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
