package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The filter bar above a list; its filter buttons are laid out as its children.
 */
public class DropdownMenu extends LinearLayout {
    public DropdownMenu(Context context) {
        super(context);
    }

    public DropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
