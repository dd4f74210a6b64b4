/*
 * Drives LaunchActivity from its launch intent through the privacy dialog to what follows.
 * Agreeing starts MainActivity carrying the intent's link, and refusing finishes with no next
 * screen. A failed activation shows a relaunch dialog instead, and a non-natural user goes on to
 * MainActivity while the eCPM upload completes later. Each test builds the activity with launch,
 * answers the latest dialog with answerPrivacy, then inspects the started intent and the shared
 * singletons.
 */
package com.syvetor.vipgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.Settle;

import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.main.MainActivity;
import com.telmeno.core.deviceActivate.b;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.EcpmReporter;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Puts code back to 200 and nature back to true on the object b.a() returns after every test.
     * Two tests change these values, and without the reset the next test's launch would run with
     * them.
     */
    @After
    public void resetActivation() {
        b.a().code = 200;
        b.a().nature = true;
    }

    private static LaunchActivity launch(Uri link) {
        // Starts from the package's own launch intent so LaunchActivity receives it as a launcher
        // would, with the link, or null, set as its data.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setData(link);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /**
     * Clicks the given button of the most recent AlertDialog, which is the privacy prompt, then
     * waits 200 ms so the work started by the answer can run before the assertions.
     */
    private static void answerPrivacy(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Settle.forMillis(200);
    }

    @Test
    public void agreeingGoesOnToTheMainScreenWithTheLink() throws Exception {
        LaunchActivity activity = launch(Uri.parse("vipgift://page/home"));
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vipgift://page/home", next.getStringExtra(""));
        assertTrue(AdCloseManager.getInstance().isNaturalChannel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingClosesTheApp() throws Exception {
        LaunchActivity activity = launch(null);
        answerPrivacy(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedActivationOffersARestart() throws Exception {
        // A code of 500 makes agreeing lead to the relaunch dialog rather than MainActivity, and
        // no activity is started.
        b.a().code = 500;
        LaunchActivity activity = launch(null);
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.syvetor.main.R.string.launch_fail_relaunch),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void attributedUserWaitsForTheEcpmThenGoesOn() throws Exception {
        b.a().nature = false;
        LaunchActivity activity = launch(null);
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // no eCPM is recorded, so the upload gives up after its five seconds of waiting
        Settle.forMillis(6000);
        assertTrue(EcpmReporter.getInstance().isDone());
    }
}
