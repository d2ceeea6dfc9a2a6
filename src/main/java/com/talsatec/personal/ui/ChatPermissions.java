/*
 * Decides, for a FragmentSellerAccountDetail, whether the six location, storage, camera and audio
 * permissions in chatPermissions are already held, need a rationale first, or must be requested,
 * and routes the outcome back to the fragment. requestChatPermission is the entry point. The
 * fragment must forward its permission result to onRequestPermissionsResult, which matches
 * REQUEST_CHAT and calls getChatPermission on success or onChatDenied otherwise.
 * ChatPermissionRequest carries the user's rationale choice back and holds the fragment weakly, so
 * a pending dialog does not keep it alive.
 */
package com.talsatec.personal.ui;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatPermissions {

  private static final int REQUEST_CHAT = 21;

  /**
   * All six are checked as one set, so holding only some of them still counts as not granted.
   */
  private static final String[] chatPermissions = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA","android.permission.RECORD_AUDIO"};

  static void requestChatPermission(FragmentSellerAccountDetail target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), chatPermissions)) {
      target.getChatPermission();
    } else     if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), chatPermissions)) {
      target.showRationaleForChat(new ChatPermissionRequest(target));
    } else {
      target.requestPermissions(chatPermissions, REQUEST_CHAT);
    }
  }

  static void onRequestPermissionsResult(FragmentSellerAccountDetail target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHAT:
      // Below target SDK 23 the grant array is not relied on; the live permission check decides,
      // and a missing permission ends in onChatDenied without reading grantResults.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), chatPermissions)) {
          target.onChatDenied();
          return;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getChatPermission();
        } else {
          target.onChatDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class ChatPermissionRequest implements PermissionRequest {
    private final WeakReference<FragmentSellerAccountDetail> weakTarget;

    private ChatPermissionRequest(FragmentSellerAccountDetail target) {
      this.weakTarget = new WeakReference<FragmentSellerAccountDetail>(target);
    }

    @Override
    public void proceed() {
      FragmentSellerAccountDetail target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(chatPermissions, REQUEST_CHAT);
    }

    @Override
    public void cancel() {
      FragmentSellerAccountDetail target = weakTarget.get();
      if (target == null) return;
      target.onChatDenied();
    }
  }
}
