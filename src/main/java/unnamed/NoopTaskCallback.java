/*
 * TaskCallback that ignores every result it is given.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadTask;

public class NoopTaskCallback implements TaskCallback {
    @Override
    public void onTaskResult(RewardDownloadTask task) {}
}
