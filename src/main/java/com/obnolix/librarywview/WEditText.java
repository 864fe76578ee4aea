package com.obnolix.librarywview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText of the plate and search fields.
 */
public class WEditText extends EditText {
    public WEditText(Context context) {
        super(context);
    }

    public WEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
