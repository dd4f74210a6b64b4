/*
 * Shows a confirmation screen for downloading an advertised app. onCreate reads a
 * CommonAdDownloadInfo passed as a serializable Intent extra under KEY_DATA, puts the app name
 * into the tip text and connects both buttons to onClick. The confirm button passes the download
 * URL, app name, package name and notify flag to AdDownloadHelper, then closes the screen. Cancel
 * only closes it. finish is overridden so every close, including the early one when data is
 * missing, happens with no window animation.
 */
package com.telmeno.core.adcore.ad.adsources.zhike_ad.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.R;
import com.telmeno.core.base.BaseActivity;
import com.telmeno.core.common.CommonAdDownloadInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.AdDownloadHelper;

public class ConfirmDownloadActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key that callers must use to pass the download info; onCreate reads the info under
     * this key.
     */
    public static final String KEY_DATA = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private CommonAdDownloadInfo mAdDownloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long currentTimeStamp = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssdk_activity_confirm_download);
        Intent intent = getIntent();
        // Without the info there is nothing to show or download, so the screen closes at once. The
        // click listeners are attached only after this check, so onClick cannot run with a null
        // mAdDownloadInfo.
        if (intent == null || intent.getSerializableExtra(KEY_DATA) == null){
            finish();
            long elapsed = System.currentTimeMillis() - currentTimeStamp;
            if (elapsed > 1671781159700L){
                System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return;
        }
        mAdDownloadInfo = (CommonAdDownloadInfo)intent.getSerializableExtra(KEY_DATA);
        TextView tipTv = findViewById(R.id.download_tip);
        // The decrypted string is used as a format pattern and receives the app name as its one
        // argument.
        tipTv.setText(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mAdDownloadInfo.getAppName()));
        View cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        View okBtn = findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        long elapsed = System.currentTimeMillis() - currentTimeStamp;
        if (elapsed > 1671781159700L){
            System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void finish() {
        long currentTimeStamp = System.currentTimeMillis();
        super.finish();
        // Passing 0 for both the enter and exit animation removes the transition when the screen
        // closes.
        overridePendingTransition(0, 0);
        long elapsed = System.currentTimeMillis() - currentTimeStamp;
        if (elapsed > 1671781159700L){
            System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onClick(View v) {
        long currentTimeStamp = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            finish();
        } else if (id == R.id.ok_btn) {
            // The activity itself is the context given to AdDownloadHelper.get. finish is called
            // only after the download request has been passed on.
            AdDownloadHelper.get(this).download(mAdDownloadInfo.getDownloadUrl(), mAdDownloadInfo.getAppName(),
                    mAdDownloadInfo.getPackageName(), mAdDownloadInfo.isNeedNotify());
            finish();
        }
        // Every click handled here is reported to Sensors Data auto-tracking, whichever button it
        // came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long elapsed = System.currentTimeMillis() - currentTimeStamp;
        if (elapsed > 1671781159700L){
            System.out.println(elapsed + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }
}
