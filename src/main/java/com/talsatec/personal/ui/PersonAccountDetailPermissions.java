/*
 * Chat permission flow for FragmentPersonAccountDetail, using request code 14 and the same six
 * permissions as the other chat screens. Granting all of them calls getChatPermission. Any
 * refusal, a cancelled rationale, or a missing grant on targets below API 23 calls onChatDenied.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonAccountDetailPermissions {
    /**
     * All six must be granted for success, since hasSelfPermissions and verifyPermissions check
     * every entry.
     */
    private static final String[] CHAT_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Already granted skips the dialog; otherwise the fragment either explains itself via
     * ChatRequest or the system dialog opens.
     */
    static void requestChatPermission(FragmentPersonAccountDetail target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CHAT_PERMISSIONS)) {
            target.getChatPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CHAT_PERMISSIONS)) {
                target.showRationaleForChat(new ChatRequest(target));
            } else {
                target.requestPermissions(CHAT_PERMISSIONS, 14);
            }
        }
    }

    private static final class ChatRequest implements PermissionRequest {
        /**
         * Weak, so a pending rationale does not keep the fragment in memory.
         */
        private final WeakReference<FragmentPersonAccountDetail> weakTarget;

        private ChatRequest(FragmentPersonAccountDetail target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentPersonAccountDetail target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(PersonAccountDetailPermissions.CHAT_PERMISSIONS, 14);
            }
        }

        @Override
        public void cancel() {
            FragmentPersonAccountDetail target = this.weakTarget.get();
            if (target != null) {
                target.onChatDenied();
            }
        }
    }

    /**
     * Codes other than 14 fall through unhandled.
     */
    static void handlePermissionResult(FragmentPersonAccountDetail target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 14:
                // Below API 23 grants happen at install, so the live state is checked.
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
