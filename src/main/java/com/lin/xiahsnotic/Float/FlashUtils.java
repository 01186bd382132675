/*
 * Switches the device torch on and off. On Android M and later it sets the torch mode through
 * CameraManager. On older releases it opens the legacy Camera, sets FLASH_MODE_TORCH and starts
 * the preview, and close stops the preview and releases the camera. The status flag records
 * whether the torch is on: open and close return at once when the torch is already in the
 * requested state, and converse chooses between them from the flag. Failures are printed and shown
 * as a toast, and status is then left unchanged.
 */
package com.lin.xiahsnotic.Float;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class FlashUtils {
    private Context context;

    public FlashUtils(Context context) {
        // manager is fetched from Lollipop onward but is used only on M and later, where it is
        // always set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.context = context;
    }

    private CameraManager manager;
    private Camera mCamera = null;
    /**
     * status is set to true only after open finishes without an exception, and to false only after
     * close does.
     */
    private boolean status = false;

    public void open() {
        try {
            if (status) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // Targets camera id "0". A failure goes on to the outer catch, so status stays
                    // false and the user is told.
                    manager.setTorchMode("0", true);
                } catch (Exception e) {
                    throw e;
                }

            } else {
                PackageManager pm = context.getPackageManager();
                FeatureInfo[] features = pm.getSystemAvailableFeatures();
                for (FeatureInfo f : features) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { //判断设备是否支持闪光灯
                        // Reuses the camera kept from an earlier open. close releases the camera
                        // and resets this field, so the next open obtains it again.
                        if (null == mCamera) {
                            mCamera = Camera.open();
                        }

                        Camera.Parameters parameters = mCamera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                        mCamera.startPreview();
                    }
                }
            }
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("此设备不支持");
        }
    }

    public void close() {
        try {
            if (status == false) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A CameraAccessException is caught here, so status still turns false. Any other
                // exception reaches the outer catch and leaves status true.
                try {
                    manager.setTorchMode("0", false);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }

            } else {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
            }
            status = false;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("此设备不支持");
        }

    }

    /**
     * The choice is made from the status flag. After a failed open the flag is still false, so the
     * next call tries open again.
     */
    public void converse() {
        if (status) {
            close();
        } else {
            open();
        }

    }

}
