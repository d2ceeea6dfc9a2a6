/*
 * Gates a FragmentSplash step on the four phone-state, storage and fine-location permissions in
 * jpushPermissions. requestJPushPermission calls getJPushPermission at once when all are held,
 * offers a rationale through JPushPermissionRequest, or asks the system under REQUEST_JPUSH. The
 * fragment's permission result must be forwarded to onRequestPermissionsResult, which calls
 * getJPushPermission only when every permission in the result is granted, and onJPushDenied
 * otherwise.
 */
package com.talsatec.personal.ui;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashPermissions {

  private static final int REQUEST_JPUSH = 22;

  private static final String[] jpushPermissions = new String[] {"android.permission.READ_PHONE_STATE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION"};

  static void requestJPushPermission(FragmentSplash target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), jpushPermissions)) {
      target.getJPushPermission();
    } else     if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), jpushPermissions)) {
      target.showRationaleForJPush(new JPushPermissionRequest(target));
    } else {
      target.requestPermissions(jpushPermissions, REQUEST_JPUSH);
    }
  }

  static void onRequestPermissionsResult(FragmentSplash target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_JPUSH:
      // Below target SDK 23 the live check replaces grantResults, so a still-missing permission
      // goes straight to onJPushDenied.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), jpushPermissions)) {
          target.onJPushDenied();
          return;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getJPushPermission();
        } else {
          target.onJPushDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class JPushPermissionRequest implements PermissionRequest {
    private final WeakReference<FragmentSplash> weakTarget;

    private JPushPermissionRequest(FragmentSplash target) {
      this.weakTarget = new WeakReference<FragmentSplash>(target);
    }

    @Override
    public void proceed() {
      // A null referent means the fragment is gone, so the user's choice is dropped without any
      // callback.
      FragmentSplash target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(jpushPermissions, REQUEST_JPUSH);
    }

    @Override
    public void cancel() {
      FragmentSplash target = weakTarget.get();
      if (target == null) return;
      target.onJPushDenied();
    }
  }
}
