// Stand-in for the Baidu map SDK (a renderer, not rebuilt): an icon, which the stand-in does not draw.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
