/*
 * A LinearLayout that drops every touch event while its open flag is set: dispatchTouchEvent
 * returns false before any child or its own handlers see the event, so the wrapped content ignores
 * taps until setOpend(false) clears the flag.
 */
package com.ralrinix.sharedparking.view.slideItemView.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * <p>File：FrontViewWrapLayout.java</p>
 * <p>Title: 基于open标志位，打开状态下不向子view分发touch事件</p>
 */
public class FrontViewWrapLayout extends LinearLayout {
    //标记是否处于打开状态
    private boolean open;

    public FrontViewWrapLayout(Context context) {
        super(context);
    }

    public FrontViewWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrontViewWrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (open){
            // Returning false also tells the parent this view did not take the gesture, so the
            // parent gets no later events of it here.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 方法说明：设置是否处于打开状态
     * @param isOpend 是否打开
     */
    public void setOpend(boolean isOpend) {
        this.open = isOpend;
    }
}
