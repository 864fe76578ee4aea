// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): searches the places of places.json by
// keyword and city and posts the result to the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * A place matches when its name or address contains the keyword. A city the data knows limits the
     * search to it; any other city text (e.g. a keyword passed as the city) leaves the search city-wide.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (TextUtils.isEmpty(option.keyword)) {
            return false;
        }
        boolean knownCity = false;
        for (PoiInfo info : Places.all()) {
            knownCity |= Places.sameCity(info.city, option.city);
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo info : Places.all()) {
            if (found.size() >= option.pageCapacity) {
                break;
            }
            if (knownCity && !Places.sameCity(info.city, option.city)) {
                continue;
            }
            if (info.name.contains(option.keyword) || info.address.contains(option.keyword)) {
                PoiInfo copy = new PoiInfo();
                copy.name = info.name;
                copy.address = option.returnAddr ? info.address : null;
                copy.city = info.city;
                copy.location = info.location;
                found.add(copy);
            }
        }
        final PoiResult result = new PoiResult(found, option.returnAddr);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** Releases the search: a result still on its way reaches no listener. */
    public void destroy() {
        listener = null;
    }
}
