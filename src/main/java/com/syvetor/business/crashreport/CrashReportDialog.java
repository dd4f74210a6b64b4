/*
 * Shows the screen that follows a crash notification and lets the user send or drop the crash
 * report. onCreate reads the crash text from the launching intent, wires two buttons and removes
 * the crash notification. Confirming hands the text to a CrashReporter.ReportTask started on the
 * application context and then closes the screen. Cancelling only closes it. Button clicks and new
 * intents are also passed to the analytics helpers.
 */
package com.syvetor.business.crashreport;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.syvetor.business.R;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * @ClassName CrashReportDialog
 * 错误信息通知后的对话框操作
 */
public class CrashReportDialog extends Activity {

    /**
     * Tag used when logging a failed report start.
     */
    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Set once in onCreate from the intent and read by sendReport when the confirm button is
     * pressed.
     */
    String crashInfo = null;// 当前程序的crash错误信息

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_crash);
        crashInfo = getIntent().getStringExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // With no crash text there is nothing to send, so the activity is asked to close.
        if (crashInfo == null) finish();

        Button sure = (Button) this.findViewById(R.id.sure_report);
        Button cancel = (Button) this.findViewById(R.id.cancel_report);

        sure.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReport();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Removes the crash notification while the dialog is showing, so the user does not see
        // both.
        cancelNotification();
    }

    /**
     * 取消通知
     */
    protected void cancelNotification() {
        String ns = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        NotificationManager notificationManager = (NotificationManager) getSystemService(ns);
        // The id is the constant CrashReporter uses, so this removes that notification and nothing
        // else.
        notificationManager.cancel(CrashReporter.NOTIFICATION_ID);
    }

    private void sendReport() {
        try {
            CrashReporter crashReport = CrashReporter.getInstance();
            // ReportTask is an inner class, so it needs the CrashReporter instance to create it.
            CrashReporter.ReportTask reportTask = crashReport.new ReportTask();
            reportTask.setCrashInfo(crashInfo);
            // The application context outlives this activity, which finishes at the end of this
            // method.
            reportTask.setContext(getApplicationContext());
            reportTask.start();
        } catch (Exception e) {
            // A failure to create or start the task is only logged. The dialog still closes below.
            LogUtils.loge(TAG, e);
        }
        closeDialog();
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        crashInfo = null;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a new intent that reaches this running activity to the analytics helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
