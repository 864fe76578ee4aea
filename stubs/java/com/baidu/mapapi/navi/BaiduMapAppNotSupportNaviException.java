// Stand-in for the Baidu map SDK (a renderer, not rebuilt): thrown when no Baidu Maps app can take the navigation.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
