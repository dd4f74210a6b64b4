/*
 * Notified with a task each time its status changes.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadTask;

public interface TaskListener {

    void onTaskUpdated(RewardDownloadTask task);
}
