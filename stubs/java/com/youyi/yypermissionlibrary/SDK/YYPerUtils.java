// Stand-in for the permission library com.youyi.yypermissionlibrary, which no registry serves (not the real library).
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the permission library (com.youyi.yypermissionlibrary), which no registry serves:
 * run-time permissions are asked through {@link PerActivity}; the special permissions are checked
 * and opened through the platform's settings pages.
 */
public class YYPerUtils {
    static final Map<Integer, OnPerListener> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static Context sContext;

    public static void init(Context context) { sContext = context.getApplicationContext(); }

    /** Read images (READ_MEDIA_IMAGES on API 33+, else READ_EXTERNAL_STORAGE). */
    public static void sdMIThree(Context context, String reason, OnPerListener listener) {
        ask(context, reason, listener, Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /** Storage (READ_MEDIA_IMAGES on API 33+, else READ and WRITE_EXTERNAL_STORAGE). */
    public static void sdThree(Context context, String reason, OnPerListener listener) {
        ask(context, reason, listener, Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        ask(context, reason, listener, new String[]{Manifest.permission.CAMERA});
    }

    public static void callThree(Context context, String reason, OnPerListener listener) {
        ask(context, reason, listener, new String[]{Manifest.permission.CALL_PHONE});
    }

    private static void ask(Context context, String reason, OnPerListener listener, String[] perms) {
        if (sContext == null) init(context);
        boolean granted = true;
        for (String p : perms) granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            if (listener != null) listener.result(true, "已授权");
            return;
        }
        int id = NEXT_ID.getAndIncrement();
        if (listener != null) PENDING.put(id, listener);
        Intent intent = new Intent(context, PerActivity.class)
                .putExtra(PerActivity.EXTRA_ID, id)
                .putExtra(PerActivity.EXTRA_PERMS, perms)
                .putExtra(PerActivity.EXTRA_REASON, reason);
        start(context, intent);
    }

    public static boolean hasNotic() {
        return sContext != null && NotificationManagerCompat.from(sContext).areNotificationsEnabled();
    }

    public static void openNotic() {
        if (sContext == null) return;
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, sContext.getPackageName());
        } else {
            intent = detailsIntent();
        }
        start(sContext, intent);
    }

    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < 23 || (sContext != null && Settings.canDrawOverlays(sContext));
    }

    public static void openOp() {
        if (sContext == null) return;
        start(sContext, Build.VERSION.SDK_INT >= 23
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sContext.getPackageName()))
                : detailsIntent());
    }

    /**
     * The vendor "background pop-up" permission has no platform API; this plain stand-in reports the
     * overlay permission, the nearest platform equivalent.
     */
    public static boolean hasBgOp() { return hasOp(); }

    private static Intent detailsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + sContext.getPackageName()));
    }

    private static void start(Context context, Intent intent) {
        if (!(unwrap(context) instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = detailsIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try { context.startActivity(details); } catch (ActivityNotFoundException ignored) { }
        }
    }

    private static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        return c;
    }
}
