/*
 * Lays out tabs in a horizontal row, each taking an equal share of the width, and keeps one of
 * them selected. addItem numbers each tab in the order it was added and sends its clicks to
 * onTabClick. onTabClick flips the selected states and then tells the listener. setCurrentItem
 * goes through the same path by posting a click. currentPosition is the only selection state and
 * starts at 0, so the first tab added shows as selected.
 */
package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarTab items. Tapping a tab selects it and reports the change to the listener.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The position is the list size before the add, so positions run 0, 1, 2 in call order, and
     * the tab whose index equals currentPosition comes up selected.
     */
    public BottomBar addItem(final BottomBarTab tab) {
        tab.setTabPosition(tabs.size());
        tab.setOnClickListener(v -> onTabClick(tab.getTabPosition()));
        // A width of 0 with weight 1 splits the row evenly: three tabs each get a third.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        tab.setSelected(tabs.size() - 1 == currentPosition);
        return this;
    }

    private void onTabClick(int position) {
        // With no listener set, taps change nothing, not even the selection.
        if (listener == null) return;
        if (position == currentPosition) {
            listener.onTabReselected(position);
            return;
        }
        int pre = currentPosition;
        currentPosition = position;
        // The new tab is selected before the old one is cleared. The listener then hears
        // onTabSelected(new, old) followed by onTabUnselected(old): going from 0 to 2 gives
        // onTabSelected(2, 0), then onTabUnselected(0).
        tabs.get(position).setSelected(true);
        tabs.get(pre).setSelected(false);
        listener.onTabSelected(position, pre);
        listener.onTabUnselected(pre);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a tab as if it were tapped, once the pending layout has run.
     */
    public void setCurrentItem(final int position) {
        post(() -> {
            // A position at or past the tab count is ignored. The click runs through onTabClick,
            // so it only takes effect once a listener is set.
            if (position < tabs.size()) tabs.get(position).performClick();
        });
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
