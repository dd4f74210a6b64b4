/*
 * Reuses the inherited GdtRewardVideoAdWorker load and show flow unchanged. Its only change is to
 * report the source type as reward video.
 */
package unnamed;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.IAdListener;
import com.xmiles.sceneadsdk.adcore.global.AdSourceType;

/**
 * 激励视频广告加载器
 *
 */
public class RewardVideoAdWorker extends GdtRewardVideoAdWorker {
    
    public RewardVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams params,String sceneAdId) {
        super(context, adSource, item, adListener, params,sceneAdId);
    }
    
    /**
     * Replaces the parent's source type with REWARD_VIDEO; nothing else differs from the parent.
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }
}
