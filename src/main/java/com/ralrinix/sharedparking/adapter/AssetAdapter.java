/*
 * Turns each asset record into a list row for the CommonBaseAdapter base class. convert passes
 * every item to bindAsset, which picks a sign prefix and an amount color from the operation type,
 * then fills in the remark, the creation date and the signed amount. The AppHelper singleton is
 * fetched once in the constructor and formats the date.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.AssetBean;
import com.ralrinix.sharedparking.fragment.FragmentMyCredit;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class AssetAdapter extends CommonBaseAdapter<AssetBean> {

    AppHelper helper;
    Context context;

    @Override
    protected int getItemLayoutId() {
        return R.layout.asset_lay_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final AssetBean item, final int position) {
        bindAsset(viewHolder,item,position);
    }

    public AssetAdapter(Context mContext, List<AssetBean> mDatas, boolean isOpenLoadMore, FragmentMyCredit fragmentMyDeposit) {
        super(mContext, mDatas, isOpenLoadMore);
        this.context = mContext;
        helper = AppHelper.getInstance();
    }


    /**
     * The type 0 gives "+ " in red and 1 gives "- " in green. Any other type leaves the prefix
     * empty and does not set the color, so a recycled row keeps its last color.
     */
    protected void bindAsset(ViewHolder viewHolder, final AssetBean item, final int position) {
        String prefix = "";
        switch (item.getOperbType()) {//0:加 1:减
            case 0:
                prefix = "+ ";
                viewHolder.setTextColor(R.id.asset_amount_tv,context.getResources().getColor(R.color.red));
                break;
            case 1:
                prefix = "- ";
                viewHolder.setTextColor(R.id.asset_amount_tv,context.getResources().getColor(R.color.green));
                break;
        }
        viewHolder.setText(R.id.asset_type_tv,item.getRemark());
        // getCreateTime must hold a string that parses as a long, or Long.parseLong throws
        // NumberFormatException during binding.
        viewHolder.setText(R.id.asset_date_tv,helper.formatDate(Long.parseLong(item.getCreateTime()),"yyyy-MM-dd"));
        viewHolder.setText(R.id.asset_amount_tv,prefix+item.getFraction());

    }
}
