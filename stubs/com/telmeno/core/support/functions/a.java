/*
 * Stand-in for the ad SDK's support functions (not served): opens its settings page, here a plain page that lists
 * the items the SettingBean shows.
 */
package com.telmeno.core.support.functions;

import android.content.Context;

import com.telmeno.core.support.functions.setting.SettingBean;

import java.util.Map;

public class a {

    public static void a(Context context, SettingBean bean) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Boolean> item : bean.items().entrySet()) {
            if (item.getValue()) {
                text.append(item.getKey()).append('\n');
            }
        }
        com.telmeno.core.adcore.core.SdkPageActivity.open(context, "Settings", text.toString());
    }
}
