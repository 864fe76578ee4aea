/*
 * Holds the name, package, version name and code, and icon of one installed app.
 * NavigationHelper.getAppInfo fills it through the setters, and the class has no getters.
 */
package com.obnolix.librarybaidumap;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String appName;//应用名
    private String  packageName;//包名
    private String versionName;
    private int versionCode;
    private Drawable icon;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
