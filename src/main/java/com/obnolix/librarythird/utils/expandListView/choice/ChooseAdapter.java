/*
 * Shows a list of strings as single-line choice rows and highlights the chosen one with a drawable
 * supplied by the caller. getView inflates or reuses a row, fills its text and size, and compares
 * the row's text with selectedValue to decide whether it gets the background. Every row shares one
 * click listener, which reads the row position from the view's tag and passes it to the
 * onSelectionChanged hook and then to an optional ItemClickListener.
 */
package com.obnolix.librarythird.utils.expandListView.choice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnolix.librarythird.R;

import java.util.List;

public class ChooseAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> listItems;
    private String[] arrayItems;
    /**
     * -1 means no row has been chosen yet; a tap or setSelectedPosition overwrites it.
     */
    private int selectedPosition = -1;
    /**
     * Highlighting compares row text with this value, not positions, so every row whose text
     * equals it gets the background; the initial empty string matches only rows with empty text.
     */
    private String selectedValue = "";
    private View.OnClickListener clickHandler;
    private float textSize;
    private Drawable background;
    private int mode;
    private ItemClickListener itemListener;

    public ChooseAdapter(Context context, List<String> items, int res_id, int pattern) {
        // Layout resource 0 is passed because getView inflates choose_item itself; the superclass
        // only needs the list to count rows.
        super(context, 0, items);
        this.context = context;
        listItems = items;
        background = this.context.getResources().getDrawable(res_id);
        mode = pattern;
        initClickHandler();
    }

    private void initClickHandler() {
        clickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getView stores each row's position as its tag, which is what lets a single
                // listener serve every row.
                selectedPosition = (Integer) v.getTag();
                onSelectionChanged(selectedPosition);
                if (itemListener != null) {
                    itemListener.onItemClick(v, selectedPosition);
                }
            }
        };
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // position must not be negative; an index past the list falls through to the array, and an
        // index past both leaves selectedValue unchanged.
        if (listItems != null && position < listItems.size()) {
            selectedValue = listItems.get(position);
        } else {
            if (arrayItems != null && position < arrayItems.length) {
                selectedValue = arrayItems[position];
            }
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView choseview;
        // A recycled row is reused as is, so every property set below is set again on each call to
        // clear what the previous position left behind.
        if (convertView == null) {
            choseview = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
        } else {
            choseview = (TextView) convertView;
        }
        choseview.setTag(position);

        String txt = "";
        if (listItems != null) {
            if (position < listItems.size()) {
                txt = listItems.get(position);
            }
        } else {
            if (arrayItems != null && position < arrayItems.length) {
                txt = arrayItems[position];
            }
        }

        // Any text that contains the marker 不限 is shown as only the marker, but the full text is
        // still what gets compared with selectedValue.
        if (txt.contains("不限")) {
            choseview.setText("不限");
        } else {
            choseview.setText(txt);
        }
        // The size is read as sp, so rows scale with the user's font setting.
        choseview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (selectedValue != null) {
            // 选中项显示背景
            if (selectedValue.equals(txt)) {
                choseview.setBackgroundDrawable(background);
            } else {
                choseview.setBackgroundDrawable(null);
            }
        }
        choseview.setPadding(20, 0, 0, 0);
        choseview.setOnClickListener(clickHandler);
        return choseview;
    }

    public void onSelectionChanged(int index) {

    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
