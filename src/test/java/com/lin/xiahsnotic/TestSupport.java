package com.lin.xiahsnotic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Activity.MainActivity;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Float.BindActionActivity;
import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.TimeUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: start the app, bind actions, wait, find views. */
public final class TestSupport {

    private TestSupport() {
    }

    public static MyApp app() {
        return MyApp.getInstance();
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles until the condition holds (for work on background threads, such as Glide's). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** The launcher, started and resumed, as the user sees it. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Stores a binding under the action's name, with its own icon, name and value. */
    public static BindActionBean bind(FloatActionEnum action, String detail) {
        Bitmap icon = BitmapFactory.decodeResource(app().getResources(), action.getImg());
        BindActionBean bean = new BindActionBean(null, action.toString(), ImgUtil.bitmapToString(icon),
                action.getName(), action.toString(), detail, TimeUtils.getCurrentTime());
        BindActionSqlUtil.getInstance().add(bean);
        return bean;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The first shown view under root whose text is exactly text. */
    public static View findText(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static BindActionActivity openBind() {
        GridView grid = start().get().findViewById(R.id.id_gridview);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        BindActionActivity bind = Robolectric.buildActivity(BindActionActivity.class, nextStarted()).setup().get();
        idle();
        return bind;
    }

    public static void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void tap(Activity a, String label) {
        View v = findText(a.getWindow().getDecorView(), label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The first view under v, v included, that passes test. */
    public static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), test);
            if (f != null) return f;
        }
        return null;
    }

    /** Writes image as a PNG into the Pictures folder, where the image chooser looks. */
    public static File picture(String name, Bitmap image) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The image chooser's list, once its dialog is the latest shown; else null. */
    public static ListView imageChooser() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = dialog == null ? null : shadowOf(dialog).getView();
        return view instanceof ListView ? (ListView) view : null;
    }

    /** Waits for the image chooser and picks its first picture. */
    public static void pickFirstPicture() throws Exception {
        waitFor(() -> imageChooser() != null);
        imageChooser().performItemClick(null, 0, 0);
    }
}
