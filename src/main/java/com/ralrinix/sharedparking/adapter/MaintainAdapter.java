/*
 * Lists repair or maintenance shops, each with its logo, address, distance, popularity and a
 * nested list of its products. bindView fills the shop fields, loads the logo with Picasso and
 * builds one child row per product into product_lay. A click on a product row calls
 * openProductBuy, which serialises the product and its shop to JSON. The JSON goes in a Bundle,
 * and the purchase fragment is started from the SupportFragment passed to the constructor. That
 * fragment must still be able to start others when a click arrives.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.MaintainBean;
import com.ralrinix.sharedparking.fragment.FragmenProductBuy;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class MaintainAdapter extends CommonBaseAdapter<MaintainBean> {
    Context context;
    AppHelper util;
    /**
     * Host fragment from the constructor; openProductBuy navigates through it.
     */
    SupportFragment fragment;

    public MaintainAdapter(Context context, List<MaintainBean> list, boolean showFooterView, SupportFragment fragment1) {

        super(context, list, showFooterView);
        this.context = context;
        util = AppHelper.getInstance();
        this.fragment = fragment1;
    }

    @Override
    protected void convert(ViewHolder holder, MaintainBean o, int position) {
        bindView(holder, o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, MaintainBean item, int position) {
        holder.setText(R.id.name_tv, item.getShopName());
        holder.setText(R.id.add_tv, item.getAddress());
        // When the distance is null the distance text is not set. Below 1000 it is shown in metres
        // as its own text; from 1000 up, intValue()/1000 is integer division, so 1999 shows "1km".
        if(item.getDistance()!=null){
            holder.setText(R.id.distance_tv, item.getDistance().intValue()<1000?item.getDistance()+"m":(item.getDistance().intValue()/1000)+"km");
        }
        holder.setText(R.id.hot_tv, item.getPopularity() + "");

        ImageView iv = holder.getConvertView().findViewById(R.id.news_img_iv);
        // An empty or null logo URL shows the default drawable directly. Otherwise Picasso loads
        // the URL with the same drawable as placeholder. NO_CACHE skips the memory cache, and
        // RGB_565 decodes at two bytes per pixel.
        if (TextUtils.isEmpty(item.getShopLog())) {
            iv.setImageResource(R.drawable.defult_bg);
        } else {
            Picasso.with(context).load(item.getShopLog()+"").memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.defult_bg).config(Bitmap.Config.RGB_565).into(iv);
        }

        LinearLayout productLay = holder.getConvertView().findViewById(R.id.product_lay);
        // Rows are recycled, so the product children of the previous shop must be removed first or
        // products would pile up across binds.
        productLay.removeAllViews();
        // Each product gets its own inflated row; an empty product list leaves product_lay empty,
        // while a null list throws NullPointerException in this loop.
        for (MaintainBean.Product bean : item.getSearchProducts()) {
            View view = View.inflate(context, R.layout.maintain_product_item_lay, null);
            TextView product_name_tv = view.findViewById(R.id.product_name_tv);
            TextView real_price_tv = view.findViewById(R.id.real_price_tv);
            TextView origin_price_tv = view.findViewById(R.id.origin_price_tv);
            product_name_tv.setText(bean.getProductName());
            real_price_tv.setText(util.formatMoney(bean.getDiscountPrice()) + "");
            origin_price_tv.setText(util.formatMoney(bean.getOriginalPrice()) + "");
            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags while striking
            // through the original price.
            origin_price_tv.getPaint().setFlags(origin_price_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productLay.addView(view);
            // The lambda captures this product and its shop, so each row opens the purchase page
            // for its own product.
            view.setOnClickListener(v -> openProductBuy(bean, item, v));
        }
    }

    /**
     * Passes the product and shop to the purchase fragment as fastjson strings under "productBean"
     * and "shopBean"; the receiving fragment has to read those same keys.
     */
    private void openProductBuy(MaintainBean.Product bean, MaintainBean item, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("productBean", JSON.toJSONString(bean));
        bundle.putString("shopBean", JSON.toJSONString(item));
        FragmenProductBuy fragmenProductBuy = FragmenProductBuy.newInstance(bundle);
        this.fragment.start(fragmenProductBuy);
    }

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.maintain_lay_item;
    }
}
