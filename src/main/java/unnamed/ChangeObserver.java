/*
 * Receives the whole current task list, as RewardDownloadManager passes it, after each add or
 * remove.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadTask;

import java.util.List;

/**
 * 对于task变化的监听者
 *
 */
public interface ChangeObserver {

    void onChange(List<RewardDownloadTask> tasks);
}
