/*
 * Binds one violation order per row: creation time, number of violation entries, order id, a fine
 * amount and the total, plus a colored status label picked by state code. Money values go through
 * AppHelper.formatMoney.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.PeccancyOrderBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class PeccancyOrderAdapter extends CommonBaseAdapter<PeccancyOrderBean> {
    Context context;

    AppHelper commonUtil;
    @Override
    protected void convert(ViewHolder holder, PeccancyOrderBean o, int i) {
        bindOrder(holder,o,i);
    }

    public PeccancyOrderAdapter(Context context, List dataSet, boolean canDrag) {
        super(context, dataSet, canDrag);
        this.context = context;
        this.commonUtil= AppHelper.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.peccancy_order_item_lay;
    }

    protected void bindOrder(ViewHolder holder, PeccancyOrderBean item, int position){
        holder.setText(R.id.time_tv,item.getCreateTime());
        // The count is the size of the violation detail list, joined with "" so it is passed as
        // text.
        holder.setText(R.id.count_tv,item.getViolationDetail().size()+"");
        holder.setText(R.id.order_no_tv,item.getUserOrderId());
        // The fine shown is total minus service fee plus overdue fine; for example, total 250, fee
        // 30 and overdue 20 gives 240.
        holder.setText(R.id.fine_tv,commonUtil.formatMoney(item.getTotal()-item.getServiceFee()+item.getOverdueFine()));
        holder.setText(R.id.cash_tv,commonUtil.formatMoney(item.getTotal()));
        // Only codes 0, 5, 6, 7, 8, 12 and 13 set a status label. Any other code clears the
        // status text.
        switch (item.getStateCode()){
            // Codes 0, 5 and 6 share the waiting color, 7 uses the complete color, 8 and 13 the
            // fail color, and 12 the cancel color.
            case 0:
                holder.setText(R.id.status_tv,"新订单");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_waiting));
                break;
            case 5: // 已收款
                holder.setText(R.id.status_tv,"已收款");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_waiting));
                break;
            case 6: // 办理中
                holder.setText(R.id.status_tv,"办理中");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_waiting));
                break;
            case 7: // 成功
                holder.setText(R.id.status_tv,"成功");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_complete));
                break;
            case 8: // 已退款
                holder.setText(R.id.status_tv,"已退款");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_fail));
                break;
            case 12: // 订单取消
                holder.setText(R.id.status_tv,"订单取消");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_cancel));
                break;
            case 13: // 未完善证件信息
                holder.setText(R.id.status_tv,"未完善证件信息");
                holder.setTextColor(R.id.status_tv,context.getResources().getColor(R.color.order_fail));
                break;
            default:
                // Only the text is cleared here; the color from an earlier bind of a reused row is
                // left as it was.
                holder.setText(R.id.status_tv,"");
                break;
        }
    }
}
