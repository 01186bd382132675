// Stand-in for the image picker library com.youyi.yychosesdk, which no registry serves (not the real library).
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the image chooser library (com.youyi.yychosesdk), which no registry serves:
 * picks one image file found on the device from a list dialog, or takes a photo through the
 * system camera app (see {@link CameraActivity}).
 */
public class YYChoseSDK {
    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    static final Map<Integer, OnSelectListener> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final Context mContext;

    private YYChoseSDK(Context context) { mContext = context; }

    public static YYChoseSDK getInstance(Context context) { return new YYChoseSDK(context); }

    /**
     * @param cancelOnOutside whether a tap outside the dialog cancels it (back always cancels)
     * @param count           how many images may be chosen; a tap chooses one and closes the list
     */
    public void chosePic(final boolean cancelOnOutside, int count, final OnSelectListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                final List<String> paths = findImages();
                main.post(new Runnable() {
                    @Override public void run() { showList(paths, cancelOnOutside, listener); }
                });
            }
        }).start();
    }

    public void camera(OnSelectListener listener) {
        int id = NEXT_ID.getAndIncrement();
        if (listener != null) PENDING.put(id, listener);
        Intent intent = new Intent(mContext, CameraActivity.class).putExtra(CameraActivity.EXTRA_ID, id);
        if (!(unwrap(mContext) instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private List<String> findImages() {
        Set<String> set = new LinkedHashSet<>();
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && !p.isEmpty()) set.add(p);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (c != null) c.close();
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), set, 0);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), set, 0);
        return new ArrayList<>(set);
    }

    private static void scan(File dir, Set<String> out, int depth) {
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) { if (!f.getName().startsWith(".")) scan(f, out, depth + 1); continue; }
            String n = f.getName().toLowerCase(Locale.ROOT);
            if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".webp") || n.endsWith(".gif"))
                out.add(f.getAbsolutePath());
        }
    }

    private void showList(final List<String> paths, boolean cancelOnOutside, final OnSelectListener listener) {
        if (paths.isEmpty()) {
            Toast.makeText(mContext, "没有找到图片", Toast.LENGTH_SHORT).show();
            if (listener != null) listener.onCancel();
            return;
        }
        final int size = (int) (56 * mContext.getResources().getDisplayMetrics().density);
        final int pad = size / 6;
        ListView list = new ListView(mContext);
        list.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return paths.size(); }

            @Override public Object getItem(int i) { return paths.get(i); }

            @Override public long getItemId(int i) { return i; }

            @Override public View getView(int i, View v, ViewGroup parent) {
                LinearLayout row = (LinearLayout) v;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(pad, pad, pad, pad);
                    ImageView img = new ImageView(parent.getContext());
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    row.addView(img, new LinearLayout.LayoutParams(size, size));
                    TextView tv = new TextView(parent.getContext());
                    tv.setPadding(pad * 2, 0, 0, 0);
                    tv.setSingleLine(true);
                    row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                File f = new File(paths.get(i));
                ((TextView) row.getChildAt(1)).setText(f.getName());
                Glide.with(mContext.getApplicationContext()).load(f)
                        .apply(new RequestOptions().centerCrop().override(size, size))
                        .into((ImageView) row.getChildAt(0));
                return row;
            }
        });
        final Dialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("选择图片")
                .setView(list)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) { if (listener != null) listener.onCancel(); }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface d) { if (listener != null) listener.onCancel(); }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnOutside);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                ArrayList<Photo> result = new ArrayList<>();
                result.add(new Photo(paths.get(position)));
                if (listener != null) listener.onResult(result, false);
            }
        });
        show(dialog, mContext);
    }

    static void show(Dialog dialog, Context context) {
        if (!(unwrap(context) instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        return c;
    }
}
