package com.lin.xiahsnotic.Bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as BindActionFragment_APP lists it; the same record as the view library's.
 */
public class AppBean extends com.youyi.yyviewsdklibrary.Bean.AppBean {

    public AppBean(String appName, String packageName, String versionName, int versionCode, Drawable appIcon) {
        super(appName, packageName, versionName, versionCode, appIcon);
    }
}
