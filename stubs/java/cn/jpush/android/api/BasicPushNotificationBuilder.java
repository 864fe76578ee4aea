// Stand-in for JPush (a push service, not rebuilt): how pushed notifications would be shown.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
