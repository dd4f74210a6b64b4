/*
 * Adds one flag, needNotify, to the download description an ad carries; the shown code only stores
 * and returns it, and all other download fields come from the parent bean.
 */
package com.telmeno.core.common;

import com.telmeno.core.adcore.ad.adsources.mustang.MustangDownloadBean;

/**
 * What an ad offers to download: the download's name, package and address ({@link MustangDownloadBean}), and
 * whether the user is asked and shown its progress.
 */
public class CommonAdDownloadInfo extends MustangDownloadBean {

    private boolean needNotify;

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
}
