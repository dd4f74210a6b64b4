/*
 * Downloads a plugin file to a target path and layers a no-progress watchdog and retries on top of
 * BaseDownloadTask. Two listener overrides re-arm a Handler timer, and if it goes three seconds
 * without being re-armed it calls fail. On success execute runs, and on error or timeout fail
 * runs. Both first tear down the download and the timer. fail then retries while canRetry allows
 * it; otherwise it deletes through FileOps and passes the failure to the base class.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xmiles.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.io.File;

class DownloadPluginTask extends BaseDownloadTask {

    /**
     * 3 * 1000 = 3000 ms may pass between re-arms before the timeout message fires.
     */
    private static final long TIMEOUT_DELAY = 3 * 1000;
    private static final int TIMEOUT_MESSAGE = 1;

    private com.liulishuo.filedownloader.a downloadTask;
    /**
     * Handler() binds to the Looper of the thread that builds this task, so the task must be
     * created on a thread that has one.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler();

    DownloadPluginTask(Context context, PluginListBean pluginBean, String tag) {
        super(context, pluginBean, tag);
    }

    @Override
    void doDownload(String url, String fileTargetPath) {

        File downloadFile = new File(fileTargetPath);
        // Declared final so the anonymous listener can capture it for its log lines.
        final String fileName = downloadFile.getName();

        downloadTask = com.liulishuo.filedownloader.v.a().a(url)
                .a(fileTargetPath)
                .a((Object) downloadFile.getName())
                .c(1000)
                .b(true)
                .d(3)
                .a(new com.liulishuo.filedownloader.q() {
                    @Override
                    protected void a(com.liulishuo.filedownloader.a task) {
                        super.a(task);
                        timeoutHandler.resetTimeout();
                    }

                    @Override
                    protected void b(com.liulishuo.filedownloader.a task, int soFarBytes, int totalBytes) {
                        super.b(task, soFarBytes, totalBytes);
                        // Integer division by 1000, not 1024: 2,500,700 bytes logs as 2500.
                        soFarBytes = soFarBytes / 1000;
                        totalBytes = totalBytes / 1000;

                        LogUtils.logi(StringDecoder.decode(""), fileName + StringDecoder.decode("") + soFarBytes + StringDecoder.decode("") + totalBytes + StringDecoder.decode(""));
                        timeoutHandler.resetTimeout();
                    }

                    @Override
                    protected void c(com.liulishuo.filedownloader.a task) {
                        super.c(task);
                        LogUtils.logi(StringDecoder.decode(""), fileName + StringDecoder.decode(""));
                        // Completion goes through execute, which stops the timer before the base
                        // class step, so a late timeout cannot turn a success into a failure.
                        execute();
                    }

                    @Override
                    protected void a(com.liulishuo.filedownloader.a task, Throwable throwable, int curBytes, int totalBytes) {
                        super.a(task, throwable, curBytes, totalBytes);
                    }

                    @Override
                    protected void a(com.liulishuo.filedownloader.a task, Throwable e) {
                        super.a(task, e);
                        fail(e.getMessage());
                    }
                });
        downloadTask.h();
    }

    @Override
    void execute() {
        cancelDownload();
        super.execute();
    }

    @Override
    void fail(String message) {
        cancelDownload();
        // While retries remain, this attempt is dropped and retried; otherwise it is the final
        // failure.
        if (canRetry()) {
            LogUtils.logw(StringDecoder.decode(""),
                    StringDecoder.decode("") + getAttempts());
            retry();
        } else {
            LogUtils.loge(StringDecoder.decode(""),
                    StringDecoder.decode("") + getAttempts());
            FileOps.deleteFile(context, getUrl());
            super.fail(message);
        }
    }

    /**
     * Dereferences downloadTask, so execute and fail must only run after doDownload has set it.
     */
    private void cancelDownload() {
        downloadTask.i();
        downloadTask.a((com.liulishuo.filedownloader.l) null);
        timeoutHandler.cancelTimeout();
    }

    /**
     * Fails the download when no progress is reported within the timeout delay.
     */
    private final class TimeoutHandler extends Handler {
        private void resetTimeout() {
            // Removing first leaves at most one pending timeout, so each call pushes the deadline
            // three seconds past now.
            removeMessages(TIMEOUT_MESSAGE);
            sendEmptyMessageDelayed(TIMEOUT_MESSAGE, TIMEOUT_DELAY);
        }

        private void cancelTimeout() {
            removeMessages(TIMEOUT_MESSAGE);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == TIMEOUT_MESSAGE) {
                logWarn(StringDecoder.decode(""));
                fail(StringDecoder.decode(""));
            }
        }
    }
}
