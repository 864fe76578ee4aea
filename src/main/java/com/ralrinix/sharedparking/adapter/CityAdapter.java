/*
 * A plain BaseAdapter that shows each city's name in one item_city_hot row, read directly from the
 * list given to the constructor. getView inflates a row only when no recycled view is supplied and
 * caches its TextView in a CityViewHolder stored in the view's tag.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.CityBean;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<CityBean> cities;

    public CityAdapter(Context context, List<CityBean> hotCities){
        this.context = context;
        this.cities = hotCities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null){
            // Inflating with a null parent means the layout_ attributes on item_city_hot's root
            // are not applied.
            convertView = inflater.inflate(R.layout.item_city_hot, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(position).getCityName());
        return convertView;
    }

    class CityViewHolder{
        private TextView nameView;

        public CityViewHolder(View convertView){
            nameView = convertView.findViewById(R.id.tv_name);
        }
    }
}
