// Stand-in for the Baidu map SDK (a renderer, not rebuilt): makes icon descriptors.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
