/*
 * Runs the two permission requests of MustCheckPermissionActivity: storage with phone state, and
 * storage alone. Each check calls the granted handler at once when every permission is held, calls
 * the rationale handler when the system asks for one, and otherwise asks the system directly. The
 * system's answer comes back through onRequestPermissionsResult, which uses the request code to
 * pick that request's handlers. A rationale receives a Request, which the activity either proceeds
 * with or cancels.
 */
package com.syvetor.business.permission;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Asks for the permissions of {@link MustCheckPermissionActivity} and hands each outcome to its handler methods.
 */
final class PermissionHelper {

    /**
     * Request codes that route the system's answer back to the right handlers, so they must stay
     * distinct.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_STORAGE_NOT_PHONE_STATE = 1;

    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final String[] PERMISSION_STORAGE_NOT_PHONE_STATE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionHelper() {
    }

    static void checkStorageNeedPermissionWithCheck(MustCheckPermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
            target.checkStorageNeedPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
            // The activity decides from here: proceed asks the system, and cancel counts as a
            // denial.
            target.onStorageShowRationale(new Request(target, PERMISSION_STORAGE, REQUEST_STORAGE));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    static void checkStorageNotPhoneStateNeedPermissionWithCheck(MustCheckPermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE_NOT_PHONE_STATE)) {
            target.checkStorageNotPhoneStateNeedPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE_NOT_PHONE_STATE)) {
            target.onStorageNotPhoneStateShowRationale(new Request(target, PERMISSION_STORAGE_NOT_PHONE_STATE,
                    REQUEST_STORAGE_NOT_PHONE_STATE));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE_NOT_PHONE_STATE, REQUEST_STORAGE_NOT_PHONE_STATE);
        }
    }

    static void onRequestPermissionsResult(MustCheckPermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                // verifyPermissions holds only when every result is granted. With two permissions,
                // one grant and one denial still reach the denial branches.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNeedPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            case REQUEST_STORAGE_NOT_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNotPhoneStateNeedPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE_NOT_PHONE_STATE)) {
                    target.onStorageNotPhoneStateNeverAskAgain();
                } else {
                    target.onStorageNotPhoneStateDenied();
                }
                break;
            // Codes from the activity's other requests are ignored.
            default:
                break;
        }
    }

    /**
     * The request that a rationale lets go on or cancels.
     */
    private static final class Request implements PermissionRequest {
        /**
         * Held weakly, so a rationale that outlives its screen neither keeps the activity in
         * memory nor calls into it. Both actions do nothing once the activity is gone.
         */
        private final WeakReference<MustCheckPermissionActivity> weakTarget;
        private final String[] permissions;
        private final int requestCode;

        Request(MustCheckPermissionActivity target, String[] permissions, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            MustCheckPermissionActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, permissions, requestCode);
            }
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Any code other than REQUEST_STORAGE is handled as the storage-only request.
            if (requestCode == REQUEST_STORAGE) {
                target.onStorageDenied();
            } else {
                target.onStorageNotPhoneStateDenied();
            }
        }
    }
}
