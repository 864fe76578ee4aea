// Stand-in for the Baidu map SDK (a renderer, not rebuilt): a line kept on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map, options.zIndex, options.extraInfo);
        this.points = options.points;
    }
}
