// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final boolean hasAddrInfo;

    PoiResult(List<PoiInfo> pois, boolean hasAddrInfo) {
        this.pois = pois.isEmpty() ? null : pois;
        this.hasAddrInfo = hasAddrInfo;
        if (pois.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /** Null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public boolean isHasAddrInfo() {
        return hasAddrInfo;
    }
}
