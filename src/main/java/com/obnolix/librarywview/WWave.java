package com.obnolix.librarywview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The background view behind the home map's centre marker.
 */
public class WWave extends View {
    public WWave(Context context) {
        super(context);
    }

    public WWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
