/*
 * Adapts a list of AddressBean rows for a ListView and shows one name per row. The name is the
 * province, city or area name, chosen by each item's own type value (0, 1 or 2). New rows are
 * inflated from item_address, and a ViewHolder is stored as the view's tag. Recycled rows read
 * that tag back and only have their text reset.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolix.librarycarnumberinputer.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference. The picker clears and refills this same list and then
     * calls notifyDataSetChanged, so getCount and getView always read its current contents.
     */
    private final List<AddressBean> items;
    Context context;
    private final int type;

    public AddressAdapter(Context context, int type,List<AddressBean> list){
        this.context = context;
        this.type = type;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddressBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the item by position from the shared list. The position must be below getCount at
        // the moment the list view asks for this row.
        final AddressBean item = items.get(position);
        View contentView;
        if(convertView == null){
            ViewHolder holder = new ViewHolder();
            contentView = initView(item,holder,position);
        }else{
            // The recycled row already carries a ViewHolder in its tag, set by initView, so only
            // the text needs updating.
            contentView = convertView;
            ViewHolder holder = (ViewHolder) contentView.getTag();
            holder.name = (TextView) contentView.findViewById(R.id.tv_name);
            // The text is chosen by the item's type, not by the adapter's type field. An item
            // whose type is not 0, 1 or 2 keeps the text the recycled row last showed.
            switch (item.getType()){
                case 0:
                    holder.name.setText(item.getProvinceName());
                    break;
                case 1:
                    holder.name.setText(item.getCityName());
                    break;
                case 2:
                    holder.name.setText(item.getAreaName());
                    break;
            }
        }

        return contentView;
    }
    /**
     * Builds a fresh row, fills its text using the same type rule as getView, and tags it with the
     * holder so later recycling can reuse it.
     */
    private View initView(final AddressBean item, ViewHolder holder, int position){
        View view = View.inflate(context, R.layout.item_address,null);
        holder.name = (TextView) view.findViewById(R.id.tv_name);
        switch (item.getType()){
            case 0:
                holder.name.setText(item.getProvinceName());
                break;
            case 1:
                holder.name.setText(item.getCityName());
                break;
            case 2:
                holder.name.setText(item.getAreaName());
                break;
        }
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        TextView name;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }


}
