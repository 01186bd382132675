/*
 * Carries out the action bound to a floating-button shortcut: screenshots, camera and gallery,
 * showing an image, launching apps, URLs or URL schemes, phone calls, notes, the flashlight and
 * various QR scanners. resloveType is the single entry point; it maps the bean's type string to a
 * FloatActionEnum and branches to the matching helper. Captured or photographed bitmaps go through
 * saveBitmap, which writes a PNG, calls saveImg to act on the user's chosen result mode, and logs
 * a history record. The eager singleton holds shared state: the last launch Intent, the flashlight
 * helper and whether the light is on.
 */
package com.lin.xiahsnotic.Float;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ZxindSDK.ZxingSdk;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Activity.NoticAddNoteActivity;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.HistoryBean;
import com.lin.xiahsnotic.Bean.HistoryBeanSqlUtil;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.DataUtil;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.LayoutDialogUtil;
import com.lin.xiahsnotic.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Eager singleton, so the flashlight on/off flag and the lazily built FlashUtils persist across
 * every caller for the life of the process.
 */
public class FloatActionUtils {

    /**
     * Tracks the light state this class last set, not the hardware state; controlLight relies on
     * it to decide between opening and closing.
     */
    private boolean mIsOpenLight = false;
    /**
     * Reused by every launch helper, so each call overwrites the Intent built by the previous one.
     */
    private Intent mIntent;
    private FlashUtils mFlashUtils;

    private static final FloatActionUtils ourInstance = new FloatActionUtils();

    public static FloatActionUtils getInstance() {
        return ourInstance;
    }

    private FloatActionUtils() {
    }

    /**
     * Looks up the enum constant whose name equals the bean's bind type, then runs one action.
     * Actions that need the camera or phone go through a permission request first and only proceed
     * in its success callback. Actions that need a detail string (image path, package, number,
     * URL, scheme) do nothing when that detail is empty. Most launches use the application
     * context, so started activities need FLAG_ACTIVITY_NEW_TASK.
     */
    public void resloveType(Context context, BindActionBean bindActionBean) {
        FloatActionEnum fae = FloatActionEnum.valueOf(bindActionBean.getBindType());
        if (fae != null) {
            switch (fae) {
                case cutRect:
                    cutRect();
                    break;
                case cutFull:
                    cutFull();
                    break;
                case FastCamera:
                    // Camera permission is requested first; the capture only starts once it is
                    // granted.
                    YYPerUtils.cameraThree(MyApp.getContext(), "相机权限申请目的：\n用于快速拍照，识别二维码内容、条形码内容", new OnPerListener() {
                        @Override
                        public void result(boolean success, String msg) {
                            if (success) {
                                YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                        // Only the first returned photo is used; it is decoded
                                        // from its path and saved as a FastCamera history entry
                                        // like a screenshot.
                                        saveBitmap(BitmapFactory.decodeFile(photos.get(0).path),FloatActionEnum.FastCamera);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                    });
                    break;
                case FastPhoto:
                    openPhoto();
                    break;
                case ShowImg:
                    // The bind detail holds a file path here; an empty value shows nothing.
                    final String imgPath = bindActionBean.getBindDetail();
                    if (!TextUtils.isEmpty(imgPath)) {
                        showPng(new File(imgPath));
                    }
                    break;
                case APP:
                    final String packageName = bindActionBean.getBindDetail();
                    if (!TextUtils.isEmpty(packageName)) {
                        openAPP(MyApp.getContext(), packageName, true);
                    }
                    break;
                case Call:
                    // Unlike the other permission requests, this one is given the caller's context
                    // rather than the application context.
                    YYPerUtils.callThree(context, "电话权限申请目的：\n用于快速拨打指定号码！", new OnPerListener() {
                        @Override
                        public void result(boolean success, String msg) {
                            if (success) {
                                // The number is read inside the callback, so it reflects the bean
                                // at grant time; an empty number means no call is placed.
                                final String phoneNumber = bindActionBean.getBindDetail();
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    call(MyApp.getContext(), phoneNumber);
                                }
                            }
                        }

                    });
                    break;
                case OpenWeb:
                    final String url = bindActionBean.getBindDetail();
                    if (!TextUtils.isEmpty(url)) {
                        openWeb(MyApp.getContext(), url);
                    }
                    break;
                case URLScheme:
                    final String scheme = bindActionBean.getBindDetail();
                    if (!TextUtils.isEmpty(scheme)) {
                        openUrlScheme(MyApp.getContext(), scheme);
                    }
                    break;
                case Note:
                    // NEW_TASK is required because the application context is not an Activity;
                    // CLEAR_TOP reuses an existing note screen instead of stacking another.
                    mIntent = new Intent(MyApp.getContext(), NoticAddNoteActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyApp.getContext().startActivity(mIntent);
                    break;
                case LED:
                    controlLight(MyApp.getContext());
                    break;
                case Zxing:
                // Both scan types share one code path, so they behave identically here.
                case Zxing_line:
                    YYPerUtils.cameraThree(MyApp.getContext(), "相机权限申请目的：\n用于快速拍照，识别二维码内容、条形码内容", new OnPerListener() {
                        @Override
                        public void result(boolean success, String msg) {
                            if (success) {
                                ZxingSdk.getInstance(MyApp.getContext()).startScan(true, new ZxingSdk.OnZxingResultListener() {
                                    @Override
                                    public void result(final String result) {
                                        // An empty scan result is ignored; otherwise a dialog
                                        // offers cancel or copy, and only the copy choice writes
                                        // to the clipboard and shows a success toast.
                                        if (!TextUtils.isEmpty(result)) {
                                            LayoutDialogUtil.showSureDialog(MyApp.getContext(), "识别结果", result, true, true, "取消", "复制", new LayoutDialogUtil.OnResultClickListener() {
                                                @Override
                                                public void result(boolean success) {
                                                    if (success) {
                                                        setCopyText(MyApp.getContext(), result);
                                                        ToastUtil.success("复制成功！");
                                                    }
                                                }
                                            },true);
                                        }
                                    }

                                });
                            }
                        }
                    });

                    break;
                case WxZxing:
                    // Each third-party scanner case first checks that a fixed package is
                    // installed, then either launches that app's scan entry or shows an install
                    // prompt toast.
                    if (hasPackName(MyApp.getContext(), "com.tencent.mm")) {
                        wxZxing(MyApp.getContext());

                    } else {
                        ToastUtil.err("请先安装微信！");
                    }
                    break;
                case ZfbZxing:
                    if (hasPackName(MyApp.getContext(), "com.eg.android.AlipayGphone")) {
                        zfbZxing(MyApp.getContext());
                    } else {
                        ToastUtil.err("请先安装支付宝！");
                    }
                    break;
                case JDZxing:
                    if (hasPackName(MyApp.getContext(), "com.jingdong.app.mall")) {
                        // These cases open a fixed URL scheme through openUrlScheme, which shows
                        // its own toast if no app handles it.
                        openUrlScheme(MyApp.getContext(), "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"saoasao\"}");
                    } else {
                        ToastUtil.err("请先安装京东！");
                    }
                    break;
                case MtZxing:
                    if (hasPackName(MyApp.getContext(), "com.sankuai.meituan")) {
                        openUrlScheme(MyApp.getContext(), "imeituan://www.meituan.com/scanQRCode");
                    } else {
                        ToastUtil.err("请先安装美团！");
                    }
                    break;
                case TbZxing:
                    if (hasPackName(MyApp.getContext(), "com.taobao.taobao")) {
                        openUrlScheme(MyApp.getContext(), "taobao://tb.cn/n/scancode");
                    } else {
                        ToastUtil.err("请先安装淘宝！");
                    }
                    break;
                case BBZxing:
                    if (hasPackName(MyApp.getContext(), "v.danmaku.bili")) {
                        openUrlScheme(MyApp.getContext(), "bilibili://qrcode");
                    } else {
                        ToastUtil.err("请先安装哔哩哔哩！");
                    }
                    break;
                case FSZxing:
                    if (hasPackName(MyApp.getContext(), "com.ss.android.lark")) {
                        openUrlScheme(MyApp.getContext(), "feishu://applink.feishu.cn/client/qrcode/main");
                    } else {
                        ToastUtil.err("请先安装飞书！");
                    }
                    break;
                case YsfZxing:
                    if (hasPackName(MyApp.getContext(), "com.unionpay")) {
                        openUrlScheme(MyApp.getContext(), "upwallet://native/scanCode");
                    } else {
                        ToastUtil.err("请先安装云闪付！");
                    }
                    break;
            }
        } else {
            ToastUtil.err("动作无法识别！");
        }
    }

    /**
     * Puts the text on the system clipboard as plain text; any failure is printed and swallowed,
     * so callers cannot tell whether the copy succeeded.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the package's launcher intent with an extra that asks the app to open its scanner. If
     * the package has no launch intent, getLaunchIntentForPackage returns null, putExtra throws,
     * and the catch shows the install toast instead.
     */
    public void wxZxing(Context context) {
        try {
            mIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            mIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装微信！");
        }

    }

    /**
     * Toggles based on mIsOpenLight: the first call opens the light, the next closes it, and so
     * on.
     */
    public void controlLight(Context context) {
        if (!mIsOpenLight) {
            openLight(context);
        } else {
            closeLight(context);
        }
    }

    /**
     * FlashUtils is built on first use with whichever context arrives first and then reused for
     * both open and close.
     */
    public void openLight(Context context) {
        if (mFlashUtils == null) {
            mFlashUtils = new FlashUtils(context);
        }
        mFlashUtils.open();
        // The flag is set after open() returns, so if open() throws the recorded state stays off.
        mIsOpenLight = true;
    }

    public void closeLight(Context context) {
        if (mFlashUtils == null) {
            mFlashUtils = new FlashUtils(context);
        }
        mFlashUtils.close();
        mIsOpenLight = false;
    }

    /**
     * Opens the scanner through a fixed scheme URI; if nothing handles it, startActivity throws
     * and the catch shows the install toast.
     */
    public void zfbZxing(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装支付宝！");
        }

    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW for it; a malformed or unhandled URL ends
     * in the error toast rather than a crash.
     */
    public void openWeb(Context context, String url) {
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.setData(Uri.parse(url));
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("网页打开失败！");
        }

    }

    /**
     * ACTION_CALL dials at once without a confirmation screen, which is why resloveType obtains
     * phone permission before calling this. Example: "10086" becomes the URI tel:10086. Failures
     * are only printed.
     */
    public void call(Context context, String phoneNumber) {
        try {
            mIntent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            mIntent.setData(data);
            //需要动态获取CALL_PHONE权限
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the device's gallery app through its launcher category; there is no try/catch, so a
     * device without a gallery app would throw to the caller.
     */
    private void openPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_GALLERY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(intent);
    }

    /**
     * With isNewTask true, CLEAR_TASK wipes the target app's existing task so it starts fresh;
     * otherwise an existing task is brought forward. A package without a launch intent yields
     * null, addFlags throws, and the catch shows the missing-app toast.
     */
    public void openAPP(Context context, String packageName, boolean isNewTask) {
        try {
            mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);//根据应用包名启动应用
            if (isNewTask) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("应用不存在！");
        }
    }

    /**
     * The floating view tagged "locationMove" is hidden before capture so it does not appear in
     * the screenshot.
     */
    private void cutRect() {
        YYFloatViewSDK.getInstance().hide("locationMove");
        YYScreenCutSDK.getInstance().cutRect(MyApp.getContext(), null, new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean success, Bitmap bitmap) {
                // The view is restored before the success check, so it reappears even when the
                // capture fails or is cancelled.
                YYFloatViewSDK.getInstance().show("locationMove");
                if (success) {
                    saveBitmap(bitmap, FloatActionEnum.cutRect);
                }
            }
        });
    }

    /**
     * Same hide, capture and restore sequence as cutRect, but for the whole screen with no region
     * selection.
     */
    private void cutFull() {
        YYFloatViewSDK.getInstance().hide("locationMove");
        YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean success, Bitmap bitmap) {
                YYFloatViewSDK.getInstance().show("locationMove");
                if (success)
                    saveBitmap(bitmap, FloatActionEnum.cutFull);
            }
        });
    }

    /**
     * Writes the bitmap to a new PNG named by TimeUtils.createID(), passes it to saveImg for the
     * user's chosen follow-up, then records a history entry holding the action name and absolute
     * path. Any exception along the way is printed and the history entry is skipped.
     */
    private void saveBitmap(Bitmap bitmap, FloatActionEnum floatAction) {
        try {
            //保存路径
            final String path = DataUtil.getSaveFolder(MyApp.getContext());

            //创建保存路径
            File dir = new File(path);
            // Creates the whole folder chain; mkdirs' return value is ignored, so a failure only
            // shows up later when the file is written.
            if (!dir.exists()) {
                dir.mkdirs();//创建文件夹
            }

            //截图名称
            File file = new File(path, TimeUtils.createID() + ".png");

            // The name is freshly generated, so this branch is the usual path, not a rare one.
            if (!file.exists()) {
                // With no save folder chosen, the file goes to the app's private files directory.
                String fileParent = file.getParent();//可能是个文件目录
                // Example: an empty save folder gives a file such as <filesDir>/<id>.png, using a
                // second createID() call, and that file is not pre-created here.
                if (TextUtils.isEmpty(path)) {
                    file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".png");
                } else {
                    new File(fileParent).mkdirs();
                    file.createNewFile();
                }
            }

            //保存截图
            saveImg(bitmap, file);

            // The history ID comes from another createID() call, separate from the file name; the
            // record's type is the enum constant's name, e.g. "cutRect".
            HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), floatAction.toString(), "", "", file.getAbsolutePath(), TimeUtils.getCurrentTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否安装某软件
     */
    public static boolean hasPackName(Context context, String packageName) {
        // Scans every installed package with no extra info flags and returns true on the first
        // exact name match; a null list gives false.
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(packageName)) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    /**
     * Parses the string as a URI and views it; if no installed app handles the scheme,
     * startActivity throws and the unsupported-shortcut toast is shown.
     */
    public void openUrlScheme(Context context, String path) {
        try {
            Uri uri = Uri.parse(path);
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("不支持此快捷方式！");
        }
    }


    /**
     * Saves the bitmap, then reads the user's result mode: 0 shows a toast with the path, 1 opens
     * the share sheet, 2 shows the preview dialog. Any other value saves silently with no
     * feedback.
     */
    public void saveImg(Bitmap bitmap, File file) {
        //保存成文件
        ImgUtil.saveBitmpToFile(bitmap, file);

        //获取处理方式
        int type = DataUtil.getResultType(MyApp.getContext());
        switch (type) {
            case 0:
                ToastUtil.success("截图成功:" + file.getAbsolutePath());
                break;
            case 1:
                share(file.getAbsolutePath());
                break;
            case 2:
                showImgDialog(file);
                break;
        }

    }


    /**
     * Builds a system-level dialog to view an image, with close, share and tap-outside dismissal.
     * When overlay permission is missing it warns and opens the settings screen, but still goes on
     * to create the dialog.
     */
    private void showPng(final File file) {
        if (!YYPerUtils.hasOp()) {
            ToastUtil.warning("请先打卡悬浮权限！");
            YYPerUtils.openOp();
        }
        final Dialog dialog = LayoutDialogUtil.createSysDialog(MyApp.getContext(), R.layout.zmd_action_img);
        PhotoView photoView = dialog.findViewById(R.id.id_yy_photoview);
        ImageView idClose = dialog.findViewById(R.id.id_close);
        ImageView idShare = dialog.findViewById(R.id.id_share);
        View idMainLayout = dialog.findViewById(R.id.id_main_layout);
        idMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final String path = file.getAbsolutePath();
        Uri imgUrl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(MyApp.getContext(),
                        MyApp.getContext().getPackageName() + ".fileprovider", new File(path)) : Uri.fromFile(new File(path));

        photoView.setImageURI(imgUrl);

        idClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Dismisses before sharing so the dialog does not stay above the share chooser.
        idShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(file.getAbsolutePath());
            }
        });

    }


    /**
     * Preview dialog for a freshly saved screenshot, adding edit, rotate and delete buttons to the
     * close, share and background-tap controls of showPng.
     */
    private void showImgDialog(final File file) {
        if (!YYPerUtils.hasOp()) {
            ToastUtil.warning("请先打卡悬浮权限！");
            YYPerUtils.openOp();
        }
        final Dialog dialog = LayoutDialogUtil.createSysDialog(MyApp.getContext(), R.layout.zmd_show_img);
        PhotoView photoView = dialog.findViewById(R.id.id_yy_photoview);
        ImageView idClose = dialog.findViewById(R.id.id_close);
        ImageView idShare = dialog.findViewById(R.id.id_share);
        ImageView idEdit = dialog.findViewById(R.id.id_edit);
        ImageView idRotate = dialog.findViewById(R.id.id_rotate);
        ImageView idDel = dialog.findViewById(R.id.id_del);
        View idMainLayout = dialog.findViewById(R.id.id_main_layout);
        idMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final String path = file.getAbsolutePath();
        Uri imgUrl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(MyApp.getContext(),
                        MyApp.getContext().getPackageName() + ".fileprovider", new File(path)) : Uri.fromFile(new File(path));

        photoView.setImageURI(imgUrl);

        idClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        idShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(file.getAbsolutePath());
            }
        });

        // The crop result overwrites the original file in place, and a new dialog is opened on
        // that path so the edited image is shown. A failed or cancelled crop leaves the file
        // untouched and no dialog reopens.
        idEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                YYCutSDK.getInstance(MyApp.getContext()).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean success, String tag, Bitmap bitmap) {
                        if (success) {
                            //保存成文件
                            ImgUtil.saveBitmpToFile(bitmap, new File(path));
                            showImgDialog(new File(path));
                        }
                    }
                });
            }
        });

        // Each tap decodes the file, rotates it 90 degrees, overwrites it and reopens the dialog.
        // Example: four taps in a row bring the image back to its starting orientation, but it has
        // been re-encoded four times.
        idRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = ImgUtil.rotateBitMap(bitmap, 90);
                //保存成文件
                ImgUtil.saveBitmpToFile(bitmap, new File(path));
                showImgDialog(new File(path));
            }
        });

        idDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Callback shape with a success flag, a result string and a tag string.
     */
    public interface OnOcrListener {
        void result(boolean success, String var, String tag);
    }

    private void share(String path) {

        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri imageUrl = Uri.fromFile(new File(path));
        Uri outputUrl = imageUrl;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //解决android N 安全策略问题
            outputUrl = FileProvider.getUriForFile(MyApp.getContext(),
                    MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, outputUrl);
        sendIntent.setType("image/*");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser is started from the application context, so it needs its own NEW_TASK flag
        // in addition to the one on sendIntent.
        Intent shareIntent = Intent.createChooser(sendIntent, "分享到");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(shareIntent);
    }

}
