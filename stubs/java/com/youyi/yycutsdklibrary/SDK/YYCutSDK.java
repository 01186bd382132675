// Stand-in for the image crop library com.youyi.yycutsdklibrary, which no registry serves (not the real library).
package com.youyi.yycutsdklibrary.SDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Stand-in for the image crop library (com.youyi.yycutsdklibrary), which no registry serves:
 * shows the image with a crop frame the user drags, and returns the part of the image inside it.
 */
public class YYCutSDK {
    public enum CutShape { Squar, Rect }

    public interface OnYYCutListener { void result(boolean success, String msg, Bitmap bitmap); }

    private final Context mContext;

    private YYCutSDK(Context context) { mContext = context; }

    public static YYCutSDK getInstance(Context context) { return new YYCutSDK(context); }

    /** @param cancelable whether back / a tap outside the dialog cancels it */
    public void cut(String path, boolean cancelable, CutShape shape, final OnYYCutListener listener) {
        final Bitmap bmp = decode(path);
        if (bmp == null) {
            if (listener != null) listener.result(false, "图片读取失败", null);
            return;
        }
        final CropView view = new CropView(mContext, bmp, shape == null ? CutShape.Squar : shape);
        int h = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.6f);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        final boolean[] done = {false};
        Dialog dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        done[0] = true;
                        if (listener != null) listener.result(true, "裁剪成功", view.crop());
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface d) {
                        if (!done[0] && listener != null) listener.result(false, "已取消", null);
                    }
                })
                .create();
        if (!(unwrap(mContext) instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    /** Decodes the file, sampled down so neither side is much above 2048 px. */
    private static Bitmap decode(String path) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= 2048) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        try { return BitmapFactory.decodeFile(path, o); } catch (OutOfMemoryError e) { return null; }
    }

    private static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        return c;
    }

    /** Draws the bitmap scaled to fit and a frame (kept in bitmap pixels) that touch moves. */
    private static class CropView extends View {
        private final Bitmap bmp;
        private final RectF frame, dst = new RectF(), tmp = new RectF();
        private final Paint shade = new Paint(), line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float scale = 1, lastX, lastY;

        CropView(Context c, Bitmap bmp, CutShape shape) {
            super(c);
            this.bmp = bmp;
            float w = bmp.getWidth(), h = bmp.getHeight();
            float fw = shape == CutShape.Squar ? Math.min(w, h) : w * 0.8f;
            float fh = shape == CutShape.Squar ? Math.min(w, h) : h * 0.8f;
            frame = new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            shade.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(2 * c.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.BLACK);
        }

        @Override protected void onSizeChanged(int w, int h, int ow, int oh) {
            scale = Math.min(w / (float) bmp.getWidth(), h / (float) bmp.getHeight());
            float bw = bmp.getWidth() * scale, bh = bmp.getHeight() * scale;
            dst.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }

        @Override protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bmp, null, dst, null);
            tmp.set(dst.left + frame.left * scale, dst.top + frame.top * scale,
                    dst.left + frame.right * scale, dst.top + frame.bottom * scale);
            canvas.drawRect(dst.left, dst.top, dst.right, tmp.top, shade);
            canvas.drawRect(dst.left, tmp.bottom, dst.right, dst.bottom, shade);
            canvas.drawRect(dst.left, tmp.top, tmp.left, tmp.bottom, shade);
            canvas.drawRect(tmp.right, tmp.top, dst.right, tmp.bottom, shade);
            canvas.drawRect(tmp, line);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
                float dx = (e.getX() - lastX) / scale, dy = (e.getY() - lastY) / scale;
                dx = Math.max(-frame.left, Math.min(bmp.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bmp.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = e.getX();
            lastY = e.getY();
            return true;
        }

        Bitmap crop() {
            int l = Math.max(0, Math.round(frame.left)), t = Math.max(0, Math.round(frame.top));
            int w = Math.max(1, Math.min(bmp.getWidth() - l, Math.round(frame.width())));
            int h = Math.max(1, Math.min(bmp.getHeight() - t, Math.round(frame.height())));
            return Bitmap.createBitmap(bmp, l, t, w, h);
        }
    }
}
