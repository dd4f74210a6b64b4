/*
 * Tests open CommonWebViewActivity and start downloads either by bridge calls or through the web
 * view's download listener. Files are served from a local FileServer, and FileServer.await polls
 * until the background work shows results. Results are read back from the APK directory that
 * ApkFileLocator gives, the shadow notification and download managers, toasts and the page's last
 * answer. The last two tests decode the compressed save by hand and launch the scene-ad screen
 * directly with a plan in its intent.
 */
package com.syvetor.web;

import static com.syvetor.web.PageScript.arg;
import static com.syvetor.web.PageScript.call;
import static com.syvetor.web.PageScript.callForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import app.FileServer;

import com.syvetor.business.download.update.ApkFileLocator;
import com.syvetor.business.scenead.SenceAdLaunchActivity;
import com.syvetor.business.view.BaseWebView;
import com.telmeno.core.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.Inflater;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The page's downloads through the bridge and the download link of a page; the saved compressed data; and the
 * scene-ad launch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDownloadsTest {

    private final CommonWebViewActivity activity = CommonWebViewActivityTest.open();
    private final BaseWebView webView = CommonWebViewActivityTest.webView(activity);

    @Test
    public void anApkDownloadShowsItsNotificationAndKeepsTheFile() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (FileServer server = new FileServer("/game.apk", FileServer.BYTES)) {
            String url = server.url("/game.apk");
            call(webView, "downloadApk", arg(url));
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            File apk = new File(ApkFileLocator.getDir(""), "game.apk");
            // Waits until the whole file is on disk and a notification exists, because either one
            // may be ready first.
            FileServer.await(() -> apk.length() == FileServer.BYTES.length
                    && !shadowOf(notifications).getAllNotifications().isEmpty());
            assertEquals(FileServer.BYTES.length, apk.length());
            assertEquals(android.R.drawable.stat_sys_download,
                    shadowOf(notifications).getAllNotifications().get(0).getSmallIcon().getResId());
            assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anApkDownloadAnswersItsProgressAndItsEndOrItsFailure() throws Exception {
        try (FileServer server = new FileServer("/game.apk", FileServer.BYTES)) {
            String url = server.url("/game.apk");
            callForAnswer(webView, "downloadApkByProgressRate", arg(url));
            // The answer changes as the download goes on. Waiting for the final value skips the
            // progress replies, and the file is then found in the directory ApkFileLocator gives
            // for this URL.
            FileServer.await(() -> "{\"\":2}".equals(answer()));
            assertEquals("{\"\":2}", answer());
            assertEquals(FileServer.BYTES.length, new File(ApkFileLocator.getDir(url), "game.apk").length());
            // the file is no package the system can read, so it is not listed as downloaded
            JSONObject list = new JSONObject().put("", new org.json.JSONArray().put(arg(url)));
            callForAnswer(webView, "downloadedApkFileList", list);
            FileServer.await(() -> answer() != null);
            assertEquals("{\"\":[]}", answer());

            // A path the server does not serve makes the download fail: the answer ends at -1, no
            // partial file is left and a failure toast is shown.
            String missing = server.url("/missing.apk");
            callForAnswer(webView, "downloadApkByProgressRate", arg(missing));
            FileServer.await(() -> "{\"\":-1}".equals(answer()));
            assertEquals("{\"\":-1}", answer());
            assertFalse(new File(ApkFileLocator.getDir(missing), "missing.apk").exists());
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Returns null while PageScript.lastAnswer cannot yet parse a reply, so await conditions can
     * poll it without catching JSONException.
     */
    private String answer() {
        try {
            return PageScript.lastAnswer(webView);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Test
    public void aDownloadLinkIsConfirmedThenDownloadedFromItsUrlUnderItsNameAndNotified() throws Exception {
        // the download helper is a singleton; one left by an earlier test holds that test's application
        ReflectionHelpers.setStaticField(unnamed.DownloadHelper.class, "instance", null);
        // Registering the shadow DownloadManager on the application's base context means a lookup
        // through that context finds this same manager, whose requests the test then counts.
        DownloadManager system = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowContextImpl device = Shadow.extract(activity.getApplication().getBaseContext());
        device.setSystemService("", system); // the service's name is hidden ("")
        String url = "http://localhost:18080/files/report.pdf";
        // Calls the web view's download listener as a page link would, with a content disposition
        // that names the file and a length of 100.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment; filename=report.pdf",
                "application/pdf", 100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming must close the dialog and post one notification before the request reaches
        // DownloadManager.
        dialog.findViewById(com.syvetor.business.R.id.confirm_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // The request can arrive after the click returns, so the test polls until exactly one is
        // counted.
        FileServer.await(() -> shadowOf(system).getRequestCount() == 1);
        assertEquals(1, shadowOf(system).getRequestCount());
        DownloadManager.Request request = shadowOf(system).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // with its hidden separator (""), the page takes the name from the disposition's tenth character on
        assertEquals("t; filename=report.pdf", shadowOf(request).getDescription().toString());
    }

    @Test
    public void dataIsSavedCompressed() throws Exception {
        // saveDateForCompress answers Base64 of deflated JSON. Decoding it and inflating in
        // 256-byte steps until the stream ends gives back the level passed in along with a
        // positive long value.
        String saved = call(webView, "saveDateForCompress", new JSONObject().put("level", 3));
        byte[] compressed = Base64.decode(saved, Base64.NO_WRAP);
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        while (!inflater.finished()) {
            out.write(buffer, 0, inflater.inflate(buffer));
        }
        JSONObject data = new JSONObject(out.toString("UTF-8"));
        assertEquals(3, data.getInt("level"));
        assertTrue(data.getLong("") > 0);
    }

    @Test
    public void sceneAdLaunchScreenOpensTheConfirmScreenWithItsPlanAndCloses() {
        // The intent carries the plan as JSON. The screen must finish at once and forward the plan
        // as an AdPlanDto under ConfirmDownloadActivity.KEY_DATA, keeping planId and downloadLink.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenceAdLaunchActivity.class)
                .putExtra("", "{\"planId\":\"7\",\"appName\":\"Demo\",\"packageName\":\"com.example.demo\","
                        + "\"downloadLink\":\"http://localhost:18080/demo.apk\"}");
        SenceAdLaunchActivity screen = Robolectric.buildActivity(SenceAdLaunchActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmDownloadActivity.class.getName(), confirm.getComponent().getClassName());
        AdPlanDto plan = (AdPlanDto) confirm.getSerializableExtra(ConfirmDownloadActivity.KEY_DATA);
        assertEquals("7", plan.getPlanId());
        assertEquals("http://localhost:18080/demo.apk", plan.getDownloadLink());
    }
}
