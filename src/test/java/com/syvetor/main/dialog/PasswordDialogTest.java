/*
 * Checks that PasswordDialog answers a blank or non-matching entry with a toast, stays open and
 * never runs its success callback, and that the cancel button closes it.
 */
package com.syvetor.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.syvetor.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    @Test
    public void anEmptyOrWrongPasswordGetsTheMessageAndTheDialogStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count successful confirms, and that count must stay
        // 0 for every entry tried here.
        int[] correct = {0};
        PasswordDialog dialog = new PasswordDialog(activity, () -> correct[0]++);
        dialog.show();
        EditText password = dialog.findViewById(R.id.password_et);

        dialog.findViewById(R.id.confirm_btn).performClick();
        // Idling the main looper runs the posted toast so that shownToastCount sees it. The count
        // adds up across the test, which is why it reads 1 here and 2 after the second click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // the message is hidden ("")
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // the expected digest is hidden (""), so no entry matches
        password.setText("secret");
        dialog.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, correct[0]);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
