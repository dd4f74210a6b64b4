/*
 * Chain node for app download links. It claims a link whose tag field matches its constant, then
 * parses the data field into a CommonAdDownloadInfo. If the app is already installed, it launches
 * the app and records an install event. Otherwise it either opens a market page or goes through
 * promptDownload, which starts the download directly or asks the user first through
 * ConfirmDownloadActivity. All of this work happens inside canHandle, which the chain base calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadStatusUtils;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.xmiles.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class DownloadChainHandler extends AbstractChainHandler {

    @Override
    public boolean canHandle(Context activity, String deepLink) {

        try {
            JSONObject deepLinkObject = new JSONObject(deepLink);
            String downloadTag = deepLinkObject.optString(StringDecoder.decode(""));
            // Links whose tag does not match fall through to return false, so the next node in the
            // chain gets them.
            if (!TextUtils.isEmpty(downloadTag) && downloadTag.equals(StringDecoder.decode(""))) {
                String data = deepLinkObject.optString(StringDecoder.decode(""));
                CommonAdDownloadInfo commonAdDownloadInfo = JSON.parseObject(data, CommonAdDownloadInfo.class);
                if (commonAdDownloadInfo != null) {
                    if (AppUtils.isAppInstalled(activity, commonAdDownloadInfo.getPackageName())) {
                        AppUtils.launchApp(activity, commonAdDownloadInfo.getPackageName());
                        // The install event is reported only on this already-installed path, after
                        // launching the app.
                        DownloadTaskManager.getInstance(activity).onInstallEvent(StringDecoder.decode(""), commonAdDownloadInfo.getPackageName());
                    } else if (commonAdDownloadInfo.isJumpMarket()) {
                        try {
                            // The market URI is a fixed prefix followed by the package name.
                            Uri uri = Uri.parse(StringDecoder.decode("") + commonAdDownloadInfo.getPackageName());
                            Intent intent = new Intent(StringDecoder.decode(""), uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If no activity can open the market URI, startActivity throws and the
                            // user is offered the download instead.
                            promptDownload(activity, commonAdDownloadInfo);
                        }
                    } else {
                        promptDownload(activity, commonAdDownloadInfo);
                    }
                }
                // Returns true once the tag matches, even when the data parsed to null and nothing
                // was started, which stops the chain here.
                return true;
            }
        } catch (Exception e) {
            // An exception, from bad JSON, a failed fastjson parse or a failed launch, ends in
            // false, so later nodes still see the link.
            e.printStackTrace();
        }


        return false;
    }

    private void promptDownload(Context activity, CommonAdDownloadInfo commonAdDownloadInfo) {

        // If the file is already downloaded or no notification is wanted, the task starts at once
        // and needNotify is passed through.
        if (DownloadStatusUtils.isDownloadFinished(commonAdDownloadInfo.getDownloadUrl()) || !commonAdDownloadInfo.isNeedNotify()) {

            DownloadTaskManager.getInstance(activity).startDownloadTask(commonAdDownloadInfo.getDownloadUrl(), commonAdDownloadInfo.getAppName(), commonAdDownloadInfo.getPackageName(), commonAdDownloadInfo.isNeedNotify());
        } else {
            // With a pending download that needs a notification, the confirm screen opens only
            // when no download of that URL is running. For example, finished false, needNotify
            // true and downloading true does nothing.
            if (!DownloadStatusUtils.isDownloading(commonAdDownloadInfo.getDownloadUrl())) {
                Intent intent = new Intent();
                intent.setClass(activity, ConfirmDownloadActivity.class);
                intent.putExtra(StringDecoder.decode(""), commonAdDownloadInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.startActivitySafely(activity, intent);
            }

        }


    }
}
