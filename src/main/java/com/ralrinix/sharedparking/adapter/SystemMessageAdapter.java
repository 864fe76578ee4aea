/*
 * Binds system messages into system_message_lay rows: creation time, title and content. The
 * adapter is raw-typed, so convert casts each item to SystemMessageBean, and any other type in the
 * list throws ClassCastException.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.SystemMessageBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class SystemMessageAdapter extends CommonBaseAdapter {
    Context context;

    AppHelper commonUtil;
    @Override
    protected void convert(ViewHolder holder, Object o, int i) {
        bindMessage(holder,(SystemMessageBean)o,i);
    }

    public SystemMessageAdapter(Context context, List dataSet, boolean canDrag) {
        super(context, dataSet, canDrag);
        this.context = context;
        this.commonUtil= AppHelper.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.system_message_lay;
    }

    protected void bindMessage(ViewHolder holder, SystemMessageBean item, int position){
        // createTime is parsed with Long.parseLong as epoch milliseconds, so a null, empty or
        // non-numeric value throws during binding.
        holder.setText(R.id.tv_sysetem_time,commonUtil.formatDate(Long.parseLong(item.getCreateTime()),"yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_system_name, item.getTitle());
        holder.setText(R.id.tv_system_content,item.getContent());
    }
}
