/*
 * Stand-in for the ad SDK (not served): where and how an ad is shown.
 */
package com.telmeno.core.adcore.core;

import android.view.ViewGroup;

public class AdWorkerParams {

    private ViewGroup bannerContainer;
    private boolean shouldShowTTSplashAnim;
    private String adScene;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public void setShouldShowTTSplashAnim(boolean shouldShowTTSplashAnim) {
        this.shouldShowTTSplashAnim = shouldShowTTSplashAnim;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }
}
