/*
 * Shows the permission explanation screen under an immersive status bar. The title bar's back
 * button closes the screen, and its menu button opens the privacy policy page in WebViewActivity,
 * passing the same title and URL extras as the settings page.
 */
package com.lin.xiahsnotic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lin.xiahsnotic.AD.ADSDK;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.StateBarUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class PermissionActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_ac_permission);
        // Must run before StateBarUtil.setPadding, because the title bar field is null until
        // initView looks it up.
        initView();
        // immersive status bar
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                // open the privacy policy
                mIntent = new Intent(PermissionActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "\u300a\u9690\u79c1\u653f\u7b56\u300b");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");

                startActivity(mIntent);
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
    }
}
