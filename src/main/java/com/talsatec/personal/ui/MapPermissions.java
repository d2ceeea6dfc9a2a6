/*
 * Checks storage and location permissions for FragmentMap before it calls getLocationPermission.
 * The four-entry array is used for the check, for the request with code 11 and for the result
 * check, so changing it changes all three. Denial on any path ends in onLocationDenied.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MapPermissions {
    /**
     * Includes storage permissions as well as both location levels; every entry must be granted
     * before the map can proceed.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Succeeds at once if all four are held. Otherwise it shows a rationale via LocationRequest or
     * a system dialog whose answer arrives under code 11.
     */
    static void requestLocationPermission(FragmentMap target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
            target.getLocationPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSIONS)) {
                target.showRationaleForLocation(new LocationRequest(target));
            } else {
                target.requestPermissions(LOCATION_PERMISSIONS, 11);
            }
        }
    }

    private static final class LocationRequest implements PermissionRequest {
        /**
         * Weak so the callback does not keep the fragment alive.
         */
        private final WeakReference<FragmentMap> weakTarget;

        private LocationRequest(FragmentMap target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentMap target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(MapPermissions.LOCATION_PERMISSIONS, 11);
            }
        }

        @Override
        public void cancel() {
            FragmentMap target = this.weakTarget.get();
            if (target != null) {
                target.onLocationDenied();
            }
        }
    }

    /**
     * Only code 11 acts; the default branch ignores everything else.
     */
    static void handlePermissionResult(FragmentMap target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11:
                // Below target API 23 the real grant state decides instead of grantResults.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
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
