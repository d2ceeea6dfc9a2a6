/*
 * Asks for a six-permission set for FragmentMainOrder's chat feature: fine and coarse location,
 * read and write storage, camera, and audio recording. Success calls getChatPermission and any
 * refusal calls onChatDenied. Code 10 ties the request to its result handling.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainOrderPermissions {
    /**
     * hasSelfPermissions and verifyPermissions both need all six granted, so losing any one sends
     * the flow to onChatDenied.
     */
    private static final String[] CHAT_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Skips the dialog entirely when all six are already held.
     */
    static void requestChatPermission(FragmentMainOrder target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CHAT_PERMISSIONS)) {
            target.getChatPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CHAT_PERMISSIONS)) {
                target.showRationaleForChat(new ChatRequest(target));
            } else {
                target.requestPermissions(CHAT_PERMISSIONS, 10);
            }
        }
    }

    private static final class ChatRequest implements PermissionRequest {
        /**
         * Weak reference; proceed and cancel do nothing after the fragment is gone.
         */
        private final WeakReference<FragmentMainOrder> weakTarget;

        private ChatRequest(FragmentMainOrder target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentMainOrder target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(MainOrderPermissions.CHAT_PERMISSIONS, 10);
            }
        }

        @Override
        public void cancel() {
            FragmentMainOrder target = this.weakTarget.get();
            if (target != null) {
                target.onChatDenied();
            }
        }
    }

    static void handlePermissionResult(FragmentMainOrder target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // For targets below API 23 the live state of all six is checked instead of
                // grantResults.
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
