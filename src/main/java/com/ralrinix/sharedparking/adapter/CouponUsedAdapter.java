/*
 * Shows each used coupon as one row of the used-coupon layout. convert casts each raw item to
 * UserCouponsBean and passes it to bindView. bindView sets the remark and a type-dependent value,
 * then the end date through the shared AppHelper singleton.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.UserCouponsBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class CouponUsedAdapter extends CommonBaseAdapter {
    Context context;
    AppHelper util;

    public CouponUsedAdapter(Context context, List list, boolean showFooterView) {

        super(context, list, showFooterView);
        this.context = context;
        util = AppHelper.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        // Items come from a raw list, so any element of another type fails this cast with
        // ClassCastException.
        bindView(holder, (UserCouponsBean) o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, UserCouponsBean item, int position) {
        // A type 0 coupon is shown as its rate multiplied by ten ("0.8" gives 8.0); type 1 shows
        // the money amount; other types set neither remark nor amount.
        if (item.getCouponType() == 0) {
            holder.setText(R.id.asset_type_tv, item.getRemark());
            holder.setText(R.id.asset_amount_tv, (Double.parseDouble(item.getCouponRate()) * 10) + "");
        } else if (item.getCouponType() == 1) {
            holder.setText(R.id.asset_type_tv, item.getRemark());
            holder.setText(R.id.asset_amount_tv, util.formatMoney(item.getCouponAmt()) + "");
        }
        // getEndTime must hold a whole number as text, or Long.parseLong throws before the date is
        // set.
        holder.setText(R.id.asset_date_tv, util.formatDate(Long.parseLong(item.getEndTime()), ""));
    }

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.coupon_hava_use_lay_item;
    }
}
