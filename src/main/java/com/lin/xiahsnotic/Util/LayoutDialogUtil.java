package com.lin.xiahsnotic.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class LayoutDialogUtil {

    /**
     * A cancel / sure dialog. cancelable: back closes it; outsideCancel: a touch outside closes it;
     * isSystem: an overlay window, for callers that hold only the application context.
     */
    public static void showSureDialog(Context context, String title, String message, boolean cancelable,
                                      boolean outsideCancel, String cancelText, String sureText,
                                      final OnResultClickListener listener, boolean isSystem) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.result(false);
                        }
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.result(true);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outsideCancel);
        show(dialog, isSystem);
    }

    /**
     * An overlay dialog of the given layout, filling the screen, already shown.
     */
    public static Dialog createSysDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        show(dialog, true);
        return dialog;
    }

    /** Shows the dialog; with only the application context it must be an overlay window. */
    static void show(Dialog dialog, Context context) {
        show(dialog, !(context instanceof Activity));
    }

    private static void show(Dialog dialog, boolean isSystem) {
        if (isSystem) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // without the overlay permission the window is refused; the callers have asked for it
            e.printStackTrace();
        }
    }

    public interface OnResultClickListener {
        void result(boolean isOk);
    }
}
