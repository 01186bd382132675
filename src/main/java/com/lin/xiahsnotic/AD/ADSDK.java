package com.lin.xiahsnotic.AD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the ad service, which is not rebuilt here: showAD shows no ad and calls back at
 * once. HOST is where the terms (/server.html) and privacy (/private.html) pages are served from:
 * the pages shipped in the app's assets.
 */
public class ADSDK {

    public static String HOST = "file:///android_asset";

    /**
     * True skips the random ad draws of the grid and the binding screen.
     */
    public static boolean mIsGDT = false;

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAD(Context context, boolean isFull, OnADFinishListener listener) {
        if (listener != null) {
            listener.result(false);
        }
    }

    public interface OnADFinishListener {
        void result(boolean timeOut);
    }
}
