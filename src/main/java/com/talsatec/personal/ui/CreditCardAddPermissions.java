/*
 * Asks for camera access for FragmentCreditCardAdd, which continues through
 * getScanCardCameraPermission once access is held. Requests use code 8, and handlePermissionResult
 * turns the reply into that call or into onCameraDenied. CameraRequest lets the fragment show a
 * rationale first.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CreditCardAddPermissions {
    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Checked in order: already granted, rationale due, then a fresh system request whose answer
     * comes back later to handlePermissionResult.
     */
    static void requestCameraPermission(FragmentCreditCardAdd target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSION)) {
            target.getScanCardCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new CameraRequest(target));
            } else {
                target.requestPermissions(CAMERA_PERMISSION, 8);
            }
        }
    }

    private static final class CameraRequest implements PermissionRequest {
        /**
         * Weak reference, so proceed and cancel do nothing if the fragment has been collected.
         */
        private final WeakReference<FragmentCreditCardAdd> weakTarget;

        private CameraRequest(FragmentCreditCardAdd target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentCreditCardAdd target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(CreditCardAddPermissions.CAMERA_PERMISSION, 8);
            }
        }

        @Override
        public void cancel() {
            FragmentCreditCardAdd target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }

    static void handlePermissionResult(FragmentCreditCardAdd target, int requestCode, int[] grantResults) {
        // Only code 8 is handled; any other code leaves the fragment untouched.
        switch (requestCode) {
            case 8:
                // For a target SDK below 23 the live permission state decides, since grants there
                // happen at install.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getScanCardCameraPermission();
                } else {
                    target.onCameraDenied();
                }
                break;
        }

    }
}
