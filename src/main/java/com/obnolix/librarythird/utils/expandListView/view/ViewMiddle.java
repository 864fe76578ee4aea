/*
 * Builds a two-column chooser from a list of group names and a SparseArray of their items keyed by
 * group index. A tap on a group copies that group's items into childItems and refreshes the
 * right-hand list. When the group has no items, the tap reports the group's own name instead. A
 * tap on an item reports that item's text through the same select path.
 */
package com.obnolix.librarythird.utils.expandListView.view;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnolix.librarythird.R;
import com.obnolix.librarythird.utils.expandListView.choice.ChooseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Two-column chooser: groups on the left, the tapped group's items on the right. Tapping an item
 * (or a group that has none) reports its text.
 */
public class ViewMiddle extends LinearLayout {
    private final ArrayList<String> groups;
    /**
     * A group index with no entry, or an empty list, counts as a group without items.
     */
    private final SparseArray<LinkedList<String>> children;
    /**
     * The only list behind childAdapter; it is changed in place so the adapter sees each new
     * group.
     */
    private final ArrayList<String> childItems = new ArrayList<>();
    private final ChooseAdapter childAdapter;
    private OnSelectListener onSelectListener;

    public ViewMiddle(Context context, ArrayList<String> groups, SparseArray<LinkedList<String>> children) {
        super(context);
        this.groups = groups;
        this.children = children;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ChooseAdapter groupAdapter = new ChooseAdapter(context, groups, R.drawable.dialog_transparent_bg, 0);
        groupAdapter.setTextSize(15);
        groupAdapter.setItemListener((view, position) -> showGroup(position));
        childAdapter = new ChooseAdapter(context, childItems, R.drawable.dialog_transparent_bg, 0);
        childAdapter.setTextSize(15);
        // The position indexes childItems as it stood when the tapped group was shown.
        childAdapter.setItemListener((view, position) -> select(childItems.get(position)));
        ListView groupList = new ListView(context);
        groupList.setAdapter(groupAdapter);
        ListView childList = new ListView(context);
        childList.setAdapter(childAdapter);
        // A width of 0 with weight 1 for each list splits the row into two equal halves.
        addView(groupList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(childList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void showGroup(int position) {
        // Clearing first keeps the previous group's items from mixing in, and the copy means later
        // edits to children show only when a group is tapped again.
        childItems.clear();
        LinkedList<String> items = children.get(position);
        if (items != null) {
            childItems.addAll(items);
        }
        childAdapter.notifyDataSetChanged();
        if (childItems.isEmpty()) {
            select(groups.get(position));
        }
    }

    private void select(String text) {
        // With no listener set, a selection is dropped without notice.
        if (onSelectListener != null) {
            onSelectListener.onSelect(text);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}
