/*
 * Static helpers that collapse or expand the system notification shade by calling hidden
 * StatusBarManager methods through reflection, choosing the method name by API level. Every
 * exception is caught and printed, so a failed lookup or call simply does nothing. NoticManager
 * calls closeNotification before running a tapped action.
 */
package com.lin.xiahsnotic.Notic;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StabarUtils {
    /**
     * Picks collapse on API 16 and below and collapsePanels above; a null service causes an
     * exception that the catch absorbs.
     */
    public static void closeNotification00(Context context){
        // Collapses the status bar through the hidden StatusBarManager API
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        }catch (Exception e){
            e.printStackTrace();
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
            // Both branches call collapsePanels, so the real split is at API 18.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
                collapse.invoke(statusBarManager);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
                    collapse.invoke(statusBarManager);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns early on a null service, then looks the method up on the StatusBarManager class by
     * name: expand on API 16 and below, expandNotificationsPanel above.
     */
    public static void expandNotification(Context context)
    {
        Object service = context.getSystemService("statusbar");
        if (service == null) {
            return;
        }
        try
        {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method expand;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                expand = statusBarManager.getMethod("expand");
            } else {
                expand = statusBarManager.getMethod("expandNotificationsPanel");
            }
            // Marks the reflected method accessible before invoking it on the service object.
            expand.setAccessible(true);
            expand.invoke(service);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
