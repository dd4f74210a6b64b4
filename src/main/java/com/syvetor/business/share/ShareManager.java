/*
 * Builds a social share through the UMeng share SDK and records an analytics event for it. Callers
 * set up the single shared instance with chained with* calls (context, share data, platform code,
 * source), then call share, shareText or shareImage. If its checks pass, each of these creates a
 * ShareAction, lets setPlatform pick the platform from shareType, attaches web, text or image
 * content, starts the share and tracks an event through SensorsData. The configured fields stay on
 * the singleton between shares until they are overwritten.
 */
package com.syvetor.business.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.statistics.StatisticsKeys;
import com.syvetor.business.utils.AppContext;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
    }

    /**
     * Platform codes for withShareType; TYPE_NONE matches no case in setPlatform, so no platform
     * gets set for it.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_WEIXIN_CIRCLE = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QZONE = 4;
    public static final int TYPE_SINA = 5;
    /**
     * Starts as TYPE_WEIXIN and keeps the last value passed to withShareType, because every caller
     * shares the instance.
     */
    @ShareType
    private int shareType = TYPE_WEIXIN;
    private Context context;
    private ShareBean shareBean;
    /**
     * Only shareText checks this, and withShareBean leaves it unchanged, so a JSON string set
     * earlier still counts there.
     */
    private String shareJson;
    private String source;
    private static ShareManager instance;

    private ShareManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so each
     * with* setter works on shared state.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Each with* setter returns the singleton, which is this object, so calls can be chained; the
     * share methods cast the context to Activity.
     */
    public ShareManager withContext(Context context) {
        this.context = context;
        return getInstance();
    }

    public ShareManager withShareJson(String shareJson) {
        this.shareJson = shareJson;
        // An empty or null string clears shareBean instead of keeping an earlier bean; a non-empty
        // string is parsed by fastjson into a ShareBean.
        if (!TextUtils.isEmpty(shareJson)) {
            shareBean = JSON.parseObject(shareJson, ShareBean.class);
        } else {
            shareBean = null;
        }
        return getInstance();
    }

    public ShareManager withShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        return getInstance();
    }

    public ShareManager withShareType(int shareType) {
        this.shareType = shareType;
        return getInstance();
    }

    public ShareManager withSource(String source) {
        this.source = source;
        return getInstance();
    }

    /**
     * Shares a web page built from shareBean, and only logs when context or shareBean is unset.
     */
    public void share(UMShareListener listener) {
        if (context == null || shareBean == null) {
            Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        final ShareAction shareAction = new ShareAction((Activity) context);
        ShareContent shareContent = new ShareContent();
        // setWebContent fills in this same ShareContent object later through its mMedia field.
        shareAction.setShareContent(shareContent);
        // setPlatform runs first; when the chosen app is not installed it only shows a toast and
        // sets no platform, and doShare is still called.
        ShareBean shareBean = this.shareBean;
        // 设置 分享平台
        setPlatform(shareAction);
        // 设置分享的内容
        setWebContent(shareContent, shareBean);
        // 执行 分享
        UMShareAPI.get(context).doShare((Activity) context, shareAction, listener);
        //分享埋点
        JSONObject jsonObject = new JSONObject();
        // The event holds the name from getTypeName and the source; a JSONException is only
        // printed, and the event is tracked anyway.
        try {
            jsonObject.put(StatisticsKeys.SHARE_TYPE, getTypeName());
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Shares shareBean's content as plain text, with no ShareContent; unlike share, it also
     * requires a non-empty shareJson.
     */
    public void shareText(UMShareListener listener) {
        if (context == null || shareBean == null || TextUtils.isEmpty(shareJson)) {
            Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        final ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.withText(shareBean.getContent());
        // 设置 分享平台
        setPlatform(shareAction);
        // 执行 分享
        UMShareAPI.get(context).doShare((Activity) context, shareAction, listener);

        //分享埋点
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StatisticsKeys.SHARE_TYPE, getTypeName());
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Needs only the context, so shareBean is not read, but shareType and source still decide the
     * platform and the tracked data.
     */
    public void shareImage(Bitmap bitmap, Bitmap thumb, UMShareListener listener) {
        if (context == null) {
            Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        final ShareAction shareAction = new ShareAction((Activity) context);

        ShareContent shareContent = new ShareContent();
        shareAction.setShareContent(shareContent);
        // 设置 分享平台
        setPlatform(shareAction);
        // 设置分享的内容
        setImageContent(shareContent, bitmap, thumb);

        // 执行 分享
        UMShareAPI.get(context).doShare((Activity) context, shareAction, listener);

        //分享埋点
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StatisticsKeys.SHARE_TYPE, getTypeName());
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
    }


    /**
     * When thumb is null, the same bitmap is wrapped a second time as its own thumbnail; the image
     * replaces any media in shareContent.
     */
    public void setImageContent(ShareContent shareContent, Bitmap bitmap, Bitmap thumb) {
        UMImage umImage = new UMImage(context, bitmap);
        if (thumb != null) {
            UMImage thumbImage = new UMImage(context, thumb);
            umImage.setThumb(thumbImage);
        } else {
            umImage.setThumb(new UMImage(context, bitmap));
        }
        shareContent.mMedia = umImage;
    }

    public void setWebContent(ShareContent shareContent, ShareBean shareBean) {
        String url = null;
        try {
            // Decoding turns percent-escapes in the URL back into characters. Any failure, such as
            // a null URL or an unknown charset, is printed and the method returns without setting
            // media, and share goes ahead anyway.
            url = URLDecoder.decode(shareBean.getWebUrl(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(shareBean.getTitle());
        web.setDescription(shareBean.getContent());
        // A thumbnail is loaded from the icon URL only when one is given.
        if (!TextUtils.isEmpty(shareBean.getIconUrl())) {
            web.setThumb(new UMImage(context, shareBean.getIconUrl()));
        }
        shareContent.mMedia = web;
    }

    /**
     * 根据 shareType 设置分享平台
     */
    private void setPlatform(ShareAction shareAction) {
        // Weixin and its circle are checked with AppContext.isWeixinInstalled, while QQ, QZone and
        // Sina are checked through the UMeng API. Any code without a case sets nothing.
        switch (shareType) {
            case TYPE_WEIXIN:
                // 先判断 是否安装微信
                if (AppContext.isWeixinInstalled(context)) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastHelper.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case TYPE_WEIXIN_CIRCLE:
                // 先判断 是否安装微信
                if (AppContext.isWeixinInstalled(context)) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastHelper.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case TYPE_QQ:
                // 先判断 是否安装QQ
                if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    shareAction.setPlatform(SHARE_MEDIA.QQ);
                } else {
                    ToastHelper.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case TYPE_QZONE:
                // 先判断 是否安装QQ
                if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QZONE)) {
                    shareAction.setPlatform(SHARE_MEDIA.QZONE);
                } else {
                    ToastHelper.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
            case TYPE_SINA:
                // 先判断 是否安装微博
                if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.SINA)) {
                    shareAction.setPlatform(SHARE_MEDIA.SINA);
                } else {
                    ToastHelper.show(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                break;
        }
    }


    /**
     * TYPE_QZONE, TYPE_NONE and unknown codes all take the default branch's name.
     */
    private String getTypeName() {
        String name;
        switch (shareType) {
            default:
                name = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
            case TYPE_WEIXIN:
                name = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
            case TYPE_WEIXIN_CIRCLE:
                name = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
            case TYPE_QQ:
                name = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
            case TYPE_SINA:
                name = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
        }
        return name;
    }

    /**
     * Clears only the context, so the singleton no longer holds the Activity. Share data, type and
     * source stay, and every share method returns early until withContext is called again.
     */
    public void release() {
        context = null;
    }
}
