package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Fine-location permission for FragmentMainBack under request code 9, as MainLocationPermissions
 * does for FragmentMain.
 */
final class FragmentMainBackPermissionsDispatcher {
    private static final int REQUEST_LOCATION = 9;
    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    static void getLocationPermissionWithCheck(FragmentMainBack target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LOCATION)) {
            target.getLocationPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_LOCATION)) {
            target.showRationaleForLocation(new LocationPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    static void onRequestPermissionsResult(FragmentMainBack target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LOCATION)) {
            target.onLocationDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getLocationPermission();
        } else {
            target.onLocationDenied();
        }
    }

    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<FragmentMainBack> weakTarget;

        private LocationPermissionRequest(FragmentMainBack target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentMainBack target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION);
            }
        }

        @Override
        public void cancel() {
            FragmentMainBack target = weakTarget.get();
            if (target != null) {
                target.onLocationDenied();
            }
        }
    }
}
