/*
 * Supplies views to an indexable RecyclerView from the indexablerv library, which asks separately
 * for index title rows and city content rows. Title rows use item_index_city and show the index
 * string; content rows use item_city and show the city name. No city list is held here; the class
 * only creates and binds the rows the base class asks for.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.CityBean;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

public class CityIndexAdapter extends IndexableAdapter<CityBean> {
    private LayoutInflater inflater;

    public CityIndexAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching the view, since RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_index_city, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast relies on the library handing back holders made by onCreateTitleViewHolder.
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.indexView.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityBean indexEntity) {
        bindCity(holder, indexEntity);
    }

    public void bindCity(RecyclerView.ViewHolder holder, CityBean entity) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A null entity clears the name, so a recycled row never shows a stale city.
        contentViewHolder.nameView.setText(entity == null ? "" : entity.getCityName());
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView indexView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
        }
    }
}
