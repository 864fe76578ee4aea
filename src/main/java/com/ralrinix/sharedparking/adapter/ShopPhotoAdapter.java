/*
 * Shows each shop photo URL as a thumbnail in merchant_thumb_item, loaded with Glide and faded in
 * with the inalpha animation.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class ShopPhotoAdapter extends CommonBaseAdapter<ShopBean.ShopPhoto> {
    Context context;

    AppHelper commonUtil;
    @Override
    protected void convert(ViewHolder holder, ShopBean.ShopPhoto o, int i) {
        bindPhoto(holder,o, i );
    }

    public ShopPhotoAdapter(Context context, List dataSet, boolean canDrag) {
        super(context, dataSet, canDrag);
        this.context = context;
        this.commonUtil= AppHelper.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.merchant_thumb_item;
    }

    protected void bindPhoto(ViewHolder holder, ShopBean.ShopPhoto item, int position){
        // Looked up on each bind from the row view.
        ImageView image = (ImageView) holder.getConvertView().findViewById(R.id.img_iv);
        // A null or empty photo URL skips loading and clears the view, so a recycled view does
        // not keep the image it showed before.
        if(!TextUtils.isEmpty(item.getShopPhoto()))
            Glide.with(context)
                .load(item.getShopPhoto())
                .animate(R.anim.inalpha)
                .into(image);
        else {
            // Glide.clear cancels any load still pending for a reused view, so a late result
            // cannot overwrite the cleared image.
            Glide.clear(image);
            image.setImageDrawable(null);
        }

    }
}
