/*
 * Asks for the contacts permission for FragmentAddFriends and routes the outcome back to it. The
 * request uses code 6. handlePermissionResult maps the system's reply for code 6, and camera
 * replies under code 7, to the fragment's show or denied methods.
 */
package com.talsatec.personal.ui;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddFriendsPermissions {
    private static final String[] CONTACTS_PERMISSION = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * Already granted goes straight to showContactsFriends. If a rationale is due, the fragment
     * gets a ContactsRequest so it can proceed or cancel. Otherwise the system dialog opens.
     */
    static void requestContactsPermission(FragmentAddFriends target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CONTACTS_PERMISSION)) {
            target.showContactsFriends();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CONTACTS_PERMISSION)) {
                target.showRationaleForContacts(new ContactsRequest(target));
            } else {
                target.requestPermissions(CONTACTS_PERMISSION, 6);
            }
        }
    }

    private static final class ContactsRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a closed fragment alive; once the
         * target is collected, both callbacks do nothing.
         */
        private final WeakReference<FragmentAddFriends> weakTarget;

        private ContactsRequest(FragmentAddFriends target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentAddFriends target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(AddFriendsPermissions.CONTACTS_PERMISSION, 6);
            }
        }

        @Override
        public void cancel() {
            FragmentAddFriends target = this.weakTarget.get();
            if (target != null) {
                target.onContactsDenied();
            }
        }
    }

    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};

    /**
     * Other request codes fall through the switch, so each code here must match the one used when
     * asking.
     */
    static void handlePermissionResult(FragmentAddFriends target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                // Apps targeting below API 23 get their permissions at install, so the current
                // grant is checked directly instead of trusting grantResults.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), CONTACTS_PERMISSION)) {
                    target.onContactsDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showContactsFriends();
                } else {
                    target.onContactsDenied();
                }
                break;
            case 7:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSION)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.onCameraDenied();
                }
                break;
        }

    }
}
