package com.socks.library;

import android.util.Log;

/**
 * Replacement written from the app's calls for KLog: logs to android.util.Log, tagged with the
 * calling class. a = debug, c = info, d = debug, e = error, f = warning.
 */
public final class KLog {

    private KLog() {
    }

    public static void a(Object msg) {
        Log.d(callerTag(), String.valueOf(msg));
    }

    public static void a(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(Object msg) {
        Log.i(callerTag(), String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(callerTag(), String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(callerTag(), String.valueOf(msg));
    }

    public static void f(Object msg) {
        Log.w(callerTag(), String.valueOf(msg));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "KLog";
        }
        String name = stack[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
