/*
 * Builds a tab view in code: a centred vertical box holds an icon above small title text, inside a
 * frame. Its selected state sets the colour of both, and BottomBar gives it its position through
 * the package-private setter.
 */
package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinix.sharedparking.R;

/**
 * One tab of BottomBar: an icon over a title, tinted while selected.
 */
public class BottomBarTab extends FrameLayout {
    private ImageView icon;
    private TextView title;
    /**
     * Stays -1 until BottomBar.addItem sets the tab's index in the bar.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context, int iconRes, String titleText) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(11);
        box.addView(icon);
        box.addView(title);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Runs the override below so the unselected colour is applied from the start; icon and
        // title already exist by this point.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The base call keeps the view's selected state, which isSelected and drawable states
        // read.
        super.setSelected(selected);
        // One colour tints both the icon, through a colour filter, and the title text, so they
        // always switch together.
        int color = ContextCompat.getColor(getContext(), selected ? R.color.fu_btn_to : R.color.fu_text);
        icon.setColorFilter(color);
        title.setTextColor(color);
    }

    void setTabPosition(int position) {
        tabPosition = position;
    }

    int getTabPosition() {
        return tabPosition;
    }
}
