/*
 * Holds constants of the SDK.
 */
package com.xmiles.sceneadsdk.base.common;

import android.os.Environment;

/**
 * The ad SDK's fixed names.
 */
public interface IConstants {

    /**
     * The public storage folders the SDK writes to.
     */
    interface SdPath {
        /**
         * The name of the standard Downloads folder, not a full path.
         */
        String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
    }
}
