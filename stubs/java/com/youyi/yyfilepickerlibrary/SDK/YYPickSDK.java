// Stand-in for the folder picker library com.youyi.yyfilepickerlibrary, which no registry serves (not the real library).
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the file picker library (com.youyi.yyfilepickerlibrary), which no registry serves:
 * a dialog that browses folders from external storage and returns the chosen one.
 */
public class YYPickSDK {
    public interface OnFolderListener { void result(boolean success, String msg, String path); }

    private final Context mContext;

    private YYPickSDK(Context context) { mContext = context; }

    public static YYPickSDK getInstance(Context context) { return new YYPickSDK(context); }

    public void choseFolder(final OnFolderListener listener) {
        final File[] current = {Environment.getExternalStorageDirectory()};
        final List<String> rows = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows);
        ListView list = new ListView(mContext);
        list.setAdapter(adapter);
        final boolean[] done = {false};
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(current[0].getAbsolutePath())
                .setView(list)
                .setPositiveButton("选择此文件夹", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        done[0] = true;
                        if (listener != null) listener.result(true, "选择成功", current[0].getAbsolutePath());
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface d) {
                        if (!done[0] && listener != null) listener.result(false, "已取消", null);
                    }
                })
                .create();
        final Runnable refresh = new Runnable() {
            @Override public void run() {
                rows.clear();
                File parent = current[0].getParentFile();
                if (parent != null && parent.canRead()) rows.add("..");
                File[] files = current[0].listFiles();
                List<String> names = new ArrayList<>();
                if (files != null) for (File f : files) if (f.isDirectory() && !f.getName().startsWith(".")) names.add(f.getName());
                Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
                rows.addAll(names);
                adapter.notifyDataSetChanged();
                dialog.setTitle(current[0].getAbsolutePath());
            }
        };
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = rows.get(position);
                current[0] = "..".equals(name) ? current[0].getParentFile() : new File(current[0], name);
                refresh.run();
            }
        });
        refresh.run();
        if (!(unwrap(mContext) instanceof Activity) && dialog.getWindow() != null) {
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
}
