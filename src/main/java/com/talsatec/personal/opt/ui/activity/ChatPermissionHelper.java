/*
 * Checks and requests six permissions together before ActivityStoreDetail opens chat. These cover
 * location, external storage, camera and audio recording. requestChatPermission calls
 * getChatPermission when all are already held. Otherwise it shows the rationale through a
 * ChatPermissionRequest, or asks the system directly with request code 1. The activity forwards
 * its permission result to handleChatPermissionResult, which grants or denies as a whole.
 */
package com.talsatec.personal.opt.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatPermissionHelper {
    /**
     * Requested as one group, so a single refused entry means chat is denied.
     */
    private static final String[] CHAT_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION" , "android.permission.ACCESS_COARSE_LOCATION" , "android.permission.READ_EXTERNAL_STORAGE" , "android.permission.WRITE_EXTERNAL_STORAGE" , "android.permission.CAMERA" , "android.permission.RECORD_AUDIO"};

    static void requestChatPermission(ActivityStoreDetail target) {
        if (PermissionUtils.hasSelfPermissions(target, CHAT_PERMISSIONS)) {
            target.getChatPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CHAT_PERMISSIONS)) {
            target.showRationaleForChat(new ChatPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, CHAT_PERMISSIONS, 1);
        }

    }

    static void handleChatPermissionResult(ActivityStoreDetail target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 1:
                // When the target SDK is below 23, any of the six that is missing in the current
                // check counts as denial, whatever grantResults says.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CHAT_PERMISSIONS)) {
                    target.onChatDenied();
                    return;
                }

                // Every one of the results must be granted. Any refusal calls onChatDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getChatPermission();
                } else {
                    target.onChatDenied();
                }
            default:
        }
    }

    /**
     * Holds the activity weakly and skips both callbacks if it has been collected. proceed repeats
     * the system request with code 1 so the result reaches the matching case above.
     */
    private static final class ChatPermissionRequest implements PermissionRequest {
        private final WeakReference<ActivityStoreDetail> weakTarget;

        private ChatPermissionRequest(ActivityStoreDetail target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ActivityStoreDetail target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ChatPermissionHelper.CHAT_PERMISSIONS, 1);
            }

        }

        @Override
        public void cancel() {
            ActivityStoreDetail target = this.weakTarget.get();
            if (target != null) {
                target.onChatDenied();
            }

        }
    }
}
