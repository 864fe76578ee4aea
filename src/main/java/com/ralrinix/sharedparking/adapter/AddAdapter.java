/*
 * Lists AddBean addresses by their detail text and reports a tapped row to the FragmentResearch
 * that created the adapter, through onAddressSelected. Rows reuse their views, with an AddHolder
 * kept in each view's tag.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.AddBean;
import com.ralrinix.sharedparking.fragment.FragmentResearch;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class AddAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so later changes the caller makes to this list
     * appear after notifyDataSetChanged.
     */
    private List<AddBean> items;

    private Context context;


    private LayoutInflater inflater;

    FragmentResearch fragment;
    AppHelper commonUtil;

    public AddAdapter(Context context, List<AddBean> items, FragmentResearch fragment) {
        this.commonUtil = AppHelper.getInstance();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddHolder holder;
        // A recycled convertView already carries its AddHolder tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_item, null);
            holder = new AddHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_add_name);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);

            convertView.setTag(holder);
        } else {
            holder = (AddHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getAdd_detail());
        // The listener is replaced on every bind, so a recycled row reports the position it shows
        // now, not the one it was built for.
        holder.rootLayout.setOnClickListener(v -> onItemClick(position, v));
        return convertView;
    }

    private void onItemClick(int position, View view) {
        fragment.onAddressSelected(items.get(position));
    }

    private class AddHolder {
        TextView nameView;
        RelativeLayout rootLayout;
    }
}
