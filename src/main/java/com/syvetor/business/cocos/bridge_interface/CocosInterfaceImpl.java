/*
 * Implements the script-facing bridge methods for a Cocos game page; each takes a JSONObject of
 * arguments, and some also take a CompletionHandler. Many calls delegate to static helpers on
 * ICocosBridgeHandle or to ad, network and analytics utilities, and UI work is posted through
 * MainThreadRunner. The feed and video ad helpers are created lazily on the UI thread by
 * loadAdView and loadAdSdk, and the matching show and hide calls return early until they exist. Ad
 * load results go back to the game by evaluating a script on the page's GL thread, and destroy
 * releases whichever ad helpers were created.
 */
package com.syvetor.business.cocos.bridge_interface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.syvetor.business.cocos.feed_display_support.FeedAdDisplaySupport;
import com.syvetor.business.cocos.feed_display_support.VideoAdSupport;
import com.syvetor.business.dialog.LoadingV2Dialog;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.router.cocos.ICocosService;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.utils.AppContext;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.CocosGamePage;
import unnamed.LaunchStatusEvent;
import unnamed.MainThreadRunner;
import unnamed.ScriptGate;

import wendu.dsbridge.CompletionHandler;

public class CocosInterfaceImpl extends BaseCocosBridge implements ICocosBridgeHandle {
    /**
     * Fetched once at construction and used to evaluate the scripts that carry ad load results.
     */
    private final ICocosService cocosService;

    /**
     * Created by loadAdView; showAdView and hideAdView do nothing while it is null.
     */
    private FeedAdDisplaySupport mFeedAdDisplaySupport;
    /**
     * Created by loadAdSdk; showAd does nothing while it is null.
     */
    private VideoAdSupport mVideoAdSupport;

    /**
     * Holds the dialog that showLoading last stored, so hideLoading acts on that same instance.
     */
    private LoadingV2Dialog loadingV2Dialog;

    public CocosInterfaceImpl(CocosGamePage gamePage) {
        super(gamePage);
        cocosService = AppContextHolder.getInstance().getCocosService();
    }

    @Override
    public String getPheadString(JSONObject data) {
        return NetParamsHelper.getPheadJson(AppContext.get(), true).toString();
    }

    public String getHost(JSONObject data) {
        // The host is chosen from ScriptGate's current value.
        return NetParamsHelper.getHost(ScriptGate.current());
    }


    @Override
    public void loadAdView(JSONObject jsonObject) {
        // Without a game page there is no ad container and no way to send the result back, so
        // loading is skipped.
        if (jsonObject == null || mGamePage == null) {
            return;
        }
        MainThreadRunner.runInUiThread(() -> {
            // The check and the lazy creation both run inside the UI-thread task, so the helper is
            // only built on that thread.
            if (mFeedAdDisplaySupport == null) {
                mFeedAdDisplaySupport = new FeedAdDisplaySupport(mGamePage.getAdContainer(), getActivity());
            }
            try {
                mFeedAdDisplaySupport.load(jsonObject, data -> {
                    // The page may be gone by the time the ad result arrives; the result is then
                    // dropped.
                    if (mGamePage == null) {
                        return;
                    }
                    // Evaluates, on the GL thread, the result data placed between two
                    // StringDecryptor strings.
                    mGamePage.runOnGLThread(() -> {
                        cocosService.evaluateScript(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    });
                });
            } catch (Exception e) {
            }
        });
    }

    @Override
    public void showAdView(JSONObject jsonObject) {
        // The helper check runs on the calling thread, so a show that arrives before loadAdView's
        // posted task has created the helper is ignored.
        if (mFeedAdDisplaySupport == null || jsonObject == null) {
            return;
        }

        MainThreadRunner.runInUiThread(() -> {
            mFeedAdDisplaySupport.show(jsonObject);
        });
    }

    @Override
    public void hideAdView(JSONObject jsonObject) {
        if (mFeedAdDisplaySupport == null || jsonObject == null) {
            return;
        }

        MainThreadRunner.runInUiThread(() -> {
            try {
                mFeedAdDisplaySupport.hide(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void loadAdSdk(JSONObject jsonObject, CompletionHandler completionHandler) {
        // An activity is needed to build the video ad helper, so nothing is loaded without one.
        if (getActivity() == null || jsonObject == null) {
            return;
        }

        MainThreadRunner.runInUiThread(() -> {
            if (mVideoAdSupport == null) {
                mVideoAdSupport = new VideoAdSupport(getActivity());
            }
            try {
                // The load result returns the same way as feed ads: a script evaluated on the GL
                // thread, skipped once the page is gone.
                mVideoAdSupport.load(jsonObject, data -> {
                    if (mGamePage == null) {
                        return;
                    }
                    mGamePage.runOnGLThread(() -> {
                        cocosService.evaluateScript(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + data
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    });
                });
            } catch (JSONException e) {
            }
        });
    }

    @Override
    public void showAd(JSONObject jsonObject) {
        if (mVideoAdSupport == null || jsonObject == null) {
            return;
        }

        MainThreadRunner.runInUiThread(() -> {
            try {
                mVideoAdSupport.show(jsonObject);
            } catch (JSONException e) {
            }
        });

    }

    @Override
    public String getNetworkState(JSONObject jsonObject) {
        return ICocosBridgeHandle.sGetNetworkState();
    }

    @Override
    public void getNetworkStateCompletionHandler(JSONObject jsonObject, CompletionHandler completionHandler) {
        // Reports the same network state as getNetworkState, but through the handler instead of a
        // return value.
        completionHandler.complete(ICocosBridgeHandle.sGetNetworkState());
    }

    @Override
    public void openByBrowser(JSONObject jsonObject, CompletionHandler completionHandler) {
        ICocosBridgeHandle.sOpenByBrowser(mGamePage.getActivity(), jsonObject, completionHandler);
    }

    @Override
    public void showNoNetworkDialog(JSONObject jsonObject, CompletionHandler completionHandler) {
        MainThreadRunner.runInUiThread(() -> ICocosBridgeHandle.sShowNoNetworkDialog(mGamePage.getActivity(), completionHandler));
    }

    @Override
    public void getLaunchStatus(JSONObject jsonObject, CompletionHandler completionHandler) {
        // Nothing here completes the handler; it travels inside the posted LaunchStatusEvent to
        // whichever EventBus subscriber receives it.
        EventBus.getDefault().post(new LaunchStatusEvent(completionHandler));
    }

    @Override
    public void close(JSONObject jsonObject) {
        // Finishes the hosting activity on the UI thread.
        MainThreadRunner.runInUiThread(() -> mGamePage.getActivity().finish());
    }

    @Override
    public void enableOnBackpressed(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // An absent or non-boolean value yields false.
        boolean isEnable = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        MainThreadRunner.runInUiThread(() -> mGamePage.enableOnBackPressed(isEnable), false);
    }

    @Override
    public void enableOnResumeOnPause(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // As in enableOnBackpressed, an absent or non-boolean value yields false.
        boolean isEnable = jsonObject.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        MainThreadRunner.runInUiThread(() -> mGamePage.callbackWhenResumAndPause(isEnable), false);
    }

    @Override
    public boolean isAppInstall(JSONObject jsonObject) {
        return ICocosBridgeHandle.sIsAppinstall(jsonObject);
    }

    @Override
    public void toast(JSONObject jsonObject) {
        ICocosBridgeHandle.sTosat(jsonObject);
    }

    @Override
    public void launch(JSONObject jsonObject) {
        ICocosBridgeHandle.sLaunch(jsonObject, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // Once navigation arrives, the game activity is finished through close, which does
                // not read its argument.
                close(null);
            }
        });
    }

    @Override
    public void showLoading(JSONObject jsonObject) {
        MainThreadRunner.runInUiThread(() -> {
            // The helper receives the previous dialog, and whatever it returns is stored for
            // hideLoading.
            loadingV2Dialog = ICocosBridgeHandle.sShowLoading(mGamePage.getActivity(), loadingV2Dialog, jsonObject);
        });
    }

    @Override
    public void hideLoading(JSONObject jsonObject) {
        // Runs on the UI thread with the dialog that showLoading last stored, which may be null.
        MainThreadRunner.runInUiThread(() -> ICocosBridgeHandle.sHideLoading(loadingV2Dialog));
    }

    @Override
    public String getItem(JSONObject jsonObject) {
        return ICocosBridgeHandle.sGetItem(jsonObject);
    }

    @Override
    public boolean setItem(JSONObject jsonObject) {
        return ICocosBridgeHandle.sSetItem(jsonObject);
    }

    @Override
    public void removeItem(JSONObject jsonObject) {
        ICocosBridgeHandle.sRemoveItem(jsonObject);
    }

    @Override
    public double notchHeight(JSONObject jsonObject) {
        return ICocosBridgeHandle.sNotchHeight(mGamePage.getActivity());
    }

    @Override
    public String userInfo(JSONObject jsonObject) {
        return ICocosBridgeHandle.sUserInfo();
    }

    @Override
    public boolean isCloseAd(JSONObject jsonObject) {
        // Ignores the arguments and reports the global ad-closed flag.
        return AdCloseManager.getInstance().isAdClosed();
    }

    @Override
    public void downloadApk(JSONObject jsonObject) {
        ICocosBridgeHandle.sDownloadApk(jsonObject);
    }

    @Override
    public void downloadApkByProgressRate(JSONObject jsonObject, CompletionHandler completionHandler) {
        ICocosBridgeHandle.sDownloadApkByProgressRate(jsonObject, completionHandler);
    }

    @Override
    public void downloadedApkFileList(JSONObject jsonObject, CompletionHandler completionHandler) {
        ICocosBridgeHandle.sDownloadApkFile(jsonObject, completionHandler);
    }

    @Override
    public String saveDateForCompress(JSONObject jsonObject) {
        return ICocosBridgeHandle.sSaveDateForCompress(jsonObject);
    }

    @Override
    public void vibrate(JSONObject jsonObject) {
        ICocosBridgeHandle.sVibrate(jsonObject);
    }

    public void track(JSONObject jsonObject) {
        // The event name and properties come from two keys; an absent name yields an empty string
        // and absent properties yield null.
        String result = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        JSONObject result1 = jsonObject.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        SensorsDataAPI.sharedInstance().track(result, result1);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then each ad helper that was actually created is destroyed.
        super.destroy();

        if (mFeedAdDisplaySupport != null) {
            mFeedAdDisplaySupport.destroy();
        }

        if (mVideoAdSupport != null) {
            mVideoAdSupport.destroy();
        }
    }
}
