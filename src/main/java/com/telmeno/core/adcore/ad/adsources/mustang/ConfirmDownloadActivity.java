/*
 * Shows a confirmation screen before an ad's app is downloaded. onCreate reads an AdPlanDto from
 * the launching Intent under KEY_DATA, fills the tip text with the app name from its
 * CommonAdDownloadInfo, and routes both buttons to onClick. If that extra is missing, the screen
 * closes at once. Confirming hands the plan to MustangAdHandler to download; either button then
 * closes the screen through finish, which skips the transition animation.
 */
package com.telmeno.core.adcore.ad.adsources.mustang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.telmeno.core.base.BaseActivity;
import com.telmeno.core.common.CommonAdDownloadInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ConfirmDownloadActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set only in onCreate from the Intent extra, so it is non-null whenever the buttons are live
     * and onClick passes it on.
     */
    private AdPlanDto adPlanDto;

    /**
     * Intent extra key under which callers must put the AdPlanDto as a Serializable.
     */
    public static final String KEY_DATA = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssdk_activity_mustang_confirm_download);
        Intent intent = getIntent();
        // The extra is read once to test it and again to cast it. A missing Intent or extra ends
        // the screen before the layout is filled, so adPlanDto is never read as null below.
        if(intent != null && intent.getSerializableExtra(KEY_DATA) != null)
            adPlanDto = (AdPlanDto)intent.getSerializableExtra(KEY_DATA);
        else{
            finish();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1671781159690l) {
                System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return;
        }
        TextView tipText = findViewById(R.id.download_tip);
        CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
        // The decrypted format string is given the app name as its only argument.
        tipText.setText(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), downloadInfo.getAppName()));
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener((this));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void finish() {
        long startTime = System.currentTimeMillis();
        super.finish();
        // Passing 0 for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onClick(View v) {
        long startTime = System.currentTimeMillis();
        int viewId = v.getId();
        // Both buttons close the screen; only OK starts the download first, so the plan is handed
        // over before the activity goes away.
        if (viewId == R.id.cancel_btn) {
            finish();
        } else if (viewId == R.id.ok_btn) {
            MustangAdHandler.getInstance(this).download(adPlanDto);
            finish();
        }
        // Click tracking runs after either branch, once for each click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }
}
