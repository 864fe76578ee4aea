/*
 * Shows one shared loading dialog at a time. createDialog builds or reuses a static LoadingDialog,
 * fills in the progress layout and message, and shows it. closeDialog stops the indicator,
 * dismisses the dialog and clears the static reference. The indicator view is found and started
 * when the dialog's window focus changes, and is kept static so the static stop method can reach
 * it. Exceptions in both methods are caught rather than passed to the caller.
 */
package com.obnolix.librarythird.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.obnolix.librarythird.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog dialog;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    static AVLoadingIndicatorView loadingView;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both focus gain and focus loss, so the indicator is looked up again and shown on
        // each change.
        loadingView = (AVLoadingIndicatorView) this.findViewById(R.id.myloading_image_id);
        startLoadingAnim();

    }

    /**
     * Expects loadingView to have been set by onWindowFocusChanged, since it calls show without a
     * null check.
     */
    static void startLoadingAnim() {
        loadingView.show();
    }

    static void stopLoadingAnim() {
        if (loadingView != null){
            loadingView.hide();
        }

    }

    public static void closeDialog() {

        try {

            if (dialog != null && dialog.isShowing()) {
                // The indicator is stopped before dismissal, and the reference is cleared so the
                // next createDialog builds a new dialog.
                stopLoadingAnim();
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException ilae){
            ilae.fillInStackTrace();
        } catch (Exception e){
            e.fillInStackTrace();
        }
    }

    public static LoadingDialog createDialog(Context context, CharSequence message,
                                             boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        try {
            // A dialog made for another screen (left after a cancel, or still open there) is
            // closed, and this screen gets its own.
            if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
                closeDialog();
                dialog = new LoadingDialog(context, R.style.Custom_Progress);
            }
            dialog.setTitle("");
            // Content is set on every call, so a reused dialog gets a fresh layout and the text
            // view found below belongs to that layout.
            dialog.setContentView(R.layout.progress_bar);
            // A null or empty message hides the text view instead of showing blank text.
            if (message == null || message.length() == 0) {
                dialog.findViewById(R.id.mylaodint_text_id).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.mylaodint_text_id);
                txt.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // setAttributes passes the changed gravity and the light 0.2 dim back to the window.
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }  catch (IllegalArgumentException ilae){
            ilae.fillInStackTrace();
        } catch (Exception e){
            e.fillInStackTrace();
        }

        // Returns the static dialog even after a caught exception, which can be null if
        // construction failed.
        return dialog;
    }
}
