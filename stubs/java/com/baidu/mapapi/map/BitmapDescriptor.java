// Stand-in for the Baidu map SDK (a renderer, not rebuilt): an icon, kept as the resource it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
