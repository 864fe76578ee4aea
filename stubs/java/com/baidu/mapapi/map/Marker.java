// Stand-in for the Baidu map SDK (a renderer, not rebuilt): a marker kept on the map; BaiduMap.performMarkerClick clicks it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options.zIndex, options.extraInfo);
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
