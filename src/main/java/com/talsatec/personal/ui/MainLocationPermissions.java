/*
 * Asks for fine location on behalf of FragmentMain and feeds the outcome back to it. Granted
 * access leads to getLocationPermission and refusal leads to onLocationDenied. Code 9 links the
 * system request to its case in handlePermissionResult, and LocationRequest carries the decision
 * after a rationale.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainLocationPermissions {
    private static final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Exactly one outcome happens per call: already granted, rationale needed, or a plain system
     * request.
     */
    static void requestLocationPermission(FragmentMain target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSION)) {
            target.getLocationPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSION)) {
                target.showRationaleForLocation(new LocationRequest(target));
            } else {
                target.requestPermissions(LOCATION_PERMISSION, 9);
            }
        }
    }

    private static final class LocationRequest implements PermissionRequest {
        /**
         * Weak so the rationale callback cannot outlive the fragment; a collected target is
         * skipped.
         */
        private final WeakReference<FragmentMain> weakTarget;

        private LocationRequest(FragmentMain target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentMain target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(MainLocationPermissions.LOCATION_PERMISSION, 9);
            }
        }

        @Override
        public void cancel() {
            FragmentMain target = this.weakTarget.get();
            if (target != null) {
                target.onLocationDenied();
            }
        }
    }

    /**
     * Any code other than 9 reaches the default branch and does nothing.
     */
    static void handlePermissionResult(FragmentMain target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
                // Targets below API 23 get install-time grants, so the real state is read here
                // instead of grantResults.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSION)) {
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocationPermission();
                } else {
                    target.onLocationDenied();
                }
                break;
            default:
                break;
        }

    }
}
