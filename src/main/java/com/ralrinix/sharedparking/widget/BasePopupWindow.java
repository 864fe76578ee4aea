package com.ralrinix.sharedparking.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built from a layout that slides in at the bottom of the activity. Subclasses wire their
 * views in setupViews (run on the first show), and may react in onShow and onDismiss.
 */
public abstract class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    protected Context context;
    private boolean viewsSetUp;

    public BasePopupWindow(Context context, int layoutRes, int width, int height) {
        super(width, height);
        this.context = context;
        if (context != null && layoutRes != 0) {
            setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
    }

    public void setupViews() {
    }

    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    public View findView(int id) {
        return getContentView().findViewById(id);
    }

    public void show() {
        if (!viewsSetUp) {
            viewsSetUp = true;
            setupViews();
        }
        onShow();
        View anchor = ((Activity) context).getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
