/*
 * Opens the MMKV store with the given ID; the same name always reaches the same store.
 */
package com.xmiles.sceneadsdk.base.utils;

import com.tencent.mmkv.MMKV;

/**
 * The SDK's key-value stores, one per name.
 */
public class MmkvUtils {

    public static MMKV getMmkv(String name) {
        return MMKV.mmkvWithID(name);
    }
}
