package com.ralrinix.sharedparking.view.slideItemView;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.ralrinix.sharedparking.view.slideItemView.wrap.SlideItemWrapLayout;

/**
 * Adapter for SlideListView. Subclasses name a front layout and the left (back) and right layouts;
 * getFrontView builds the row from them.
 */
public abstract class SlideAdapter extends BaseAdapter {
    protected Context mContext;
    private SlideListView listView;

    public SlideAdapter(Context context) {
        this.mContext = context;
    }

    void setSlideListView(SlideListView listView) {
        this.listView = listView;
    }

    /** The list's slide mode unless a subclass decides per row. */
    public SlideListView.SlideMode getSlideMode(int position) {
        return listView == null ? SlideListView.SlideMode.NONE : listView.getSlideMode();
    }

    public abstract int getFrontLayoutId(int position);

    public abstract int getBackLayoutId(int position);

    public abstract int getRightLayoutId(int position);

    /**
     * A new row for the position: the front layout wrapped together with the back views its slide
     * mode allows.
     */
    public View getFrontView(int position) {
        SlideListView.SlideMode mode = getSlideMode(position);
        boolean left = mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH;
        boolean right = mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH;
        SlideListView.SlideAction leftAction = listView == null ? SlideListView.SlideAction.SCROLL : listView.getSlideLeftAction();
        SlideListView.SlideAction rightAction = listView == null ? SlideListView.SlideAction.SCROLL : listView.getSlideRightAction();
        return new SlideItemWrapLayout(mContext, leftAction, rightAction, getFrontLayoutId(position),
                left ? getBackLayoutId(position) : 0, right ? getRightLayoutId(position) : 0);
    }
}
