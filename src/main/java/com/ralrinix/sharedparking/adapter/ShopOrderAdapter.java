/*
 * Binds each ConsumeOrderBean to a row of shop and product name, amount and creation time, using
 * the shared AppHelper for money and date formats.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ConsumeOrderBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

/**
 * Rows of the merchant orders: shop and product, amount and creation time.
 */
public class ShopOrderAdapter extends CommonBaseAdapter<ConsumeOrderBean> {
    Context context;
    AppHelper helper;

    public ShopOrderAdapter(Context context, List<ConsumeOrderBean> list, boolean isOpenLoadMore) {
        super(context, list, isOpenLoadMore);
        this.context = context;
        helper = AppHelper.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.integral_lay_item;
    }

    @Override
    protected void convert(ViewHolder holder, ConsumeOrderBean item, int position) {
        // A null or empty product name is replaced by the label "优惠买单" after the shop name.
        holder.setText(R.id.name_tv, item.getShopName() + " " + (TextUtils.isEmpty(item.getProductName()) ? "优惠买单" : item.getProductName()));
        holder.setText(R.id.amt_tv, "￥" + helper.formatMoney(item.getOrderMoney()));
        // The creation time is passed to formatDate unparsed and shown to the second.
        holder.setText(R.id.date_tv, helper.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
