/*
 * Walks the two-step restart. restartWithIntent starts ProcessPhoenix in a new, cleared task,
 * finishes the current activity and kills this process. ProcessPhoenix, created from that intent,
 * starts the target, then finishes and kills again. ShadowProcess only records kills, so it is
 * cleared before each step and checked after.
 */
package com.syvetor.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.syvetor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ProcessPhoenixTest {

    @Test
    public void restartGoesThroughThePhoenixToTheTargetAndEndsEachProcess() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        Intent target = new Intent(current, MainActivity.class);
        ShadowProcess.clearKilledProcesses();
        ProcessPhoenix.restartWithIntent(current, target);

        Intent phoenix = shadowOf(current).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
        // Flags are compared exactly, so any other flag on the intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, phoenix.getFlags());
        assertTrue(current.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        ProcessPhoenix started = Robolectric.buildActivity(ProcessPhoenix.class, phoenix).create().get();
        // Comparing components checks that the phoenix started the activity the target named.
        assertEquals(target.getComponent(), shadowOf(started).getNextStartedActivity().getComponent());
        assertTrue(started.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // restart() looks the launcher up by a hidden action (""), which no activity declares
        assertThrows(IllegalStateException.class, () -> ProcessPhoenix.restart(current));
    }
}
