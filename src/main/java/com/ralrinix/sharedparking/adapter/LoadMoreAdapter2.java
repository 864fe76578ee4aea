package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ParkingFieldBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of parking lots: name, address, distance, free spaces and picture. Row taps go to the item
 * click listener.
 */
public class LoadMoreAdapter2 extends CommonBaseAdapter<ParkingFieldBean> {
    Context context;

    public LoadMoreAdapter2(Context context, List<ParkingFieldBean> list, boolean isOpenLoadMore, OnAddressSelectListener listener) {
        super(context, list, isOpenLoadMore);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.fp_tab1_lay_item;
    }

    @Override
    protected void convert(ViewHolder holder, ParkingFieldBean item, int position) {
        holder.setText(R.id.name_tv, item.getParkingName());
        holder.setText(R.id.add_tv, item.getAddress());
        if (!TextUtils.isEmpty(item.getDistance())) {
            // Distances are in metres; from 1000 on they are shown in km.
            double metres = Double.parseDouble(item.getDistance());
            holder.setText(R.id.distance_tv, metres < 1000 ? (int) metres + "m" : String.format("%.1fkm", metres / 1000));
        } else {
            holder.setText(R.id.distance_tv, "");
        }
        holder.setText(R.id.hot_tv, "空闲车位:" + item.getSpaceNum() + "/" + item.getTotalSpaceNum());
        ImageView img = (ImageView) holder.getView(R.id.news_img_iv);
        if (TextUtils.isEmpty(item.getFieldImg())) {
            Picasso.with(context).cancelRequest(img);
            img.setImageResource(R.drawable.parking_detail_default);
        } else {
            Picasso.with(context).load(item.getFieldImg()).placeholder(R.drawable.parking_detail_default).into(img);
        }
    }

    /**
     * Implemented by the screens that list parking lots with this adapter.
     */
    public interface OnAddressSelectListener {
    }
}
