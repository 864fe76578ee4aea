/*
 * Lists cities in a RecyclerView, narrows them by a keyword, and on a tap records the city as
 * recent and posts a CityHolder event on the default EventBus. onCreateView must run before
 * setCities, because setCities attaches the adapter to recyclerView. A keyword that arrives before
 * the cities is kept in pendingKeyword and applied once setCities builds the adapter. Filtering
 * goes through an Android Filter that scans the full cities list and swaps the adapter's own
 * filtered copy. recordRecentCity keeps up to three recent cities in the shared
 * AppConfig.recentCities list and mirrors their names into SharedPreferences.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.CityBean;
import com.ralrinix.sharedparking.event.CityHolder;
import com.ralrinix.sharedparking.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);
        noResultView = view.findViewById(R.id.tv_no_result);
        recyclerView = view.findViewById(R.id.recy);
        return view;
    }

    /**
     * Each call builds a new adapter that starts with a copy of every city, so the whole list
     * shows until a filter runs. pendingKeyword is not cleared here, so it is applied again on
     * every later call.
     */
    public void setCities(List<CityBean> cities) {
        this.cities = cities;
        adapter = new CityAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if (pendingKeyword != null) {
            adapter.getFilter().filter(pendingKeyword);
        }
    }

    /**
     * Keywords are lowercased before matching, so they compare against lowercase pinyin prefixes.
     * Once cities are loaded, an empty keyword does not run the filter, and the last filtered list
     * stays on screen.
     */
    public void filterByKeyword(String keyword) {
        if (cities == null) {
            pendingKeyword = keyword.toLowerCase();
        } else {
            if (!TextUtils.isEmpty(keyword))
                adapter.getFilter().filter(keyword.toLowerCase());
        }
    }

    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable {
        private List<CityBean> filteredCities = new ArrayList<>();


        /**
         * Reads the outer cities list, so cities must already be assigned, as setCities does
         * before creating the adapter.
         */
        public CityAdapter() {
            filteredCities.clear();
            filteredCities.addAll(cities);
        }

        //===================================ViewHolder========================================

        class CityViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public CityViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
            }

        }

        @Override
        public CityViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final CityViewHolder holder = new CityViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_brand, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or rebound reports NO_POSITION; returning
                    // here keeps the get call below from using an invalid index.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The recent list and preferences are updated before the event is posted, and
                    // both steps read the same filteredCities entry.
                    recordRecentCity(filteredCities.get(position));
                    EventBus.getDefault().post(new CityHolder(filteredCities.get(position)));
                }
            });
            return holder;
        }


        @Override
        public int getItemCount() {
            return filteredCities.size();
        }

        @Override
        public void onBindViewHolder(final CityViewHolder holder, final int position) {
            holder.nameView.setText(filteredCities.get(position).getCityName());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<CityBean> results = new ArrayList<>();
                    // Runs off the UI thread and always scans the full cities list, not the
                    // current filtered one. A city matches if its pinyin starts with the
                    // constraint or its name contains it; for example, "sh" matches any city whose
                    // pinyin begins with "sh".
                    for (CityBean city : cities) {
                        if (city.getPinyin().startsWith(constraint.toString()) || city.getCityName().contains(constraint)) {
                            results.add(city);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = results.size();
                    filterResults.values = results;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. It refills filteredCities in place, shows
                    // tv_no_result when nothing matched, and otherwise makes it INVISIBLE, which
                    // keeps its layout space.
                    List<CityBean> list = (List<CityBean>) results.values;
                    filteredCities.clear();
                    filteredCities.addAll(list);
                    if (results.count == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        noResultView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
    }


    private TextView noResultView;
    private RecyclerView recyclerView;

    private CityAdapter adapter;
    private List<CityBean> cities;
    /**
     * Holds a keyword received before setCities, already lowercased.
     */
    private String pendingKeyword;

    /**
     * 保存最近使用的城市的key
     */
    private final String cityKey1 = "key1";
    private final String cityKey2 = "key2";
    private final String cityKey3 = "key3";
    /**
     * Name of the private preferences file that holds the three recent-city names.
     */
    protected final String preferenceName = "cookie";

    /**
     * 保存最近使用的城市
     */
    private void recordRecentCity(CityBean city) {
        // Keeps at most three recent cities in AppConfig.recentCities, matched by city name, and
        // writes their names to key1..key3 in the "cookie" preferences. Example with [A, B, C]:
        // picking A changes nothing, B gives [B, A, C], C gives [C, A, B], and a new D gives [D,
        // A, B].
        SharedPreferences preferences = getContext().getSharedPreferences(preferenceName, Context
                .MODE_PRIVATE);
        // Stays -1 when no recent city has the picked city's name.
        int index = -1;
        // Snapshots the old entries before any set call, so the reordering below reads the
        // original order rather than values it has already overwritten.
        CityBean bean3 = null;
        CityBean bean2 = null;
        CityBean bean1 = null;
        switch (AppConfig.recentCities.size()) {
            case 1:
                bean1 = AppConfig.recentCities.get(0);
                break;
            case 2:
                bean1 = AppConfig.recentCities.get(0);
                bean2 = AppConfig.recentCities.get(1);
                break;
            case 3:
                bean1 = AppConfig.recentCities.get(0);
                bean2 = AppConfig.recentCities.get(1);
                bean3 = AppConfig.recentCities.get(2);
                break;
        }
        // Cities are matched by name, so a different CityBean with the same name counts as already
        // present.
        for (int i = 0; i < AppConfig.recentCities.size(); i++) {
            if (AppConfig.recentCities.get(i).getCityName().equals(city.getCityName())) {
                index = i;
                break;
            }
        }
        // Index 0 has no case because the city is already first and the order stays as it is.
        switch (index) {
            case -1://当前城市不在之前最近使用的城市当中，需要加入到list里面
                switch (AppConfig.recentCities.size()) {
                    case 0:
                    case 1:
                    case 2:
                        AppConfig.recentCities.add(0, city);
                        break;
                    case 3:
                        // Drops the oldest entry at index 2 first, so the list stays at three
                        // after the new city goes to the front.
                        AppConfig.recentCities.remove(2);
                        AppConfig.recentCities.add(0, city);//去掉最早使用的城市，加入到list的开头
                        break;
                }
                break;
            // Swaps the first two entries: [A, B, C] becomes [B, A, C].
            case 1:
                AppConfig.recentCities.set(1, bean1);
                AppConfig.recentCities.set(0, bean2);
                break;
            // Rotates the picked third city to the front: [A, B, C] becomes [C, A, B].
            case 2:
                AppConfig.recentCities.set(0, bean3);
                AppConfig.recentCities.set(1, bean1);
                AppConfig.recentCities.set(2, bean2);
                break;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The cases fall through on purpose: size 3 writes key3, key2 and key1, while size 2
        // writes only key2 and key1.
        switch (AppConfig.recentCities.size()) {
            case 3:
                editor.putString(cityKey3, AppConfig.recentCities.get(2).getCityName());
            case 2:
                editor.putString(cityKey2, AppConfig.recentCities.get(1).getCityName());
            case 1:
                editor.putString(cityKey1, AppConfig.recentCities.get(0).getCityName());
                break;
        }
        // apply commits in memory at once and writes to disk asynchronously.
        editor.apply();//将最近使用的城市保存到SharedPreferences
    }
}
