// Stand-in for JPush (a push service, not rebuilt): no push ever arrives. The registration id is made once
// and kept in the app's preferences; setting an alias and tags answers on the main looper: 0 (success) when
// the device has a connected network, else 6002 (JPush's time-out code).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("standin_jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = Long.toHexString(0x1000000000000000L | (new Random().nextLong() & 0x0fffffffffffffffL));
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    /** Session statistics only; nothing to count here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** No push notification is ever shown, so there is none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            final int code = info != null && info.isConnected() ? 0 : 6002;
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, tags));
        }
    }

    /** No push arrives to be shown with it. */
    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }
}
