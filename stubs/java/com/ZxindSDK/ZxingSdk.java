// Stand-in for the scanner library com.ZxindSDK, which no registry serves (not the real library).
package com.ZxindSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the code scanner library (com.ZxindSDK), which no registry serves: the camera is a
 * device, so the user picks an image and its QR/bar code is decoded with com.google.zxing.
 */
public class ZxingSdk {
    public interface OnZxingResultListener { void result(String result); }

    private final Context mContext;

    private ZxingSdk(Context context) { mContext = context; }

    public static ZxingSdk getInstance(Context context) { return new ZxingSdk(context); }

    /** @param tipOnFail whether a toast says so when no code is found */
    public void startScan(final boolean tipOnFail, final OnZxingResultListener listener) {
        YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
            @Override public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                if (photos == null || photos.isEmpty()) return;
                final String path = photos.get(0).path;
                final Handler main = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override public void run() {
                        final String text = decode(path);
                        main.post(new Runnable() {
                            @Override public void run() {
                                if (text == null && tipOnFail)
                                    Toast.makeText(mContext, "未识别到内容", Toast.LENGTH_SHORT).show();
                                if (listener != null) listener.result(text == null ? "" : text);
                            }
                        });
                    }
                }).start();
            }

            @Override public void onCancel() { }
        });
    }

    private static String decode(String path) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= 2048) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bmp;
        try { bmp = BitmapFactory.decodeFile(path, o); } catch (OutOfMemoryError e) { return null; }
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        bmp.recycle();
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            reader.reset();
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (NotFoundException e2) {
                return null;
            }
        }
    }
}
