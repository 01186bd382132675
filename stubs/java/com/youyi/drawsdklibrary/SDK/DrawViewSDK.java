// Stand-in for the drawing library com.youyi.drawsdklibrary, which no registry serves (not the real library).
package com.youyi.drawsdklibrary.SDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Stand-in for the hand-drawing library (com.youyi.drawsdklibrary), which no registry serves:
 * a dialog with a white surface the user draws black strokes on; returns the drawn bitmap.
 */
public class DrawViewSDK {
    public interface OnBitmapListener { void result(boolean isSuccess, Bitmap bitmap); }

    private static final DrawViewSDK INSTANCE = new DrawViewSDK();

    public static DrawViewSDK getInstance() { return INSTANCE; }

    public void startDraw(Context context, final OnBitmapListener listener) {
        final DrawView view = new DrawView(context);
        int h = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        final boolean[] done = {false};
        Dialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        done[0] = true;
                        if (listener != null) listener.result(view.bmp != null, view.bmp);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface d) {
                        if (!done[0] && listener != null) listener.result(false, null);
                    }
                })
                .create();
        if (!(unwrap(context) instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    private static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        return c;
    }

    /** White surface; each touch move draws a black line segment into the bitmap. */
    private static class DrawView extends View {
        Bitmap bmp;
        private Canvas canvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        DrawView(Context c) {
            super(c);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(4 * c.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            setBackgroundColor(Color.WHITE);
        }

        @Override protected void onSizeChanged(int w, int h, int ow, int oh) {
            if (w <= 0 || h <= 0) return;
            Bitmap nb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas nc = new Canvas(nb);
            nc.drawColor(Color.WHITE);
            if (bmp != null) nc.drawBitmap(bmp, 0, 0, null);
            bmp = nb;
            canvas = nc;
        }

        @Override protected void onDraw(Canvas c) { if (bmp != null) c.drawBitmap(bmp, 0, 0, null); }

        @SuppressLint("ClickableViewAccessibility")
        @Override public boolean onTouchEvent(MotionEvent e) {
            float x = e.getX(), y = e.getY();
            if (canvas != null) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) canvas.drawPoint(x, y, paint);
                else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    for (int i = 0; i < e.getHistorySize(); i++) {
                        float hx = e.getHistoricalX(i), hy = e.getHistoricalY(i);
                        canvas.drawLine(lastX, lastY, hx, hy, paint);
                        lastX = hx;
                        lastY = hy;
                    }
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
