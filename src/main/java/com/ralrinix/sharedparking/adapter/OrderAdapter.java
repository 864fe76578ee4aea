/*
 * Binds each MyOrderBean to one row through CommonBaseAdapter's convert: order number, start time,
 * place, length, amount and a coloured status label. The amount comes from amountText, which
 * LoadMoreAdapter overrides to show income instead. AppHelper formats the dates and money.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.MyOrderBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

/**
 * Rows of the user's parking orders: number, start time, place, length, amount and status
 * ("0" reserved, "1" in use, "2" unpaid, "3" paid, "4" cancelled).
 */
public class OrderAdapter extends CommonBaseAdapter<MyOrderBean> {
    Context context;
    AppHelper helper;

    public OrderAdapter(Context context, List<MyOrderBean> list, boolean isOpenLoadMore) {
        super(context, list, isOpenLoadMore);
        this.context = context;
        helper = AppHelper.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.peccancy_order_item_lay;
    }

    @Override
    protected void convert(ViewHolder holder, MyOrderBean item, int position) {
        holder.setText(R.id.order_no_tv, item.getOrderNo());
        // The start time is parsed as a long before formatting, so a non-numeric value throws
        // NumberFormatException; an empty one shows blank.
        holder.setText(R.id.time_tv, TextUtils.isEmpty(item.getStartChargeTime()) ? ""
                : helper.formatDate(Long.parseLong(item.getStartChargeTime()), "yyyy-MM-dd HH:mm"));
        // Parts are joined as they are, so a null part shows up as the text "null".
        holder.setText(R.id.count_tv, item.getSpaceName() + item.getFloorNo() + item.getSpaceNo() + "号位置");
        holder.setText(R.id.fine_tv, TextUtils.isEmpty(item.getTotalLength()) ? "" : item.getTotalLength() + "分钟");
        holder.setText(R.id.cash_tv, amountText(item));
        // Codes 0 and 1 and any unknown code keep this colour, and an unknown code also gets an
        // empty label.
        int color = R.color.order_waiting;
        String status = "";
        if ("0".equals(item.getStatus())) {
            status = "已预约";
        } else if ("1".equals(item.getStatus())) {
            status = "计费中";
        } else if ("2".equals(item.getStatus())) {
            status = "待支付";
            color = R.color.order_fail;
        } else if ("3".equals(item.getStatus())) {
            status = "已支付";
            color = R.color.order_complete;
        } else if ("4".equals(item.getStatus())) {
            status = "已取消";
            color = R.color.order_cancel;
        }
        holder.setText(R.id.status_tv, status);
        // The colour resource id is turned into a colour value before it is applied.
        holder.setTextColor(R.id.status_tv, context.getResources().getColor(color));
    }

    /**
     * The order's total (fen), shown in yuan.
     */
    protected String amountText(MyOrderBean item) {
        return item.getTotalAmt() == null ? "" : helper.formatMoney(item.getTotalAmt()) + "元";
    }
}
