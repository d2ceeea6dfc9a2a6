/*
 * Handles album and camera permissions for ActivityPostPhotoAndText. The target is an activity,
 * not a fragment, so it serves as the context itself and requests go through ActivityCompat.
 * Reading external storage (code 4) leads to showAlbum, and the camera (code 5) leads to
 * showCamera; each has its own rationale callback and denial method. handlePermissionResult routes
 * the system's reply by code, so the two codes must stay distinct and match between request and
 * result.
 */
package com.talsatec.personal.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PostPhotoPermissions {
    private static final String[] READ_STORAGE_PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Already granted opens the album. A due rationale hands the activity an AlbumRequest.
     * Otherwise ActivityCompat asks the system, and the reply comes back with code 4.
     */
    static void requestAlbumPermission(ActivityPostPhotoAndText target) {
        if (PermissionUtils.hasSelfPermissions(target, READ_STORAGE_PERMISSION)) {
            target.showAlbum();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, READ_STORAGE_PERMISSION)) {
                target.showRationaleForAlbum(new AlbumRequest(target));
            } else {
                // ActivityCompat is used because the target is an activity; the result is
                // delivered to that activity's permission result callback.
                ActivityCompat.requestPermissions(target, READ_STORAGE_PERMISSION, 4);
            }
        }
    }

    private static final class AlbumRequest implements PermissionRequest {
        /**
         * Weak so an open rationale does not keep a finished activity alive; proceed and cancel do
         * nothing once it is collected.
         */
        private final WeakReference<ActivityPostPhotoAndText> weakTarget;

        private AlbumRequest(ActivityPostPhotoAndText target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ActivityPostPhotoAndText target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PostPhotoPermissions.READ_STORAGE_PERMISSION, 4);
            }
        }

        @Override
        public void cancel() {
            ActivityPostPhotoAndText target = this.weakTarget.get();
            if (target != null) {
                target.onAlbumDenied();
            }
        }
    }

    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Same three-way path for the camera, with code 5 and showCamera on success.
     */
    static void requestCameraPermission(ActivityPostPhotoAndText target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSION)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new CameraRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSION, 5);
            }
        }
    }

    private static final class CameraRequest implements PermissionRequest {
        private final WeakReference<ActivityPostPhotoAndText> weakTarget;

        private CameraRequest(ActivityPostPhotoAndText target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ActivityPostPhotoAndText target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PostPhotoPermissions.CAMERA_PERMISSION, 5);
            }
        }

        @Override
        public void cancel() {
            ActivityPostPhotoAndText target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }

    /**
     * Codes other than 4 and 5 are ignored; each case has the same three outcomes.
     */
    static void handlePermissionResult(ActivityPostPhotoAndText target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // With a target below API 23 permissions are granted at install, so the live state
                // is checked first, and a missing grant ends as a denial before grantResults is
                // read.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, READ_STORAGE_PERMISSION)) {
                    target.onAlbumDenied();
                    return;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAlbum();
                } else {
                    target.onAlbumDenied();
                }
                break;
            case 5:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.onCameraDenied();
                }
                break;
        }

    }
}
