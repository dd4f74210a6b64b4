/*
 * Catches uncaught exceptions as the app's default handler, turns each into a text report, and
 * posts a notification whose tap opens CrashReportDialog with the report. After that the exception
 * goes on to the handler that was in place at the first init, or the process is killed if there
 * was none. ReportTask is separate: it posts a report with the package name to the report path,
 * and its context and report must be set before it starts.
 */
package com.syvetor.business.crashreport;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.syvetor.business.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;

/**
 * Catches the app's uncaught exceptions: writes a crash report and leaves it in a notification that opens
 * {@link CrashReportDialog}, then lets the system end the app. A {@link ReportTask} sends a report to the backend.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /** The notification CrashReportDialog cancels. */
    static final int NOTIFICATION_ID = 1008;
    /** CrashReportDialog reads the report under its hidden extra key, which is empty. */
    static final String EXTRA_CRASH_INFO = "";
    /**
     * Channel for crash notifications, created with high importance.
     */
    private static final String CHANNEL_ID = "crash_report";
    private static final String REPORT_PATH = "/api/crash/report";

    private static final CrashReporter INSTANCE = new CrashReporter();

    /**
     * The application context, so no activity is kept alive by the handler.
     */
    private Context appContext;
    private boolean installed;
    /**
     * The handler found at the first init; later inits never change it.
     */
    private Thread.UncaughtExceptionHandler systemHandler;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Catches the uncaught exceptions of every thread of the app; the handler found at the first call gets them next.
     */
    public void init(Context context) {
        // Refreshed on every call, even though the chained handler is fixed.
        appContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Captures the chain target once: if the first init finds handler H and a library later
        // sets L, a second init keeps H as the target, installs this again, and L is no longer
        // called.
        if (!installed) {
            installed = true;
            systemHandler = current;
        }
        // Skips the set when this is already the default handler.
        if (current != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Building or posting the report can fail; catching everything here ensures the hand-off
        // below still happens.
        try {
            notifyCrash(buildCrashInfo(thread, ex));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
            Process.killProcess(Process.myPid());
        }
    }

    private String buildCrashInfo(Thread thread, Throwable ex) {
        StringBuilder info = new StringBuilder();
        // The report is time, package and version, device and OS release, thread name, an optional
        // memory line, then the full stack trace.
        info.append("Time: ").append(new Date()).append('\n');
        info.append("App: ").append(appContext.getPackageName()).append(' ').append(AppUtils.getAppVersionName()).append('\n');
        info.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        info.append("Thread: ").append(thread.getName()).append('\n');
        String memory = new MemoryUtil(appContext).getMemoryDescription();
        // The memory line is left out when MemoryUtil has no description.
        if (memory != null) {
            info.append(memory).append('\n');
        }
        StringWriter trace = new StringWriter();
        // Prints the trace, with its causes, into the string rather than to the log.
        ex.printStackTrace(new PrintWriter(trace));
        return info.append(trace).toString();
    }

    private void notifyCrash(String crashInfo) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26 and later need a channel before notify; creating it on each crash is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.crash_report_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // The report rides in the intent's extras; a new task is needed because the dialog starts
        // from the notification, not from an activity.
        Intent intent = new Intent(appContext, CrashReportDialog.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_CRASH_INFO, crashInfo);
        // UPDATE_CURRENT makes a later crash replace the extras of an existing pending intent with
        // the same request code; immutability is added from API 23, where the flag exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // A fixed id means a newer crash replaces the previous notification rather than stacking.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(appContext.getString(R.string.crash_report_title))
                .setContentText(appContext.getString(R.string.crash_report_text))
                .setContentIntent(PendingIntent.getActivity(appContext, NOTIFICATION_ID, intent, flags))
                .setAutoCancel(true)
                .build());
    }

    /**
     * Sends a crash report to the backend.
     */
    public class ReportTask extends Thread {

        private String crashInfo;
        private Context context;

        public void setCrashInfo(String crashInfo) {
            this.crashInfo = crashInfo;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            JSONObject body = new JSONObject();
            try {
                // A null context throws here, so setContext must come before start().
                body.put("packageName", context.getPackageName());
                // A null report removes the key instead of storing it, so the body then carries
                // only the package name.
                body.put("crashInfo", crashInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent on this task's thread, outside the main thread.
            AppContextHolder.getInstance().getApi().post(REPORT_PATH, body);
        }
    }
}
