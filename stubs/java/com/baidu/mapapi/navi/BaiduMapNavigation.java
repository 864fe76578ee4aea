// Stand-in for the Baidu map SDK (a renderer, not rebuilt): hands a driving navigation to the Baidu Maps app
// by intent, or throws when no such app is installed.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("origin", node(option.startPoint.latitude, option.startPoint.longitude, option.startName))
                .appendQueryParameter("destination", node(option.endPoint.latitude, option.endPoint.longitude, option.endName))
                .appendQueryParameter("mode", "driving")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(BAIDU_MAP_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
        }
        context.startActivity(intent);
    }

    private static String node(double lat, double lng, String name) {
        return "latlng:" + lat + "," + lng + (name == null ? "" : "|name:" + name);
    }
}
