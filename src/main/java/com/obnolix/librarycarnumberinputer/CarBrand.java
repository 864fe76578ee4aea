/*
 * Shows a brand picker by laying a full-screen, half-dark FrameLayout over the activity's content
 * view, with a white ListView on its right part. The Builder gathers the brand list and an
 * optional listener, and create builds the views once. After that, show attaches the overlay,
 * isShowing checks whether it is attached, and dismiss detaches it. The context given to newDialog
 * must be an Activity.
 */
package com.obnolix.librarycarnumberinputer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand picker laid over the activity's content: a list of brand names; tapping one hands its
 * CarNameBean to the listener and closes the picker, tapping beside the list just closes it.
 */
public class CarBrand {
    private final ViewGroup contentView;
    private final FrameLayout overlay;

    private CarBrand(Builder builder) {
        // The cast throws ClassCastException when the Builder was given a non-Activity context.
        Activity activity = (Activity) builder.context;
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x80000000);
        // A clickable overlay takes every tap meant for the views beneath it, and a tap outside
        // the list dismisses the picker.
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> dismiss());
        List<String> names = new ArrayList<>();
        // Names keep the order of builder.data, so a list position indexes straight back to its
        // CarNameBean.
        for (CarNameBean bean : builder.data) {
            names.add(bean.getN());
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The picker closes before the listener runs, and with no listener a tap only closes
            // it.
            dismiss();
            if (builder.listener != null) {
                builder.listener.ItemClick(builder.data.get(position));
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        // A quarter of the screen width is left uncovered: on a 1080-pixel-wide screen, the margin
        // is 270 px and the list is 810 px wide.
        params.leftMargin = activity.getResources().getDisplayMetrics().widthPixels / 4;
        overlay.addView(list, params);
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public void show() {
        // The guard stops a second addView, which would throw because the overlay already has a
        // parent.
        if (!isShowing()) {
            contentView.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void dismiss() {
        contentView.removeView(overlay);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to an empty list, so create without setData gives an empty picker;
         * setData(null) makes the constructor's loop throw.
         */
        private List<CarNameBean> data = new ArrayList<>();
        private OnItemClickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<CarNameBean> data) {
            this.data = data;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CarBrand create() {
            return new CarBrand(this);
        }
    }

    public interface OnItemClickListener {
        void ItemClick(CarNameBean bean);
    }
}
