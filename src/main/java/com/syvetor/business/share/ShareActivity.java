/*
 * Shows a share sheet over a tappable background and shares a web page to WeChat, WeChat Moments,
 * QQ, QZone or Sina through the UMeng share SDK. initView parses the injected sharecontent into a
 * ShareBean. Each tap picks a platform if its app is installed, loadContent builds a UMWeb from
 * the bean, and doShare sends it, with shareListener toasting the outcome. onActivityResult and
 * onDestroy forward to UMShareAPI.
 */
package com.syvetor.business.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.R;
import com.syvetor.business.activity.BaseActivity;
import com.syvetor.business.utils.AppContext;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLDecoder;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so the same-package ARouter injector can assign it. It holds the JSON text
     * for a ShareBean and keeps this initial value when the intent carries no such extra.
     */
    String sharecontent = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private View bgLayout;
    private View shareLayout;

    /**
     * Stays null when sharecontent is null or fails to parse, and onClick checks for that first.
     */
    private ShareBean mShareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_share);
        initView();
    }

    private void initView() {
        bgLayout = findViewById(R.id.shareBgLayout);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareLayout = findViewById(R.id.shareLayout);
        // On a null string or a parse exception the activity finishes, but finish does not stop
        // this method, so the platform listeners below are still registered.
        try {
            if (sharecontent != null)
                mShareBean = JSON.parseObject(sharecontent, ShareBean.class);
            else
                finish();
        } catch (Exception e) {
            finish();
        }
        findViewById(R.id.wechatLayout).setOnClickListener(this);
        findViewById(R.id.wechatcircleLayout).setOnClickListener(this);
        findViewById(R.id.qqLayout).setOnClickListener(this);
        findViewById(R.id.qqzoneLayout).setOnClickListener(this);
        findViewById(R.id.sinaLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        ShareAction action = new ShareAction(this);
        ShareContent content = new ShareContent();
        // Without a parsed bean there is nothing to share. The click is still reported to the
        // analytics helper, as it is on every exit from this method.
        if (mShareBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Each branch sets a platform only if the target app is installed, checking WeChat through
        // AppContext and the others through UMShareAPI.isInstall. Otherwise it shows a toast and
        // leaves the platform unset.
        if (id == R.id.wechatLayout) {
            if (AppContext.isWechatInstalled(this)) {
                action.setPlatform(SHARE_MEDIA.WEIXIN);
            } else
                ToastHelper.show(ShareActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        } else if (id == R.id.wechatcircleLayout) {
            if (AppContext.isWechatInstalled(this)) {
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else
                ToastHelper.show(ShareActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        } else if (id == R.id.qqLayout) {
            if (UMShareAPI.get(ShareActivity.this).isInstall(ShareActivity.this, SHARE_MEDIA.QQ)) {
                action.setPlatform(SHARE_MEDIA.QQ);
            } else
                ToastHelper.show(ShareActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));


        } else if (id == R.id.qqzoneLayout) {
            if (UMShareAPI.get(ShareActivity.this).isInstall(ShareActivity.this, SHARE_MEDIA.QZONE)) {
                action.setPlatform(SHARE_MEDIA.QZONE);
            } else
                ToastHelper.show(ShareActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));


        } else if (id == R.id.sinaLayout) {
            if (UMShareAPI.get(ShareActivity.this).isInstall(ShareActivity.this, SHARE_MEDIA.SINA)) {
                action.setPlatform(SHARE_MEDIA.SINA);
            } else
                ToastHelper.show(ShareActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        }
        // A null platform means the app was missing or the view id matched none of the five
        // layouts, so nothing is shared.
        if (action.getPlatform() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        action.setShareContent(content);
        // loadContent puts the UMWeb on this same content object. If URL decoding fails it returns
        // early and leaves content without media, yet the share below still runs.
        loadContent(content);
        try {

            // Exceptions from doShare are only printed, and the click is still tracked afterwards.
            UMShareAPI.get(ShareActivity.this).doShare(ShareActivity.this, action, shareListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * onStart does nothing. Success, error and cancel each show a short toast made of the
     * platform's display name from getShareName followed by a fixed message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastHelper.makeText(ShareActivity.this, getShareName(platform) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastHelper.makeText(ShareActivity.this, getShareName(platform) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.makeText(ShareActivity.this, getShareName(platform) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can handle what the platform
        // apps return.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return true;
    }

    private void loadContent(ShareContent content) {
        ShareBean shareBean = mShareBean;
        String url = null;
        try {
            // A null web URL or an unsupported charset name makes decode throw, which lands in the
            // catch and aborts loadContent.
            url = URLDecoder.decode(shareBean.getWebUrl(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        UMWeb umWeb = new UMWeb(url);
        umWeb.setDescription(shareBean.getContent());
        umWeb.setTitle(shareBean.getTitle());
        // The thumbnail is added only for a non-empty icon URL, while description and title are
        // set even when null.
        if (!TextUtils.isEmpty(shareBean.getIconUrl()))
            umWeb.setThumb(new UMImage(ShareActivity.this.getApplicationContext(), shareBean.getIconUrl()));
        content.mMedia = umWeb;

    }

    /**
     * Maps the five supported platforms to display names for the toasts. Any other value falls
     * back to String.valueOf, which gives the enum constant's name, or "null" for a null platform.
     */
    private String getShareName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (platform == SHARE_MEDIA.SINA) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (platform == SHARE_MEDIA.QZONE) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (platform == SHARE_MEDIA.QQ) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return String.valueOf(platform);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity.
        UMShareAPI.get(this).release();

    }
}
