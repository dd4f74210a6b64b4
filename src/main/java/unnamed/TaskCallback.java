/*
 * Receives a single task as the result of some operation.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadTask;

public interface TaskCallback {
    void onTaskResult(RewardDownloadTask task);
}
