// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the view library's entry point (com.youyi.yyviewsdklibrary), which no registry serves: keeps the application context, shows toasts, lists launchable apps, and shows the image viewer, the app chooser and the two disclosure lists. */
public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();
    private static Context sContext;
    private static Handler sMain;

    public enum YToastEnum { normal, warn, success }

    public interface OnAppChoseListener {
        void result(boolean success, AppBean app);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    static synchronized Handler main() {
        if (sMain == null) sMain = new Handler(Looper.getMainLooper());
        return sMain;
    }

    public static void toast(final YToastEnum type, final String msg) {
        if (sContext == null || msg == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    toast(type, msg);
                }
            });
            return;
        }
        Toast.makeText(sContext, msg, type == YToastEnum.warn ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Launchable installed apps, one per package. */
    public static List<AppBean> getAllApp(Context context) {
        Context c = context != null ? context : sContext;
        List<AppBean> list = new ArrayList<>();
        if (c == null) return list;
        PackageManager pm = c.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (!seen.add(pkg)) continue;
            String versionName = null;
            int versionCode = 0;
            try {
                PackageInfo pi = pm.getPackageInfo(pkg, 0);
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            list.add(new AppBean(String.valueOf(ai.loadLabel(pm)), pkg, versionName, versionCode, ai.loadIcon(pm)));
        }
        return list;
    }

    /** Full-screen pager over the images at paths, opened at index; a tap closes it. from and the flag are not used. */
    public void showBigImgList(Context context, ImageView from, List<Object> paths, int index, boolean flag) {
        if (context == null || paths == null || paths.isEmpty()) return;
        final List<Object> list = new ArrayList<>(paths);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(0, 0, 0, dp(context, 24));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView page = new PhotoView(container.getContext());
                page.setOnClickListener(close);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(page).load(list.get(position)).into(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + list.size());
            }
        });
        int start = Math.max(0, Math.min(index, list.size() - 1));
        pager.setCurrentItem(start, false);
        counter.setText((start + 1) + "/" + list.size());
        counter.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        root.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        show(dialog, context);
    }

    /** A list of the launchable apps; a tap gives result(true, app), cancel or back gives result(false, null). */
    public void choseAPP(final Context context, String title, final OnAppChoseListener listener) {
        final List<AppBean> apps = new ArrayList<>();
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int i) {
                return apps.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convert, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convert;
                if (row == null) {
                    Context c = parent.getContext();
                    int pad = dp(c, 12);
                    row = new LinearLayout(c);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(pad, pad / 2, pad, pad / 2);
                    row.addView(new ImageView(c), new LinearLayout.LayoutParams(dp(c, 40), dp(c, 40)));
                    TextView name = new TextView(c);
                    name.setTextSize(16);
                    name.setPadding(pad, 0, 0, 0);
                    row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
                }
                AppBean app = apps.get(i);
                ((ImageView) row.getChildAt(0)).setImageDrawable(app.getAppIcon());
                ((TextView) row.getChildAt(1)).setText(app.getAppName());
                return row;
            }
        };
        FrameLayout box = new FrameLayout(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        final ProgressBar progress = new ProgressBar(context);
        box.addView(listView, new FrameLayout.LayoutParams(-1, -1));
        box.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        box.setMinimumHeight(dp(context, 120));
        final boolean[] done = {false};
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(box)
                .setNegativeButton("取消", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!done[0]) {
                    done[0] = true;
                    if (listener != null) listener.result(false, null);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (done[0]) return;
                done[0] = true;
                AppBean app = apps.get(position);
                if (listener != null) listener.result(true, app);
                dialog.dismiss();
            }
        });
        show(dialog, context);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppBean> found = getAllApp(context);
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        apps.addAll(found);
                        adapter.notifyDataSetChanged();
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /** The permissions this app requests (the personal information it can reach), grouped and with their current grant state. */
    public void jumpShareList(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder personal = new StringBuilder();
        StringBuilder other = new StringBuilder();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requested = pi.requestedPermissions != null ? pi.requestedPermissions : new String[0];
            for (String name : requested) {
                CharSequence label = name;
                CharSequence desc = null;
                boolean dangerous = false;
                try {
                    PermissionInfo info = pm.getPermissionInfo(name, 0);
                    label = info.loadLabel(pm);
                    desc = info.loadDescription(pm);
                    dangerous = (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                boolean granted = ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
                StringBuilder sb = dangerous ? personal : other;
                sb.append("• ").append(label).append(granted ? "（已授权）" : "（未授权）").append('\n');
                if (desc != null && desc.length() > 0) sb.append("   ").append(desc).append('\n');
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        StringBuilder text = new StringBuilder("涉及个人信息的权限：\n");
        text.append(personal.length() > 0 ? personal : "无\n");
        text.append("\n其他权限：\n").append(other.length() > 0 ? other : "无\n");
        showText(context, "个人信息共享清单", text);
    }

    /** The outside libraries packed into this app, found by probing for their classes. */
    public void jumpShareSDK(Context context) {
        String[][] libs = {
                {"android.support.v7.app.AppCompatActivity", "Android Support Library", "界面兼容与控件"},
                {"com.bumptech.glide.Glide", "Glide", "图片加载与缓存"},
                {"org.greenrobot.greendao.AbstractDao", "greenDAO", "本地数据库"},
                {"org.greenrobot.eventbus.EventBus", "EventBus", "页面间消息传递"},
                {"com.google.zxing.MultiFormatReader", "ZXing", "二维码识别与生成"},
        };
        StringBuilder text = new StringBuilder();
        for (String[] lib : libs) {
            try {
                Class.forName(lib[0], false, YYSDK.class.getClassLoader());
                text.append("• ").append(lib[1]).append("\n   用途：").append(lib[2]).append('\n');
            } catch (ClassNotFoundException ignored) {
            }
        }
        showText(context, "第三方SDK清单", text.length() > 0 ? text : "本应用未使用第三方SDK");
    }

    private static void showText(Context context, String title, CharSequence text) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("知道了", null).create(), context);
    }

    /** Shows dialog, as a system overlay when context is not an Activity. */
    static void show(Dialog dialog, Context context) {
        Context c = context;
        boolean activity = false;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                activity = true;
                break;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!activity && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }

    static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
