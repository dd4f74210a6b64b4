package downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syvetor.business.download.update.ApkFileLocator;
import com.syvetor.business.download.update.DownloadFailureListener;
import com.syvetor.business.download.update.DownloadListenerAdapter;
import com.syvetor.business.download.update.DownloadStartListener;
import com.syvetor.business.download.update.NotificationInstallCreator;
import com.syvetor.business.download.update.NotificationInstallCreatorFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadCallbackRegistry;
import unnamed.DownloadManager;
import unnamed.DownloadProgressListener;
import unnamed.DownloadRequest;

/** The downloads the game bridge starts, registered as its downloadApk and downloadApkByProgressRate do. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadApkShowsItsProgressInANotificationAndKeepsTheFile() throws Exception {
        try (FileServer server = new FileServer()) {
            DownloadRequest request = new DownloadRequest();
            request.setSilent(false);
            request.setUrl(server.url("/app.apk"));
            request.setFileName("game");
            DownloadCallbackRegistry registry = DownloadCallbackRegistry.getInstance();
            registry.register(new DownloadStartListener());
            registry.register(new NotificationInstallCreatorFactory());
            registry.register(new NotificationInstallCreator());
            registry.register(new DownloadFailureListener());
            DownloadManager.getInstance().start(request, registry);

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            File apk = new File(ApkFileLocator.getDir(""), "game.apk");
            FileServer.await(() -> apk.length() == FileServer.BYTES.length
                    && !shadowOf(notifications).getAllNotifications().isEmpty());
            assertArrayEquals(FileServer.BYTES, Files.readAllBytes(apk.toPath()));
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(android.R.drawable.stat_sys_download, shown.getSmallIcon().getResId());
            assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void progressRateDownloadReportsEachStepAndAFailureLeavesNoFile() throws Exception {
        try (FileServer server = new FileServer()) {
            List<String> steps = new CopyOnWriteArrayList<>();
            start(server.url("/app.apk"), "level", steps);
            FileServer.await(() -> steps.contains("complete"));
            assertEquals("start", steps.get(0));
            assertEquals("progress " + FileServer.BYTES.length + "/" + FileServer.BYTES.length, steps.get(steps.size() - 2));
            assertTrue(new File(ApkFileLocator.getDir("games"), "level.apk").isFile());

            steps.clear();
            start(server.url("/missing.apk"), "gone", steps);
            FileServer.await(() -> steps.contains("error"));
            assertEquals("[start, error]", steps.toString());
            assertFalse(new File(ApkFileLocator.getDir("games"), "gone.apk").exists());
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        }
    }

    private static void start(String url, String fileName, List<String> steps) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setFileName(fileName);
        DownloadCallbackRegistry registry = DownloadCallbackRegistry.getInstance();
        registry.register(new ApkFileLocator("games"));
        registry.register(new DownloadFailureListener());
        registry.register(new DownloadListenerAdapter(new DownloadProgressListener() {
            @Override
            public void onStart() {
                steps.add("start");
            }

            @Override
            public void onComplete(File file) {
                steps.add("complete");
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                steps.add("progress " + currentBytes + "/" + totalBytes);
            }

            @Override
            public void onError(Throwable ex) {
                steps.add("error");
            }
        }));
        DownloadManager.getInstance().start(request, registry);
    }
}
