/*
 * Setters only store fields, and show() builds a new dialog from them each time: a cancel and
 * confirm bar, a line, then a single-choice ListView rather than the scrolling wheel AndroidPicker
 * draws. Confirm reads the checked row, keeps it as selectedIndex for the next show() and calls
 * the listener; cancel dismisses without calling it.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written from the app's calls for AndroidPicker's SinglePicker: a dialog listing the
 * items; a tap marks one, confirm hands its index and item to the listener. setTextSize is in sp,
 * setHeight in px; setOffset is the number of rows shown above and below the selected one;
 * setTitleTextColor is accepted, but no title is shown.
 */
public class SinglePicker<T> {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final Activity activity;
    private final List<T> items;
    private OnItemPickListener<T> listener;
    private int selectedIndex;
    private int textSize = 16;
    private int textColor = 0xFF333333;
    private int offset = 2;
    private int gravity = Gravity.BOTTOM;
    private int height;
    private int dividerColor = 0xFFDDDDDD;
    private int topLineColor = 0xFFDDDDDD;
    private int submitColor = 0xFF0288CE;
    private int cancelColor = 0xFF0288CE;
    private boolean cancelOutside = true;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        cancelOutside = cancelOnTouchOutside;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTitleTextColor(int color) {
    }

    public void setOffset(int rows) {
        offset = rows;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int px) {
        height = px;
    }

    public void setLineColor(int color) {
        dividerColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    /** Shows the dialog. */
    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消", cancelColor, density);
        TextView submit = button("确定", submitColor, density);
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(Math.max(1, (int) density));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                row.setTextColor(textColor);
                return row;
            }
        });
        int selected = Math.max(0, Math.min(selectedIndex, names.size() - 1));
        if (!names.isEmpty()) {
            list.setItemChecked(selected, true);
            list.setSelection(Math.max(0, selected - offset));
        }
        // Here setOffset only sizes the list, as 2*offset+1 rows of 48dp when no height is set:
        // offset 2 at density 2 gives 5*48*2 = 480 px.
        int listHeight = height > 0 ? height : (int) ((2 * offset + 1) * 48 * density);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            int index = list.getCheckedItemPosition();
            if (listener != null && index != ListView.INVALID_POSITION) {
                selectedIndex = index;
                listener.onItemPicked(index, items.get(index));
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int color, float density) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        int padding = (int) (12 * density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
