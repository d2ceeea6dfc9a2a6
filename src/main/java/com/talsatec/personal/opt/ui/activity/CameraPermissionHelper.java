/*
 * Checks and requests the camera permission for ActivityAddBankCard, using PermissionsDispatcher
 * utilities. requestCameraPermission runs the scan callback at once if the permission is granted.
 * Otherwise it shows the activity's rationale with a CameraPermissionRequest, or asks the system
 * directly with request code 0. The activity must pass its permission result to
 * handleCameraPermissionResult, which calls the scan or the denial callback.
 */
package com.talsatec.personal.opt.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Camera 权限申请
 */
final class CameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(ActivityAddBankCard target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.getScanCardCameraPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showRationaleForCamera(new CameraPermissionHelper.CameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }
    }

    static void handleCameraPermissionResult(ActivityAddBankCard target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // When the target SDK is below 23, a missing permission in the current check
                // counts as denial before grantResults is read.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraDenied();
                    return;
                }

                // Every entry in grantResults must be granted for the scan callback to run.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getScanCardCameraPermission();
                } else {
                    target.onCameraDenied();
                }
            default:
        }
    }

    /**
     * Holds the activity only weakly so a pending rationale does not keep it alive. proceed and
     * cancel do nothing once it has been collected. proceed uses the same request code 0 that the
     * result handler matches.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<ActivityAddBankCard> weakTarget;

        private CameraPermissionRequest(ActivityAddBankCard target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ActivityAddBankCard target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CameraPermissionHelper.CAMERA_PERMISSIONS, 0);
            }

        }

        @Override
        public void cancel() {
            ActivityAddBankCard target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }

        }
    }
}
