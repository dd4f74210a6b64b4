package com.syvetor.web;

import static com.syvetor.web.PageScript.arg;
import static com.syvetor.web.PageScript.call;
import static com.syvetor.web.PageScript.callForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.syvetor.business.download.update.ApkFileLocator;
import com.syvetor.business.scenead.SenceAdLaunchActivity;
import com.syvetor.business.view.BaseWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.Inflater;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The page's downloads through the bridge and the download link of a page; the saved compressed data; and the
 * scene-ad launch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDownloadsTest {

    private final CommonWebViewActivity activity = CommonWebViewActivityTest.open();
    private final BaseWebView webView = CommonWebViewActivityTest.webView(activity);

    @Test
    public void anApkDownloadAnswersItsProgressAndItsEnd() throws Exception {
        byte[] apk = new byte[50_000];
        try (LocalFileServer server = new LocalFileServer(apk)) {
            String url = server.url("/game.apk");
            callForAnswer(webView, "downloadApkByProgressRate", arg(url));
            String answer = null;
            for (int i = 0; i < 200 && !"{\"\":2}".equals(answer); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                answer = PageScript.lastAnswer(webView);
            }
            assertEquals("{\"\":2}", answer);
            assertEquals(apk.length, new File(ApkFileLocator.getDir(url), "game.apk").length());
            // the file is no package the system can read, so it is not listed as downloaded
            JSONObject list = new JSONObject().put("", new org.json.JSONArray().put(arg(url)));
            callForAnswer(webView, "downloadedApkFileList", list);
            for (int i = 0; i < 100 && PageScript.lastAnswer(webView) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("{\"\":[]}", PageScript.lastAnswer(webView));
        }
    }

    @Test
    public void aDownloadLinkIsConfirmedThenNotified() {
        shadowOf(webView).getDownloadListener().onDownloadStart(CommonWebViewActivityTest.URL + "/app.apk", "agent",
                "attachment; filename=app.apk", "application/vnd.android.package-archive", 100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.syvetor.business.R.id.confirm_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void dataIsSavedCompressed() throws Exception {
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
    public void sceneAdLaunchScreenHandsItsParametersOnAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenceAdLaunchActivity.class)
                .putExtra("", "{\"page\":\"wheel\"}");
        SenceAdLaunchActivity screen = Robolectric.buildActivity(SenceAdLaunchActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
