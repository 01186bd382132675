// Stand-in for the floating view library com.example.yyfloatviewlibrary, which no registry serves (not the real library).
package com.example.yyfloatviewlibrary;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the floating view library (com.example.yyfloatviewlibrary), which no registry serves:
 * hides / shows floating views registered under a tag (the app registers none today).
 */
public class YYFloatViewSDK {
    private static final YYFloatViewSDK INSTANCE = new YYFloatViewSDK();
    private final Map<String, View> views = new HashMap<>();

    public static YYFloatViewSDK getInstance() { return INSTANCE; }

    public void hide(String tag) { set(tag, View.GONE); }

    public void show(String tag) { set(tag, View.VISIBLE); }

    private void set(String tag, int visibility) {
        View v = views.get(tag);
        if (v != null) v.setVisibility(visibility);
    }
}
