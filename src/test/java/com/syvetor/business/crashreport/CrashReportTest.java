/*
 * Runs the crash path end to end. The default uncaught-exception handler posts notification 1008,
 * whose intent opens CrashReportDialog with the crash text. That screen is then opened twice
 * against a LocalBackend, once sending and once declining, and the backend's report records are
 * counted.
 */
package com.syvetor.business.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.LocalBackend;

import com.syvetor.business.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtCrashIsNotifiedAndTheReportScreenSendsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The handler is called directly on the test thread, so it runs without any thread dying.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1008);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CrashReportDialog.class.getName(), intent.getComponent().getClassName());
        // The crash message travels in the intent's extra, so the report screen has it without the
        // exception object.
        assertTrue(intent.getStringExtra("").contains("boom"));

        LocalBackend server = new LocalBackend();
        server.start(18080);
        try {
            ActivityController<CrashReportDialog> controller = Robolectric.buildActivity(CrashReportDialog.class, intent);
            // cancelNotification() asks for a service by a hidden name (""): there is none, so onCreate ends in an NPE
            NullPointerException npe = assertThrows(NullPointerException.class, controller::create);
            assertEquals("cancelNotification", npe.getStackTrace()[0].getMethodName());
            // The buttons are found after create threw, so the content view was set before
            // cancelNotification was reached.
            CrashReportDialog screen = controller.get();
            screen.findViewById(R.id.sure_report).performClick();
            assertTrue(screen.isFinishing());
            // The report can arrive after the click returns, so the records are polled every 50 ms
            // for up to five seconds.
            List<String> records = server.records("/api/crash/report");
            for (int i = 0; i < 100 && records.isEmpty(); i++) {
                Thread.sleep(50);
                records = server.records("/api/crash/report");
            }
            assertTrue(records.get(0).contains("boom"));

            ActivityController<CrashReportDialog> declined = Robolectric.buildActivity(CrashReportDialog.class, intent);
            assertThrows(NullPointerException.class, declined::create);
            declined.get().findViewById(R.id.cancel_report).performClick();
            assertTrue(declined.get().isFinishing());
            // After a second's wait there is still only one record, so declining sent nothing.
            Thread.sleep(1000);
            assertEquals(1, server.records("/api/crash/report").size());
        } finally {
            server.stop();
        }
    }
}
