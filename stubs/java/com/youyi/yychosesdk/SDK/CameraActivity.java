// Stand-in for the image picker library com.youyi.yychosesdk, which no registry serves (not the real library).
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image chooser's camera screen (com.youyi.yychosesdk), which no registry serves:
 * the camera is a device, so this hands the capture to the system camera app and reports the
 * written file.
 */
public class CameraActivity extends Activity {
    static final String EXTRA_ID = "yychose_id";
    private static final String KEY_PATH = "yychose_path";
    private int mId;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
        if (savedInstanceState != null) { mPath = savedInstanceState.getString(KEY_PATH); return; }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) dir = getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mPath = file.getAbsolutePath();
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
            done(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File f = mPath == null ? null : new File(mPath);
        done(resultCode == RESULT_OK && f != null && f.length() > 0);
    }

    private void done(boolean ok) {
        YYChoseSDK.OnSelectListener l = YYChoseSDK.PENDING.remove(mId);
        if (!ok && mPath != null) new File(mPath).delete();
        if (l != null) {
            if (ok) {
                ArrayList<Photo> list = new ArrayList<>();
                list.add(new Photo(mPath));
                l.onResult(list, true);
            } else l.onCancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYChoseSDK.OnSelectListener l = isFinishing() ? YYChoseSDK.PENDING.remove(mId) : null;
        if (l != null) l.onCancel();
    }
}
