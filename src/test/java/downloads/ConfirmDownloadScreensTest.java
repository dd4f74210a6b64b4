/*
 * Drives the two ConfirmDownloadActivity screens, the mustang one and the zhike_ad one, through
 * Robolectric. Opened with their data, they finish on either button; opened without it, they
 * finish at once. The mustang test serves FileServer.BYTES at /app.apk, builds an AdPlanDto whose
 * link points there, and launches it through unnamed.SceneAdLauncher. It expects OK to save those
 * bytes as the package's APK and then start the installer. The zhike_ad test passes a
 * CommonAdDownloadInfo extra: cancel must show no toast, and OK must end in a failure toast that
 * begins with the app name.
 */
package downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.FileServer;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.syvetor.business.download.update.ApkFileLocator;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.telmeno.core.common.CommonAdDownloadInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDownloadScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mustangScreenFromAPlansLaunchDownloadsAndInstallsItsPackage() throws Exception {
        // The try-with-resources block stops the server even when an assertion fails, so it never
        // outlives the test.
        try (FileServer server = new FileServer("/app.apk", FileServer.BYTES)) {
            // fastjson fills AdPlanDto from these field names. The link is the local server's URL,
            // so the download reads FileServer.BYTES.
            AdPlanDto plan = JSON.parseObject("{\"planId\":\"7\",\"appName\":\"Demo\",\"packageName\":\"com.example.demo\","
                    + "\"downloadLink\":\"" + server.url("/app.apk") + "\"}", AdPlanDto.class);
            unnamed.SceneAdLauncher.launch(app, plan.makeDownLoadLaunch());
            // getNextStartedActivity pops the oldest started intent, so the confirm screen must be
            // the first activity the launch starts.
            Intent screen = shadowOf(app).getNextStartedActivity();
            assertEquals(ConfirmDownloadActivity.class.getName(), screen.getComponent().getClassName());

            // setup() runs create, start and resume, so the layout's buttons exist before
            // findViewById.
            ConfirmDownloadActivity activity = Robolectric.buildActivity(ConfirmDownloadActivity.class, screen).setup().get();
            activity.findViewById(R.id.ok_btn).performClick();
            // The screen finishing right after OK shows that the download goes on without it.
            assertTrue(activity.isFinishing());

            // The expected file is the package name plus ".apk" in the directory ApkFileLocator
            // returns for this argument.
            File apk = new File(ApkFileLocator.getDir(""), "com.example.demo.apk");
            Intent[] install = new Intent[1];
            // The one-element array carries the popped intent out of the lambda. Each poll
            // consumes an intent, so the first non-null one must be kept.
            FileServer.await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            // ACTION_VIEW with the standard APK MIME type is the package-install request.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // Comparing every byte shows the whole response body was written to the file.
            assertArrayEquals(FileServer.BYTES, Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void zhikeScreenAsTheDownloadChainOpensItTriesTheSystemDownloadOrCancels() throws Exception {
        CommonAdDownloadInfo info = new CommonAdDownloadInfo();
        info.setAppName("Demo");
        info.setPackageName("com.example.demo");
        info.setDownloadUrl("http://localhost:9/app.apk");
        Intent intent = new Intent();
        intent.setClass(app, com.telmeno.core.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity.class);
        // Both activities below are built from this one intent, so each button is tried on a fresh
        // screen with the same info.
        intent.putExtra(com.xmiles.vipgift.StringDecoder.decode(""), info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        com.telmeno.core.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity cancelled = Robolectric
                .buildActivity(com.telmeno.core.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity.class, intent).setup().get();
        cancelled.findViewById(R.id.cancel_btn).performClick();
        assertTrue(cancelled.isFinishing());
        // No toast has been shown since the test began, so null here means cancel only finished
        // the screen.
        assertNull(ShadowToast.getLatestToast());

        com.telmeno.core.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity confirmed = Robolectric
                .buildActivity(com.telmeno.core.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity.class, intent).setup().get();
        confirmed.findViewById(R.id.ok_btn).performClick();
        assertTrue(confirmed.isFinishing());
        // the system download service's name is hidden (""), so no service is found and the failure toast names the app
        FileServer.await(() -> ShadowToast.getLatestToast() != null);
        // The toast text is matched in full: the app name from the info, followed by the text
        // StringDecryptor returns for the empty arrays. A change to either part fails here.
        assertEquals("Demo" + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensWithoutTheirDataCloseAtOnce() {
        // Both screens are given an intent with no extras and must finish during setup.
        assertTrue(Robolectric.buildActivity(ConfirmDownloadActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(com.telmeno.core.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity.class,
                new Intent()).setup().get().isFinishing());
        // The JSON carries only an app name, so the launch has no download link. The next line
        // expects it to start no activity at all.
        unnamed.SceneAdLauncher.launch(app, unnamed.SceneAdLauncher.build("", "{\"appName\":\"No link\"}"));
        assertFalse(shadowOf(app).getNextStartedActivity() != null);
    }
}
