/*
 * Delegates building the device header JSON to NetParamsHelper, always passing true as its second
 * argument.
 */
package com.xmiles.sceneadsdk.base.net;

import android.content.Context;

import com.syvetor.business.net.NetParamsHelper;

import org.json.JSONObject;

/**
 * The device header of the backend requests.
 */
public class NetParamsUtils {

    public static JSONObject getHeaderJson(Context context) {
        return NetParamsHelper.getPheadJson(context, true);
    }
}
