/*
 * Declares the set of calls a Cocos game bridge handler answers, and supplies static helpers that
 * implementations can hand those calls to. Each call arrives as a JSONObject whose fields are read
 * by keys produced through StringDecryptor.decrypt. Results go back either as a plain return value
 * or through a dsbridge CompletionHandler, usually as JSON text. The helpers reach shared app
 * state through singletons: PreferenceStore for key-value storage, DownloadCallbackRegistry and
 * DownloadManager for APK downloads, AppContextHolder for user and dialog services, and AppContext
 * for the application Context. Several helpers finish later, on a worker thread, the main thread
 * or a download callback, rather than before they return.
 */
package com.syvetor.business.cocos.bridge_interface;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.syvetor.base.utils.AppInfoUtil;
import com.syvetor.base.utils.AppInstallChecker;
import com.syvetor.base.utils.CompressUtils;
import com.syvetor.base.utils.DensityUtils;
import com.syvetor.base.utils.FullScreenUtils;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.dialog.LoadingV2Dialog;
import com.syvetor.business.download.update.ApkFileLocator;
import com.syvetor.business.download.update.DownloadFailureListener;
import com.syvetor.business.download.update.DownloadListenerAdapter;
import com.syvetor.business.download.update.DownloadStartListener;
import com.syvetor.business.download.update.NotificationInstallCreator;
import com.syvetor.business.download.update.NotificationInstallCreatorFactory;
import com.syvetor.business.utils.ActivityStack;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.PreferenceStore;
import com.syvetor.vipgift.StringDecryptor;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadCallbackRegistry;
import unnamed.DownloadManager;
import unnamed.DownloadProgressListener;
import unnamed.DownloadRequest;
import unnamed.SingleThreadExecutor;
import unnamed.MainThreadRunner;
import unnamed.AppContextHolder;

import wendu.dsbridge.CompletionHandler;

/**
 * @describe：统一的接口
 */

public interface ICocosBridgeHandle {

    /**
     * Methods that take a CompletionHandler answer asynchronously through it; the others answer
     * through their return value.
     */
    void showLoading(JSONObject data);

    void hideLoading(JSONObject data);

    void showAdView(JSONObject data);

    void toast(JSONObject data);

    void launch(JSONObject data);

    String saveDateForCompress(JSONObject object);

    String getItem(JSONObject object);

    boolean setItem(JSONObject object);

    void removeItem(JSONObject object);

    String userInfo(JSONObject object);

    void vibrate(JSONObject object);

    double notchHeight(JSONObject data);

    void showNoNetworkDialog(JSONObject data, CompletionHandler<String> handler);

    String getNetworkState(JSONObject object);

    void getNetworkStateCompletionHandler(JSONObject object, CompletionHandler<String> handler);

    void openByBrowser(JSONObject object, CompletionHandler<String> handler);

    boolean isAppInstall(JSONObject data);

    void hideAdView(JSONObject object);

    void downloadApk(JSONObject object);

    void close(JSONObject object);

    void showAd(JSONObject object);

    void loadAdView(JSONObject object);

    void loadAdSdk(JSONObject param, CompletionHandler<String> handler);

    void getLaunchStatus(JSONObject param, CompletionHandler<String> handler);

    boolean isCloseAd(JSONObject data);

    void downloadApkByProgressRate(JSONObject param, CompletionHandler<String> handler);

    void downloadedApkFileList(JSONObject param, CompletionHandler<String> handler);

    void enableOnBackpressed(JSONObject data);

    void enableOnResumeOnPause(JSONObject data);

    String getPheadString(JSONObject data);

    // ==================== 静态实用方法 ====================

    static LoadingV2Dialog sShowLoading(Context context, LoadingV2Dialog loadingDialog, JSONObject object) {
        // A null dialog means none exists yet, so one is built against an Activity: first the one
        // behind the given Context, then the current Activity of ActivityStack.
        if (loadingDialog == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (null == activity) {
                activity = ActivityStack.getInstance().getCurrentActivity();
            }
            // If neither lookup finds an Activity, no dialog is created and null is returned.
            // Callers should keep the returned reference and pass it back on the next call so the
            // same dialog is reused.
            if (activity != null) {
                loadingDialog = new LoadingV2Dialog(activity);
            }
        }
        if (loadingDialog != null) {
            // Absent fields give an empty image URL and a non-cancelable dialog. A null object
            // skips both setters, so a reused dialog keeps its earlier settings.
            if (object != null) {
                String imgUrl = object.optString(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}), "");
                boolean cancelable = object.optBoolean(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}), false);
                loadingDialog.setImageUrl(imgUrl);
                loadingDialog.setCancelable(cancelable);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    static void sHideLoading(LoadingV2Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * FullScreenUtils measures the notch in pixels, and the value is converted to dp so the script
     * side gets a density-independent height.
     */
    static double sNotchHeight(Activity activity) {
        return DensityUtils.pxToDp(FullScreenUtils.getNotchHeight(activity));
    }

    static void sTosat(JSONObject data) {
        if (data == null) {
            return;
        }
        final String text = data.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        // Missing or empty text is dropped silently, so no blank toast appears.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posted through MainThreadRunner so the Toast is shown on the main thread, whatever
        // thread the bridge call runs on.
        MainThreadRunner.run(() -> {
            ToastHelper.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        });
    }

    static void sLaunch(JSONObject data, NavCallback callback) {
        if (data == null) {
            return;
        }
        String path = data.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        // optBoolean yields false when the field is absent, so by default the caller's callback is
        // not used.
        boolean callbackFlag = data.optBoolean(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Routing failures are printed and not passed on, so a bad path does not propagate out of
        // the bridge call.
        try {
            // The path is parsed as a Uri and resolved by ARouter. With the flag set, the given
            // NavCallback receives the navigation results; otherwise navigation runs without a
            // callback and without a context.
            Postcard postcard = ARouter.getInstance().build(Uri.parse(path));
            if (callbackFlag) {
                postcard.navigation(null, callback);
            } else {
                postcard.navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored keys are a prefix from decrypt plus the script-supplied key, which keeps bridge
     * entries apart inside PreferenceStore. sSetItem and sRemoveItem build the same prefix, so all
     * three address the same entry.
     */
    static String sGetItem(JSONObject object) {
        String key = object.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        // When nothing is stored under the key, the caller's default is returned, or an empty
        // string if the request has none.
        String def = object.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), "");
        return PreferenceStore.getInstance(AppContext.getContext())
                .getString(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}) + key, def);
    }

    static boolean sSetItem(JSONObject object) {
        String key = object.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        // A missing value field stores an empty string rather than skipping the write.
        String value = object.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        PreferenceStore ps = PreferenceStore.getInstance(AppContext.getContext());
        ps.putString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}) + key, value);
        // The returned boolean is the result of commit, so the script learns whether the write was
        // reported as persisted.
        return ps.commit();
    }

    static void sRemoveItem(JSONObject object) {
        PreferenceStore ps = PreferenceStore.getInstance(AppContext.getContext());
        String key = object.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        // Removal uses the same prefixed key that sGetItem and sSetItem use.
        ps.remove(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}) + key);
    }

    static String sUserInfo() {
        // The user info object is serialized with fastjson, so its bean properties become the JSON
        // fields the script reads.
        return JSON.toJSONString(AppContextHolder.getInstance().getUserManager().getUserInfo());
    }

    static void sShowNoNetworkDialog(Context context, CompletionHandler<String> handler) {
        // The handler is completed with an empty JSON object only when the dialog helper invokes
        // the supplied callback, so the script's call stays pending until then.
        AppContextHolder.getInstance().getDialogHelper().showNoNetworkDialog(context, () -> {
            handler.complete(new JSONObject().toString());
        });
    }

    /**
     * Returns a JSON object with one field naming the connection type. When the device is offline,
     * or reports a type not listed in the switch, the field holds an empty string.
     */
    static String sGetNetworkState() {
        String netType = "";
        if (NetworkUtils.isConnected()) {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
            switch (type) {
                case NETWORK_ETHERNET:
                    netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
                case NETWORK_WIFI:
                    netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
                case NETWORK_4G:
                    netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
                case NETWORK_3G:
                    netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
                case NETWORK_2G:
                    netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
                case NETWORK_UNKNOWN:
                    netType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    break;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, so the method still returns the object's text.
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), netType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Reports through the handler whether the package named in the request is installed, as a JSON
     * object with one boolean field. The handler is completed before the method returns.
     */
    static void sOpenByBrowser(Context context, JSONObject object, CompletionHandler<String> handler) {
        String pkgName = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        JSONObject jsonObject = new JSONObject();
        try {
            if (AppInstallChecker.isInstalled(context, pkgName)) {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
            } else {
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(jsonObject.toString());
    }

    static boolean sIsAppinstall(JSONObject data) {
        // A null request or an empty package name counts as not installed, so the installer check
        // is never run with an empty name.
        if (data == null) {
            return false;
        }
        String packageName = data.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return AppContext.isAppInstalled(AppContext.getContext(), packageName);
    }

    static void sDownloadApk(JSONObject data) {
        // By default the download is not silent, the URL is empty, and the file name is the
        // current epoch milliseconds as a decimal string, which gives each call its own name.
        boolean silent = data.optBoolean(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), false);
        String url = data.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), "");
        String fileName = data.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), String.valueOf(System.currentTimeMillis()));
        DownloadRequest request = new DownloadRequest();
        request.setSilent(silent);
        request.setUrl(url);
        request.setFileName(fileName);
        // Listeners are registered on the shared registry before the download starts. The
        // notification factory is added only for non-silent downloads, while the start,
        // install-notification and failure listeners are added in both cases.
        final DownloadCallbackRegistry registry = DownloadCallbackRegistry.getInstance();
        registry.register(new DownloadStartListener());
        if (!silent) {
            registry.register(new NotificationInstallCreatorFactory());
        }
        registry.register(new NotificationInstallCreator());
        registry.register(new DownloadFailureListener());
        DownloadManager.getInstance().start(request, registry);
    }

    static void sDownloadApkByProgressRate(JSONObject param, CompletionHandler<String> loadcompletionHandler) {
        String url = param.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), "");
        // Without an explicit file name, the URL itself is used as the file name.
        String fileName = param.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), url);
        String apkPath = param.optString(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        // An empty URL returns before any listener is registered or any request is made, and the
        // handler is never completed.
        if (TextUtils.isEmpty(url)) return;

        DownloadRequest request = new DownloadRequest();
        request.setSilent(false);
        request.setUrl(url);
        request.setFileName(fileName);

        final DownloadCallbackRegistry registry = DownloadCallbackRegistry.getInstance();
        // ApkFileLocator receives the requested directory path, so the downloaded file lands where
        // sDownloadApkFile later looks for it.
        registry.register(new ApkFileLocator(apkPath));
        registry.register(new DownloadFailureListener());
        // The script sees a status code in one field: 0 on start and 1 with byte counts during
        // progress, both sent through setProgressData, which may be called many times. Then 2 on
        // completion or -1 on error is sent through complete, which ends the call.
        registry.register(new DownloadListenerAdapter(new DownloadProgressListener() {
            @Override
            public void onStart() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadcompletionHandler.setProgressData(jsonObject.toString());
            }

            @Override
            public void onComplete(File file) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadcompletionHandler.complete(jsonObject.toString());
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                JSONObject jsonObject = new JSONObject();
                // Progress is the fraction of bytes received. For example, 512 of 2048 bytes gives
                // 0.25, which is multiplied by 100 and formatted into percentage text. A fraction
                // above 1 is replaced by a separate fixed text instead of being formatted.
                double progress = (double) currentBytes / (double) totalBytes;
                String value = "";
                if (progress > 1) {
                    value = StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{});
                } else {
                    value = String.format(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), progress * 100) + StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{});
                }
                try {
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), currentBytes);
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), totalBytes);
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), value);
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadcompletionHandler.setProgressData(jsonObject.toString());
            }

            @Override
            public void onError(Throwable ex) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadcompletionHandler.complete(jsonObject.toString());
            }
        }));
        DownloadManager.getInstance().start(request, registry);
    }

    /**
     * Filters the requested list down to entries whose APK already exists on disk and passes
     * validation. The handler is then completed with that filtered array under one field. When the
     * array field is missing, nothing runs and the handler is not completed.
     */
    static void sDownloadApkFile(JSONObject param, CompletionHandler<String> handler) {
        JSONArray list = param.optJSONArray(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}));
        if (list != null) {
            int length = list.length();
            // The scan runs on SingleThreadExecutor, so directory listing and APK parsing stay off
            // the calling thread. The handler is completed from that worker thread.
            SingleThreadExecutor.getInstance().execute(() -> {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = list.getJSONObject(i);
                        final String url = jsonObject.optString(StringDecryptor.decrypt(
                                new byte[]{},
                                new byte[]{}), "");
                        String fileName = jsonObject.optString(StringDecryptor.decrypt(
                                new byte[]{},
                                new byte[]{}), url);
                        // Each entry falls back to the same default directory text used by
                        // sDownloadApkByProgressRate, and its file name falls back to its URL, as
                        // there.
                        String apkPath = jsonObject.optString(StringDecryptor.decrypt(
                                new byte[]{},
                                new byte[]{}), StringDecryptor.decrypt(
                                new byte[]{},
                                new byte[]{}));

                        // listFiles returns null when the directory is missing or unreadable, and
                        // such an entry is skipped. Otherwise the file named by
                        // ApkFileLocator.getApkFileName is searched for.
                        File[] files = ApkFileLocator.getDir(apkPath).listFiles();
                        if (files != null) {
                            for (File file : files) {
                                String name = file.getName();
                                if (name.equals(ApkFileLocator.getApkFileName(fileName))) {
                                    // The loop stops at the first matching non-directory file,
                                    // whether or not it validates, so each entry is added at most
                                    // once. A directory with the matching name is passed over.
                                    if (!file.isDirectory()) {
                                        boolean valid = AppInfoUtil.isApkFileValid(AppContext.getContext(), file.getAbsolutePath());
                                        if (valid) {
                                            // The original request object is added unchanged, so
                                            // the script gets back exactly the fields it sent for
                                            // each valid APK.
                                            jsonArray.put(jsonObject);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}), jsonArray);
                    handler.complete(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    static String sSaveDateForCompress(JSONObject param) {
        try {
            // The timestamp field is added to the caller's own object, so the caller sees this
            // change after the method returns.
            param.put(StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}), System.currentTimeMillis());
            // getBytes uses the platform default charset, which is UTF-8 on Android. The result is
            // compressed by CompressUtils with argument 3, then Base64-encoded without line
            // breaks, so the output is single-line ASCII text.
            byte[] bytes = param.toString().getBytes();
            bytes = CompressUtils.compress(bytes, 3);
            bytes = Base64.encode(bytes, Base64.NO_WRAP);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the plain JSON text is returned instead. It already carries the
            // timestamp if that put succeeded.
            return param.toString();
        }
    }

    static void sVibrate(JSONObject data) {
        // The duration defaults to 500 milliseconds when the field is absent.
        int milliseconds = data.optInt(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}), 500);
        Vibrator vibrator = (Vibrator) AppContext.getContext()
                .getSystemService(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}));
        // hasVibrator guards against devices without vibration hardware, where the call would do
        // nothing useful.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
