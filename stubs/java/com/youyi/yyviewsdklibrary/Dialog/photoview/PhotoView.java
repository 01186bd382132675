// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the view library's photo viewer view (com.youyi.yyviewsdklibrary), which no registry serves: a plain ImageView used as the page of the image viewer. */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
