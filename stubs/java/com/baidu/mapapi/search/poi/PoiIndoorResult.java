// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): indoor POI result, never produced by the stand-in.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
