// Stand-in for the Baidu map SDK (a renderer, not rebuilt): a base-map point of interest; the stand-in shows none.
package com.baidu.mapapi.map;

public final class MapPoi {
}
