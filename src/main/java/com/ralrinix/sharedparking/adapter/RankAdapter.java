/*
 * Shows a ranking list of UserTotalNumBean entries. Each row has the formatted account, the total,
 * and a rank marker chosen from the row's position. Positions 0 to 2 get medal images and later
 * positions get a numbered text. Each branch sets the visibility of both marker views, because
 * rows are recycled and a reused row may have had the other marker showing.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.UserTotalNumBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class RankAdapter extends CommonBaseAdapter {
    Context context;
    AppHelper util;

    public RankAdapter(Context context, List list, boolean showFooterView) {

        super(context, list, showFooterView);
        this.context = context;
        util = AppHelper.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        // Raw items are cast here; an element of another type throws ClassCastException.
        bindView(holder, (UserTotalNumBean) o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, UserTotalNumBean item, int position) {
        if (TextUtils.isEmpty(item.getAccount())) {
            holder.setText(R.id.tv_phone, "");
        }

        // An empty account shows blank text; otherwise AppHelper.formatAccount supplies the
        // displayed form.
        holder.setText(R.id.tv_phone, TextUtils.isEmpty(item.getAccount()) ? "" : util.formatAccount(item.getAccount()));
        holder.setText(R.id.iv_money, util.formatMoney(item.getTotalNum()) + "");
        // Rank comes from the adapter position, not from the bean, so the list must already be
        // sorted in rank order.
        switch (position){
            case 0:
                holder.getView(R.id.iv_top_four_start).setVisibility(View.GONE);
                holder.getView(R.id.iv_top).setVisibility(View.VISIBLE);
                ((ImageView)holder.getView(R.id.iv_top)).setImageResource(R.drawable.one);
                break;
            case 1:
                holder.getView(R.id.iv_top_four_start).setVisibility(View.GONE);
                holder.getView(R.id.iv_top).setVisibility(View.VISIBLE);
                ((ImageView)holder.getView(R.id.iv_top)).setImageResource(R.drawable.two);
                break;
            case 2:
                holder.getView(R.id.iv_top_four_start).setVisibility(View.GONE);
                holder.getView(R.id.iv_top).setVisibility(View.VISIBLE);
                ((ImageView)holder.getView(R.id.iv_top)).setImageResource(R.drawable.three);
                break;
            // From the fourth row on, the number is position plus one, so position 3 displays "4".
            default:
                holder.getView(R.id.iv_top).setVisibility(View.GONE);
                holder.getView(R.id.iv_top_four_start).setVisibility(View.VISIBLE);
                ((TextView)holder.getView(R.id.iv_top_four_start)).setText((position+1)+"");
                break;
        }
    }

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.rank_item_lay;
    }
}
