// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/** Stand-in for the view library's photo viewer view (com.youyi.yyviewsdklibrary), which no registry serves: a plain ImageView used as the page of the image viewer. */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the image through the content resolver itself (a file or content uri, such as a FileProvider one). */
    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setImageBitmap(bitmap);
    }
}
