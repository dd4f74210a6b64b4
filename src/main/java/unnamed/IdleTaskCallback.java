/*
 * Task callback whose onTaskResult ignores the task and does nothing.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadTask;

/**
 * 空回调
 *
 */
public class IdleTaskCallback implements TaskCallback {
    @Override
    public void onTaskResult(RewardDownloadTask task) {}
}
