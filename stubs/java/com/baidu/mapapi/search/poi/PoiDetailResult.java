// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): POI detail result, never produced by the stand-in.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
