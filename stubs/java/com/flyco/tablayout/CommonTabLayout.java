/*
 * Tab titles come from TabStrip, with each entity's icon above the title, switched between its
 * selected and unselected icon as the selection moves. The library's indicator styles, dividers
 * and message dots do not exist here.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Replacement written from the app's calls for FlycoTabLayout's CommonTabLayout: tabs built from
 * entities, not tied to a pager. A tap on another tab selects it and calls onTabSelect, a tap on
 * the current one calls onTabReselect; setCurrentTab only moves the selection.
 */
public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> entities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        entities = tabEntities;
        tabs.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            addTab(tabEntities.get(i).getTabTitle(), i);
        }
        showTab(Math.min(currentTab, tabEntities.size() - 1));
    }

    public void setCurrentTab(int currentTab) {
        showTab(currentTab);
    }

    @Override
    void showTab(int position) {
        super.showTab(position);
        for (int i = 0; i < tabs.getChildCount() && i < entities.size(); i++) {
            CustomTabEntity entity = entities.get(i);
            int icon = i == position ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ((TextView) tabs.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    @Override
    void onTabClick(int position) {
        OnTabSelectListener l = listener;
        if (position == currentTab) {
            if (l != null) {
                l.onTabReselect(position);
            }
        } else {
            showTab(position);
            if (l != null) {
                l.onTabSelect(position);
            }
        }
    }
}
