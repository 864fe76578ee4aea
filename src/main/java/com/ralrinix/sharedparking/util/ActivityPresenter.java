package com.ralrinix.sharedparking.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps a form screen usable with the soft keyboard: while started, the root view gets bottom
 * padding as tall as the keyboard, so its fields can scroll above it. stop hides the keyboard and
 * restores the padding.
 */
public class ActivityPresenter implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View rootView;
    private final int basePadding;

    public ActivityPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.basePadding = rootView.getPaddingBottom();
    }

    public void start() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        setBottomPadding(basePadding);
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int keyboard = decor.getRootView().getHeight() - visible.bottom;
        // Anything under a quarter of the screen is a navigation bar, not a keyboard.
        setBottomPadding(basePadding + (keyboard > decor.getRootView().getHeight() / 4 ? keyboard : 0));
    }

    private void setBottomPadding(int bottom) {
        if (rootView.getPaddingBottom() != bottom) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), bottom);
        }
    }
}
