/*
 * Supplies PopDownBean rows to an AdapterView, drawing each with the item_pulldown_lay layout.
 * getView inflates a new row through initView, or reuses a recycled row together with the
 * ViewHolder in its tag. Either way, it sets the name text and then shows or hides the iv_iv
 * indicator from the item's select flag.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolix.librarycarnumberinputer.R;

import java.util.List;

public class PullDownAdapter extends BaseAdapter {

    private final List<PopDownBean> items;
    int                    show_gravity;
    Context                context;

    public PullDownAdapter(Context context, List<PopDownBean> items, int show_gravity) {
        this.context = context;
        this.show_gravity = show_gravity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public PopDownBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        // A fresh holder is kept only for newly inflated rows; recycled rows swap it for the one
        // in their tag.
        PopDownBean item = items.get(position);
        ViewHolder holder = new ViewHolder();
        // 如果缓存区域为null，那么执行视图初始化方法
        if (convertView == null) {
            contentView = initView(item, holder, position);
        } else {
            contentView = convertView;
            // 复用item中的holder
            holder = (ViewHolder) contentView.getTag();
            determineGravity(holder, contentView);
            holder.name.setText(item.getName());
        }
        // Set on every call, because a recycled row still shows the indicator of the item it
        // displayed last.
        if (item.getSelect()) {
            contentView.findViewById(R.id.iv_iv)
                    .setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.iv_iv)
                    .setVisibility(View.GONE);
        }
        // 返回这个视图
        return contentView;
    }

    /**
     * 视图初始化
     */
    private View initView(PopDownBean item,
                          ViewHolder holder,
                          int position) {
        // Inflates without a parent, fills the passed holder in place and stores it as the tag so
        // getView can reuse it.
        View view = View.inflate(context, R.layout.item_pulldown_lay, null);
        determineGravity(holder, view);
        holder.name.setText(item.getName());
        view.setTag(holder);
        return view;
    }

    private void determineGravity(ViewHolder holder, View view) {
        holder.name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    /**
     * 将每个Item View中上不是发生变化的视图组件定义在这个类中
     */
    class ViewHolder {
        private TextView name;
    }

}
