package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinix.sharedparking.bean.MyOrderBean;

import java.util.List;

/**
 * Rows of the orders placed on the owner's spaces: like the user's orders, but the amount shown is
 * the owner's income from the order.
 */
public class LoadMoreAdapter extends OrderAdapter {

    public LoadMoreAdapter(Context context, List<MyOrderBean> list, boolean isOpenLoadMore) {
        super(context, list, isOpenLoadMore);
    }

    @Override
    protected String amountText(MyOrderBean item) {
        return TextUtils.isEmpty(item.getOrderRealIncome()) ? "" : "+" + helper.formatMoney(item.getOrderRealIncome()) + "元";
    }
}
