/*
 * The Builder collects the options, and build() makes a plain untitled Dialog. Its vertical layout
 * holds one TextView row per item, then the negative row if its text was set, and the window is
 * pinned full width to the bottom of the screen. Every row dismisses the dialog before it calls
 * its listener.
 */
package com.mylhyl.superdialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement written from the app's calls for SuperDialog: a bottom dialog of items with a
 * negative button below them. A tapped item closes it and reports its position; the negative
 * button closes it and calls its listener, if any. build() shows it.
 */
public class SuperDialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }

    private SuperDialog() {
    }

    public static class Builder {
        private final FragmentActivity activity;
        private boolean cancelOutside = true;
        private String[] items = new String[0];
        private OnItemClickListener itemListener;
        private String negativeText;
        private OnClickNegativeListener negativeListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            cancelOutside = cancel;
            return this;
        }

        public Builder setItems(String[] items, OnItemClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickNegativeListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            for (int i = 0; i < items.length; i++) {
                int position = i;
                root.addView(row(items[i], 0xFF333333, v -> {
                    dialog.dismiss();
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }));
            }
            if (negativeText != null) {
                root.addView(row(negativeText, 0xFFFF0000, v -> {
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }));
            }
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }

        private TextView row(String text, int color, View.OnClickListener onClick) {
            TextView row = new TextView(activity);
            row.setText(text);
            row.setTextColor(color);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER);
            int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(onClick);
            return row;
        }
    }
}
