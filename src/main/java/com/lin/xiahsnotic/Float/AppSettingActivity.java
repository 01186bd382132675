/*
 * Settings screen for two preferences stored through DataUtil: a result type, with 0, 1 and 2
 * mapped to the toast, share and edit radio buttons, and a save folder. onResume reloads both each
 * time the screen returns to the front, so the checked button and the folder text match what
 * DataUtil holds. Each click writes its value back at once. Choosing a folder first requests
 * storage permission through YYPerUtils, and the folder picker opens only if that request
 * succeeds.
 */
package com.lin.xiahsnotic.Float;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Activity.BaseActivity;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.DataUtil;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are bound in initView and stay null until onCreate has run it.
     */
    TitleBarView mIdTitleBar;
    TextView mIdSaveFolder;
    TextView mIdChoseFolder;
    RadioButton mIdBtToast;
    RadioButton mIdBtShare;
    RadioButton mIdBtEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // initView must come first, because init uses mIdTitleBar.
        initView();
        init();
    }

    private void init() {
        // Only the back button acts, and it closes the screen; the title and menu clicks do
        // nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored value outside 0 to 2 matches no case, so the radio buttons stay as the layout
        // set them.
        int resultType = DataUtil.getResultType(MyApp.getContext());
        switch (resultType) {
            case 0:
                mIdBtToast.setChecked(true);
                break;
            case 1:
                mIdBtShare.setChecked(true);
                break;
            case 2:
                mIdBtEdit.setChecked(true);
                break;
        }
        String saveFolder = DataUtil.getSaveFolder(MyApp.getContext());
        // With no folder stored, the app's internal files directory is shown as the default, but
        // it is not saved back to DataUtil.
        if (TextUtils.isEmpty(saveFolder)) {
            File filesDir = MyApp.getContext().getFilesDir();
            saveFolder = filesDir.getAbsolutePath();
            mIdSaveFolder.setText(saveFolder);
        } else {
            mIdSaveFolder.setText(saveFolder);
        }
    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSaveFolder = findViewById(R.id.id_save_folder);
        mIdChoseFolder = findViewById(R.id.id_chose_folder);
        mIdBtToast = findViewById(R.id.id_bt_toast);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdBtEdit = findViewById(R.id.id_bt_edit);
        // The activity handles clicks for the folder chooser and all three radio buttons in
        // onClick.
        mIdChoseFolder.setOnClickListener(this);
        mIdBtToast.setOnClickListener(this);
        mIdBtShare.setOnClickListener(this);
        mIdBtEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_chose_folder:
                String message = "存储权限申请目的：\n选择本地路径,用于存储图片、视频、音频等文件。";
                // The picker is opened only inside the permission callback, so a denied permission
                // ends the flow silently.
                YYPerUtils.sdThree(this, message, new OnPerListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if (success) {
                            YYPickSDK.getInstance(AppSettingActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean success, String msg, String path) {
                                    if (success) {
                                        // The returned path is stored and displayed as received;
                                        // onResume will then show this path instead of the
                                        // default.
                                        DataUtil.setSaveFolder(MyApp.getContext(), path);
                                        mIdSaveFolder.setText(path);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.id_bt_toast:
                // These codes must match the mapping that onResume uses to pick the checked
                // button.
                DataUtil.setResultType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_share:
                DataUtil.setResultType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_edit:
                DataUtil.setResultType(MyApp.getContext(), 2);
                break;

        }
    }
}
