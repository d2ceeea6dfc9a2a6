/*
 * Starts the camera check for FragmentMyAccountInfo. A held grant calls getCameraPermission, a due
 * rationale passes a CameraRequest to showRationaleForCamera, and otherwise the system is asked
 * with code 13. Declining after the rationale calls deniedCameraPermission.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyAccountInfoPermissions {
    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    static void requestCameraPermission(FragmentMyAccountInfo target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSION)) {
            target.getCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new CameraRequest(target));
            } else {
                target.requestPermissions(CAMERA_PERMISSION, 13);
            }
        }
    }

    private static final class CameraRequest implements PermissionRequest {
        /**
         * Weak so the fragment can be collected while the rationale is open; both callbacks then
         * do nothing.
         */
        private final WeakReference<FragmentMyAccountInfo> weakTarget;

        private CameraRequest(FragmentMyAccountInfo target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentMyAccountInfo target = this.weakTarget.get();
            if (target != null) {
                // The system's answer reaches the fragment's result callback under code 13.
                target.requestPermissions(MyAccountInfoPermissions.CAMERA_PERMISSION, 13);
            }
        }

        @Override
        public void cancel() {
            FragmentMyAccountInfo target = this.weakTarget.get();
            if (target != null) {
                target.deniedCameraPermission();
            }
        }
    }
}
