/*
 * Checks the permission screen's result handling by feeding
 * PermissionHelper.onRequestPermissionsResult directly, as the system would after its dialog, and
 * also checks PermissionChecker's telephony rule. Activities are made with get() wherever the
 * screen's own onCreate would throw.
 */
package com.syvetor.business.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.syvetor.business.utils.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    /**
     * Request code for the storage-and-phone request; each call below passes one result per
     * permission, two in all.
     */
    private static final int STORAGE_AND_PHONE = 0;

    @Test
    public void theStatementsHiddenTextIsTooShortForItsBoldSpan() {
        // the statements are hidden (""), so bolding their first characters throws
        assertThrows(IndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(MustCheckPermissionActivity.class).create());
    }

    @Test
    public void grantingFinishesWithOk() {
        // get() skips onCreate, yet finish and setResult still show on the shadow.
        MustCheckPermissionActivity activity = Robolectric.buildActivity(MustCheckPermissionActivity.class).get();
        PermissionHelper.onRequestPermissionsResult(activity, STORAGE_AND_PHONE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusingIsRememberedForADay() {
        MustCheckPermissionActivity refused = Robolectric.buildActivity(MustCheckPermissionActivity.class).get();
        // the user refused once and may still be asked again: a rationale is due
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Storage is denied with a rationale due and phone is granted: the screen still finishes,
        // and the refusal is kept.
        PermissionHelper.onRequestPermissionsResult(refused, STORAGE_AND_PHONE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(refused.isFinishing());
        // opened again within the day, the screen closes before it shows anything
        MustCheckPermissionActivity again = Robolectric.buildActivity(MustCheckPermissionActivity.class).create().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void launchSkipsTheRequestOnADeviceWithoutTelephony() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Telephony off makes shouldSkipForDevice true, and on makes it false; the feature ends
        // set to true.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertTrue(PermissionChecker.shouldSkipForDevice(RuntimeEnvironment.getApplication()));
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertFalse(PermissionChecker.shouldSkipForDevice(RuntimeEnvironment.getApplication()));
    }
}
