/*
 * Guards four camera-based ID card capture flows in FragmentPersonScanIdCardAuth: front, front
 * file, back and back file. Each flow has its own permission array, request method, rationale
 * callback class and request code (15 to 18), so the system's answer can be routed back to the
 * flow that asked. All four arrays hold only CAMERA. Every denial path, whether a cancelled
 * rationale or a refused dialog, ends in the shared onCameraDenied. handlePermissionResult is the
 * one place where the codes are matched back to their success methods.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class IdCardAuthPermissions {
    /**
     * Each flow keeps its own array even though all four hold the same permission; the array and
     * code pair identify the flow in requests and results.
     */
    private static final String[] FRONT_CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * If CAMERA is already held, the front capture starts at once through
     * getIDCardFrontCameraPermission. Otherwise the fragment either shows a rationale with a
     * FrontCameraRequest or the system is asked with code 15.
     */
    static void requestFrontCameraPermission(FragmentPersonScanIdCardAuth target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), FRONT_CAMERA_PERMISSION)) {
            target.getIDCardFrontCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), FRONT_CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new FrontCameraRequest(target));
            } else {
                target.requestPermissions(FRONT_CAMERA_PERMISSION, 15);
            }
        }
    }

    private static final class FrontCameraRequest implements PermissionRequest {
        /**
         * Holds the fragment weakly so an unanswered rationale does not keep it in memory; after
         * collection, proceed and cancel do nothing.
         */
        private final WeakReference<FragmentPersonScanIdCardAuth> weakTarget;

        private FrontCameraRequest(FragmentPersonScanIdCardAuth target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                // Must reuse code 15 so the answer lands in the front case of
                // handlePermissionResult instead of being ignored.
                target.requestPermissions(IdCardAuthPermissions.FRONT_CAMERA_PERMISSION, 15);
            }
        }

        @Override
        public void cancel() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }

    /**
     * Same three-way path as the front flow, but for the front file capture, with code 16 and
     * getIDCardFrontFileCameraPermission on success.
     */
    static void requestFrontFileCameraPermission(FragmentPersonScanIdCardAuth target) {
        // FRONT_FILE_CAMERA_PERMISSION is declared further down, but static fields are set while
        // the class initializes, before any static method can run, so the array is ready when this
        // reads it.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), FRONT_FILE_CAMERA_PERMISSION)) {
            target.getIDCardFrontFileCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), FRONT_FILE_CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new FrontFileCameraRequest(target));
            } else {
                target.requestPermissions(FRONT_FILE_CAMERA_PERMISSION, 16);
            }
        }
    }

    private static final class FrontFileCameraRequest implements PermissionRequest {
        private final WeakReference<FragmentPersonScanIdCardAuth> weakTarget;

        private FrontFileCameraRequest(FragmentPersonScanIdCardAuth target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(IdCardAuthPermissions.FRONT_FILE_CAMERA_PERMISSION, 16);
            }
        }

        @Override
        public void cancel() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }

    private static final String[] FRONT_FILE_CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    private static final String[] BACK_CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Back-side capture flow, identical in shape, using code 17 and getIDCardBackCameraPermission.
     */
    static void requestBackCameraPermission(FragmentPersonScanIdCardAuth target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), BACK_CAMERA_PERMISSION)) {
            target.getIDCardBackCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), BACK_CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new BackCameraRequest(target));
            } else {
                target.requestPermissions(BACK_CAMERA_PERMISSION, 17);
            }
        }
    }

    private static final class BackCameraRequest implements PermissionRequest {
        private final WeakReference<FragmentPersonScanIdCardAuth> weakTarget;

        private BackCameraRequest(FragmentPersonScanIdCardAuth target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(IdCardAuthPermissions.BACK_CAMERA_PERMISSION, 17);
            }
        }

        @Override
        public void cancel() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }

    /**
     * Back file capture flow, using code 18 and getIDCardBackFileCameraPermission.
     */
    static void requestBackFileCameraPermission(FragmentPersonScanIdCardAuth target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), BACK_FILE_CAMERA_PERMISSION)) {
            target.getIDCardBackFileCameraPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), BACK_FILE_CAMERA_PERMISSION)) {
                target.showRationaleForCamera(new BackFileCameraRequest(target));
            } else {
                target.requestPermissions(BACK_FILE_CAMERA_PERMISSION, 18);
            }
        }
    }

    /**
     * Callback for the back file rationale; like the others, it asks again with its own flow's
     * code or reports a denial.
     */
    private static final class BackFileCameraRequest implements PermissionRequest {
        private final WeakReference<FragmentPersonScanIdCardAuth> weakTarget;

        private BackFileCameraRequest(FragmentPersonScanIdCardAuth target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(IdCardAuthPermissions.BACK_FILE_CAMERA_PERMISSION, 18);
            }
        }

        @Override
        public void cancel() {
            FragmentPersonScanIdCardAuth target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }

    private static final String[] BACK_FILE_CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Matches the request code to its flow; codes other than 15 to 18 fall through. Each case
     * first handles targets below API 23, then checks grantResults.
     */
    static void handlePermissionResult(FragmentPersonScanIdCardAuth target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 15:
                // Below target API 23 permissions are fixed at install, so the live grant is read
                // instead of grantResults, and a missing grant counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), FRONT_CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                }
                // verifyPermissions needs every entry in grantResults to be a grant; otherwise the
                // user is told through onCameraDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getIDCardFrontCameraPermission();
                } else {
                    target.onCameraDenied();
                }
                break;
            case 16:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), FRONT_FILE_CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getIDCardFrontFileCameraPermission();
                } else {
                    target.onCameraDenied();
                }
                break;
            case 17:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), BACK_CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getIDCardBackCameraPermission();
                } else {
                    target.onCameraDenied();
                }
                break;
            case 18:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), BACK_FILE_CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getIDCardBackFileCameraPermission();
                } else {
                    target.onCameraDenied();
                }
                break;
        }

    }
}
