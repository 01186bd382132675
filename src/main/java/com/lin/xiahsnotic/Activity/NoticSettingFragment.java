/*
 * Settings page that shows the user's nickname, device ID and app version, and sends each tapped
 * row to an action: copying the ID, sending feedback mail, opening the store page, the permission
 * screen or web pages, sharing, or exiting the app. onCreateView inflates the layout and registers
 * this fragment as click listener for every row. onResume refreshes the version label and the ID
 * each time the page becomes visible. onClick dispatches on the clicked view's ID. Dialogs and
 * navigation use myContext.
 */
package com.lin.xiahsnotic.Activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lin.xiahsnotic.AD.ADSDK;
import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.DataUtil;
import com.lin.xiahsnotic.Util.LayoutDialogUtil;
import com.lin.xiahsnotic.Util.PhoneUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

/**
 * Settings page. myContext comes from the one-argument constructor, or from the attached activity
 * when the system recreates the fragment through the empty constructor.
 */
public class NoticSettingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NoticSettingFragment";
    private Context myContext;
    private TextView mIdBtExit;
    private RoundedImageView mImgUserLogo;
    private TextView mIdNickname;
    private TextView mIdUserid;
    private TextView mIdCopy;
    private LinearLayout mIdUserLayout;
    private LinearLayout mIdBtQuetion;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdPermission;
    private LinearLayout mIdPrivate;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;
    private Intent mIntent;
    private String mQuickerAPPIMG;
    /**
     * Set only in onAttach and returned by getMyActivity; null before the fragment is attached.
     */
    private Activity mActivity;

    public NoticSettingFragment() {
        // Required empty public constructor
    }

    public NoticSettingFragment(Context context) {
        myContext = context;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * Overwrites myContext with the attached activity, so after attach myContext and mActivity
     * refer to the same object.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        myContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.zm_frag_setting, null);
        mImgUserLogo = view.findViewById(R.id.img_user_logo);
        mIdNickname = view.findViewById(R.id.id_nickname);
        mIdUserid = view.findViewById(R.id.id_userid);
        mIdCopy = view.findViewById(R.id.id_copy);
        mIdUserLayout = view.findViewById(R.id.id_user_layout);
        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);
        mIdVersion = view.findViewById(R.id.id_version);
        mIdBtUpdate = view.findViewById(R.id.id_bt_update);
        mIdPermission = view.findViewById(R.id.id_permission);
        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);
        mIdBtExit = view.findViewById(R.id.id_bt_exit);

        mBtShareList = view.findViewById(R.id.bt_share_list);
        mBtShareSdk = view.findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        mIdCopy.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdPermission.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        // The nickname is read once when the view is created, while the ID and version are
        // refreshed on every resume.
        String nickName = DataUtil.getNickName(myContext);

        mIdNickname.setText(nickName);

        // long press copies the user ID
        mIdUserid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyID();
                return true;
            }
        });

        return view;
    }

    /**
     * Copies the device ID to the clipboard.
     */
    private void copyID() {
        // Uses the older ClipboardManager.setText form to store the value PhoneUtil.getIMEI
        // returns for myContext, then confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) myContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(PhoneUtil.getIMEI(myContext));
        YYSDK.toast(YYSDK.YToastEnum.normal, getString(R.string.cp));
    }

    @Override
    public void onResume() {
        super.onResume();

        // getVersion returns an empty string on failure, so the label then shows only the prefix
        // text.
        mIdVersion.setText(getString(R.string.now_version) + getVersion());
        mIdUserid.setText(PhoneUtil.getIMEI(MyApp.getContext()));
    }

    /**
     * Checks whether the QQ client is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans all installed packages for an exact package-name match; a null list or no match
        // gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a mailto intent whose subject is a prefix plus the app version and whose body lists
     * brand, model, Android version and device ID; any exception, such as
     * ActivityNotFoundException when no app handles ACTION_SENDTO, ends in a warning toast.
     */
    private void sendMail() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // device details for the feedback mail
            String sendText = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "\u3010\u624b\u673a\u7248\u672c\u3011: Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "\u3010\u7528\u6237\u4fe1\u606f\u3011:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);
            String mailTo = "support@feedback.example";
            sendIntent.setData(Uri.parse("mailto:" + mailTo));
            String title = getString(R.string.bmd) + getVersion();
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            startActivity(sendIntent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName of this app's own package, returning an empty string if the lookup throws.
     */
    private String getVersion() {
        try {
            PackageManager manager = myContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(myContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(myContext);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(myContext);
                break;
            case R.id.id_bt_exit:
                // Exit asks for confirmation first; only the confirm button calls MyApp exit.
                LayoutDialogUtil.showSureDialog(myContext,
                        "\u6e29\u99a8\u63d0\u793a",
                        "\u60a8\u662f\u5426\u8981\u9000\u51faAPP?",
                        true, true, "\u53d6\u6d88", "\u786e\u5b9a", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSureClick) {
                                if (isSureClick) {
                                    MyApp.getInstance().exit();
                                }
                            }
                        }, false);
                break;
            case R.id.id_bt_quetion:
                // The feedback dialog shows the contact text, and its confirm button calls
                // sendMail.
                LayoutDialogUtil.showSureDialog(myContext
                        , "\u95ee\u9898\u53cd\u9988"
                        , "\u5982\u679c\u60a8\u5728\u4f7f\u7528\u4e2d\u9047\u5230\u4efb\u4f55\u95ee\u9898\uff0c\u53ef\u4ee5\u901a\u8fc7\u53d1\u90ae\u4ef6\u5230\u4ee5\u4e0b\u90ae\u7bb1\uff1a\n"
                                + "support@feedback.example" + "\n" +
                                "\u53cd\u9988\u95ee\u9898\u6216\u63d0\u51fa\u597d\u7684\u5efa\u8bae"
                        , true, true, "\u53d6\u6d88", "\u73b0\u5728\u53d1\u90ae\u4ef6"
                        , new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSureClick) {
                                if (isSureClick) {
                                    sendMail();
                                }
                            }
                        }, false);

                break;
            case R.id.id_bt_update:
                try {
                    // A market: URI for this package; if no installed app handles that scheme,
                    // startActivity throws and an error toast is shown instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + myContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("\u641c\u7d22\u5931\u8d25");
                }
                break;
            case R.id.id_copy:
                copyID();
                break;
            case R.id.id_permission:
                // mIntent is reused for each navigation, holding only the intent last started.
                mIntent = new Intent(myContext, PermissionActivity.class);
                startActivity(mIntent);
                break;
            case R.id.id_server:
                // terms of service
                mIntent = new Intent(myContext, WebViewActivity.class);
                mIntent.putExtra("title", "\u300a\u670d\u52a1\u534f\u8bae\u300b");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                // privacy policy
                mIntent = new Intent(myContext, WebViewActivity.class);
                mIntent.putExtra("title", "\u300a\u9690\u79c1\u653f\u7b56\u300b");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
        }

    }


}
