/*
 * Handles a JSON command whose type field equals a decoded value by reading an ad plan from
 * another field and acting on its download info. canHandle parses the plan with fastjson and then
 * takes one of three paths: it launches the target app and reports an event if the app is
 * installed, it opens a market URI if the plan asks for one, or it calls downloadOrConfirm.
 * downloadOrConfirm either starts the download through MustangAdManager or opens
 * ConfirmDownloadActivity with the plan.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xmiles.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.xmiles.sceneadsdk.adcore.ad.adsources.mustang.MustangAdManager;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.xmiles.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadHelper;
import com.xmiles.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.xmiles.sceneadsdk.base.utils.device.AppUtils;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class AdDownloadAction extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String typeString = jsonObject.optString(
                    StringDecoder.decode(""));
            // optString yields an empty string for a missing key, so a command without a type
            // returns false and the chain can try other handlers.
            if (!TextUtils.isEmpty(typeString) && (typeString.equals(
                    StringDecoder.decode("")))) {
                String extra = jsonObject.optString(StringDecoder.decode(""));
                // If parsing gives null, the next line throws and the outer catch returns false.
                AdPlanDto adPlanDto = JSON.parseObject(extra, AdPlanDto.class);
                CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
                if (downloadInfo != null) {
                    if (AppUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
                        // 有这个app，启动应用
                        AppUtils.launchApp(context, downloadInfo.getPackageName());
                        MustangAdManager.getInstance(context).reportEvent(StringDecoder.decode(""), downloadInfo.getPackageName());
                    } else if (downloadInfo.isJumpMarket()) {
                        try {
                            // 跳转商店
                            Uri uri = Uri.parse(StringDecoder.decode("") + downloadInfo.getPackageName());
                            Intent intent = new Intent(StringDecoder.decode(""), uri);
                            // This flag is needed because the passed context may not be an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // If no activity accepts the market intent, startActivity throws and
                            // the code falls back to downloading or confirming.
                            e.printStackTrace();

                            downloadOrConfirm(context, adPlanDto);
                        }
                    } else {
                        downloadOrConfirm(context, adPlanDto);
                    }
                }
                // A matched type counts as handled even when the plan has no download info and
                // nothing ran.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The caller has already checked that the plan's download info is not null, so it is not
     * checked again here.
     */
    private void downloadOrConfirm(Context context, AdPlanDto adPlanDto) {
        CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
        // The code downloads directly when the file is already on disk or no notice is needed.
        // Otherwise it shows the confirm screen, but only if that URL is not already downloading,
        // so a repeat during a download does nothing.
        if (DownloadHelper.isFileDownloaded(downloadInfo.getDownloadUrl()) || !downloadInfo.isNeedNotify()) {
            // 直接下载
            MustangAdManager.getInstance(context).download(adPlanDto);
        } else if (!DownloadHelper.isDownloading(downloadInfo.getDownloadUrl())) {
            Intent intent = new Intent();
            intent.setClass(context, ConfirmDownloadActivity.class);
            intent.putExtra(StringDecoder.decode(""), adPlanDto);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.startActivitySafely(context, intent);
        }
    }
}
