/*
 * Checks that AppInstallReceiver is declared for the package-added broadcast but leaves the
 * platform's own ACTION_PACKAGE_ADDED alone, and that a direct onReceive call with the action from
 * StringDecryptor posts a notification titled with the package name and deletes the tracked
 * installer. AppInstallChecker and InstallTracker are both seeded before any broadcast, and the
 * test never clears them.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.FileServer;

import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.core.AppInstallReceiver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppInstallChecker;
import unnamed.InstallTracker;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void packageAddedReachesTheReceiverWhichActsOnlyOnItsHiddenAction() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The three bytes are arbitrary. Only the file's existence is checked later: first that it
        // is kept, then that it is deleted.
        AppInstallChecker.getInstance().addPackage("com.example.demo");
        File installer = new File(app.getFilesDir(), "demo.apk");
        Files.write(installer.toPath(), new byte[]{1, 2, 3});
        InstallTracker.getInstance().track("com.example.demo", installer);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo"));
        // Counting the matching manifest receivers by class name shows the receiver is declared
        // exactly once for this intent. So the quiet result below comes from the receiver's own
        // check and not from a missing declaration.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(added, 0).stream()
                .filter(r -> r.activityInfo.name.equals(AppInstallReceiver.class.getName())).count());
        // the action the receiver compares with is hidden (""), so Android's own action is left alone
        app.sendBroadcast(added);
        // Robolectric delivers the broadcast on the paused main looper. Without idling it, the
        // receiver would not have run, and the empty-notification check would pass for no reason.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(installer.exists());

        new AppInstallReceiver().onReceive(app, new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                Uri.parse("package:com.example.demo")));
        // The notification is awaited rather than asserted at once, so the check still holds if
        // the receiver finishes its work after onReceive returns.
        FileServer.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("com.example.demo", shown.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(installer.exists());
    }
}
