/*
 * Converts bitmaps between formats and shapes, and writes them to disk. Icons round-trip through
 * bitmapToString and stringToBitMap as Base64 text of a PNG. The save methods share one private
 * save routine that compresses at quality 100 and reports failure as false instead of throwing.
 * Most transforms return a new bitmap and leave the input untouched. The exception is
 * drawableToBitamp, which can return the drawable's own bitmap.
 */
package com.lin.xiahsnotic.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.lin.xiahsnotic.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers. Icons are stored as Base64 text of a PNG.
 */
public class ImgUtil {

    public static Bitmap stringToBitMap(String string) {
        try {
            // Malformed Base64 throws and is caught, returning null. Bytes that are not an image
            // make decodeByteArray return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP yields a single line without newlines; stringToBitMap's DEFAULT decoding still
        // accepts it.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap bitmapToRound(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
        // where that mask is opaque, so reversing the two steps would lose the rounding.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so changing the result changes the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1. Clamping to 1 gives a 1x1 bitmap instead
        // of a failed createBitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Scales to the given width, keeping the aspect ratio. */
    public static Bitmap zoomImgWidth(Bitmap bitmap, int width) {
        // The height keeps the ratio: a 1080x1920 bitmap scaled to width 540 gets 1920*540/1080 =
        // 960. Clamping to 1 stops very wide images from collapsing to height 0.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Applying the matrix to the whole source makes a new bitmap; at 90 or 270 degrees, width
        // and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean saveBitmpToFile(Bitmap bitmap, File file) {
        return save(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    /** Saves as NAME.png in the app's files dir and returns the path. */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        // An existing file with the same name is overwritten. The path is returned even when
        // saving failed.
        File file = new File(MyApp.getContext().getFilesDir(), name + ".png");
        save(bitmap, file, Bitmap.CompressFormat.PNG);
        return file.getAbsolutePath();
    }

    /** Saves as NAME.jpg in the app's files dir and returns the path. */
    public static String saveBitmpToAPPFileJPG(Bitmap bitmap, String name) {
        File file = new File(MyApp.getContext().getFilesDir(), name + ".jpg");
        save(bitmap, file, Bitmap.CompressFormat.JPEG);
        return file.getAbsolutePath();
    }

    /**
     * The stream is closed in finally even when compress throws. Any exception, such as a missing
     * parent folder, becomes false.
     */
    private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 matters only for JPEG; for PNG it is ignored.
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
