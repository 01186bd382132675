package com.lin.xiahsnotic.Notic;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Reflection helpers around the hidden "statusbar" system service. Every reflection failure is
 * printed and swallowed.
 */
public class StabarUtils {
    /**
     * Calls collapse on API 16 and below, and collapsePanels above that.
     */
    public static void closeNotification00(Context context){
        // Collapses the status bar through the hidden StatusBarManager API
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        }catch (Exception localException){
            localException.printStackTrace();
        }
    }

    /**
     * API 18 and up calls collapsePanels (collapse was renamed in API 17), and below 18 nothing
     * happens.
     */
    public static void closeNotification(Context context){
        // Collapses the status bar through the hidden StatusBarManager API
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            if (Build.VERSION.SDK_INT >= 23) {
                Method collapse;
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
                collapse.invoke(statusBarManager);
            } else {
                if (Build.VERSION.SDK_INT >= 18 ) {
                    Method collapse;
                    collapse = statusBarManager.getClass().getMethod("collapsePanels");
                    collapse.invoke(statusBarManager);
                }
            }
        }catch (Exception localException){
            localException.printStackTrace();
        }
    }

    /**
     * Returns quietly when there is no status bar service. Otherwise it looks up the method on
     * android.app.StatusBarManager and invokes it on the service object.
     */
    public static void expandNotification(Context paramContext)
    {
        Object obj = paramContext.getSystemService("statusbar");
        if (obj == null) {
            return;
        }
        try
        {
            Class statusBarManager = Class.forName("android.app.StatusBarManager");
            Method expand = null;
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion <= 16) {
                expand = statusBarManager.getMethod("expand");
            } else {
                expand = statusBarManager.getMethod("expandNotificationsPanel");
            }
            expand.setAccessible(true);
            expand.invoke(obj);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
