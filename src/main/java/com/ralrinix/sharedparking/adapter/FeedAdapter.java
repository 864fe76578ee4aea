/*
 * Shows user feedback messages, each with an optional administrator reply beneath it. convert
 * passes each FeedBean straight to bindView. bindView fills the message fields and then shows or
 * hides the reply block from the reply status, so every recycled row gets its reply section reset.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.FeedBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class FeedAdapter extends CommonBaseAdapter<FeedBean> {
    Context context;
    AppHelper util;
    public FeedAdapter(Context context, List list, boolean isMultiItem) {

        super(context, list, isMultiItem);
        this.context=context;
        util=AppHelper.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, FeedBean o, int position) {
        bindView(holder, o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, FeedBean item, int position) {
        holder.setText(R.id.message_item_content, item.getCONTENT()+"");
        // An empty or null date or phone becomes an empty string, so a recycled row does not keep
        // the previous message's text.
        holder.setText(R.id.message_item_date, TextUtils.isEmpty(item.getCreateTime())?"":item.getCreateTime()+"");
        holder.setText(R.id.message_item_phone, TextUtils.isEmpty(item.getMOBILE())?"":item.getMOBILE()+"");
        // Only status 1 counts as replied; setting GONE in the other branch hides a reply block
        // left visible by a row bound earlier.
        if(item.getREPLY_STATUS()==1){
            holder.getView(R.id.reply_lay).setVisibility(View.VISIBLE);
            holder.setText(R.id.reply_item_content, item.getREPLY_CONTEXT()+"");
            holder.setText(R.id.replay_item_date, item.getReplyTime()+"");
            // The admin id gets a ": " suffix so it reads as a label before the reply; with no id
            // the label is blank.
            holder.setText(R.id.reply_item_admin, TextUtils.isEmpty(item.getADMIN_ID())?"":item.getADMIN_ID()+": ");
        }else {
            holder.getView(R.id.reply_lay).setVisibility(View.GONE);
        }
    }

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.feed_lay_item;
    }


}
