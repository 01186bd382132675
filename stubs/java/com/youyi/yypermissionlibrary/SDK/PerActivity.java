// Stand-in for the permission library com.youyi.yypermissionlibrary, which no registry serves (not the real library).
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Stand-in for the permission library's request screen (com.youyi.yypermissionlibrary), which no
 * registry serves: shows the reason, asks the system for the permissions and reports the outcome
 * to the listener kept under the request id.
 */
public class PerActivity extends Activity {
    static final String EXTRA_ID = "yyper_id", EXTRA_PERMS = "yyper_perms", EXTRA_REASON = "yyper_reason";
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
        String[] perms = getIntent().getStringArrayExtra(EXTRA_PERMS);
        if (perms == null || perms.length == 0) { report(false, "没有要申请的权限"); return; }
        if (savedInstanceState != null) return; // the request is already in flight
        String reason = getIntent().getStringExtra(EXTRA_REASON);
        if (!TextUtils.isEmpty(reason)) Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this, perms, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean all = grantResults != null && grantResults.length > 0;
        if (all) for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
        report(all, all ? "权限申请成功" : "权限被拒绝");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) report(false, "权限申请已取消");
    }

    private void report(boolean success, String msg) {
        OnPerListener l = YYPerUtils.PENDING.remove(mId);
        if (l != null) l.result(success, msg);
        if (!isFinishing()) finish();
    }
}
