package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrinix.sharedparking.view.slideItemView.SlideListView;

/**
 * A SlideListView used with an empty view (ListView.setEmptyView) that shows while it has no rows.
 */
public class SlideListWithEmpty extends SlideListView {
    public SlideListWithEmpty(Context context) {
        super(context);
    }

    public SlideListWithEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
