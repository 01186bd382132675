/*
 * Application subclass that, at process start, publishes itself through static accessors, sets up
 * the view, permission and screen-capture libraries, opens the three record stores and starts
 * tracking live activities. Lifecycle callbacks fill and empty the tracked list, and only exit()
 * reads it, finishing what it holds. showMenu reads every stored binding and hands the bindings,
 * with a system-level dialog, to NoticBallAdapter, so it relies on onCreate having opened the
 * binding store.
 */
package com.lin.xiahsnotic.AD;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.lin.xiahsnotic.Base.NoticBallAdapter;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Bean.HistoryBeanSqlUtil;
import com.lin.xiahsnotic.Bean.NoteBeanSqlUtil;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.LayoutDialogUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: opens the stores, hands the libraries the app context, keeps the open screens
 * for exit() and shows the full action menu of the notification tool.
 */
public class MyApp extends Application {

    /**
     * Set in onCreate; getContext and getInstance return null before that runs.
     */
    private static MyApp sMyApp;
    /**
     * Holds only activities created and not yet destroyed, in creation order.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    public static Context getContext() {
        return sMyApp;
    }

    public static MyApp getInstance() {
        return sMyApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library and store setup so that anything they call back into can
        // already use getContext.
        sMyApp = this;
        YYSDK.init(this);
        YYPerUtils.init(this);
        YYScreenCutSDK.getInstance().init(this);
        // The stores are opened here, before any screen runs, because each SqlUtil's DAO stays
        // null until its initDbHelp is called.
        NoteBeanSqlUtil.getInstance().initDbHelp(this);
        HistoryBeanSqlUtil.getInstance().initDbHelp(this);
        BindActionSqlUtil.getInstance().initDbHelp(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The notification tool's "查看更多": every bound action in a grid, in a window over any app.
     */
    public void showMenu() {
        // Without the overlay permission the user is warned and sent to grant it, and the method
        // still goes on to build the window.
        if (!YYPerUtils.hasOp()) {
            ToastUtil.warning("请先打卡悬浮权限！");
            YYPerUtils.openOp();
        }
        Dialog dialog = LayoutDialogUtil.createSysDialog(getContext(), R.layout.zmd_menu);
        GridView gridView = dialog.findViewById(R.id.id_gridview);
        gridView.setAdapter(new NoticBallAdapter(getContext(), BindActionSqlUtil.getInstance().searchAll(), dialog));
    }

    /**
     * Closes every open screen of the app.
     */
    public void exit() {
        // Loops over a copy so that onActivityDestroyed removing entries cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
