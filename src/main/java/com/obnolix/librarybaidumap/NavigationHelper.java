/*
 * Starts navigation to a destination passed in a Bundle under the keys "lat", "lon" and "name". It
 * does this either through the Baidu Maps SDK or by launching Amap with a URI intent. For Amap,
 * getAppInfo scans the installed packages to check that the app is present before starting it. The
 * Baidu path instead relies on the SDK throwing BaiduMapAppNotSupportNaviException. Either way, a
 * missing app is reported with a Toasty message rather than an exception.
 */
package com.obnolix.librarybaidumap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.util.List;

import es.dmoral.toasty.Toasty;

public class NavigationHelper {
    private static String[] MAP_PACKAGES={"com.baidu.BaiduMap","com.autonavi.minimap"};

    /**使用百度地图进行导航*/
    public static void navigateWithBaiduMap(Context context, BDLocation myLocation, Bundle bundle){
        // The coordinates arrive as strings, so a malformed "lat" or "lon" makes parseDouble throw
        // NumberFormatException, and a missing one throws NullPointerException, before any app is
        // opened.
        NaviParaOption naviParaOption= new NaviParaOption()
                .startPoint(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()))
                .endPoint(new LatLng(Double.parseDouble(bundle.getString("lat")),Double.parseDouble(bundle.getString("lon"))))
                .startName(myLocation.getAddrStr())
                .endName(bundle.getString("name"));
        // Only BaiduMapAppNotSupportNaviException is caught, and it is turned into an error toast;
        // other exceptions propagate to the caller.
        try {
            BaiduMapNavigation.openBaiduMapNavi(naviParaOption,context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            Toasty.error(context,"您貌似还未安装百度地图",Toast.LENGTH_LONG).show();
        }
    }

    /**
     *使用高德地图进行导航
     * */
    public static void navigateWithAmap(Context context, Bundle bundle){
        // The lat and lon strings are copied into the URI as they are, so "39.9" and "116.4" give
        // "...&lat=39.9&lon=116.4&dev=0&style=2".
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication="+"示例应用"+"&lat="+bundle.getString("lat")+"&lon="+bundle.getString("lon")+"&dev=0&style="+"2"));
        // Restricting the intent to the Amap package means only that app can receive it.
        intent.setPackage("com.autonavi.minimap");
        // NEW_TASK is needed so startActivity also works when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting only when the package is found avoids an ActivityNotFoundException when Amap is
        // absent.
        if(NavigationHelper.getAppInfo(context,"com.autonavi.minimap")!=null) {
            context.startActivity(intent);
        }else {
            Toasty.warning(context,"您貌似还未安装高德地图").show();
        }
    }

    /**
     * Scans every installed package and returns an AppInfo for the first exact name match, filled
     * with its label, version and icon. It returns null when no package matches.
     */
    public static AppInfo getAppInfo(Context context, String packageName){
        // 获取到包管理器
        PackageManager packageManager = context.getPackageManager();
        // 获取到安装的应用程序的信息，更多信息去查看PackageInfo对象
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : installedPackages) {
            if (packageName.equals(packageInfo.packageName)){
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                appInfo.setPackageName(packageInfo.packageName);
                appInfo.setVersionName(packageInfo.versionName);
                appInfo.setVersionCode(packageInfo.versionCode);
                appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                return appInfo;
            }
        }

        return null;
    }

}
