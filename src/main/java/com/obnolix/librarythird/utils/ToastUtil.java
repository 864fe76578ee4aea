/*
 * Shows a custom-layout toast but skips repeats: the same text within 2000 ms of its last showing
 * is ignored, and one static Toast is reused for every message.
 */
package com.obnolix.librarythird.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolix.librarythird.R;

public class ToastUtil {
    private static Toast toast;
    private static String lastMessage = "";
    private static long lastShowTime;

    public static void showToast(Context context, String text) {
        // lastMessage becomes null only after a null text was shown; the next call then just
        // resets it and shows nothing.
        if(lastMessage == null) {
            lastMessage = "";
            return;
        }

        // Timing counts from the last actual showing: the same text at 0, 1500 and 3000 ms appears
        // at 0 and 3000.
        if (lastMessage.equals(text) && (System.currentTimeMillis() - lastShowTime < 2000)) {
            return;
        }

        lastMessage = text;
        lastShowTime = System.currentTimeMillis();

        // The Toast keeps the first caller's context, while each call inflates a fresh view with
        // its own context.
        if (toast == null) {
            toast = new Toast(context);
        }

        View view = View.inflate(context, R.layout.toast, null);
        toast.setView(view); // 让toast相应view这种布局
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        TextView tv = (TextView) view.findViewById(R.id.toast_tv);
        tv.setText(text);
        toast.show();
    }
}
