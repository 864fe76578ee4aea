/*
 * Shows a user's money records, one row per UserMoneyBean. convert casts each raw item and passes
 * it to bindView. bindView sets a sign and amount colour from the direction, then the remark, the
 * formatted creation time and the signed amount, using the AppHelper singleton.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.UserMoneyBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class MoneyAdapter extends CommonBaseAdapter {
    Context context;
    AppHelper util;

    public MoneyAdapter(Context context, List list, boolean showFooterView) {

        super(context, list, showFooterView);
        this.context = context;
        util = AppHelper.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        bindView(holder, (UserMoneyBean) o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, UserMoneyBean item, int position) {
        String symble = "";
        // 0 gives "+ " in red and 1 gives "- " in green; any other value adds no sign and leaves
        // the amount colour as the recycled view last had it.
        switch (item.getOperbType()) {
            case 0:
                symble = "+ ";
                holder.setTextColor(R.id.asset_amount_tv, context.getResources().getColor(R.color.red));
                break;
            case 1:
                symble = "- ";
                holder.setTextColor(R.id.asset_amount_tv, context.getResources().getColor(R.color.green));
                break;
            default:
                break;
        }
        holder.setText(R.id.asset_type_tv, item.getRemark());
        // The creation time is a numeric string parsed to long; parseLong throws on null or
        // non-numeric text. It is shown with the pattern "yyyy-MM-dd HH:mm:ss".
        holder.setText(R.id.asset_date_tv, util.formatDate(Long.parseLong(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
        // The sign goes in front of the formatted amount, so direction 1 gives "- " followed by
        // the formatted number.
        holder.setText(R.id.asset_amount_tv, symble + util.formatMoney(item.getMoneyNum()) + "");
    }

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.asset_lay_item;
    }
}
