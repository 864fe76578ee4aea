// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): MassTransit route result, never produced by the stand-in.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
