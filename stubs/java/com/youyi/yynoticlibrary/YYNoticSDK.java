// Stand-in for the notification library com.youyi.yynoticlibrary, which no registry serves (not the real library).
package com.youyi.yynoticlibrary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the notification library (com.youyi.yynoticlibrary), which no registry serves:
 * posts a notification whose content is a RemoteViews of the given layout, delivers taps on the
 * given view ids through a run-time broadcast receiver, and re-posts it when a view is changed.
 * Re-posts are coalesced (one post per main-loop pass) so the system's update rate limit does not
 * drop the final state.
 */
public class YYNoticSDK {
    public interface OnRemoteViewClickListener { void click(int id, int clickId); }

    private static final YYNoticSDK INSTANCE = new YYNoticSDK();
    private static final String EXTRA_CLICK = "yynotic_click_id";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Entry> entries = new HashMap<>();

    public static YYNoticSDK getInstance() { return INSTANCE; }

    /** State of one posted notification; the RemoteViews is rebuilt from it on every post. */
    private class Entry implements Runnable {
        Context ctx; int id, layout, icon; boolean cancelable, alert; int[] clickIds;
        BroadcastReceiver receiver;
        final Map<Integer, Object> images = new LinkedHashMap<>();
        final Map<Integer, String> texts = new LinkedHashMap<>();

        @Override public void run() { post(this); }
    }

    /**
     * @param cancelable whether the user can swipe the notification away (false: ongoing)
     * @param alert      whether posting it alerts the user (sound/vibration, default importance);
     *                   false uses a quiet low-importance channel
     */
    public void view(Context context, final int noticId, int layoutRes, int smallIconRes, boolean cancelable,
                     boolean alert, final OnRemoteViewClickListener listener, int... clickIds) {
        Context app = context.getApplicationContext();
        Entry old = entries.get(noticId);
        if (old != null) release(old);
        final Entry e = new Entry();
        e.ctx = app; e.id = noticId; e.layout = layoutRes; e.icon = smallIconRes;
        e.cancelable = cancelable; e.alert = alert; e.clickIds = clickIds == null ? new int[0] : clickIds;
        e.receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) {
                if (listener != null) listener.click(noticId, intent.getIntExtra(EXTRA_CLICK, 0));
            }
        };
        IntentFilter filter = new IntentFilter(action(app, noticId));
        if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(e.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else app.registerReceiver(e.receiver, filter);
        entries.put(noticId, e);
        post(e);
    }

    public void setImageViewResource(int noticId, int viewId, int resId) { change(noticId, viewId, resId, null, true); }

    public void setImageViewBitmap(int noticId, int viewId, Bitmap bitmap) { change(noticId, viewId, bitmap, null, true); }

    public void setTextViewText(int noticId, int viewId, String text) { change(noticId, viewId, null, text, false); }

    public void cancelNotic(Context context, int noticId) {
        Entry e = entries.remove(noticId);
        if (e != null) release(e);
        NotificationManagerCompat.from(context.getApplicationContext()).cancel(noticId);
    }

    private void change(int noticId, int viewId, Object image, String text, boolean isImage) {
        Entry e = entries.get(noticId);
        if (e == null) return;
        if (isImage) { if (image != null) e.images.put(viewId, image); } else e.texts.put(viewId, text);
        handler.removeCallbacks(e);
        handler.post(e);
    }

    private void release(Entry e) {
        handler.removeCallbacks(e);
        try { e.ctx.unregisterReceiver(e.receiver); } catch (IllegalArgumentException ignored) { }
    }

    private static String action(Context c, int noticId) { return c.getPackageName() + ".YYNOTIC_CLICK." + noticId; }

    private void post(Entry e) {
        if (entries.get(e.id) != e) return;
        Context c = e.ctx;
        RemoteViews rv = new RemoteViews(c.getPackageName(), e.layout);
        for (Map.Entry<Integer, Object> img : e.images.entrySet()) {
            if (img.getValue() instanceof Bitmap) rv.setImageViewBitmap(img.getKey(), (Bitmap) img.getValue());
            else rv.setImageViewResource(img.getKey(), (Integer) img.getValue());
        }
        for (Map.Entry<Integer, String> t : e.texts.entrySet()) rv.setTextViewText(t.getKey(), t.getValue());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        for (int clickId : e.clickIds) {
            Intent i = new Intent(action(c, e.id)).setPackage(c.getPackageName()).putExtra(EXTRA_CLICK, clickId);
            rv.setOnClickPendingIntent(clickId, PendingIntent.getBroadcast(c, clickId, i, flags));
        }
        String channel = e.alert ? "yynotic_alert" : "yynotic_quiet";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(channel) == null) {
                NotificationChannel ch = new NotificationChannel(channel, e.alert ? "提醒通知" : "常驻通知",
                        e.alert ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
                if (!e.alert) { ch.setSound(null, null); ch.enableVibration(false); }
                nm.createNotificationChannel(ch);
            }
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(c, channel)
                .setSmallIcon(e.icon)
                .setCustomContentView(rv)
                .setOngoing(!e.cancelable)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setPriority(e.alert ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);
        if (e.alert) b.setDefaults(NotificationCompat.DEFAULT_ALL);
        try {
            NotificationManagerCompat.from(c).notify(e.id, b.build());
        } catch (SecurityException ignored) {
            // POST_NOTIFICATIONS not granted (API 33+): nothing is shown.
        }
    }
}
