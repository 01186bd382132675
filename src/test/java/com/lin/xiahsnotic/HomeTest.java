/*
 * Robolectric tests for the home screen of MainActivity. They cover the notification tool switched
 * on from the home screen, the grid of bound actions, the long-press and slot-5 menus, the
 * background tip and the two header buttons. The tool is read from notification 6001, whose
 * RemoteViews are inflated again on every access, so labels and clicks always reflect the latest
 * posted copy. Bindings are created through TestSupport.bind or through the binding screen and
 * read back with rows(). Every test calls home() first, because the helpers that look up views
 * rely on the field it sets.
 */
package com.lin.xiahsnotic;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.lin.xiahsnotic.Activity.MainActivity;
import com.lin.xiahsnotic.Activity.NoticAddNoteActivity;
import com.lin.xiahsnotic.Activity.NoticHistoryActivity;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Float.AppSettingActivity;
import com.lin.xiahsnotic.Float.BindActionActivity;
import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.Util.DataUtil;
import com.lin.xiahsnotic.Util.ImgUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lin.xiahsnotic.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared URL used as the detail of web bindings and as the expected data of the intents they
     * start.
     */
    private static final String WEB = "https://example.com";
    /**
     * Set by home(); sw and cell read views from it, so home() must run before them.
     */
    private MainActivity a;

    private NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Inflates the content RemoteViews of notification 6001 into a real view. Clicking a view in
     * it fires the pending intent set for that id, which is why tap idles and then returns the
     * next started intent.
     */
    private View tool() {
        return shadowOf(nm()).getNotification(6001).contentView.apply(app(), null);
    }

    private String slot(int id) {
        return ((TextView) tool().findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the click started, or whatever nextStarted yields when nothing was
     * started.
     */
    private Intent tap(int id) {
        tool().findViewById(id).performClick();
        idle();
        return nextStarted();
    }

    /**
     * Returns the controller so tests can drive pause and resume on the same activity.
     */
    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> c = start();
        a = c.get();
        return c;
    }

    /**
     * The switch belongs to the yyviewsdklibrary layout and is looked up by that library's id.
     */
    private Switch sw() {
        return (Switch) a.findViewById(com.youyi.yyviewsdklibrary.R.id.yy_switch);
    }

    private void toggle() {
        sw().performClick();
        idle();
    }

    /**
     * Idles first so adapter changes are laid out. The index is the child position, which matches
     * the adapter position only while the grid is not scrolled.
     */
    private View cell(GridView g, int i) {
        idle();
        return g.getChildAt(i);
    }

    private View cell(int i) {
        return cell((GridView) a.findViewById(R.id.id_gridview), i);
    }

    private AlertDialog dlg() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks entry i of the latest dialog's list and lets its handler run.
     */
    private void item(int i) {
        shadowOf(dlg()).clickOnItem(i);
        idle();
    }

    private void ok() {
        dlg().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The dialog's custom view is the EditText itself; the text is set and the dialog accepted in
     * one step.
     */
    private void rename(String name) {
        ((EditText) shadowOf(dlg()).getView()).setText(name);
        ok();
    }

    /** The stored bindings, read through a new session so that only what was written shows. */
    private List<BindActionBean> rows() {
        BindActionSqlUtil.getInstance().initDbHelp(app());
        return BindActionSqlUtil.getInstance().searchAll();
    }

    private void assertStarted(Class<?> cls, Intent i) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** Start: the launcher shows the home screen, and the settings screen one tap away. */
    @Test
    public void startShowsHomeAndSettings() {
        home();
        assertTrue(a.findViewById(R.id.open_notic).isShown());
        assertTrue(a.findViewById(R.id.id_history).isShown() && a.findViewById(R.id.id_setting).isShown());
        // With no bindings the grid holds a single cell. In gridTap that add cell sits at index 1
        // once one binding exists.
        assertEquals(1, ((GridView) a.findViewById(R.id.id_gridview)).getAdapter().getCount());
        a.findViewById(R.id.id_tab_setting).performClick();
        idle();
        // After the tab switch the home content is hidden and the settings content, including
        // exit, is visible.
        assertFalse(a.findViewById(R.id.open_notic).isShown());
        assertTrue(a.findViewById(R.id.id_bt_exit).isShown());
    }

    /** The switch shows the tool with the bound actions and saves the choice; off hides it. */
    @Test
    public void noticSwitch() {
        bind(FloatActionEnum.Note, "");
        home();
        toggle();
        // A single Note binding fills slot 1 with its label, and turning the switch on stores the
        // choice as true.
        assertEquals("灵感速记", slot(R.id.bt_01_name));
        assertTrue(DataUtil.getCutNotic(app()));
        toggle();
        // Turning off must cancel the tool notification and store false.
        assertEquals(0, shadowOf(nm()).size());
        assertFalse(DataUtil.getCutNotic(app()));
    }

    /** A bound slot runs its action, an empty slot opens the binding screen, close cancels. */
    @Test
    public void toolButtons() {
        bind(FloatActionEnum.Note, "");
        home();
        toggle();
        assertStarted(NoticAddNoteActivity.class, tap(R.id.bt_01_layout));
        // Slot 1 holds the Note action and opens the editor; slot 3 is empty and opens the binding
        // screen.
        assertStarted(BindActionActivity.class, tap(R.id.bt_03_layout));
        // The close button in the tool cancels the notification and clears the stored choice, just
        // like the switch.
        tap(R.id.id_close);
        assertEquals(0, shadowOf(nm()).size());
        assertFalse(DataUtil.getCutNotic(app()));
    }

    /** Rule: slots are filled from the list, slot 5 becomes "查看更多" past five, a refill clears all. */
    @Test
    public void toolSlots() {
        // Four bindings plus OpenWeb make exactly five, so slots 1 to 5 hold them in order: slot 2
        // is the flashlight and slot 5 the web page.
        FloatActionEnum[] four = {FloatActionEnum.Note, FloatActionEnum.LED, FloatActionEnum.FastPhoto, FloatActionEnum.cutRect};
        for (FloatActionEnum e : four) bind(e, "");
        bind(FloatActionEnum.OpenWeb, WEB);
        home();
        toggle();
        assertEquals("手电筒", slot(R.id.bt_02_name));
        assertEquals("打开网页", slot(R.id.bt_05_name));
        assertEquals(WEB, tap(R.id.bt_05_layout).getDataString());
        // A sixth binding only shows after the tool is rebuilt, which the off-then-on toggle does.
        bind(FloatActionEnum.cutFull, "");
        toggle();
        toggle();
        // With six bindings, slot 5 no longer shows the fifth action but the "查看更多" entry.
        assertEquals("查看更多", slot(R.id.bt_05_name));
        // Deleting four leaves Note and LED. After the rebuild, slots 3 and 5 must fall back to
        // opening the binding screen, which proves the old labels and actions were cleared.
        for (String id : new String[]{"FastPhoto", "cutRect", "OpenWeb", "cutFull"}) BindActionSqlUtil.getInstance().delByID(id);
        toggle();
        toggle();
        assertStarted(BindActionActivity.class, tap(R.id.bt_03_layout));
        assertStarted(BindActionActivity.class, tap(R.id.bt_05_layout));
    }

    /** Rule: onResume restores the switch and the tool from the saved choice. */
    @Test
    public void resumeRestoresSwitch() {
        // Storing true before start makes the first onResume turn the switch on and post the tool.
        DataUtil.setCutNotic(app(), true);
        ActivityController<MainActivity> c = home();
        assertTrue(sw().isChecked());
        assertEquals(1, shadowOf(nm()).size());
        DataUtil.setCutNotic(app(), false);
        // Changing the stored value and cycling pause/resume shows that onResume reads storage
        // each time, not only on create.
        c.pause().resume();
        idle();
        assertFalse(sw().isChecked());
        assertEquals(0, shadowOf(nm()).size());
    }

    /** Rule: without notification permission the switch falls back off and sends the user to grant it. */
    @Test
    public void switchWithoutPermission() {
        // Notifications are disabled for the app while the stored choice still says on.
        shadowOf(nm()).setNotificationsEnabled(false);
        DataUtil.setCutNotic(app(), true);
        home();
        // The switch must ignore the stored true and show off, and a click must send the user to
        // the app's notification settings instead of posting.
        assertFalse(sw().isChecked());
        toggle();
        assertFalse(sw().isChecked());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
        assertEquals(0, shadowOf(nm()).size());
    }

    /** A grid tap runs the action, the add cell opens the binding screen, offline warns. */
    @Test
    public void gridTap() {
        bind(FloatActionEnum.OpenWeb, WEB);
        home();
        cell(0).performClick();
        assertEquals(WEB, nextStarted().getDataString());
        cell(1).performClick();
        assertStarted(BindActionActivity.class, nextStarted());
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cell(0).performClick();
        idle();
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        // Offline, the web action shows a toast and starts nothing.
        assertNull(nextStarted());
    }

    /** Long press menu tests, renames and deletes the pressed one of two web bindings. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void gridLongPress() {
        // Two web bindings are made through the binding screen; rename is reused to type the URL
        // into its dialog and confirm.
        for (String web : new String[]{WEB, WEB + "/b"}) {
            BindActionActivity bind = openBind();
            TestSupport.tap(bind, "打开网页");
            rename(web);
        }
        home();
        // In the home grid's long-press menu, entry 0 runs the action, 1 renames, 2 changes the
        // icon and 3 deletes.
        cell(0).performLongClick();
        item(0);
        assertEquals(WEB, nextStarted().getDataString());
        cell(0).performLongClick();
        item(1);
        rename("官网");
        assertEquals("官网", rows().get(0).getBindName());
        cell(1).performLongClick();
        item(3);
        assertEquals(1, rows().size());
        assertEquals(WEB, rows().get(0).getBindDetail());
        // One binding remains with its URL, and the grid count of two is that binding plus the add
        // cell.
        assertEquals(2, ((GridView) a.findViewById(R.id.id_gridview)).getAdapter().getCount());
    }

    /** Change icon by editing the image, then from the album; each new icon is stored. */
    @Test
    public void gridChangeIcon() throws Exception {
        // Icons are stored as strings; the old one is kept to prove that each change writes a new
        // value.
        String old = bind(FloatActionEnum.OpenWeb, WEB).getBindImg();
        home();
        cell(0).performLongClick();
        // Entry 2 opens the icon options. There entry 3 edits the current image and entry 1 picks
        // from the album, and each flow ends with a confirming ok().
        item(2);
        item(3);
        ok();
        String edited = rows().get(0).getBindImg();
        assertNotEquals(old, edited);
        // A 300x300 red picture becomes the only album image the picker offers.
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        picture("icon.png", red);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        cell(0).performLongClick();
        item(2);
        item(1);
        pickFirstPicture();
        ok();
        String album = rows().get(0).getBindImg();
        assertFalse("the album icon is stored", edited.equals(album));
        // The stored album icon decodes to 100 pixels wide, so the 300x300 source is scaled down
        // before storing.
        assertEquals(100, ImgUtil.stringToBitMap(album).getWidth());
    }

    /** The background pop-up tip leads to the app's details page. */
    @Test
    public void backgroundTip() {
        // Without overlay permission the home screen shows the background tip.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> c = home();
        View tip = a.findViewById(R.id.id_tip_layout);
        assertTrue(tip.isShown());
        tip.performClick();
        // The tip asks first; accepting opens this package's details page.
        ok();
        Intent i = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.lin.xiahsnotic", i.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // Once overlay is allowed, the next onResume hides the same tip view.
        c.pause().resume();
        assertFalse(tip.isShown());
    }

    /** History and setting buttons open their screens. */
    @Test
    public void historyAndSetting() {
        home();
        a.findViewById(R.id.id_history).performClick();
        assertStarted(NoticHistoryActivity.class, nextStarted());
        a.findViewById(R.id.id_setting).performClick();
        assertStarted(AppSettingActivity.class, nextStarted());
    }

    /** The full menu from slot 5 runs, adds, renames and deletes actions. */
    @Test
    public void fullMenu() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatActionEnum[] six = {FloatActionEnum.LED, FloatActionEnum.FastPhoto, FloatActionEnum.cutRect,
                FloatActionEnum.cutFull, FloatActionEnum.OpenWeb, FloatActionEnum.Note};
        // Six bindings push slot 5 into the full-menu mode; each uses WEB as detail whatever its
        // type.
        for (FloatActionEnum e : six) bind(e, WEB);
        home();
        toggle();
        tap(R.id.bt_05_layout);
        GridView g = (GridView) latestDialog().findViewById(R.id.id_gridview);
        // Seven cells are the six bindings plus the add cell.
        assertEquals(7, g.getAdapter().getCount());
        // Cell 5 is the sixth binding, Note; tapping it must dismiss the dialog and open the note
        // editor.
        cell(g, 5).performClick();
        assertFalse(latestDialog().isShowing());
        assertStarted(NoticAddNoteActivity.class, nextStarted());
        tap(R.id.bt_05_layout);
        g = (GridView) latestDialog().findViewById(R.id.id_gridview);
        // Cell 6 is the add cell; its inner add view, not the cell itself, opens the binding
        // screen.
        cell(g, 6).findViewById(R.id.id_add).performClick();
        assertStarted(BindActionActivity.class, nextStarted());
        tap(R.id.bt_05_layout);
        g = (GridView) latestDialog().findViewById(R.id.id_gridview);
        // In this menu's long-press list, entry 0 renames and entry 1 deletes, unlike the home
        // grid menu.
        cell(g, 0).performLongClick();
        item(0);
        rename("灯");
        assertEquals("灯", rows().get(0).getBindName());
        cell(g, 0).performLongClick();
        item(1);
        assertEquals(5, rows().size());
        // After one delete, five rows remain and the open dialog's grid shows five bindings plus
        // the add cell.
        assertEquals(6, g.getAdapter().getCount());
    }
}
