/*
 * Binds each deduction item of an order into the peccancy_ret_lay_item row: points, fine, late
 * fee, behaviour, city with address, and formatted time. The selection icon is always hidden, and
 * getCanHandle decides which of the two surrender labels is shown.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.view.View;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.PeccancyOrderBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class PeccancyOrderDeductionAdapter extends CommonBaseAdapter<PeccancyOrderBean.DeductionItem> {
    Context context;

    AppHelper commonUtil;
    @Override
    protected void convert(ViewHolder holder, PeccancyOrderBean.DeductionItem o, int i) {
        bindDeduction(holder,o,i);
    }

    public PeccancyOrderDeductionAdapter(Context context, List dataSet, boolean canDrag) {
        super(context, dataSet, canDrag);
        this.context = context;
        this.commonUtil=AppHelper.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.peccancy_ret_lay_item;
    }

    protected void bindDeduction(ViewHolder holder, PeccancyOrderBean.DeductionItem item, int position){
        // Joined with "" so the point count is passed as text.
        holder.setText(R.id.deduction_tv,""+item.getDeductPoint());
        holder.setText(R.id.fine_tv,""+commonUtil.formatMoney(item.getFine()));
        holder.setText(R.id.delay_tv,""+commonUtil.formatMoney(item.getZhinajin()));
        holder.setText(R.id.content_tv,item.getBehavior());
        holder.setText(R.id.add_tv,item.getCityName()+" "+item.getAddress());
        holder.setText(R.id.time_tv,commonUtil.formatDate((item.getTime())));
        // PeccancyResultAdapter uses the same layout with select_iv as a row checkbox; here it is
        // hidden so rows are read-only.
        holder.getConvertView().findViewById(R.id.select_iv).setVisibility(View.INVISIBLE);
        // Each bind makes exactly one surrender label visible and hides the other, which keeps
        // reused rows correct.
        if(item.getCanHandle()){
            holder.getConvertView().findViewById(R.id.surrender1_tv).setVisibility(View.VISIBLE);
            holder.getConvertView().findViewById(R.id.surrender2_tv).setVisibility(View.GONE);
        }
        else{
            holder.getConvertView().findViewById(R.id.surrender1_tv).setVisibility(View.GONE);
            holder.getConvertView().findViewById(R.id.surrender2_tv).setVisibility(View.VISIBLE);

        }
    }
}
