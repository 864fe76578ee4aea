/*
 * Serves a list of PeccancyBean cars to a SlideAdapter, which supplies the front, back and right
 * layouts. getView builds the front view through getFrontView only when no view is recycled, doing
 * a one-time setup there. It then fills the texts on every call. Delete taps and front-view taps
 * report the row position to the listener.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.PeccancyBean;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.view.slideItemView.SlideAdapter;

import java.util.List;

/**
 * Swipeable rows of the cars whose violations are tracked: plate, open violations, fines and
 * points. Tapping a row asks for its violations; its delete button asks to remove it.
 */
public class PeccancyAdapter extends SlideAdapter {
    private List<PeccancyBean> items;
    private OnPeccancyActionListener listener;

    public PeccancyAdapter(Context context, List<PeccancyBean> items, OnPeccancyActionListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when items are added or removed.
        return position;
    }

    @Override
    public int getFrontLayoutId(int position) {
        return R.layout.car_item_lay;
    }

    @Override
    public int getBackLayoutId(int position) {
        return R.layout.row_left_back_view;
    }

    @Override
    public int getRightLayoutId(int position) {
        return R.layout.row_right;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Hiding the two sections and labelling the button happens only when a view is built, and
        // recycled views keep that setup.
        if (convertView == null) {
            convertView = getFrontView(position);
            convertView.findViewById(R.id.set_default_lay).setVisibility(View.GONE);
            convertView.findViewById(R.id.default_lay).setVisibility(View.GONE);
            ((Button) convertView.findViewById(R.id.delete)).setText("删除");
        }
        PeccancyBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_car_no)).setText(item.getCarNo());
        ((TextView) convertView.findViewById(R.id.tv_brand)).setText("未处理" + item.getPendingNum() + "条");
        ((TextView) convertView.findViewById(R.id.tv_model)).setText("罚款" + AppHelper.formatMoney(item.getTotalFine()) + "元");
        ((TextView) convertView.findViewById(R.id.year_tv)).setText("扣" + item.getTotalDeduction() + "分");
        ((TextView) convertView.findViewById(R.id.kilometre_tv)).setText("");
        // Both listeners are reset on each bind so they report the current position, and the
        // listener passed in must not be null.
        convertView.findViewById(R.id.delete).setOnClickListener(v -> listener.onCardDelete(position));
        convertView.findViewById(R.id.slide_id_front_view).setOnClickListener(v -> listener.onItemClick(position));
        return convertView;
    }

    public interface OnPeccancyActionListener {
        void onCardDelete(int pos);

        void onItemClick(int pos);
    }
}
