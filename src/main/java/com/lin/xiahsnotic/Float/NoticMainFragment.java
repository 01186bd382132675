/*
 * Main screen of the notification-bar tool: it inflates the layout, wires the history, settings
 * and tip views to onClick, and binds a switch that turns the tool notification on or off. A
 * switch change is stored with DataUtil.setCutNotic and applied through NoticManager.show or hide.
 * onResume reads that flag back, re-syncs notification and switch, sets the tip's visibility from
 * YYPerUtils.hasBgOp and rebuilds the grid from BindActionSqlUtil.searchAll. onClick and
 * showMyAction need mContext, which the one-argument constructor or onAttach sets.
 */
package com.lin.xiahsnotic.Float;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Activity.NoticHistoryActivity;
import com.lin.xiahsnotic.Base.NoticMenuAdapter;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Notic.NoticEnum;
import com.lin.xiahsnotic.Notic.NoticManager;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.DataUtil;
import com.lin.xiahsnotic.Util.LayoutDialogUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class NoticMainFragment extends Fragment implements View.OnClickListener{

    /**
     * View references filled by onCreateView; they stay null until it runs, so onResume,
     * checkMethod and setTitle need the view to exist first.
     */
    TitleBarView mIdTitleBar;
    ImageView mIdHistory;
    ImageView mIdSetting;
    LinearLayout mIdPermissionDialogLayout;
    LinearLayout mIdTipLayout;
    MyNameDetailView mOpenNotic;
    GridView mIdGridview;
    /**
     * Used to start activities and build the grid adapter; onAttach overwrites whatever the
     * constructor stored.
     */
    private Context mContext;
    /**
     * Holds whichever intent onClick or gotoSelfSetting built last; nothing reads it afterwards.
     */
    private Intent mIntent;
    /**
     * Set only in onAttach, so getMyActivity returns null before the fragment is attached.
     */
    private Activity mActivity;

    /**
     * Leaves mContext unset until onAttach takes the activity; showMyAction and onClick both use it.
     */
    public NoticMainFragment(){

    }

    /**
     * Stores a context early, but onAttach replaces it with the host activity once the fragment is
     * added.
     */
    public NoticMainFragment(Context context){
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    public Activity getMyActivity(){
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied from the container.
        View view = inflater.inflate(R.layout.fragment_notic_main, null);
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdHistory = view.findViewById(R.id.id_history);
        mIdSetting = view.findViewById(R.id.id_setting);
        mIdPermissionDialogLayout = view.findViewById(R.id.id_permission_dialog_layout);
        mIdTipLayout = view.findViewById(R.id.id_tip_layout);
        mOpenNotic = view.findViewById(R.id.open_notic);
        mIdGridview = view.findViewById(R.id.id_gridview);

        mIdHistory.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);
        // Registers title-bar handlers that all do nothing.
        setTitle();

        mOpenNotic.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                // Without notification permission it asks for it and forces the switch back off,
                // so nothing is stored; onResume re-syncs after the user returns.
                if (!YYPerUtils.hasNotic()) {
                    YYPerUtils.openNotic();
                    mOpenNotic.setChecked(false);
                    return;
                }
                // The flag is saved before showing or hiding, so the next onResume reproduces the
                // same state.
                if (isChecked){
                    DataUtil.setCutNotic(MyApp.getContext(),true);
                    NoticManager.getInstance().show(NoticEnum.NoticTool);
                }else{
                    DataUtil.setCutNotic(MyApp.getContext(),false);
                    NoticManager.getInstance().hide(NoticEnum.NoticTool);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With permission missing the switch shows off but the stored flag is left alone, so the
        // earlier choice comes back once permission is granted.
        if (YYPerUtils.hasNotic()){
            if (DataUtil.getCutNotic(MyApp.getContext())){
                NoticManager.getInstance().show(NoticEnum.NoticTool);
                mOpenNotic.setChecked(true);
            }else{
                NoticManager.getInstance().hide(NoticEnum.NoticTool);
                mOpenNotic.setChecked(false);
            }
        }else{
            mOpenNotic.setChecked(false);
        }
        // Runs on every resume so the tip disappears after the user grants the permission in
        // settings.
        checkMethod();
        showMyAction();

    }

    private void showMyAction(){
        // A new adapter over the full table is built each time, so actions changed on other
        // screens appear on return.
        mIdGridview.setAdapter(new NoticMenuAdapter(mContext, BindActionSqlUtil.getInstance().searchAll()));
    }

    public void checkMethod() {
        // Show the tip only while the background pop-up permission is missing
        if (YYPerUtils.hasBgOp()) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {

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
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * NEW_TASK lets this start from a non-Activity context.
     */
    public void gotoSelfSetting(Context context) {
        try {
            mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and up opens the app details page for this package; API 8 and below targets a
            // settings component directly with the package as an extra, so every version takes one
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                mIntent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // 2.2 and 2.1
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            // Failures such as no matching activity are caught and printed, leaving the user on
            // the current screen.
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_history:
                mIntent = new Intent(mContext,NoticHistoryActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.id_setting:
                mIntent = new Intent(mContext, AppSettingActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.id_tip_layout:
                // Shows the setup steps with cancel and go buttons; only a positive result opens
                // the app details page.
                LayoutDialogUtil.showSureDialog(mContext,
                        "请先打开无障碍权限",
                        "步骤如下："+"\n"+
                                "1.找到【应用详情】"+";"+"\n"+
                                "2.找到【权限管理】"+";"+"\n"+
                                "3.点击【后台弹出界面】"+";"+"\n"+
                                "4.如无法开启或提示遮挡，请重启手机"+";",
                        true,
                        false,
                        "取消","前往打开",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isOk) {
                                if (isOk){
                                    gotoSelfSetting(mContext);
                                }
                            }
                        },false
                );
                break;

            // Clicks from other views are ignored.
            default:
        }
    }

}
