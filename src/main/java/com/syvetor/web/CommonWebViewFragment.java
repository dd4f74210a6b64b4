/*
 * Hosts a QuanWebView page inside a lazily loaded tab fragment: ARouter fills the URL, tab name
 * and flags from its arguments in onCreate, onViewCreated binds the view, and firstInit wires
 * listeners, adjusts the URL host, loads the page and sends a tracking event. Visibility, resume,
 * pause, back-press, pull-back, login and push events are passed to the page as script calls
 * through WebUtils.callJs, some only when the matching flag is set. A web file-chooser request
 * stores its ValueCallback and opens the gallery; onActivityResult then shrinks and re-encodes the
 * chosen image into the cache directory and answers the stored callback. The EventBus registration
 * made in onCreate is removed in onDestroy.
 */
package com.syvetor.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.base.utils.MediaUtils;
import com.syvetor.base.utils.ProgressUtils;
import com.syvetor.business.dialog.InfoUpdateDialog;
import com.syvetor.business.statistics.PermissionStatistics;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.business.utils.FileProviderUtils;
import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.FeedAdContainerView;
import com.syvetor.business.view.QuanWebView;
import com.syvetor.business.web.WebViewContainerFragment;
import com.syvetor.business.web.WebViewCallbacks;
import com.syvetor.business.web.WebUtils;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.push.PushEvent;
import com.syvetor.business.router.account.AccountEvent;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainThreadRunner;
import unnamed.StatusBarHelper;
import unnamed.JsConstants;
import unnamed.WebViewInjector;
import unnamed.AppContextHolder;
import unnamed.ScriptGate;

public class CommonWebViewFragment extends WebViewContainerFragment implements QuanWebView.LoadedListener, WebViewCallbacks.FileChooserCallback {
    /**
     * Gallery request code; for this code onActivityResult reads the picked image from
     * data.getData().
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10000;
    /**
     * Camera request code; for this code the result is read from outPutImageFile, not from the
     * returned Intent.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 10001;
    /**
     * KEY_HIDE_TITLE and KEY_ENABLE_LIGHT are matched as substrings of mRedirecturl in
     * refreshStatusBar, and both must be present for the light status bar.
     */
    private static final String KEY_HIDE_TITLE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String KEY_ENABLE_LIGHT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private QuanWebView mQuanWebView;
    /**
     * Pending single-Uri chooser callback set by openFileChooserCallBack and cleared once it is
     * answered with an image.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending Uri-array chooser callback set by showFileChooserCallBack; when both callbacks are
     * pending, only mUploadMsg receives the image.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private boolean mIsGotoChasePic;
    /**
     * Injected from arguments; when it is false, onViewCreated sets hasSelect, so
     * lazyLoadProxyFragmentOnResume is not held back.
     */
    protected boolean mIsLazyInit = false;
    /**
     * Set in the camera permission callback before capture starts, and read back in
     * onActivityResult for REQUEST_CODE_CAPTURE_CAMERA.
     */
    private File outPutImageFile;
    private InfoUpdateDialog mPhotoDialog;
    /**
     * 是否处理返回键
     */
    protected boolean takeOverBackPressed;
    /**
     * 是否在可见性变化、onResume、onPause时通知webview页面
     */
    protected boolean callbackWhenResumAndPause;
    /**
     * 是否登录后重新加载页面
     */
    protected boolean whenLoginReloadPage;
    /**
     * Page URL. checkUrlHost may rewrite it before the first load, and while it is null no page
     * loads and the status bar is not restyled.
     */
    protected String mRedirecturl;
    protected String mTabName;
    /**
     * Injected from arguments and handed to setGameLoading once the view is bound.
     */
    protected boolean gameMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of the injected fields; onViewCreated reads gameMode and
        // mIsLazyInit, which are set here.
        ARouter.getInstance().inject(this);
        // Registers handleLoginEvent and handlePushEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int layoutResID() {
        return R.layout.web_fragment_common_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mQuanWebView = view.findViewById(R.id.finance_webview);
        mQuanWebView.setGameLoading(gameMode);
        // Without arguments, hasSelect keeps whatever value the superclass gave it.
        if (getArguments() != null) {
            hasSelect = !mIsLazyInit;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until hasInit is true, no script is sent to the page.
        if (!hasInit()) {
            return;
        }
        // When the flag is set, one script call is sent for becoming visible and another for
        // becoming hidden.
        if (isVisibleToUser) {
            if (callbackWhenResumAndPause) {
                WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        } else {
            if (callbackWhenResumAndPause) {
                WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        // Shows the progress indicator before the superclass tryInit runs.
        ProgressUtils.show(getActivity(), true);
        tryInit();
    }

    @Override
    public void enableReloadWhenLogin(boolean canReload) {
        this.whenLoginReloadPage = canReload;
    }

    @Override
    public String getWebviewTitle() {
        return mTabName;
    }

    @Override
    public void enableOnBackPressed(boolean takeOver) {
        this.takeOverBackPressed = takeOver;
    }

    @Override
    public void reload() {
        // Reloads from mRedirecturl, not from the current history entry, so in-page navigation is
        // dropped.
        loadHomeData();
    }

    @Override
    public void enableOnResumeOnPause(boolean canCall) {
        this.callbackWhenResumAndPause = canCall;

    }

    @Override
    public void firstInit() {
        refreshStatusBar();
        // The injector receives mRedirecturl before checkUrlHost can rewrite its host below.
        WebViewInjector.getInstance().inject(mQuanWebView.getWebView(), mRedirecturl);
        mQuanWebView.setFileChooserCallback(this);
        mQuanWebView.setLoadedListener(this);
        // Pull-to-refresh is turned off and the refresh listener is empty, so a pull gesture does
        // nothing here unless enablePullToRefresh turns it back on.
        mQuanWebView.enablePullToRefresh(false);
        mQuanWebView.setWebContainer(this);
        mQuanWebView.setRefreshListener(new QuanWebView.RefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        // The host rewrite must come before loadHomeData so the rewritten URL is the one loaded,
        // and the tracking payload below also carries the rewritten URL.
        checkUrlHost();
        loadHomeData();
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mTabName);
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mRedirecturl);
            SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With ScriptGate off, reports an event when the URL contains a marker substring. With
     * ScriptGate on, it rewrites the host according to NetParamsHelper. mRedirecturl must be
     * non-null here because contains is called on it directly.
     */
    private void checkUrlHost() {
        if (!ScriptGate.isEnabled() && mRedirecturl.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            try {
                JSONObject object = new JSONObject();
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mTabName);
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mRedirecturl);
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (ScriptGate.isEnabled()) {
            // Only one replacement is applied, and the default-host check wins when both helper
            // flags are true; String.replace substitutes every occurrence, not just the first.
            if (NetParamsHelper.shouldReplaceDefaultHost()) {
                mRedirecturl = mRedirecturl.replace(JsConstants.DEFAULT_HOST, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else if (NetParamsHelper.shouldReplaceAlternateHost()) {
                mRedirecturl = mRedirecturl.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            String actionBackUrl = NetParamsHelper.getHost(ScriptGate.isEnabled());
            mRedirecturl.contains(actionBackUrl);
        }
    }

    private void loadHomeData() {
        // No-op before the view is bound or when no URL was injected.
        if (mQuanWebView != null && mRedirecturl != null) {
            mQuanWebView.loadUrl(mRedirecturl, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false before init lets the host handle the back press.
        if (!hasInit()) {
            return false;
        }
        // When back handling is taken over, the page script gets the back press and true is
        // returned, even if the WebView could go back in its history.
        if (takeOverBackPressed) {
            if (mQuanWebView != null) {
                WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                return true;
            }
        }
        // Otherwise, WebView history is walked back one step; false is returned only at the first
        // entry, so the host can close.
        if (mQuanWebView != null && mQuanWebView.canGoBack()) {
            mQuanWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPullBack() {
        super.onPullBack();
        // Notifies the page after the superclass has handled the pull-back.
        WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public WebView getWebView() {
        // Valid only after onViewCreated has bound mQuanWebView.
        return mQuanWebView.getWebView();
    }

    private void showPhotoDialog() {
        // Both chooser entry points lead only to the gallery intent.
        getImageFromAlbum();
    }

    /**
     * 从相册选择
     */
    protected void getImageFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The result comes back to onActivityResult under REQUEST_CODE_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 拍照，写入外置存储卡
     */
    protected void getImageFromCamera() {
        // The rationale handler always asks again, and the permission UI is shown full screen
        // through the theme callback.
        PermissionUtils.permission(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).rationale((activity, shouldRequest) -> {
            shouldRequest.again(true);
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                String state = android.os.Environment.getExternalStorageState();
                // If the storage state does not match, nothing is started and any pending chooser
                // callback is left unanswered.
                if (state.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    // The timestamp part of the name makes each capture file distinct at
                    // millisecond resolution.
                    String name = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    outPutImageFile = FileProviderUtils.createFile(android.os.Environment.getExternalStorageDirectory().getPath(), name);
                    Uri outPutImageFileUri = FileProviderUtils.getUriForFile(getContext(), outPutImageFile);
                    Intent it = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // Grants URI permission flags so the capturing app can write to the
                    // FileProvider URI passed as an extra.
                    FileProviderUtils.setUriPermissionFlags(it, true);

                    it.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), outPutImageFileUri);
                    startActivityForResult(it, REQUEST_CODE_CAPTURE_CAMERA);
                }

            }

            @Override
            public void onDenied(List<String> permanentlyDenied, List<String> denied) {
                // Permanently denied permissions also go to handlePermissionDenied; the toast is
                // shown in both cases.
                if (!permanentlyDenied.isEmpty()) {
                    AppContext.handlePermissionDenied(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                }
                ToastHelper.show(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }).theme(activity -> {
            ScreenUtils.setFullScreen(activity);
        }).request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reads as (neither request code) || (result not OK).
        // For example, a pick that ends with RESULT_CANCELED enters here and answers both
        // callbacks with null, while any other non-OK code returns without answering them.
        if (requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_CAPTURE_CAMERA || resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    if (mUploadMsg != null) {
                        // Answering null tells the WebView that the chooser was cancelled.
                        mUploadMsg.onReceiveValue(null);
                    }
                    if (mUploadMsg5Plus != null) {
                        mUploadMsg5Plus.onReceiveValue(null);
                    }
                    mUploadMsg = null;
                    mUploadMsg5Plus = null;
                } catch (Exception ignore) {

                }
            }
            return;
        }

        // Decoding and file writing run in a Runnable posted through MainThreadRunner, which
        // captures requestCode and data.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePath = null;
                    Uri imageURL = null;
                    if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                        if (data.getData() != null) {
                            // Converts the picked content Uri to a file path so it can be decoded.
                            filePath = MediaUtils.getPath(getContext().getApplicationContext(), data.getData());
                        }
                    } else {
                        if (outPutImageFile.exists() && outPutImageFile.isFile()) {
                            filePath = outPutImageFile.getPath();
                        }
                    }

                    Bitmap bitmap;
                    if (filePath != null
                            && (bitmap = MediaUtils.decodeBitmap(filePath, 1280, 1280)) != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        File imageFile = FileProviderUtils.createFile(getContext().getCacheDir().getPath(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        if (FileIOUtils.writeFileFromBytesByStream(imageFile, baos.toByteArray())) {
                            imageURL = FileProviderUtils.getUriForFile(getContext(), imageFile);
                        }
                    }
                    // If the page no longer has a pending callback, the processed image is not
                    // delivered.
                    if (mUploadMsg == null && mUploadMsg5Plus == null) {
                        return;
                    }
                    // When decoding or writing fails, each pending callback receives null.
                    if (imageURL == null) {
                        if (mUploadMsg != null) {
                            mUploadMsg.onReceiveValue(null);
                        }
                        if (mUploadMsg5Plus != null) {
                            mUploadMsg5Plus.onReceiveValue(null);
                        }
                        return;
                    }
                    // Exactly one callback receives the image, and the single-Uri one takes
                    // precedence.
                    if (mUploadMsg != null) {
                        mUploadMsg.onReceiveValue(imageURL);
                        mUploadMsg = null;
                    } else {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{
                                imageURL
                        });
                        mUploadMsg5Plus = null;
                    }
                } catch (Exception ignore) {
                    // Any exception cancels both pending callbacks through CommonWebViewActivity
                    // and clears them, so a later chooser request starts fresh.
                    CommonWebViewActivity.cancelFileChooser(mUploadMsg, mUploadMsg5Plus);
                    mUploadMsg = null;
                    mUploadMsg5Plus = null;
                }
            }
        });

    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stores the callback first; the gallery result later answers it in onActivityResult.
        mUploadMsg = uploadMsg;
        showPhotoDialog();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> valueCallback) {
        mUploadMsg5Plus = valueCallback;
        showPhotoDialog();
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        // Returns null before the view is bound.
        if (mQuanWebView != null) {
            return mQuanWebView.getFeedAdContainer();
        }
        return null;
    }

    @Override
    public int[] getWebViewLocationOnScreen() {
        if (mQuanWebView != null) {
            return mQuanWebView.getWebViewLocationOnScreen();
        }
        // Before the view is bound, the location falls back to the origin {0, 0}.
        return new int[]{
                0, 0
        };
    }

    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {
    }


    @Override
    public String getPushArriveId() {
        // Returns an empty id here, while getPathId below returns null.
        return "";
    }

    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void updateCoveredActionBar(JSONObject param) {
    }


    /**
     * 登录相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(AccountEvent event) {
        if (!hasInit()) {
            return;
        }
        if (event == null || isDetached()) {
            return;
        }
        // Logout and event type 6 always reload the page; login reloads only when
        // whenLoginReloadPage was enabled.
        switch (event.getType()) {
            case AccountEvent.TYPE_LOGOUT:
            case 6:
                loadHomeData();
                break;
            case AccountEvent.TYPE_LOGIN:
                if (!whenLoginReloadPage) {
                    return;
                }
                if (!isDetached() && mQuanWebView != null && mRedirecturl != null) {
                    loadHomeData();
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(PushEvent event) {
        if (!hasInit()) {
            return;
        }
        if (event == null || isDetached()) {
            return;
        }
        // Only TYPE_MESSAGE is handled. The push text must parse as a JSON object, and text that
        // does not parse is silently dropped.
        if (event.getType() == PushEvent.TYPE_MESSAGE) {
            String message = AppContextHolder.getInstance().getPushManager().getPushMessage();
            if (TextUtils.isEmpty(message)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(message);
                LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + jsonObject);
                // The JSON text is placed between a fixed prefix and suffix to form the script
                // sent to the page.
                WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + jsonObject + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {

            }
        }
    }

    @Override
    protected void lazyLoadProxyFragmentOnResume() {
        // Until the tab is selected, the superclass lazy load on resume is skipped.
        if (!hasSelect) {
            return;
        }
        super.lazyLoadProxyFragmentOnResume();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Restyles the status bar on tab selection, because each tab can carry a different URL.
        refreshStatusBar();
    }

    private void refreshStatusBar() {
        if (mRedirecturl == null) {
            return;
        }
        // Both substrings must be present; if either is missing, the default style is applied.
        if (mRedirecturl.contains(KEY_HIDE_TITLE) && (mRedirecturl.contains(KEY_ENABLE_LIGHT))) {
            StatusBarHelper.applyLightStyle(getActivity());
        } else {
            StatusBarHelper.applyDefaultStyle(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page script is notified before resumeWebView here, and before pauseWebView in
        // onPause, while the WebView is still running.
        if (callbackWhenResumAndPause) {
            WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        mQuanWebView.resumeWebView();
        refreshStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (callbackWhenResumAndPause) {
            WebUtils.callJs((BaseWebView) (mQuanWebView.getWebView()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        mQuanWebView.pauseWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later login and push events from reaching a released WebView.
        EventBus.getDefault().unregister(this);
        if (mQuanWebView != null) {
            mQuanWebView.release();
        }
    }

    @Override
    public void close() {
        // The tracking call is made before the superclass closes the container.
        PermissionStatistics.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        super.close();
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        super.enablePullToRefresh(enable);
        // Keeps the container and the QuanWebView in the same pull-to-refresh state, which
        // overrides the setting made in firstInit.
        mQuanWebView.enablePullToRefresh(enable);
    }
}
