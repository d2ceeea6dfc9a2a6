/*
 * Same chat permission flow as for the main order screen, here for FragmentMessage with request
 * code 12. All six permissions must be held before getChatPermission runs. A cancelled rationale
 * or any refusal calls onChatDenied.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MessagePermissions {
    /**
     * The request and both all-granted checks use this array, so an edit applies everywhere at
     * once.
     */
    private static final String[] CHAT_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Only the first matching case applies: granted, rationale due, or system request. The last
     * one finishes later in handlePermissionResult.
     */
    static void requestChatPermission(FragmentMessage target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CHAT_PERMISSIONS)) {
            target.getChatPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CHAT_PERMISSIONS)) {
                target.showRationaleForChat(new ChatRequest(target));
            } else {
                target.requestPermissions(CHAT_PERMISSIONS, 12);
            }
        }
    }

    private static final class ChatRequest implements PermissionRequest {
        /**
         * Weak reference; a collected fragment makes proceed and cancel do nothing.
         */
        private final WeakReference<FragmentMessage> weakTarget;

        private ChatRequest(FragmentMessage target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentMessage target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(MessagePermissions.CHAT_PERMISSIONS, 12);
            }
        }

        @Override
        public void cancel() {
            FragmentMessage target = this.weakTarget.get();
            if (target != null) {
                target.onChatDenied();
            }
        }
    }

    static void handlePermissionResult(FragmentMessage target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 12:
                // Targets below API 23 grant at install, so the present state of all six is
                // checked directly.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), CHAT_PERMISSIONS)) {
                    target.onChatDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getChatPermission();
                } else {
                    target.onChatDenied();
                }
                break;
        }

    }
}
