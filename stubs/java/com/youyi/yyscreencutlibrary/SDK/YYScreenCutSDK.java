// Stand-in for the screen capture library com.youyi.yyscreencutlibrary, which no registry serves (not the real library).
package com.youyi.yyscreencutlibrary.SDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the screen capture library (com.youyi.yyscreencutlibrary), which no registry serves.
 * The system's screen capture is a device service, so this is a plain stand-in for it: it draws
 * the app's resumed activity window (its decor view) into a bitmap.
 */
public class YYScreenCutSDK {
    public interface OnCutListener { void result(boolean success, Bitmap bitmap); }

    private static final YYScreenCutSDK INSTANCE = new YYScreenCutSDK();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    private Application registered;

    public static YYScreenCutSDK getInstance() { return INSTANCE; }

    public void init(Application application) {
        if (registered == application) return;
        registered = application;
        resumed = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }

            @Override public void onActivityStarted(Activity a) { }

            @Override public void onActivityResumed(Activity a) { resumed = new WeakReference<>(a); }

            @Override public void onActivityPaused(Activity a) { if (resumed.get() == a) resumed = new WeakReference<>(null); }

            @Override public void onActivityStopped(Activity a) { }

            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }

            @Override public void onActivityDestroyed(Activity a) { if (resumed.get() == a) resumed = new WeakReference<>(null); }
        });
    }

    public void cutFull(Context context, OnCutListener listener) { cutRect(context, null, listener); }

    /** @param region an android.graphics.Rect in window pixels, or null for the whole window */
    public void cutRect(Context context, final Object region, final OnCutListener listener) {
        handler.post(new Runnable() {
            @Override public void run() {
                Bitmap bmp = capture();
                if (bmp != null && region instanceof Rect) {
                    Rect r = new Rect((Rect) region);
                    if (r.intersect(0, 0, bmp.getWidth(), bmp.getHeight())) {
                        bmp = Bitmap.createBitmap(bmp, r.left, r.top, r.width(), r.height());
                    } else bmp = null;
                }
                if (listener != null) listener.result(bmp != null, bmp);
            }
        });
    }

    private Bitmap capture() {
        Activity a = resumed.get();
        if (a == null || a.isFinishing() || a.getWindow() == null) return null;
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return null;
        try {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            return bmp;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }
}
