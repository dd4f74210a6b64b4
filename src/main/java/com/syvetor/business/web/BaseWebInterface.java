/*
 * Exposes native app features to JavaScript pages running in a DWebView through dsbridge. Each
 * @JavascriptInterface method takes the page's JSONObject and either returns a value at once or
 * answers later through a CompletionHandler. View work is posted to the main thread with
 * MainThreadRunner, and most page-control calls go through the WebContainer held by a weak
 * reference, so they do nothing once it is gone. The ad methods share lazily created support
 * objects: loadAdSdk and loadAdView must run before showAd, showAdView or hideAdView have any
 * effect. Some events are pushed back to the page by loading a built URL into the web view.
 * destory sets isDestory, drops the view and context, and releases ad workers and the network
 * listener.
 */
package com.syvetor.business.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvetor.base.utils.AppInfoUtil;
import com.syvetor.base.utils.CryptoUtils;
import com.syvetor.base.utils.DensityUtils;
import com.syvetor.base.utils.HashUtils;
import com.syvetor.base.utils.ImageSaver;
import com.syvetor.base.utils.NotificationUtils;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.R;
import com.syvetor.business.bean.AdDialogBean;
import com.syvetor.business.cocos.bridge_interface.ICocosBridgeHandle;
import com.syvetor.business.cocos.feed_display_support.AdDisplayCallback;
import com.syvetor.business.cocos.feed_display_support.FeedAdDisplaySupport;
import com.syvetor.business.cocos.feed_display_support.VideoAdSupport;
import com.syvetor.business.dialog.CoverPageLoadingDialog;
import com.syvetor.business.dialog.LoadingV2Dialog;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.permission.MustCheckPermissionActivity;
import com.syvetor.business.router.account.alipay.AlipayAuthBean;
import com.syvetor.business.router.account.alipay.AlipayAuthHandler;
import com.syvetor.business.share.ShareManager;
import com.syvetor.business.statistics.PermissionStatistics;
import com.syvetor.business.statistics.record.StatisticsRecorder;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.utils.ActivityStack;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.PreferenceStore;
import com.syvetor.business.utils.InputHeightUtils;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.business.utils.DeviceUtils;
import com.syvetor.business.view.AdDialogView;
import com.syvetor.business.view.AdTipView;
import com.syvetor.business.view.FeedAdContainerView;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.core.AdWorker;
import com.telmeno.core.adcore.core.j;
import com.telmeno.core.gdtcore.apk.GdtApkType;
import com.telmeno.core.support.functions.setting.SettingBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountCallback;
import unnamed.AccountInfo;
import unnamed.ApiRequest;
import unnamed.AppConstants;
import unnamed.AppContextHolder;
import unnamed.AppUserTimer;
import unnamed.ChannelUtils;
import unnamed.DownloadManager;
import unnamed.LaunchStatusEvent;
import unnamed.LoginCallback;
import unnamed.MainThreadRunner;
import unnamed.ScriptGate;
import unnamed.StatusBarUtils;
import unnamed.StoragePaths;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class BaseWebInterface implements ICocosBridgeHandle {
   /**
    * Set only by destory. The ad, dialog and title-bar runnables check it at run time, because
    * they may run after the page has been torn down.
    */
   protected boolean isDestory = false;
   /**
    * Held weakly so the bridge does not keep the view alive. destory sets the reference itself to
    * null, which is why getWebView checks for null before calling get().
    */
   protected WeakReference<DWebView> webViewReference;
   /**
    * Held strongly until destory sets it to null. Callbacks that run later, such as the clipboard,
    * picture and download handlers, check it first and return quietly when it is null.
    */
   protected Context mContext;
   /**
    * Read only through getContainer. Every caller must cope with a null result once the container
    * has been collected.
    */
   protected WeakReference<WebContainer> containerReference;
   /**
    * Maps an ad id to the worker that loaded it. Entries are added in loadAdView's success
    * callback. destory calls N on each worker and then replaces the map with null.
    */
   HashMap<String, AdWorker> mAdWorkers = new HashMap<>();
   /**
    * Receives false under each ad id that loadAdView stores in mAdWorkers. destory sets it to
    * null.
    */
   HashMap<String, Boolean> mAdLoaded = new HashMap<>();
   /**
    * Created by showAd only when the page sends tip text. Each showAd first dismisses the previous
    * one through destoryAdTipView, so at most one tip view is held.
    */
   AdTipView mAdTipView;
   /**
    * Written on the main thread by showCoverPageLoading's posted lambda. It is read by both
    * cover-page methods to dismiss the current dialog.
    */
   private CoverPageLoadingDialog coverPageLoadingDialog;
   /**
    * Passed into sShowLoading and replaced by what it returns, so the helper decides whether to
    * reuse or recreate the dialog. hideLoading hands the same instance, possibly null, to
    * sHideLoading.
    */
   private LoadingV2Dialog loadingV2Dialog;
   private AdDialogView mAdDialogView;
   /**
    * Holds the handler between onInputHeight and offInputHeight. Height updates stream through it
    * as progress data, and offInputHeight completes it and clears the field.
    */
   private CompletionHandler inputHeightHandler;
   /**
    * destory releases its workers with N and then sets it to null, in the same way as mAdWorkers.
    */
   private HashMap<String, AdWorker> mAdWorkersForNative = new HashMap<>();
   /**
    * Created by the first loadAdView call and reused afterwards. showAdView, hideAdView and the
    * track methods do nothing while it is null.
    */
   private FeedAdDisplaySupport mFeedAdDisplaySupport;
   /**
    * Created by the first loadAdSdk call. showAd returns at once while it is null, so a video ad
    * must be loaded before it can be shown.
    */
   private VideoAdSupport mVideoAdSupport;
   /**
    * loadAdView returns immediately while this is true.
    */
   private boolean mAdLoading = false;
   /**
    * At most one listener is kept. Registering again unregisters the old one first, and destory
    * unregisters whatever is held.
    */
   private NetworkUtils.OnNetworkStatusChangedListener networkStatusChangedListener;

   /**
    * The context is kept strongly while the view and container are kept weakly. The bridge
    * therefore depends on destory to drop the context when the page ends.
    */
   public BaseWebInterface(Context context, DWebView webView, WebContainer container) {
      mContext = context;
      webViewReference = new WeakReference<>(webView);
      containerReference = new WeakReference<>(container);
   }

   /**
    * Returns null both after the referent is collected and if the reference was never set. Callers
    * test the result before use.
    */
   protected WebContainer getContainer() {
      if (containerReference != null) {
         return containerReference.get();
      }
      return null;
   }

   /**
    * Answers synchronously with the common request-header JSON built from the context; the page's
    * argument is ignored.
    */
   @Override
   @JavascriptInterface
   public String getPheadString(JSONObject object){
      return NetParamsHelper.getPheadJson(mContext, true).toString();
   }

   @JavascriptInterface
   public void showSharePage(JSONObject object) {
      // The route string is a decrypted prefix followed by the page's entire JSON text. That
      // string is parsed as a Uri and handed to ARouter for navigation.
      String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object.toString();
      ARouter.getInstance().build(Uri.parse(url)).navigation();
   }

   @JavascriptInterface
   public void share(JSONObject object, CompletionHandler handler) {
      // optInt yields 0 when the key is missing or not numeric, so a bare call shares with type 0.
      int shareType = object.optInt(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{})
      );
      // The options object must be present, and getContainer must be non-null: both are
      // dereferenced while the share request is built below.
      JSONObject options = object.optJSONObject(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{})
      );
      // The page is answered only from onResult, onError or onCancel, each with its own decrypted
      // string. onStart sends nothing, so the JS callback waits until the share ends.
      ShareManager.getInstance().withContext(mContext)
         .withShareJson(options.toString())
         .withShareType(shareType)
         .withSource(getContainer().getWebviewTitle())
         .share(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
               handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
               handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
               handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
         });
   }

   /**
    * Same flow as share, but each outcome also shows a toast before completing the handler, so the
    * user sees feedback even if the page ignores the answer.
    */
   @JavascriptInterface
   public void shareText(JSONObject object, CompletionHandler handler) {
      int shareType = object.optInt(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{})
      );
      JSONObject options = object.optJSONObject(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{})
      );
      ShareManager.getInstance().withContext(mContext)
         .withShareJson(options.toString())
         .withShareType(shareType)
         .withSource(getContainer().getWebviewTitle())
         .shareText(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
               ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
               handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
               ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
               handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
               ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
               handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
         });
   }

   @JavascriptInterface
   public void sharePic(JSONObject object, CompletionHandler handler) {
      // The whole body sits in one try, so a decode failure or a null container is reported to the
      // page. The answer is a decrypted prefix plus the exception message plus a decrypted suffix.
      try {
         int targetType = object.optInt(
            StringDecryptor.decrypt(new byte[]{}, new byte[]{})
         );
         String path = object.optString(
            StringDecryptor.decrypt(new byte[]{}, new byte[]{})
         );
         Bitmap bitmap = null;
         // An empty image field returns here without calling the handler, so the page receives no
         // answer for that call.
         if (!TextUtils.isEmpty(path)) {
            // Base64.decode throws IllegalArgumentException on malformed input; the outer catch
            // turns that into an error answer. decodeByteArray returns null for bytes that are not
            // an image.
            byte[] buffer = Base64.decode(path, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
         } else {
            return;
         }

         String zipTarget = object.optString(
            StringDecryptor.decrypt(new byte[]{}, new byte[]{})
         );
         Bitmap zipBitmap = null;
         // The second image is optional and stays null when its field is empty. Both bitmaps go to
         // shareImage either way.
         if (!TextUtils.isEmpty(zipTarget)) {
            byte[] buffer = Base64.decode(zipTarget, Base64.DEFAULT);
            zipBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
         }

         Bitmap finalBitmap = bitmap;
         Bitmap finalZipBitmap = zipBitmap;
         ShareManager.getInstance().withContext(mContext)
            .withShareType(targetType)
            .withSource(getContainer().getWebviewTitle())
            .shareImage(finalBitmap, finalZipBitmap, new UMShareListener() {
               @Override
               public void onStart(SHARE_MEDIA share_media) {
               }

               // Each outcome toasts and then completes, matching shareText. The success, error
               // and cancel strings are decrypted separately.
               @Override
               public void onResult(SHARE_MEDIA share_media) {
                  ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
                  handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               }

               @Override
               public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                  ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
                  handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               }

               @Override
               public void onCancel(SHARE_MEDIA share_media) {
                  ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
                  handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               }
            });
      } catch (Exception e) {
         e.printStackTrace();
         handler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{})
         + e.getMessage()
         + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }
   }

   @JavascriptInterface
   public void showLoadingPage(JSONObject object) throws JSONException {
      // The container is looked up inside the runnable rather than before posting. A container
      // collected while the task waits is therefore skipped instead of being used stale.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.showLoadingPage();
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void hideLoadingPage(JSONObject object) throws JSONException {
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.hideLoadingPage();
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void showLoadingDialog(JSONObject object) throws JSONException {
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.showLoadingDialog();
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void hideLoadingDialog(JSONObject object) throws JSONException {
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.hideLoadingDialog();
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void enablePullToRefresh(JSONObject object) throws JSONException {
      // A null argument is ignored. A missing key reads as false, so the call then disables
      // pull-to-refresh.
      if (object == null) {
         return;
      }
      // The flag is read on the bridge thread and captured as a final local. The posted runnable
      // therefore sees the value from the call itself.
      final boolean refresh = object.optBoolean(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.enablePullToRefresh(refresh);
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void enableReloadWhenLogin(JSONObject object) throws JSONException {
      if (object == null) {
         return;
      }
      // Same pattern as enablePullToRefresh: a missing key means false, and the value is applied
      // on the main thread through the container.
      final boolean reload = object.optBoolean(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.enableReloadWhenLogin(reload);
            }
         }
      }, false);
   }

   @Override
   @JavascriptInterface
   public void enableOnResumeOnPause(JSONObject object) {
      if (object == null) {
         return;
      }
      // A missing key turns the resume/pause forwarding off. The value goes to the container on
      // the main thread.
      final boolean refresh = object.optBoolean(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.enableOnResumeOnPause(refresh);
            }
         }
      }, false);
   }

   @Override
   @JavascriptInterface
   public void enableOnBackpressed(JSONObject object) {
      if (object == null) {
         return;
      }
      // A missing key disables back-press handling by the page. It is applied on the main thread.
      final boolean enable = object.optBoolean(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.enableOnBackPressed(enable);
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void pullToRefresh(JSONObject object) throws JSONException {
      // Triggers a refresh from the page's side. onRefreshComplete below ends it. Both run on the
      // main thread and are skipped without a container.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.pullToRefresh();
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void onRefreshComplete(JSONObject object) throws JSONException {
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.onRefreshComplete();
            }
         }
      }, false);
   }


   @Override
   @JavascriptInterface
   public void close(JSONObject object) {
      // Unlike most page-control methods, this calls the container directly on the calling thread
      // instead of posting to the main thread.
      WebContainer container = getContainer();
      if (container != null) {
         container.close();
      }
   }

   @Override
   @JavascriptInterface
   public boolean isAppInstall(JSONObject object) {
      // Answers synchronously by delegating to the static helper on the bridge interface.
      return ICocosBridgeHandle.sIsAppinstall(object);
   }

   @Override
   @JavascriptInterface
   public void toast(JSONObject object) {
      ICocosBridgeHandle.sTosat(object);
   }

   @JavascriptInterface
   public void copyToClipboard(JSONObject object) throws JSONException {
      if (object == null) {
         return;
      }
      // The text is read before posting. An empty or missing value returns early, so the clipboard
      // is never cleared by this call.
      final String text = object.optString(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      if (TextUtils.isEmpty(text)) {
         return;
      }
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            // The context can be nulled by destory between posting and running, so it is checked
            // again here.
            if (mContext == null) {
               return;
            }
            // The system-service name is a decrypted string, and the result is cast to
            // android.content.ClipboardManager. That class provides the setText and getText used
            // here.
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            clipboardManager.setText(text);
         }
      }, false);
   }

   /**
    * Answers with a JSON object holding the clipboard text. If the context is gone when the task
    * runs, or any step throws, the handler is never completed.
    */
   @JavascriptInterface
   public void getClipboardText(JSONObject object, final CompletionHandler handler) throws JSONException {
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            if (mContext == null) {
               return;
            }
            try {
               ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               JSONObject obj = new JSONObject();
               // getText may return null for an empty clipboard. JSONObject.put with a null value
               // removes the key, so the page then gets an object without it.
               obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), clipboardManager.getText());
               handler.complete(obj.toString());
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }, false);
   }

   /**
    * The button description is forwarded to the container as raw JSON text. A null argument would
    * fail inside the runnable on the main thread.
    */
   @JavascriptInterface
   public void setActionButtons(final JSONObject actionButtons) throws JSONException {
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.setActionButtons(actionButtons.toString());
            }
         }
      }, false);
   }

   @Override
   @JavascriptInterface
   public void launch(JSONObject object) {
      // Navigation goes through the shared static helper. When the target is reached, the web
      // container closes itself, so the launched route replaces this page.
      ICocosBridgeHandle.sLaunch(object, new NavCallback() {
         @Override
         public void onArrival(Postcard postcard) {
            WebContainer container = getContainer();
            if (container != null) {
               container.close();
            }
         }
      });
   }

   @JavascriptInterface
   public void launchSettingPage(JSONObject object) {
      // Each flag defaults to true, both for a missing key and when the argument is null. A bare
      // call therefore shows every section. The bean is then passed with the context to j.a.
      SettingBean settingBean = new SettingBean();
      if (object != null) {
         settingBean.setShowPrivacy(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowUserTerm(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowSDKList(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowPermission(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowRollback(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowFeedback(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowLogoutAccount(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
         settingBean.setShowPushMessage(
            object.optBoolean(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               true
            )
         );
      }
      com.telmeno.core.support.functions.a.a(mContext, settingBean);
   }

   @Override
   @JavascriptInterface
   public void showLoading(JSONObject object) {
      if (getContainer() != null) {
         loadingV2Dialog = ICocosBridgeHandle.sShowLoading(getContainer().getActivity(), loadingV2Dialog, object);
      }
   }

   @Override
   @JavascriptInterface
   public void hideLoading(JSONObject object) {
      ICocosBridgeHandle.sHideLoading(loadingV2Dialog);
   }

   @JavascriptInterface
   public void bind(JSONObject obj, CompletionHandler completionHandler) {
      if (obj == null) {
         return;
      }
      // Reads the platform name. The two-stage match below compares the hash first and then the
      // full text. A name whose hash collides but whose text differs fails equals and stays at -1.
      String platform = obj.optString(
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      int platformIndex = -1;
      // For example, a name equal to the first decrypted string hashes to -791770330, passes
      // equals and selects index 0. Any other name leaves -1, reaches default and never completes
      // the handler.
      switch (platform.hashCode()) {
         case -791770330:
            if (platform.equals(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            )) {
               platformIndex = 0;
            }
            break;
         case -1414960566:
            if (platform.equals(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            )) {
               platformIndex = 1;
            }
            break;
      }
      switch (platformIndex) {
         // An installed client moves on to authorization and returns here. Otherwise the page at
         // once gets a message plus a status of 0.
         case 0: // weixin
            if (AppContext.isWeixinInstalled(mContext)) {
               weixinAuthorize(mContext, completionHandler);
               return;
            }
            JSONObject weixinResult = new JSONObject();
            try {
               weixinResult.put(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               weixinResult.put(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  0
               );
            } catch (JSONException e) {
               e.printStackTrace();
            }
            completionHandler.complete(weixinResult.toString());
            break;
         case 1: // ali
            // Same shape as the first branch. An installed client starts authorization, and a
            // missing one yields an immediate status of 0 with a message.
            if (AppContext.isAlipayInstalled()) {
               alipayAuthorize(mContext, completionHandler);
               return;
            }
            JSONObject json = new JSONObject();
            try {
               json.put(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               json.put(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  0
               );
            } catch (JSONException e) {
               e.printStackTrace();
            }
            completionHandler.complete(json.toString());
            break;
         default:
            break;
      }
   }

   /**
    * Binding runs in two steps. The account service first authorizes and yields an ApiRequest,
    * then the request service submits it. Every path completes the handler once: 1 on a server
    * response, 0 with a message on a network error, exception, failure or cancel.
    */
   private void weixinAuthorize(Context context, CompletionHandler completionHandler) {
      AppContextHolder.getInstance().getAccountService().bindAccount(
         context, new LoginCallback() {
            @Override
            public void onSuccess(ApiRequest request) {
               try {
                  // Both lambdas are the request's response and error listeners. The success
                  // answer carries only the status field, while the error answer adds the Volley
                  // message.
                  AppContextHolder.getInstance().getRequestService().bindWeixin(request, (JSONObject response) -> {
                     JSONObject json = new JSONObject();
                     try {
                        json.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           1
                        );
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     completionHandler.complete(json.toString());
                  }, (VolleyError error) -> {
                     JSONObject json = new JSONObject();
                     try {
                        json.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           error.getMessage());
                        json.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           0
                        );
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     completionHandler.complete(json.toString());
                  });
               } catch (Exception e) {
                  e.printStackTrace();
                  JSONObject json = new JSONObject();
                  try {
                     json.put(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                     json.put(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        0
                     );
                  } catch (JSONException e2) {
                     e2.printStackTrace();
                  }
                  completionHandler.complete(json.toString());
               }
            }

            @Override
            public void onFailure(String error) {
               JSONObject json = new JSONObject();
               try {
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     error
                  );
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     0
                  );
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               completionHandler.complete(json.toString());
            }

            @Override
            public void onCancel() {
               JSONObject json = new JSONObject();
               try {
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     0
                  );
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               completionHandler.complete(json.toString());
            }
         });
   }

   /**
    * Mirrors weixinAuthorize with the Alipay login flow and bindAlipay. The status is 1 on a
    * server response and 0 with a message for any error, failure or cancel.
    */
   private void alipayAuthorize(Context context, CompletionHandler completionHandler) {
      AppContextHolder.getInstance().getAccountService().loginWithAlipay(
         context, new AlipayAuthHandler() {
            @Override
            public void onSuccess(AlipayAuthBean bean) {
               try {
                  AppContextHolder.getInstance().getRequestService().bindAlipay(bean, (JSONObject response) -> {
                     JSONObject json = new JSONObject();
                     try {
                        json.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           1
                        );
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     completionHandler.complete(json.toString());
                  }, (VolleyError error) -> {
                     JSONObject json = new JSONObject();
                     try {
                        json.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           error.getMessage());
                        json.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           0
                        );
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     completionHandler.complete(json.toString());
                  });
               } catch (Exception e) {
                  e.printStackTrace();
                  JSONObject json = new JSONObject();
                  try {
                     json.put(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                     json.put(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        0
                     );
                  } catch (JSONException e2) {
                     e2.printStackTrace();
                  }
                  completionHandler.complete(json.toString());
               }
            }

            @Override
            public void onFailure(String error) {
               JSONObject json = new JSONObject();
               try {
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     error
                  );
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     0
                  );
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               completionHandler.complete(json.toString());
            }

            @Override
            public void onCancel() {
               JSONObject json = new JSONObject();
               try {
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     0
                  );
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               completionHandler.complete(json.toString());
            }
         });
   }

   /**
    * Reports whether the package named in the argument is installed, as 1 or 0; nothing is started
    * here. A null argument or an empty package name answers 0 without checking.
    */
   @JavascriptInterface
   public void launchApp(JSONObject obj, CompletionHandler completionHandler) {
      JSONObject ret = new JSONObject();
      if (obj == null) {
         try {
            ret.put(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               0
            );
         } catch (JSONException e) {
            e.printStackTrace();
         }
         completionHandler.complete(ret.toString());
         return;
      }
      String pkg = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      if (TextUtils.isEmpty(pkg)) {
         try {
            ret.put(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               0
            );
         } catch (JSONException e) {
            e.printStackTrace();
         }
         completionHandler.complete(ret.toString());
      } else {
         boolean isInstall = AppInfoUtil.isAppInstalled(mContext, pkg);
         try {
            ret.put(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               isInstall ? 1 : 0);
         } catch (JSONException e) {
            e.printStackTrace();
         }
         completionHandler.complete(ret.toString());
      }
   }

   /**
    * Goes through the container, so it returns null whenever the container is gone. Callers that
    * use the activity directly need that check.
    */
   protected Activity getActivity() {
      WebContainer container = getContainer();
      if (container != null) {
         return container.getActivity();
      }
      return null;
   }

   /**
    * Returns null after destory, because destory replaces the reference itself with null.
    */
   protected DWebView getWebView() {
      if (webViewReference != null) {
         return webViewReference.get();
      }
      return null;
   }


   @JavascriptInterface
   public void reload(JSONObject object) throws JSONException {
      // Uses the single-argument form of MainThreadRunner.post, unlike the neighbouring methods
      // that pass false.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.reload();
            }
         }
      });
   }

   /**
    * Takes two plain strings instead of a JSONObject. Nothing happens unless the description has
    * non-whitespace text.
    */
   @JavascriptInterface
   public void downloadFile(String url, String desc) {
      if (mContext == null) {
         return;
      }
      if (desc != null && !TextUtils.isEmpty(desc.trim())) {
         DownloadManager.getInstance(mContext).download(url, desc, null,
            false);
         // The notification uses the URL as its title and the URL plus a decrypted suffix as its
         // text.
         AppInfoUtil.showDownloadNotification(
            R.mipmap.business_app_icon,
            mContext, url, url + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
         // Bridge methods are called off the main thread, so the toast is shown directly only when
         // already on the main looper and is posted otherwise.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
         } else {
            MainThreadRunner.post(new Runnable() {
               @Override
               public void run() {
                  ToastHelper.makeText(mContext, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1).show();
               }
            });
         }
      }
   }

   @JavascriptInterface
   public void login(JSONObject object, final CompletionHandler handler) {
      if (object == null) {
         return;
      }
      // Registers a one-shot style callback with the account service and returns. The page is
      // answered when that service reports an account: the id with status 1 on success, or status
      // 0 on failure. A null argument registers nothing.
      AppContextHolder.getInstance().getAccountService().registerCallback(
         new AccountCallback() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
               JSONObject json = new JSONObject();
               try {
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     accountInfo.accountId);
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     1);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               handler.complete(json.toString());
            }

            @Override
            public void onFailure(String error) {
               JSONObject json = new JSONObject();
               try {
                  json.put(
                     StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                     0);
                  handler.complete(json.toString());
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }

         });
   }

   @JavascriptInterface
   public void getLastPageInfo(JSONObject object, final CompletionHandler handler) {
      // Built on the main thread. The answer always holds the last page's path and title from
      // ActivityStack, and adds the container's path id only when the container exists and the id
      // is non-empty.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            JSONObject json = new JSONObject();
            try {
               json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ActivityStack.getInstance().getLastPagePath());
               json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ActivityStack.getInstance().getLastPageTitle());
               WebContainer container = getContainer();
               if (container != null) {
                  String pathId = container.getPathId();
                  if (!TextUtils.isEmpty((pathId))) {
                     json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pathId);
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
            handler.complete(json.toString());
         }
      }, false);
   }

   @JavascriptInterface
   public void isNotificationEnabled(JSONObject object, final CompletionHandler handler) throws JSONException {
      // The page is answered first with 1 or 0. An analytics event carrying the same state as a
      // boolean is sent afterwards in a fresh JSON object, so a tracking error cannot block the
      // answer.
      JSONObject json = new JSONObject();
      boolean enable = NotificationUtils.isNotificationEnabled(mContext);
      json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), enable ? 1 : 0);
      handler.complete(json.toString());

      json = new JSONObject();
      try {
         json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), enable);
         SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), json);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @JavascriptInterface
   public void openNotification(JSONObject object) throws JSONException {
      NotificationUtils.openNotificationSettings(mContext);
   }

   @JavascriptInterface
   public void savePicture(JSONObject object) throws JSONException {
      // No answer is sent to the page. Success is signalled only by the hint that
      // saveImageToGallery passes on with true.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            final String path = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            if (mContext == null) {
               return;
            }

            if (!TextUtils.isEmpty(path)) {
               // Glide loads the path asynchronously as a bitmap; asBitmap is why the raw resource
               // can be cast to Bitmap. The image's source path is passed on so its ending can
               // pick the format.
               Glide.with(mContext).asBitmap().load(path).into(new SimpleTarget() {
                  @Override
                  public void onResourceReady(Object resource, Transition transition) {
                     Bitmap bitmap = (Bitmap) resource;
                     saveImageToGallery(bitmap, path, true);
                  }
               });
            }
         }
      }, false);
   }

   @JavascriptInterface
   public void saveBase64Picture(JSONObject object, final CompletionHandler handler) throws JSONException {
      // Decoding and saving run on a background thread. If the field is empty or the context is
      // gone, the handler is never completed.
      MainThreadRunner.postBackground(new Runnable() {
         @Override
         public void run() {
            final String base64 = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            if (mContext == null) {
               return;
            }

            JSONObject resultObj = new JSONObject();
            if (!TextUtils.isEmpty(base64)) {
               try {
                  byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
                  // The status is 1 after a save attempt and 2 if decoding or saving threw. An
                  // empty path and no user hint are passed on, so the page alone reports the
                  // result.
                  Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                  saveImageToGallery(bitmap, "", false);
                  resultObj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
                  handler.complete(resultObj.toString());
               } catch (Exception e) {
                  e.printStackTrace();
                  try {
                     resultObj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
                     handler.complete(resultObj.toString());
                  } catch (JSONException e1) {
                     e1.printStackTrace();
                  }
               }
            }
         }
      });
   }

   /**
    * The file name is the current time in milliseconds. For example, 123456 gives the title 123456
    * and the path PICTURE_DIR, then a separator, then 123456 plus an extension. PNG is chosen when
    * the source path ends with a decrypted suffix, and JPEG otherwise.
    */
   private void saveImageToGallery(final Bitmap bitmap, final String path, final boolean hint) {
      if (mContext == null) {
         return;
      }
      String directFolder = StoragePaths.PICTURE_DIR;
      String title = "" + System.currentTimeMillis();
      String desUrl = directFolder + File.separator + title;
      String imagePath = "";
      Bitmap.CompressFormat format = null;
      if (path.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
         imagePath = desUrl + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         format = Bitmap.CompressFormat.PNG;
      } else {
         imagePath = desUrl + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         format = Bitmap.CompressFormat.JPEG;
      }
      ImageSaver.saveToGallery(mContext, bitmap, hint, imagePath, title, format);
   }

   @JavascriptInterface
   public void launchMini(JSONObject object) throws JSONException {
      // Reads the mini-program path, the user name (falling back to
      // AppConstants.MINI_PROGRAM_USER_NAME) and the type. optInt gives 0 for a missing type.
      String path = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      String userName = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
         AppConstants.MINI_PROGRAM_USER_NAME);
      int type = object.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

      // A type of 0, including a missing key, is mapped to the release build constant, so pages
      // need not send a type for the normal case.
      if (type == 0) {
         type = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
      }
      // A new WeChat API instance is created for the configured app id on every call. The result
      // of sendReq is not reported back to the page.
      IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, AppConstants.WX_APP_ID);
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = userName;
      if (!TextUtils.isEmpty(path)) {
         req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
      }
      req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
      iwxapi.sendReq(req);
   }

   @JavascriptInterface
   public void enableUploadAdSdkStatistic(JSONObject object) throws JSONException {
      if (object == null) {
         return;
      }

      // A missing key reads as false and turns ad SDK statistics upload off through the container
      // on the main thread.
      final boolean enable = object.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            WebContainer container = getContainer();
            if (container != null) {
               container.enableUploadAdSdkStatistic(enable);
            }
         }
      }, false);
   }

   /**
    * Inner, non-static helper so its callbacks can reach getWebView. Subclasses supply the load
    * success and error callbacks. The worker is set only after the load call returns, so a
    * callback fired during that call finds it null.
    */
   abstract class AdSupportBase implements AdDisplayCallback {
      protected AdWorker adWorker;

      public void setAdWorker(AdWorker adWorker) {
         this.adWorker = adWorker;
      }

      /**
       * The enriched result is delivered twice: as progress data on the dsbridge handler, and as a
       * URL built from decrypted parts around the JSON that is loaded into the live view and
       * passed to the analytics helper.
       */
      public void sendResultToWeb(JSONObject result, final CompletionHandler completionHandler) {
         fillAdInfo(result);

         completionHandler.setProgressData(result.toString());
         DWebView webView = getWebView();
         if (webView != null) {
            String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
               + result.toString() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
         }
      }

      /**
       * Does nothing unless a worker is set and it yields a loader. The source type may be null,
       * and put with null removes that key. Any JSON error is printed and the rest is skipped.
       */
      public void fillAdInfo(JSONObject result) {
         if (adWorker != null) {
            AdLoader adLoader = adWorker.K();
            if (adLoader != null) {
               AdSource adSource = adLoader.getSource();
               String sourceType = null;
               if (adSource != null) {
                  sourceType = adSource.getSourceType();
               }
               String positionId = adLoader.getPositionId();
               try {
                  result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sourceType);
                  result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), positionId);
                  result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adLoader.getAdInfo().d());
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   @Override
   @JavascriptInterface
   public void loadAdSdk(JSONObject object, final CompletionHandler handler) {
      // Blocked ads, a missing activity or a null argument all return without answering the
      // handler.
      if (AdCloseManager.getInstance().isAdBlocked()) {
         return;
      }

      if (getActivity() == null) {
         return;
      }


      if (object != null) {
         MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
               // The video support is created once against the activity at that moment and reused
               // by every later load, showAd and track call.
               if (mVideoAdSupport == null) {
                  mVideoAdSupport = new VideoAdSupport(getActivity());
               }
               try {
                  // Both success and error send the same empty result, enriched by fillAdInfo, so
                  // the page learns that loading finished but not how. Exceptions from loading are
                  // swallowed.
                  AdSupportBase adSupport = new AdSupportBase() {

                     @Override
                     public void onAdLoadSuccess(final String adId) {
                        sendResultToWeb(new JSONObject(), handler);
                     }

                     @Override
                     public void onAdLoadError(final String adId, final String code, final String message) {
                        sendResultToWeb(new JSONObject(), handler);
                     }
                  };
                  adSupport.setAdWorker(mVideoAdSupport.loadAd(object, adSupport));
               } catch (Exception e) {
               }
            }
         });
      }
   }

   @Override
   @JavascriptInterface
   public void loadAdView(JSONObject object) {
      // Every guard returns quietly, because the page gets no callback here. Loaded ads are
      // tracked only through mAdWorkers.
      if (isDestory) {
         return;
      }

      if (mAdLoading) {
         return;
      }
      if (AdCloseManager.getInstance().isAdBlocked()) {
         return;
      }
      if (object == null) {
         return;
      }

      WebContainer container = getContainer();
      if (container == null) {
         return;
      }
      FeedAdContainerView adContainerView = container.getFeedAdContainer();
      if (adContainerView == null) {
         return;
      }
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            // Bound to the feed container view and activity on first use. Later calls reuse it
            // even if the container would now return a different view.
            if (mFeedAdDisplaySupport == null) {
               mFeedAdDisplaySupport = new FeedAdDisplaySupport(adContainerView, getActivity());
            }
            try {
               AdSupportBase adSupport = new AdSupportBase() {

                  @Override
                  public void onAdLoadSuccess(final String adId) {
                     // destory nulls both maps, so this check keeps a late load callback from
                     // writing into them. A null id is also skipped.
                     if (adId != null && !isDestory) {
                        mAdWorkers.put(adId, adWorker);
                        mAdLoaded.put(adId, false);
                     }
                  }

                  @Override
                  public void onAdLoadError(final String adId, final String code, final String message) {
                  }
               };
               adSupport.setAdWorker(mFeedAdDisplaySupport.loadAd(object, adSupport));
            } catch (Exception e) {
            }
         }
      });
   }

   @Override
   @JavascriptInterface
   public void showAd(JSONObject object) {
      if (AdCloseManager.getInstance().isAdBlocked()) {
         return;
      }

      // Requires a prior loadAdSdk, which creates the video support. Without it the call is
      // ignored.
      if (mVideoAdSupport == null) {
         return;
      }

      if (object == null) {
         return;
      }
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            try {
               // The previous tip view is dismissed before anything else, so tips from earlier ads
               // do not stack.
               destoryAdTipView();
               String adId = object.optString(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               String adTip = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
               // The tip view appears only when tip text is sent; its two labels come from two
               // further fields of the argument.
               if (!TextUtils.isEmpty(adTip)) {
                  mAdTipView = new AdTipView(getActivity());
                  mAdTipView.show(adId,
                     object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})),
                     object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
               }

               mVideoAdSupport.showAd(object);

               // After asking the support to show the ad, the page is told the ad id with a fixed
               // -1, pushed through the web view URL like sendResultToWeb. Any exception in the
               // whole sequence is swallowed.
               JSONObject result = new JSONObject();
               try {
                  result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adId);
                  result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               DWebView webView = getWebView();
               if (webView != null) {
                  String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result.toString()
            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                  webView.loadUrl(url);
                  SensorsDataAutoTrackHelper.loadUrl2(webView, url);
               }
            } catch (Exception e) {
            }
         }
      });

   }

   @JavascriptInterface
   public void launchSceneSdkPage(JSONObject object) throws JSONException {
      j.a(mContext, object.toString());
   }

   @JavascriptInterface
   public void setSceneSdkStartFrom(JSONObject object) throws JSONException {
      String from = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      j.k(from);
   }

   @JavascriptInterface
   public void updateCoveredTitleBar(final JSONObject object, final CompletionHandler handler) throws JSONException {
      // A null argument or a destroyed bridge means no answer is sent.
      if (object == null) {
         return;
      }
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            if (isDestory) {
               return;
            }
            WebContainer container = getContainer();
            if (container != null) {
               container.updateCoveredActionBar(object);
            }
            // Both heights are converted from pixels to dp before returning: the status bar height
            // and the app's action bar dimension resource.
            final JSONObject result = new JSONObject();
            try {
               result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  DensityUtils.pxToDp(DeviceUtils.getStatusBarHeight(mContext)));
               result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  DensityUtils.pxToDp(mContext.getResources().getDimensionPixelSize(
            R.dimen.business_common_actionbar_height)));
               handler.complete(result.toString());
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }, false);
   }

   @Override
   @JavascriptInterface
   public void showAdView(JSONObject object) {
      // Requires a prior loadAdView. Blocked ads, a destroyed bridge, a null argument or a missing
      // container all skip the call.
      if (AdCloseManager.getInstance().isAdBlocked()) {
         return;
      }

      if (isDestory) {
         return;
      }
      if (mFeedAdDisplaySupport == null) {
         return;
      }

      if (object == null) {
         return;
      }

      WebContainer container = getContainer();


      if (container == null) {
         return;
      }

      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            try {
               mFeedAdDisplaySupport.showAd(object);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });


   }

   @Override
   @JavascriptInterface
   public void hideAdView(JSONObject object) {
      // Unlike showAdView it checks neither isDestory nor the container. It only needs the feed
      // support to exist.
      if (AdCloseManager.getInstance().isAdBlocked()) {
         return;
      }

      if (mFeedAdDisplaySupport == null) {
         return;
      }

      if (object == null) {
         return;
      }

      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            try {
               mFeedAdDisplaySupport.hideAd(object);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });


   }

   @JavascriptInterface
   public void preloadAdDialog(JSONObject object) throws JSONException {
      if (AdCloseManager.getInstance().isAdBlocked()) {
         return;
      }

      if (object == null) {
         return;
      }

      // The dialog view is created once, attached again to the current activity on every call, and
      // told to load the banner for the given id before showAdDialog displays it.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            if (isDestory) {
               return;
            }
            String adId = object.optString(
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (mAdDialogView == null) {
               mAdDialogView = new AdDialogView(getActivity());
            }
            mAdDialogView.attachTo(getActivity());
            mAdDialogView.loadBanner(adId);
         }
      }, false);


   }

   @JavascriptInterface
   public void showAdDialog(final JSONObject object, final CompletionHandler completionHandler) {
      // The whole argument is parsed into AdDialogBean with fastjson. The handler completes only
      // when a dialog button is clicked, carrying that ad id, so a dismissed dialog leaves the
      // page waiting.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            if (isDestory) {
               return;
            }
            try {
               if (mAdDialogView == null) {
                  mAdDialogView = new AdDialogView(getActivity());
               }
               mAdDialogView.attachTo(getActivity());
               AdDialogBean adDialogBean = JSON.parseObject(object.toString(), AdDialogBean.class);
               mAdDialogView.setData(adDialogBean, new AdDialogView.ButtonClickListener() {
                  @Override
                  public void onButtonClick(String adId) {
                     JSONObject result = new JSONObject();
                     try {
                        result.put(
                           StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                           adId);
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     completionHandler.complete(result.toString());
                  }
               });
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }, false);


   }

   @JavascriptInterface
   public void closeAdDialog(JSONObject object) {
      // Hides the dialog view if one was ever created; the instance is kept for reuse.
      MainThreadRunner.post(new Runnable() {
         @Override
         public void run() {
            if (mAdDialogView != null) {
               mAdDialogView.hide();
            }
         }
      }, false);
   }

   public void destory() {
      // The flag is set first so runnables already posted see it and back off. The view and
      // context are dropped next, and ad workers are released after that.
      isDestory = true;
      webViewReference = null;
      mContext = null;
      // Releases the shared ShareManager singleton, which this bridge configured with its context
      // in the share methods.
      ShareManager.getInstance().release();
      if (mAdWorkers != null) {
         Collection<AdWorker> workers = mAdWorkers.values();
         for (AdWorker worker : workers) {
            if (worker != null) {
               worker.N();
            }
         }
         mAdWorkers = null;
      }
      mAdLoaded = null;
      destoryAdTipView();
      // Unregisters whatever listener is held, including one already unregistered by the page.
      NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener);

      if (mAdWorkersForNative != null) {
         Collection<AdWorker> workers = mAdWorkersForNative.values();
         for (AdWorker worker : workers) {
            if (worker != null) {
               worker.N();
            }
         }
         mAdWorkersForNative = null;
      }

   }

   /**
    * Dismisses and forgets the tip view. Calling it again is harmless because the field is null
    * afterwards.
    */
   final void destoryAdTipView() {
      if (mAdTipView != null) {
         mAdTipView.dismiss();
         mAdTipView = null;
      }
   }

   @Override
   @JavascriptInterface
   public void getLaunchStatus(JSONObject object, final CompletionHandler completionHandler) {
      // Answered elsewhere: the handler travels inside an EventBus event, and whichever subscriber
      // receives it must complete it.
      EventBus.getDefault().post(new LaunchStatusEvent(completionHandler));
   }

   @Override
   @JavascriptInterface
   public String getNetworkState(JSONObject object) {
      // Returns the network state synchronously, while the next method sends the same string
      // through a handler.
      return ICocosBridgeHandle.sGetNetworkState();
   }

   @Override
   @JavascriptInterface
   public void getNetworkStateCompletionHandler(JSONObject object, CompletionHandler completionHandler) {
      completionHandler.complete(ICocosBridgeHandle.sGetNetworkState());
   }

   @JavascriptInterface
   public void registerNetworkStatusChangedListener(JSONObject object) {
      // Only one listener is kept; the old one is unregistered before being replaced.
      if (networkStatusChangedListener != null) {
         NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener);
      }
      // One JSON object is shared by both callbacks and reused. Each event overwrites the same
      // key, so a disconnect followed by a connect pushes true the second time.
      final JSONObject json = new JSONObject();
      networkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
         @Override
         public void onDisconnected() {
            try {
               json.put(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  false);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            DWebView webView = getWebView();

            if (webView != null) {
               String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + json.toString()
                  + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
               webView.loadUrl(url);
               SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
         }

         @Override
         public void onConnected(NetworkUtils.NetworkType networkType) {
            try {
               json.put(
                  StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                  true);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            if (getWebView() != null) {
               DWebView webView = getWebView();
               String url = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + json.toString()
                  + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
               webView.loadUrl(url);
               SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
         }
      };
      NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener);
   }

   @JavascriptInterface
   public void unregisterNetworkStatusChangedListener(JSONObject object) {
      // The field still points at the listener afterwards, so a later register call unregisters it
      // again before replacing it.
      NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener);
   }

   @Override
   @JavascriptInterface
   public void openByBrowser(JSONObject object, CompletionHandler completionHandler) {
      ICocosBridgeHandle.sOpenByBrowser(mContext, object, completionHandler);
   }

   @Override
   @JavascriptInterface
   public void showNoNetworkDialog(JSONObject object, CompletionHandler completionHandler) {
      ICocosBridgeHandle.sShowNoNetworkDialog(mContext, completionHandler);
   }

   @JavascriptInterface
   public void getStatusBarHeight(JSONObject object, CompletionHandler completionHandler) {
      // Returns the height in raw pixels, unlike updateCoveredTitleBar, which converts its values
      // to dp.
      int statusBarHeight = BarUtils.getStatusBarHeight();
      JSONObject json = new JSONObject();
      try {
         json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), statusBarHeight);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      completionHandler.complete(json.toString());
   }

   @Override
   @JavascriptInterface
   public String getItem(JSONObject object) {
      return ICocosBridgeHandle.sGetItem(object);
   }

   @Override
   @JavascriptInterface
   public boolean setItem(JSONObject object) {
      return ICocosBridgeHandle.sSetItem(object);
   }

   @Override
   @JavascriptInterface
   public void removeItem(JSONObject object) {
      ICocosBridgeHandle.sRemoveItem(object);
   }

   @Override
   @JavascriptInterface
   public double notchHeight(JSONObject object) {
      // When the helper reports 0 on a device whose brand starts with a decrypted prefix, the
      // status bar height in dp is returned instead.
      double height = ICocosBridgeHandle.sNotchHeight(getActivity());
      if (AppConstants.BRAND.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
           && height == 0) {
         height = DensityUtils.pxToDp(BarUtils.getStatusBarHeight());
      }
      return height;
   }

   @Override
   @JavascriptInterface
   public String userInfo(JSONObject object) {
      return ICocosBridgeHandle.sUserInfo();
   }

   @Override
   @JavascriptInterface
   public boolean isCloseAd(JSONObject object) {
      return AdCloseManager.getInstance().isCloseAd();
   }


   @Override
   @JavascriptInterface
   public void downloadApk(JSONObject object) {
      ICocosBridgeHandle.sDownloadApk(object);
   }

   @Override
   @JavascriptInterface
   public void downloadApkByProgressRate(JSONObject object, CompletionHandler completionHandler) {
      ICocosBridgeHandle.sDownloadApkByProgressRate(object, completionHandler);
   }

   @Override
   @JavascriptInterface
   public void downloadedApkFileList(JSONObject object, CompletionHandler completionHandler) {
      ICocosBridgeHandle.sDownloadApkFile(object, completionHandler);
   }

   @Override
   @JavascriptInterface
   public String saveDateForCompress(JSONObject object) {
      return ICocosBridgeHandle.sSaveDateForCompress(object);
   }

   @Override
   @JavascriptInterface
   public void vibrate(JSONObject object) {
      ICocosBridgeHandle.sVibrate(object);
   }

   @JavascriptInterface
   public String value(JSONObject object) {
      // A missing key gives an empty time. The input is lowercased and wrapped in two decrypted
      // strings, then hashed, and the digest is lowercased too, so case in either the input or the
      // hash output never changes the result.
      String time = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      return HashUtils.hash(StringDecryptor.decrypt(new byte[]{}, new byte[]{})
         + time.toLowerCase() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
         .toLowerCase();
   }

   @JavascriptInterface
   public void startPermissionRequest(JSONObject object) {
      // The check runs through a Handler created on the calling thread's looper, so it runs later
      // rather than inside the bridge call.
      new Handler().post(new Runnable() {
         @Override
         public void run() {
            MustCheckPermissionActivity.checkPermission();
         }
      });
   }

   @JavascriptInterface
   public long getAppUserTime(JSONObject object) {
      return AppUserTimer.getInstance().getUserTime();
   }

   /**
    * 是否跳过广告
    */
   @JavascriptInterface
   public boolean isSkipAd(JSONObject object) {
      // True when the install channel equals AppConstants.SKIP_CHANNEL. Otherwise true only when
      // ScriptGate is enabled and a stored preference parses as true; Boolean.parseBoolean gives
      // false for null or any text other than true in any case.
      String channel = ChannelUtils.getChannel(AppContext.getContext());

      return TextUtils.equals(channel, AppConstants.SKIP_CHANNEL) ||
         (ScriptGate.isEnabled() && Boolean.parseBoolean(PreferenceStore.getInstance().getString
            (StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
   }

   /**
    * 显示启动封面页loading 的 dialog
    */
   @JavascriptInterface
   public void showCoverPageLoading(JSONObject object) {
      if(getActivity() == null) {
         return;
      }
      // The title has a decrypted default. By default the back key dismisses the dialog and an
      // outside touch does not.
      String title = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      boolean isBackDismiss = object.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
      boolean isTouchDismiss = object.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
      // The dismissal and the new dialog are posted in that order to the main thread, so the old
      // dialog is closed before the field is replaced.
      if(coverPageLoadingDialog != null) {
         MainThreadRunner.post(() -> coverPageLoadingDialog.dismiss());
      }
      MainThreadRunner.post(() -> {
         coverPageLoadingDialog = new CoverPageLoadingDialog(getActivity(), title, isBackDismiss, isTouchDismiss);
         coverPageLoadingDialog.show();
      });
   }

   /**
    * 取消显示启动封面页loading
    */
   @JavascriptInterface
   public void hideCoverPageLoading(JSONObject object) {
      // The lambda reads the field when it runs, so it dismisses whichever dialog is current at
      // that time.
      if(coverPageLoadingDialog != null) {
         MainThreadRunner.post(() -> coverPageLoadingDialog.dismiss());
      }
   }

   @JavascriptInterface
   public boolean isNaturalChannel(JSONObject object) {
      return AdCloseManager.getInstance().isNaturalChannel();
   }

   @JavascriptInterface
   public void logout(JSONObject object) {
      // Requires a live container, since its activity is read without a null check before being
      // passed to j.g.
      j.g(getContainer().getActivity());
   }

   @JavascriptInterface
   public void onInputHeight(JSONObject  obj, CompletionHandler handler) {
      // A new call replaces the stored handler without completing the previous one. The observer
      // then reports to whichever handler is current.
      inputHeightHandler = handler;
      InputHeightUtils.observe(getActivity(), (inputHeight) -> {
         if(inputHeightHandler != null) {
            // Each keyboard height change is sent as progress data in dp, wrapped in two decrypted
            // strings. A height of 0 also hides the navigation bar.
            inputHeightHandler.setProgressData(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DensityUtils.pxToDp(inputHeight)
               + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if(inputHeight == 0) {
               //键盘收起时隐藏导航栏
               BarUtils.setNavBarVisibility(getActivity(), (false));
            }
         }
      });
   }

   @JavascriptInterface
   public void offInputHeight(JSONObject  obj) {
      // Stops observing and completes the handler with the current height as InputHeightUtils
      // returns it, without the dp conversion used for progress updates. Clearing the field stops
      // any late observer callback from sending.
      InputHeightUtils.stopObserve(getActivity().getWindow());
      if(inputHeightHandler != null) {
         inputHeightHandler.complete(StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            + InputHeightUtils.getInputHeight(getActivity().getWindow())
            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

         inputHeightHandler = null;
      }
   }

   /**
    * @return 返回push信息
    */
   @JavascriptInterface
   public String getPushInfo(JSONObject object){
      // The stored push info is returned only if it parses as a JSON object, re-serialized. Null
      // or unparseable content falls back to a decrypted default string.
      String content = AppContextHolder.getInstance().getPushService().getPushInfo();
      if (content != null) {
         try {
            JSONObject json = new JSONObject(content);
            return json.toString();
         } catch (Exception e) {
         }
      }
      return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
   }

   @JavascriptInterface
   public void showOpenOrInstallAppDialog(JSONObject object) {
      // Both callbacks only log a message chosen by the app type. No answer goes back to the page.
      com.telmeno.core.gdtcore.apk.b.a(new com.telmeno.core.gdtcore.apk.a() {
         @Override
         public void a(GdtApkType.Type type) {
            switch (type){
               case INSTALL:
                  LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  break;
               case OPEN:
                  LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  break;
               case NO_APP:
                  LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  break;
               default:
                  break;
            }
         }

         @Override
         public void b(GdtApkType.Type type) {
            switch (type){
               case INSTALL:
                  LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  break;
               case OPEN:
                  LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  break;
               case NO_APP:
                  LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                  break;
               default:
                  break;
            }
         }
      });
   }

   @JavascriptInterface
   public String et(JSONObject object) {
      // Encrypts the content with the logged-in user's access token and the page's salt. An empty
      // content, salt or token, or any exception, returns an empty string.
      String content = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      String salt = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      if (TextUtils.isEmpty(content) || TextUtils.isEmpty(salt)) {
         return "";
      }
      AccountInfo accountInfo = AppContextHolder.getInstance().getAccountService().getAccountInfo();
      if (accountInfo == null || TextUtils.isEmpty(accountInfo.accessToken)) {
         return "";
      }
      try {
         return CryptoUtils.encrypt(content, accountInfo.accessToken, salt);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return "";
   }

   @JavascriptInterface
   public String dt(JSONObject object) {
      // The inverse of et with the same token and salt. Every failure path returns an empty
      // string, so the page cannot tell a failure from empty plaintext.
      String content = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      String salt = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      if (TextUtils.isEmpty(content) || TextUtils.isEmpty(salt)) {
         return "";
      }
      AccountInfo accountInfo = AppContextHolder.getInstance().getAccountService().getAccountInfo();
      if (accountInfo == null || TextUtils.isEmpty(accountInfo.accessToken)) {
         return "";
      }
      try {
         return CryptoUtils.decrypt(content, accountInfo.accessToken, salt);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return "";
   }

   @JavascriptInterface
   public String getSceneSDKStatusString(JSONObject object) throws JSONException {
      // Always answers with an empty string.
      return "";
   }

   @JavascriptInterface
   public void showPackageInfo(JSONObject object) {
      // The activity is derived from the stored context rather than from the container.
      Activity activity = ActivityUtils.getActivityByContext(mContext);
      AppContextHolder.getInstance().getRequestService().showPackageInfo(activity);
   }

   @JavascriptInterface
   public void trackMGet(JSONObject object) {
      if (object == null) {
         return;
      }
      // Each tracking event is logged and then offered first to the feed support and then to the
      // video support. The first one that handles it ends the chain, and an event neither handles
      // is only logged.
      LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object.toString());

      if (mFeedAdDisplaySupport != null && mFeedAdDisplaySupport.handleTrackMGet(object)) {
         return;
      }

      if (mVideoAdSupport != null && mVideoAdSupport.handleTrackMGet(object)) {
         return;
      }

   }

   @JavascriptInterface
   public void trackMPrepare(JSONObject object) {
      if (object == null) {
         return;
      }
      LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
         StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object.toString());

      // Same order and stop rule as trackMGet: feed support first, then video support.
      if (mFeedAdDisplaySupport != null && mFeedAdDisplaySupport.handleTrackMPrepare(object)) {
         return;
      }

      if (mVideoAdSupport != null && mVideoAdSupport.handleTrackMPrepare(object)) {
         return;
      }

   }

   @JavascriptInterface
   public void enterMainPage(JSONObject object) {
      // Sends the main-page entry event and records a fixed code; the argument is ignored.
      PermissionStatistics.trackEnterMainPage();
      StatisticsRecorder.record(-2);
   }

   @JavascriptInterface
   public void enableLightStatusBar(JSONObject object) {
      if(getActivity() == null) {
         return;
      }
      // The activity is checked before posting and read again inside the lambda, where it may have
      // become null in the meantime.
      MainThreadRunner.post(() -> StatusBarUtils.setLightStatusBar(getActivity()));
   }

   @JavascriptInterface
   public void disableLightStatusBar(JSONObject object) {
      if(getActivity() == null) {
         return;
      }
      // Mirrors enableLightStatusBar, clearing the light flag on the main thread.
      MainThreadRunner.post(() -> StatusBarUtils.clearLightStatusBar(getActivity()));
   }

   @JavascriptInterface
   public boolean isLightStatusBar(JSONObject object) {
      // Answers synchronously on the bridge thread with the current activity, which may be null
      // once the container is gone.
      return StatusBarUtils.isLightStatusBar(getActivity());
   }
}
