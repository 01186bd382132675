// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.Bean;

import android.graphics.drawable.Drawable;

/** Stand-in for the view library's app record (com.youyi.yyviewsdklibrary), which no registry serves: one launchable installed app as YYSDK.getAllApp finds it. */
public class AppBean {
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    private Drawable appIcon;

    public AppBean(String appName, String packageName, String versionName, int versionCode, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appIcon = appIcon;
    }

    public String getAppName() { return appName; }
    public String getPackageName() { return packageName; }
    public String getVersionName() { return versionName; }
    public int getVersionCode() { return versionCode; }
    public Drawable getAppIcon() { return appIcon; }
}
