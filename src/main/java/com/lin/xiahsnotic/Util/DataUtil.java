package com.lin.xiahsnotic.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class DataUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    /** Whether the notification-bar tool is on; off by default. */
    public static void setCutNotic(Context context, boolean value) {
        sp(context).edit().putBoolean("cutNotic", value).apply();
    }

    public static boolean getCutNotic(Context context) {
        return sp(context).getBoolean("cutNotic", false);
    }

    public static String getNickName(Context context) {
        return sp(context).getString("nickName", "快捷用户");
    }

    /** What follows a capture: 0 toast the path, 1 share, 2 edit. */
    public static void setResultType(Context context, int value) {
        sp(context).edit().putInt("resultType", value).apply();
    }

    public static int getResultType(Context context) {
        return sp(context).getInt("resultType", 0);
    }

    /** The folder captures are saved in; "" until one is chosen (then the app's files dir). */
    public static void setSaveFolder(Context context, String value) {
        sp(context).edit().putString("saveFolder", value).apply();
    }

    public static String getSaveFolder(Context context) {
        return sp(context).getString("saveFolder", "");
    }
}
