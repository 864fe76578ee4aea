// Stand-in for the Baidu map SDK (a renderer, not rebuilt): a line kept on the map.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    Polyline(BaiduMap map, PolylineOptions options) {
        super(map, options.zIndex, options.extraInfo);
    }
}
