/*
 * Lists points records, one row per IntegralBean. bindView derives a sign and a text colour from
 * the operation direction, then writes the remark, the signed amount and the formatted creation
 * time. It reads colours through the stored Context and formats through the AppHelper singleton.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.IntegralBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class IntegralAdapter extends CommonBaseAdapter<IntegralBean> {
    Context context;
    AppHelper util;

    public IntegralAdapter(Context context, List list, boolean showFooterView) {

        super(context, list, showFooterView);
        this.context = context;
        util = AppHelper.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, IntegralBean o, int position) {
        bindView(holder, o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, IntegralBean item, int position) {
        // Colour and sign start as the outgoing colour with no sign, so a direction other than 0
        // or 1 shows outgoing colour and an unsigned amount.
        int color = context.getResources().getColor(R.color.integral_out);
        String signText = "";
        switch (item.getOperbType()) {
            // 0 marks points gained ("+" in the incoming colour) and 1 marks points spent ("-" in
            // the outgoing colour).
            case 0:
                color = context.getResources().getColor(R.color.integral_in);
                signText = "+";
                break;
            case 1:
                color = context.getResources().getColor(R.color.integral_out);
                signText = "-";
                break;
            default:
                break;
        }
        switch (item.getOpersType()){
            default:
                break;
        }
        holder.setText(R.id.name_tv, item.getRemark());
        holder.setTextColor(R.id.amt_tv, color);
        // Multiplying by 1.0 passes a double to formatMoney; direction 0 with 5 points shows "+"
        // followed by the formatted 5.0.
        holder.setText(R.id.amt_tv, signText + util.formatMoney(item.getIntegralNum() * 1.0) + "");
        holder.setText(R.id.date_tv, util.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.integral_lay_item;
    }
}
