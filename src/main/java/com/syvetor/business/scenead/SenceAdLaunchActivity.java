/*
 * Passes type and param on to SceneAdLauncher and closes at once. Both go into one fastjson
 * object, and param is added only when it is non-empty, parsed as a nested JSON object. The
 * object's string form is launched with the application context, and then the activity finishes.
 */
package com.syvetor.business.scenead;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syvetor.business.activity.BaseActivity;
import com.syvetor.vipgift.StringDecryptor;

import unnamed.SceneAdLauncher;

public class SenceAdLaunchActivity extends BaseActivity {

    protected String type;

    protected String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject paramObject = new JSONObject();
        paramObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), type);
        if (!TextUtils.isEmpty(param)) {
            paramObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), JSONObject.parseObject(param));
        }
        SceneAdLauncher.launch(getApplicationContext(), paramObject.toString());
        finish();
    }
}
