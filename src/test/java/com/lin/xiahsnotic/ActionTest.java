/*
 * Checks each quick action that FloatActionUtils.resloveType dispatches, running under
 * Robolectric. Most tests bind an action with its detail text through TestSupport.bind, run it
 * against the application context, and idle the main looper. They then look at the visible result:
 * the single HistoryBean row and its saved PNG, the latest toast, the next started intent, or the
 * latest dialog. Shared helpers decode image sizes, check share choosers, and install fake
 * launchable packages. Settings such as the save folder and result type are written before
 * TestSupport.start, so they are in place before the test runs.
 */
package com.lin.xiahsnotic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Bean.HistoryBean;
import com.lin.xiahsnotic.Bean.HistoryBeanSqlUtil;
import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.Float.FloatActionUtils;
import com.lin.xiahsnotic.Util.DataUtil;
import com.youyi.yychosesdk.SDK.CameraActivity;
import com.youyi.yypermissionlibrary.SDK.PerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    /** Full-screen capture from the home grid, no folder chosen: PNG in the files dir, history row, path toast. */
    @Test
    public void cutFullFromGridSavesInFilesDirAndToasts() {
        // Binds the capture before the home screen starts, and the test then clicks the grid's
        // first cell.
        TestSupport.bind(FloatActionEnum.cutFull, "");
        homeGrid().getChildAt(0).performClick();
        // Lets the posted capture work finish before the history table is read.
        TestSupport.idle();
        File file = onlyCapture(FloatActionEnum.cutFull);
        assertEquals(MyApp.getContext().getFilesDir(), file.getParentFile());
        assertEquals("截图成功:" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Result type 0, the default, only shows a toast, so no activity is started.
        assertNull(TestSupport.nextStarted());
    }

    /** Area capture into a chosen folder, result type share: a chooser of ACTION_SEND with the file's provider uri. */
    @Test
    public void cutRectInChosenFolderShares() {
        // A subfolder of the external files dir, set as the save folder before the app starts.
        File folder = new File(MyApp.getContext().getExternalFilesDir(null), "caps");
        DataUtil.setSaveFolder(MyApp.getContext(), folder.getAbsolutePath());
        // Result type 1 means share, so a chooser is expected instead of a toast.
        DataUtil.setResultType(MyApp.getContext(), 1);
        TestSupport.start();
        run(FloatActionEnum.cutRect, "");
        File file = onlyCapture(FloatActionEnum.cutRect);
        assertEquals(folder, file.getParentFile());
        assertShared(file);
    }

    /** Result type preview: rotate turns the file, edit crops it through the crop dialog, share, close. */
    @Test
    public void cutFullPreviewRotateEditShareClose() {
        // Lets the preview, an overlay window, be shown.
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setResultType(MyApp.getContext(), 2);
        TestSupport.start();
        run(FloatActionEnum.cutFull, "");
        File file = onlyCapture(FloatActionEnum.cutFull);
        // Records the size before rotating, as {width, height}.
        int[] size = size(file);
        TestSupport.latestDialog().findViewById(R.id.id_rotate).performClick();
        // A rotation swaps the sides, so a 480x800 capture would read back as 800x480.
        assertEquals(size[1], size(file)[0]);
        assertEquals(size[0], size(file)[1]);
        TestSupport.latestDialog().findViewById(R.id.id_edit).performClick();
        // Confirms the crop dialog that the edit button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // size[1] is the width after rotation, so the crop should leave 80 percent of it; for
        // example, 800 becomes 640.
        assertEquals(Math.round(size[1] * 0.8f), size(file)[0]);
        Dialog dialog = TestSupport.latestDialog();
        dialog.findViewById(R.id.id_share).performClick();
        // Sharing also closes the preview.
        assertFalse(dialog.isShowing());
        assertShared(file);
        // A second capture opens a new preview, used only to check that the close button dismisses
        // it.
        run(FloatActionEnum.cutFull, "");
        dialog = TestSupport.latestDialog();
        dialog.findViewById(R.id.id_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The camera stand-in's capture result is saved as a PNG with a FastCamera history row. */
    @Test
    public void fastCameraSavesPhoto() throws Exception {
        // With the permission already granted, the action goes straight to the camera activity.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        run(FloatActionEnum.FastCamera, "");
        // Builds the camera activity from the intent the action started.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, TestSupport.nextStarted()).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40x30 PNG to the output uri, as a real camera app would.
        try (OutputStream stream = MyApp.getContext().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        // A width of 40 shows the saved file is the written photo.
        assertEquals(40, size(onlyCapture(FloatActionEnum.FastCamera))[0]);
    }

    /** Camera permission refused: no camera, nothing saved. */
    @Test
    public void fastCameraRefusedDoesNothing() {
        run(FloatActionEnum.FastCamera, "");
        Activity per = Robolectric.buildActivity(PerActivity.class, TestSupport.nextStarted()).setup().get();
        // Reports the camera permission as denied for request code 1.
        per.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        // Only the system permission request follows; nothing after it is started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, TestSupport.nextStarted().getAction());
        assertNull(TestSupport.nextStarted());
        // A refusal must leave no history row.
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAll().isEmpty());
    }

    /** FastPhoto opens the gallery app. */
    @Test
    public void fastPhotoOpensGallery() {
        run(FloatActionEnum.FastPhoto, "");
        Intent intent = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_APP_GALLERY));
    }

    /** ShowImg shows the bound image in a dialog whose share button shares it. */
    @Test
    public void showImgDialogShares() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        File img = new File(MyApp.getContext().getFilesDir(), "bound.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        run(FloatActionEnum.ShowImg, img.getAbsolutePath());
        Dialog dialog = TestSupport.latestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.id_yy_photoview)).getDrawable());
        dialog.findViewById(R.id.id_share).performClick();
        assertFalse(dialog.isShowing());
        assertShared(img);
    }

    /** APP launches the bound app; a missing one gives "应用不存在！". */
    @Test
    public void appLaunchesOrWarns() {
        // Makes the package resolvable with a launcher activity.
        installLaunchable("com.demo.app");
        run(FloatActionEnum.APP, "com.demo.app");
        Intent intent = TestSupport.nextStarted();
        assertEquals("com.demo.app", intent.getComponent().getPackageName());
        // The missing package has no launch intent, which produces the warning toast.
        run(FloatActionEnum.APP, "com.demo.missing");
        assertEquals("应用不存在！", ShadowToast.getTextOfLatestToast());
    }

    /** Call dials the bound number once the phone permission is granted. */
    @Test
    public void callDialsNumber() {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting CALL_PHONE lets the action dial directly.
        run(FloatActionEnum.Call, "10086");
        Intent intent = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals(Uri.parse("tel:10086"), intent.getData());
    }

    /** OpenWeb and URLScheme open their address; without a handler each warns. */
    @Test
    public void openWebAndSchemeOrWarn() {
        run(FloatActionEnum.OpenWeb, "https://example.com");
        assertEquals(Uri.parse("https://example.com"), TestSupport.nextStarted().getData());
        run(FloatActionEnum.URLScheme, "demo://open");
        assertEquals(Uri.parse("demo://open"), TestSupport.nextStarted().getData());
        // From here, starting an intent that no activity handles fails, which triggers each
        // action's warning.
        shadowOf(MyApp.getInstance()).checkActivities(true);
        run(FloatActionEnum.OpenWeb, "https://example.com");
        assertEquals("网页打开失败！", ShadowToast.getTextOfLatestToast());
        run(FloatActionEnum.URLScheme, "demo://open");
        assertEquals("不支持此快捷方式！", ShadowToast.getTextOfLatestToast());
    }

    /** Note opens the note editor. */
    @Test
    public void noteOpensEditor() {
        run(FloatActionEnum.Note, "");
        assertEquals("com.lin.xiahsnotic.Activity.NoticAddNoteActivity", TestSupport.nextStarted().getComponent().getClassName());
    }

    /** LED switches the torch of camera 0 on, then off. */
    @Test
    public void ledTogglesTorch() {
        CameraManager cm = (CameraManager) MyApp.getContext().getSystemService(Context.CAMERA_SERVICE);
        // Registers a single camera with id "0" for the torch.
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Turns the torch off first so the test starts from a known state.
        FloatActionUtils.getInstance().closeLight(MyApp.getContext());
        run(FloatActionEnum.LED, "");
        assertTrue(shadowOf(cm).getTorchMode("0"));
        run(FloatActionEnum.LED, "");
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }

    /** Zxing scans a picked QR image, shows the text and copies it on confirm. */
    @Test
    public void zxingScansAndCopies() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Encodes "hello-qr" as a 200x200 QR matrix.
        BitMatrix m = new QRCodeWriter().encode("hello-qr", BarcodeFormat.QR_CODE, 200, 200);
        int[] px = new int[200 * 200];
        // Fills pixels row by row: index i maps to x = i % 200 and y = i / 200, black where the
        // matrix bit is set.
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        // Saved as a picture so the image chooser lists it.
        File qr = TestSupport.picture("qr_action_test.png", Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888));
        run(FloatActionEnum.Zxing, "");
        // The chooser's list appears asynchronously, so the test polls until it exists.
        TestSupport.waitFor(() -> TestSupport.imageChooser() != null);
        ListView list = TestSupport.imageChooser();
        int row = 0;
        while (!qr.getAbsolutePath().equals(list.getAdapter().getItem(row))) row++;
        list.performItemClick(null, row, row);
        // Waits for the decoded text to appear as the result dialog's message.
        TestSupport.waitFor(() -> "hello-qr".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        ClipboardManager cm = (ClipboardManager) MyApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming copies the text to the clipboard.
        assertEquals("hello-qr", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Installed scanners open their scan page; missing ones ask to install. */
    @Test
    public void otherScannersOpenOrAskToInstall() {
        // Eight scanner actions. Since none of their apps is installed yet, each should only
        // toast.
        FloatActionEnum[] scanners = {FloatActionEnum.WxZxing, FloatActionEnum.ZfbZxing, FloatActionEnum.JDZxing,
                FloatActionEnum.MtZxing, FloatActionEnum.TbZxing, FloatActionEnum.BBZxing, FloatActionEnum.FSZxing, FloatActionEnum.YsfZxing};
        for (FloatActionEnum scanner : scanners) {
            run(scanner, "");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先安装"));
        }
        // The missing-app path starts nothing.
        assertNull(TestSupport.nextStarted());
        installLaunchable("com.tencent.mm");
        run(FloatActionEnum.WxZxing, "");
        // WeChat's scan page is reached through this extra on its launch intent.
        assertTrue(TestSupport.nextStarted().getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
        installLaunchable("com.taobao.taobao");
        run(FloatActionEnum.TbZxing, "");
        // Taobao's scan page is opened through its own scheme uri.
        assertEquals(Uri.parse("taobao://tb.cn/n/scancode"), TestSupport.nextStarted().getData());
    }

    /**
     * Starts the main activity and returns its action grid.
     */
    private static GridView homeGrid() {
        return TestSupport.start().get().findViewById(R.id.id_gridview);
    }

    /**
     * Binds the action, runs it with the application context, and idles so posted work completes.
     */
    private static void run(FloatActionEnum action, String detail) {
        FloatActionUtils.getInstance().resloveType(MyApp.getContext(), TestSupport.bind(action, detail));
        TestSupport.idle();
    }

    /**
     * Asserts there is exactly one history row, of this action's type, pointing at a non-empty
     * .png file, and returns that file.
     */
    private static File onlyCapture(FloatActionEnum action) {
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, rows.size());
        assertEquals(action.toString(), rows.get(0).getHistoryType());
        File file = new File(rows.get(0).getResultImgPath());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
        return file;
    }

    /**
     * inJustDecodeBounds reads only the image header and returns {width, height} without decoding
     * pixels.
     */
    private static int[] size(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /**
     * Expects a chooser wrapping ACTION_SEND, whose stream uri uses the app's FileProvider
     * authority and ends with the file name.
     */
    private static void assertShared(File file) {
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lin.xiahsnotic.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(file.getName()));
    }

    /**
     * Installs the package and a pkg.Main activity with a MAIN/LAUNCHER filter, so a launcher
     * query for the package finds it.
     */
    private static void installLaunchable(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(MyApp.getContext().getPackageManager()).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".Main");
        shadowOf(MyApp.getContext().getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(MyApp.getContext().getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
