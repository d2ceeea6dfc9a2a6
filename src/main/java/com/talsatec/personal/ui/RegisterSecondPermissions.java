/*
 * Runs two independent permission flows for a FragmentRegisterSecond: READ_EXTERNAL_STORAGE before
 * showAlbum, and CAMERA before showCamera. Each request method calls the action at once when the
 * permission is held, hands the fragment a rationale request object, or asks the system under its
 * own request code. The fragment must pass its permission result to onRequestPermissionsResult,
 * where REQUEST_ALBUM or REQUEST_CAMERA picks which flow's success or denial callback runs. The
 * two rationale request classes mirror that split and hold the fragment weakly.
 */
package com.talsatec.personal.ui;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterSecondPermissions {

  /**
   * The two codes must stay distinct, because onRequestPermissionsResult tells the flows apart
   * only by this value; a code matching neither is ignored.
   */
  private static final int REQUEST_ALBUM = 19;
  private static final int REQUEST_CAMERA = 20;

  private static final String[] albumPermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};
  private static final String[] cameraPermissions = new String[] {"android.permission.CAMERA"};

  static void requestAlbumPermission(FragmentRegisterSecond target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), albumPermissions)) {
      target.showAlbum();
    } else     if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), albumPermissions)) {
      target.showRationaleForAlbum(new AlbumPermissionRequest(target));
    } else {
      target.requestPermissions(albumPermissions, REQUEST_ALBUM);
    }
  }

  static void requestCameraPermission(FragmentRegisterSecond target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraPermissions)) {
      target.showCamera();
    } else     if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), cameraPermissions)) {
      target.showRationaleForCamera(new CameraPermissionRequest(target));
    } else {
      target.requestPermissions(cameraPermissions, REQUEST_CAMERA);
    }
  }

  static void onRequestPermissionsResult(FragmentRegisterSecond target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ALBUM:
      // For target SDK below 23 the current permission state is checked instead of grantResults;
      // if storage is still missing, the album flow ends in onAlbumDenied.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), albumPermissions)) {
          target.onAlbumDenied();
          return;
        }
      // Every entry in grantResults has to be granted, so a single denial sends the flow to
      // onAlbumDenied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAlbum();
        } else {
          target.onAlbumDenied();
        }
        break;
      case REQUEST_CAMERA:
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), cameraPermissions)) {
          target.onCameraDenied();
          return;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          target.onCameraDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class AlbumPermissionRequest implements PermissionRequest {
    private final WeakReference<FragmentRegisterSecond> weakTarget;

    private AlbumPermissionRequest(FragmentRegisterSecond target) {
      this.weakTarget = new WeakReference<FragmentRegisterSecond>(target);
    }

    @Override
    public void proceed() {
      // The fragment may have been collected while the rationale was showing; then neither a
      // request nor a callback happens.
      FragmentRegisterSecond target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(albumPermissions, REQUEST_ALBUM);
    }

    @Override
    public void cancel() {
      FragmentRegisterSecond target = weakTarget.get();
      if (target == null) return;
      target.onAlbumDenied();
    }
  }

  private static final class CameraPermissionRequest implements PermissionRequest {
    private final WeakReference<FragmentRegisterSecond> weakTarget;

    private CameraPermissionRequest(FragmentRegisterSecond target) {
      this.weakTarget = new WeakReference<FragmentRegisterSecond>(target);
    }

    @Override
    public void proceed() {
      FragmentRegisterSecond target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(cameraPermissions, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      FragmentRegisterSecond target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
