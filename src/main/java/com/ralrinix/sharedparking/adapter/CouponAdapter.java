package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the unused coupons; they look like the used ones. A tap on a row goes to the item click
 * listener, which picks the coupon.
 */
public class CouponAdapter extends CouponUsedAdapter {

    public CouponAdapter(Context context, List list, boolean showFooterView) {
        super(context, list, showFooterView);
    }
}
