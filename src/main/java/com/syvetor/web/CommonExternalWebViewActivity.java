/*
 * Hands the address in mUrl to another app through an implicit Intent and finishes right away in
 * onCreate, so this activity shows no screen of its own. mUrl is filled by the ARouter injector
 * and must hold the address when openExternalWeb runs.
 */
package com.syvetor.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvetor.base.utils.AppInstallChecker;
import com.syvetor.business.activity.BaseActivity;
import com.syvetor.vipgift.StringDecryptor;

public class CommonExternalWebViewActivity extends BaseActivity {

    protected String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openExternalWeb();
        finish();
    }

    private void openExternalWeb() {
        // The action string comes from StringDecryptor. NEW_TASK lets the target activity start in
        // its own task, and AppInstallChecker.startActivitySafely performs the launch.
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        intent.setData(Uri.parse(mUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppInstallChecker.startActivitySafely(this, intent);
    }
}
