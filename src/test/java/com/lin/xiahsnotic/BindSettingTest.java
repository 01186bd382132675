/*
 * Robolectric tests that drive the binding screen, the app-setting screen and the settings tab of
 * the home activity through real clicks, then check what they left behind. The checks cover
 * BindActionSqlUtil rows, values stored through DataUtil, toasts, dialogs and the intent queued
 * for the next activity. Robolectric does not follow activity starts on its own. Each flow
 * therefore pulls the started intent with nextStarted and builds the next activity from it before
 * continuing. Helpers such as openBind, tap, positive, idle and picture come from the static
 * import of TestSupport.
 */
package com.lin.xiahsnotic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xiahsnotic.AD.ADSDK;
import com.lin.xiahsnotic.Activity.MainActivity;
import com.lin.xiahsnotic.Activity.PermissionActivity;
import com.lin.xiahsnotic.Activity.WebViewActivity;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Float.AppSettingActivity;
import com.lin.xiahsnotic.Float.BindActionActivity;
import com.lin.xiahsnotic.Util.DataUtil;
import com.lin.xiahsnotic.Util.PhoneUtil;
import com.youyi.yypermissionlibrary.SDK.PerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.lin.xiahsnotic.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1200dp qualifier gives every test here a tall screen. More rows of the binding lists and
 * grids are then laid out as child views that tap and findText can reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BindSettingTest {

    /** Plain actions toggle on and off; Call, OpenWeb, URLScheme save the typed value and close. */
    @Test
    public void defaultTabs() {
        // The binding screen is opened fresh for each flow; tap finds a view by its visible text
        // and clicks it.
        BindActionActivity bind = openBind();
        tap(bind, "手电筒");
        // The flashlight action is stored under the ID "LED". The first tap must create the row
        // and the second tap must delete it, so a plain action behaves as a toggle.
        assertNotNull(BindActionSqlUtil.getInstance().searchByID("LED"));
        tap(bind, "手电筒");
        assertNull(BindActionSqlUtil.getInstance().searchByID("LED"));
        // Each case holds the label to tap, the expected bind type and the text typed into its
        // dialog. The check below joins the last two, for example "Call" + "10086" gives
        // "Call10086".
        String[][] cases = {{"快速拨号", "Call", "10086"}, {"打开网页", "OpenWeb", "https://a.example"}, {"URLScheme", "URLScheme", "app://x"}};
        for (String[] c : cases) {
            // A new binding screen is needed on every pass because a saved value finishes the
            // previous one.
            bind = openBind();
            tap(bind, c[0]);
            // The tap opens an input dialog; the most recently shown AlertDialog is that dialog,
            // and its only EditText receives the value.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(c[2]);
            positive();
            List<BindActionBean> all = BindActionSqlUtil.getInstance().searchAll();
            // The newest binding is expected at the end of the list returned by searchAll.
            BindActionBean saved = all.get(all.size() - 1);
            assertEquals(c[1] + c[2], saved.getBindType() + saved.getBindDetail());
            assertTrue(bind.isFinishing());
        }
    }

    /** ShowImg picks an image from the Pictures folder; refused permission saves nothing. */
    @Test
    public void showImg() throws Exception {
        BindActionActivity bind = openBind();
        tap(bind, "显示图片");
        // Without the media permission the tap starts PerActivity from the permission library. The
        // test builds that activity from the queued intent and feeds it a denial for request code
        // 1.
        PerActivity per = Robolectric.buildActivity(PerActivity.class, nextStarted()).setup().get();
        per.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        // Flushes the main looper so the denial callback reaches the binding screen before the
        // asserts.
        idle();
        assertTrue(BindActionSqlUtil.getInstance().searchAll().isEmpty());
        assertFalse(bind.isFinishing());
        // Puts an 8x8 bitmap into the pictures location so the picker has exactly one image to
        // offer.
        File img = picture("code.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Granting the permission up front lets the second tap skip PerActivity and go straight to
        // the picker.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(bind, "显示图片");
        pickFirstPicture();
        // get(0) is the new row because the denied attempt stored nothing; its detail must be the
        // picked file's absolute path.
        assertEquals(img.getAbsolutePath(), BindActionSqlUtil.getInstance().searchAll().get(0).getBindDetail());
        assertTrue(bind.isFinishing());
    }

    /** APP tab lists apps, case-sensitive search highlights the match, tap toggles the binding. */
    @Test
    public void appTab() throws Exception {
        // The two labels differ in case, so a search for "Cam" matches "Camera" but not "camera
        // lite".
        installApp("com.a.cam", "Camera");
        installApp("com.b.cam", "camera lite");
        BindActionActivity bind = openBind();
        View root = bind.getWindow().getDecorView();
        // The app list fills in after the screen opens, so the test polls until the second app is
        // shown before it searches.
        waitFor(() -> findText(root, "camera lite") != null);
        ((EditText) find(bind.findViewById(R.id.id_search_view), v -> v instanceof EditText)).setText("Cam");
        idle();
        // "camera lite" has no capital "Cam" and must be filtered out, which proves the search is
        // case-sensitive.
        assertNull(findText(root, "camera lite"));
        Spanned name = (Spanned) ((TextView) findText(root, "Camera")).getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        // The highlight span must cover exactly the three matched characters of "Cam", not the
        // whole label.
        assertEquals(3, name.getSpanEnd(span) - name.getSpanStart(span));
        tap(bind, "Camera");
        // An app binding is keyed by its package name and typed "APP"; the second tap on the same
        // label removes it again.
        BindActionBean bean = BindActionSqlUtil.getInstance().searchByID("com.a.cam");
        assertEquals("APP", bean.getBindType());
        tap(bind, "Camera");
        assertNull(BindActionSqlUtil.getInstance().searchByID("com.a.cam"));
    }

    /** The title-bar menu closes the binding screen. */
    @Test
    public void menuCloses() {
        BindActionActivity bind = openBind();
        // The title-bar menu item is matched by its text.
        tap(bind, "完成");
        assertTrue(bind.isFinishing());
    }

    /** The result type is stored and shown again. */
    @Test
    public void resultType() {
        AppSettingActivity set = openAppSetting();
        // With nothing stored, the toast option is the checked default.
        assertTrue(((android.widget.RadioButton) set.findViewById(R.id.id_bt_toast)).isChecked());
        set.findViewById(R.id.id_bt_share).performClick();
        // Choosing share must store result type 1 at once.
        assertEquals(1, DataUtil.getResultType(app()));
        // A second, newly built screen must read the choice back from storage and check the share
        // button.
        set = openAppSetting();
        assertTrue(((android.widget.RadioButton) set.findViewById(R.id.id_bt_share)).isChecked());
    }

    /** The save folder defaults to the files dir; a chosen folder is stored and shown. */
    @Test
    public void saveFolder() {
        AppSettingActivity set = openAppSetting();
        TextView folder = set.findViewById(R.id.id_save_folder);
        // Before any choice the label shows the app's internal files directory.
        assertEquals(app().getFilesDir().getAbsolutePath(), folder.getText().toString());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The permission is granted first so the folder chooser opens directly. Confirming it
        // without navigating stores the external storage root, both in DataUtil and in the label.
        set.findViewById(R.id.id_chose_folder).performClick();
        positive();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(path, DataUtil.getSaveFolder(app()));
        assertEquals(path, folder.getText().toString());
    }

    /** Nickname, version and user id shown; tap or long press copies the id. */
    @Test
    public void settingsInfo() throws Exception {
        MainActivity main = openSettings();
        // The user id shown on screen is whatever PhoneUtil.getIMEI returns for the app context.
        String id = PhoneUtil.getIMEI(app());
        assertEquals("快捷用户", text(main, R.id.id_nickname));
        // The version label is a fixed prefix followed by versionName from the app's own
        // PackageInfo.
        assertEquals("当前版本：" + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName, text(main, R.id.id_version));
        assertEquals(id, text(main, R.id.id_userid));
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        main.findViewById(R.id.id_copy).performClick();
        assertEquals(id, cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Overwriting the clipboard with "x" makes the long-press check prove a fresh copy rather
        // than the leftover one from the button.
        cm.setText("x");
        main.findViewById(R.id.id_userid).performLongClick();
        assertEquals(id, cm.getText().toString());
    }

    /** Feedback confirms, then mails the device details; no mail app gives a warning. */
    @Test
    public void feedback() {
        MainActivity main = openSettings();
        // Feedback first asks for confirmation, so confirm clicks the button and then presses the
        // dialog's positive button.
        confirm(main, R.id.id_bt_quetion);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body must carry device details, at least Build.MODEL.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.MODEL));
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
        // nothing resolves. The second attempt therefore runs the code path for no mail app.
        shadowOf(app()).checkActivities(true);
        confirm(main, R.id.id_bt_quetion);
        assertEquals("未找到邮件应用，请先安装邮箱APP", ShadowToast.getTextOfLatestToast());
    }

    /** Update opens the store page; no store gives an error toast. */
    @Test
    public void update() {
        MainActivity main = openSettings();
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=" + app().getPackageName(), nextStarted().getDataString());
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.id_bt_update).performClick();
        // With no activity able to handle the market URI, the button shows the failure toast
        // instead.
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
    }

    /** The permission page's menu opens the privacy policy. */
    @Test
    public void permissionPage() {
        MainActivity main = openSettings();
        main.findViewById(R.id.id_permission).performClick();
        // The permission page is built from the intent queued by the button; its menu item is then
        // tapped by text.
        PermissionActivity per = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        tap(per, "隐私政策");
        assertWeb(nextStarted(), "《隐私政策》", "/private.html");
    }

    /** Terms and privacy pages open in the web screen with title and url. */
    @Test
    public void termsAndPrivacy() {
        MainActivity main = openSettings();
        main.findViewById(R.id.id_server).performClick();
        assertWeb(nextStarted(), "《服务协议》", "/server.html");
        main.findViewById(R.id.id_private).performClick();
        assertWeb(nextStarted(), "《隐私政策》", "/private.html");
    }

    /** Information-sharing list and SDK list dialogs. */
    @Test
    public void shareLists() {
        MainActivity main = openSettings();
        main.findViewById(R.id.bt_share_list).performClick();
        // Each list opens an AlertDialog; the sharing list is identified by its title and the SDK
        // list by a name in its message.
        assertEquals("个人信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        main.findViewById(R.id.bt_share_sdk).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Glide"));
    }

    /** Exit after confirmation finishes every open screen. */
    @Test
    public void exit() {
        MainActivity main = openSettings();
        main.findViewById(R.id.id_permission).performClick();
        PermissionActivity per = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        // Both the home screen and the separately built permission screen must be finishing after
        // exit is confirmed. The exit therefore reaches open screens beyond the one that was
        // clicked.
        confirm(main, R.id.id_bt_exit);
        assertTrue(main.isFinishing());
        assertTrue(per.isFinishing());
    }

    /**
     * Each call starts a new MainActivity and a new setting screen, so a second call shows only
     * what was stored, not leftover view state.
     */
    private AppSettingActivity openAppSetting() {
        start().get().findViewById(R.id.id_setting).performClick();
        return Robolectric.buildActivity(AppSettingActivity.class, nextStarted()).setup().get();
    }

    /**
     * Switches the home activity to its settings tab; idle lets the tab change finish before the
     * caller looks up views.
     */
    private MainActivity openSettings() {
        MainActivity main = start().get();
        main.findViewById(R.id.id_tab_setting).performClick();
        idle();
        return main;
    }

    /**
     * Clicks a button and accepts the confirmation dialog it opens.
     */
    private void confirm(Activity a, int id) {
        a.findViewById(id).performClick();
        positive();
    }

    /**
     * Builds the web screen from the intent and checks the title text. It also checks the last URL
     * the WebView loaded, which must be ADSDK.HOST followed by the page path.
     */
    private void assertWeb(Intent intent, String title, String path) {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, text(web, R.id.titlebar_tv_title));
        assertEquals(ADSDK.HOST + path, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Registers a package with a label, plus an activity "<pkg>.Main" that has a MAIN/LAUNCHER
     * filter. A query for launchable apps then returns it with that label.
     */
    private void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
