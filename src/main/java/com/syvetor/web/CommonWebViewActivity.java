/*
 * Shows one web page in a WebView. Launch fields decide the URL, full-screen and title-bar state,
 * GET or POST loading, and back-key behaviour. onCreate builds the views and JS bridge in
 * initView, arms a 30-second timeout and calls loadUrl. The flags loadSuccess, hasError and
 * timeout are shared by the page client, the chrome client and the timeout runnable, and together
 * they decide whether the page, the loading view or the error view is shown. The page drives the
 * activity back through the WebContainer methods via BaseWebInterface: refresh, back take-over,
 * action buttons, a covered action bar and tips. File-chooser requests are answered by picking an
 * image, compressing it and returning a FileProvider Uri in onActivityResult.
 */
package com.syvetor.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.base.utils.MediaUtils;
import com.syvetor.base.utils.FullScreenUtils;
import com.syvetor.base.utils.ProgressUtils;
import com.syvetor.business.activity.BaseLoadingActivity;
import com.syvetor.business.dialog.InfoUpdateDialog;
import com.syvetor.business.utils.AdLogger;
import com.syvetor.business.utils.AndroidBug5497Workaround;
import com.syvetor.business.utils.DeviceUtils;
import com.syvetor.business.view.AdDialogView;
import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.CommonActionBar;
import com.syvetor.business.view.CommonConfirmDialog;
import com.syvetor.business.view.CommonCoveredActionBar;
import com.syvetor.business.view.CommonErrorView;
import com.syvetor.business.view.CommonPageLoading;
import com.syvetor.business.view.CommonPullToRefreshWebView;
import com.syvetor.business.view.FeedAdContainerView;
import com.syvetor.business.view.ViewUtils;
import com.syvetor.business.web.BaseWebInterface;
import com.syvetor.business.web.WebContainer;
import com.syvetor.business.web.WebUtils;
import com.syvetor.business.web.WebViewCallbacks;
import com.syvetor.business.web.actionbarbutton.data.ActionBarButtonList;
import com.syvetor.business.web.actionbarbutton.view.ActionBarButtonController;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.net.webviewcache.WebViewCacheManager;
import com.syvetor.business.router.account.AccountEvent;
import com.syvetor.business.statistics.StatisticsKeys;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.FileProviderUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.core.j;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainThreadRunner;
import unnamed.NetConstants;
import unnamed.WebViewMonitor;
import unnamed.ScriptGate;
import unnamed.LogHelper;
import unnamed.PullRefreshLayout;
import unnamed.PullRefreshListener;

/**
 * Implements WebContainer because BaseWebInterface is built with this activity as its container.
 * Implements FileChooserListener because WebViewCallbacks hands the page's file-chooser callbacks
 * here.
 */
public  class CommonWebViewActivity extends BaseLoadingActivity implements WebContainer , WebViewCallbacks.FileChooserListener {
    private final boolean DEBUG = ScriptGate.isDebug();
    private final String TAG = getClass().getSimpleName();

    /**
     * Delay for timeoutRunnable. Every loadUrl call removes and reposts the runnable, so the
     * window restarts with each reload.
     */
    private final long LOAD_TIME_OUT = 30 * 1000;   // 超时30秒取消加载

    /**
     * These codes tell the album pick apart from the camera capture in onActivityResult; results
     * with any other code skip the image handling.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10000;
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 10001;

    protected boolean hideLine;

    protected String title;

    protected String url;

    protected String pageUrl;

    /**
     * Defaults to true so the request header entry is built unless the launch extra turns it off;
     * injection uses this value as the fallback.
     */
    protected boolean withHead = true;

    /**
     * When true, loadUrl sends the merged header JSON through WebUtils.postUrl instead of loading
     * with a GET.
     */
    protected boolean usePost;

    protected boolean takeOverBackPressed; // 是否接管返回键。结合 controlPageBack 使用

    protected boolean callbackWhenResumAndPause; // 是否让webview页面在onResume或者onPause的时候执行callback

    /**
     * Read by handleLoginEvent for login, logout and event type 6; the page can change it through
     * enableReloadWhenLogin.
     */
    protected boolean whenLoginReloadPage;

    protected boolean isFullScreen;

    protected boolean isHideNavBar;

    protected boolean showTitle;

    protected String postData;  //post参数，json格式

    protected boolean controlPageBack; // 为true时，返回时webview有历史则goBack，否则直接退出当前页

    protected boolean reloadWhenLogin;

    protected boolean reloadWhenLogout;

    protected int pushId;   //推送Id

    protected String injectJS; //注入JS

    protected String pathId; // 路径id

    protected boolean isZeroBuy; //是否零购页面

    protected String pushArriveId; // 推送到达id

    private BaseWebView contentWebView;  // 内容显示界面

    private CommonErrorView noDataView;     // 无数据界面

    /**
     * loadUrl resets hasError, loadSuccess and timeout together. A load counts as good only when
     * onPageFinished sees hasError still false, and back take-over requires loadSuccess &&
     * !hasError.
     */
    private boolean hasError;   // 网页加载是否有错误
    private boolean loadSuccess = false;
    /**
     * Set only by the timeout runnable, so that the first progress of 100 reported afterwards is
     * consumed once instead of counting as completion.
     */
    private boolean timeout = false; // 加载时间是否超时

    private CommonPageLoading pageLoading;

    private BaseWebInterface webAppInterface;

    private Handler handler;
    private Runnable timeoutRunnable;
    private Runnable mProgressRunnable;

    private boolean isFirstLoad = true;

    private CommonActionBar mActionBar;

    private ProgressBar mProgressBar;
    private CommonPullToRefreshWebView pullToRefreshWebView;

    /**
     * Camera output file. It is assigned before the capture intent starts and read back in
     * onActivityResult for REQUEST_CODE_CAPTURE_CAMERA.
     */
    private File outPutImageFile;

    /**
     * Pending file-chooser callbacks: the single-Uri form and the Uri[] form. A WebView chooser
     * waits until its callback receives a value, so each path below answers it with either a Uri
     * or null.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private InfoUpdateDialog mPhotoDialog;
    private AndroidBug5497Workaround mAndroidBug5497Workaround;
    /**
     * These three fields form the ad timing. The start time is recorded at most once per activity,
     * and onDestroy reports the elapsed time only if mIsUploadAdSdkStatistic is still true.
     */
    private boolean mHasUploadedStatistic;
    private long mAdSdkStatisticStartTime;
    private boolean mIsUploadAdSdkStatistic;

    /**
     * Inflated lazily from a ViewStub on the first updateCoveredActionBar call. It stays null
     * until then, which is why setActionButtons and refreshStatusBar check it.
     */
    private CommonCoveredActionBar mCoveredActionBar ;

    public CommonWebViewActivity() {
    }

    /**
     * Applies full-screen and hidden-navigation-bar window state from the injected flags before
     * onCreate builds any views.
     */
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();

        // Lets callers pass either extra. For example, url "" with pageUrl set gives url =
        // pageUrl; if both are empty, url stays empty.
        if (TextUtils.isEmpty(url)){
            url = pageUrl;
        }

        if (isFullScreen) {
            FullScreenUtils.enterFullScreen(this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (isHideNavBar) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mCoveredActionBar is still null here, so this call only updates the status bar style for
        // the full-screen setting.
        refreshStatusBar();

        setContentView(R.layout.web_activity_common_webview);

        // Registered so that handleLoginEvent receives AccountEvent on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        mAndroidBug5497Workaround = AndroidBug5497Workaround.attach(this);

        // Main-looper handler for the load timeout and the delayed progress-bar hide. Both
        // runnables are created before loadUrl, because loadUrl only posts the timeout when
        // timeoutRunnable is non-null.
        handler = new Handler(Looper.getMainLooper());
        initTimeoutRunable();
        initProgressRunnable();
        // The order matters. initView creates contentWebView and webAppInterface, without which
        // loadUrl returns doing nothing. checkUrlHost may rewrite url in debug builds, so it must
        // run before the load.
        initView();
        checkUrlHost();
        loadUrl();

        // Sends an analytics event with the title and url right after the load starts; a
        // JSONException from put only skips the event.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url);
            SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In release builds, sends an analytics event when the url contains a decrypted marker. In
     * debug builds, rewrites the host for the test or pre environment and, if the url still lacks
     * the current environment's host, shows the url's host in a toast.
     */
    private void checkUrlHost() {
        if (!ScriptGate.isDebug()) {
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url);
                    jsonObject.put(StatisticsKeys.PATH_ID, pathId);
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (ScriptGate.isDebug()) {
            String target = null;
            if (NetParamsHelper.isTestEnv()) {
                url = url.replace(NetConstants.DEFAULT_HOST, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else if (NetParamsHelper.isPreEnv()) {
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            target = NetParamsHelper.getHost(ScriptGate.isDebug());
            if (url != null) {
                // 链接不属于当前环境时提示其域名
                if (!url.contains(target)) {
                    String host = null;
                    // Worked example: if the first marker is found at index 5, startIndex is 8 and
                    // host is the text from index 8 up to the next match of the second marker;
                    // without that match no toast appears. If the first marker is absent, i is -1
                    // and the search starts at index 2.
                    int i = url.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    int startIndex = i + 3;
                    int lastIndex = url.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), startIndex);
                    if (lastIndex != -1) {
                        host = url.substring(startIndex, lastIndex);
                        ToastHelper.show(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + host);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Binds every view and wires up the WebView: JS bridge, settings, chrome client, page client
     * and download listener. contentWebView and webAppInterface exist only after this has run.
     */
    private void initView() {
        initFadeStatus();
        mFlAdContainer = findViewById(R.id.ad_container_view);

        mActionBar = findViewById(R.id.actionbar);
        View under_line = findViewById(R.id.title_bar_under_line);
        // INVISIBLE rather than GONE, so the line keeps its space in the layout.
        if (hideLine) {
            under_line.setVisibility(View.INVISIBLE);
        } else {
            under_line.setVisibility(View.VISIBLE);
        }
        mActionBar.setTitleText(title);
        mActionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBackBtn();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A non-empty injected title forces showTitle on, but full screen still wins in the branch
        // below and hides the bar.
        if (!TextUtils.isEmpty(title)) {
            showTitle = true;
        }
        if (isFullScreen) {
            hideTitle();
            findViewById(R.id.common_webview_fade_status).setVisibility(View.GONE);
        } else if (showTitle) {
            showTitle();
        } else {
            hideTitle();
        }

        noDataView = findViewById(R.id.no_data_view);
        noDataView.setRefreshButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pageLoading = findViewById(R.id.page_loading);
        pullToRefreshWebView = findViewById(R.id.webView);
        // Pull-to-refresh starts disabled; the page can switch it on through enablePullToRefresh.
        enablePullToRefresh(false);
        pullToRefreshWebView.setOnRefreshListener(new PullRefreshListener() {
            @Override
            public void onPullRefresh(PullRefreshLayout refreshLayout) {
                reFreshData();
            }
        });

        // The WebView lives inside the pull-to-refresh wrapper. The wrapper and the WebView are
        // shown and hidden separately, by showRefreshWebView and showContentView.
        contentWebView = pullToRefreshWebView.getRefreshableView();
        contentWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Attached with url as it stands at this point, before checkUrlHost may rewrite it in
        // debug builds.
        WebViewMonitor.getInstance().attach(contentWebView, url);

        // The bridge is set before setupWebView and the clients are applied; loadUrl refuses to
        // run while it is null.
        initWebViewInterface();

        WebUtils.setupWebView(getApplicationContext(), contentWebView, DEBUG);
        WebViewCallbacks chromeClient = new WebViewCallbacks(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (DEBUG) {
                    LogHelper.tag(TAG).d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + newProgress);
                }
                refreshProgess(newProgress);
                // Progress 100 normally cancels the pending timeout. If the timeout has already
                // fired, the flag is consumed here and nothing else happens, so the error view it
                // showed stays up.
                if (newProgress >= 100) {
                    if (timeout) {
                        timeout = false;
                        return;
                    }
                    if (isFirstLoad) {
                        isFirstLoad = !isFirstLoad;
                    }
                    if (handler != null && timeoutRunnable != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                } else {
                    // A progress report below 100 while the network is down marks the load failed,
                    // so onPageFinished shows the error view instead of the page.
                    if (!DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                        hasError = true;
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String wTitle) {
                super.onReceivedTitle(view, wTitle);
                // An injected or earlier title takes priority. The page's title is used only while
                // title is empty, and once set it sticks for later pages.
                if (!TextUtils.isEmpty(title)) {
                    return;
                }
                if (!WebUtils.isSpecialUrl(view.getUrl())) {
                    mActionBar.setTitleText(wTitle != null ? wTitle : "");
                    // A null wTitle shows an empty bar but leaves title null, so the next page's
                    // title can still replace it.
                    title = wTitle;
                } else {
                    // title is known to be empty at this point, so this branch depends only on
                    // wTitle; an empty wTitle sets the bar to the empty title.
                    if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(wTitle)) {
                        mActionBar.setTitleText(wTitle);
                        title = wTitle;
                    } else {
                        mActionBar.setTitleText(CommonWebViewActivity.this.title);
                    }
                }
            }
        };
        contentWebView.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links consumed by WebUtils.handleUrl never reach the WebView. Every other link
                // is loaded here with the flags reset, and true is returned so the WebView does
                // not load it a second time.
                if (WebUtils.handleUrl(CommonWebViewActivity.this, url)) {
                    return true;
                } else {
                    loadSuccess = false;
                    hasError = false;
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (DEBUG) {
                    LogHelper.tag(TAG).d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                // Only records the failure; the switch to the error view waits until
                // onPageFinished.
                hasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载，不信任无效证书
                super.onReceivedSslError(view, handler, error);
            }

            // Decides the visible state from hasError when each page finishes, including pages
            // loaded through shouldOverrideUrlLoading. On failure, hasError is cleared so the next
            // load starts clean.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!hasError) {
                    loadSuccess = true;
                    hideLoadingPage();
                    hideNoDataView();
                    showContentView();
                    showRefreshWebView();
                } else {
                    // 如果网络没加载成功，显示重新加载，并且影藏网页
                    showNoDataView();
                    hideLoadingPage();
                    hideContentView();
                    hideRefreshWebView();
                    hasError = false;
                }
                // When injectJS is set, builds a script URL from the request header JSON plus the
                // injectJS text and loads it after every page finish, not only the first.
                if (!TextUtils.isEmpty(injectJS)) {
                    String headerStr = NetParamsHelper.getHeader(CommonWebViewActivity.this).toString();
                    String jsUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + headerStr.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    jsUrl += StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    jsUrl += StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + injectJS
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    jsUrl += StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    jsUrl += StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    jsUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + jsUrl;
                    view.loadUrl(jsUrl);
                    SensorsDataAutoTrackHelper.loadUrl2(view, jsUrl);
                }
            }

            // Both overloads route requests through WebViewCacheManager. A null response from it
            // lets the WebView fetch the resource normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebViewCacheManager.getInstance().interceptRequest(request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheManager.getInstance().interceptUrl(url);
            }
        };
        contentWebView.setWebViewClient(webViewClient);

        // Downloads ask the user first. The dialog shows the url's host and a derived file name,
        // and only a confirm passes the name and url to webAppInterface.downloadFile.
        contentWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final CommonConfirmDialog dialog = new CommonConfirmDialog(CommonWebViewActivity.this);
                String fileName = "";
                if (url != null) {
                    // The url is split on a decrypted separator, and the first non-empty segment
                    // containing a decrypted marker is cut just after the marker's first
                    // occurrence. For example, segment "aXb" with marker "X" gives "aX".
                    String[] names = url.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    for (String name : names) {
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        if (name.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                            fileName = name.substring(0, name.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}).length());
                            break;
                        }
                    }
                }
                // Fallback: takes everything from 9 characters past the match in
                // Content-Disposition to the end of the header. If there is no match, fileName
                // stays empty.
                if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(contentDisposition)) {
                    int index = contentDisposition.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (index >= 0) {
                        fileName = contentDisposition.substring(index + 9);
                    }
                }
                // If decoding throws, fileName keeps its undecoded value.
                try {
                    fileName = URLDecoder.decode(fileName, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                }

                String host = "";
                if (url != null) {
                    host = Uri.parse(url).getHost();
                }
                // An empty fileName yields an empty fileExe, so the dialog text then carries only
                // the host.
                String fileExe = !TextUtils.isEmpty(fileName)
                        ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fileName
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : "";
                dialog.setTitleText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                dialog.setContentText(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), host, fileExe));
                dialog.setConfirmText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                dialog.setCancelText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                final String name = fileName;
                dialog.setOnButtonClickListener(new CommonConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // Any exception from the download call is dropped, and the dialog
                            // closes either way.
                            webAppInterface.downloadFile(name, url);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        mProgressBar = findViewById(R.id.common_webview_progressBar);
    }

    private FeedAdContainerView mFlAdContainer;
    private View mEnergyCountdownTip;
    private View mEnergyCountdownCloseTip;

    /**
     * Handles both action-bar back buttons. With takeOverBackPressed on and a good load, the
     * page's JS handles back. Otherwise zero-buy pages ignore the click, and controlPageBack walks
     * the WebView history before finishing.
     */
    private void clickBackBtn() {
        if (takeOverBackPressed && contentWebView != null) {
            if (loadSuccess && !hasError) {
                WebUtils.callJs(contentWebView, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
        }
        // onBackPressed has no such check, so this block stops only the on-screen back buttons.
        if (isZeroBuy) {
            // 0元购页面禁止点击后退按钮
            return;
        }
        if (controlPageBack && contentWebView.canGoBack()) {
            contentWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public String getWebviewTitle() {
        return title;
    }

    @Override
    public String getPathId() {
        return pathId;
    }

    protected void showRefreshWebView() {
        ViewUtils.show(pullToRefreshWebView);
    }

    protected void hideRefreshWebView() {
        ViewUtils.hide(pullToRefreshWebView);
    }

    /**
     * Only the first enable records the start time and calls j.d with the title. Later calls only
     * toggle the report in onDestroy, so disabling then re-enabling keeps the original start time.
     */
    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {
        mIsUploadAdSdkStatistic = enable;
        if (enable && !mHasUploadedStatistic) {
            mHasUploadedStatistic = true;
            mAdSdkStatisticStartTime = SystemClock.elapsedRealtime();
            j.d(title);
        }
    }

    /**
     * 能量提示
     */
    @Override
    public void updateTipStatus(int type) {
        // Types 1 and 3 add tip views to the top activity's content frame, types 2 and 4 hide
        // them, and any other value hides both.
        switch (type) {
            case 1:
                // 显示能量倒计时提示
                try {
                    // The top activity may not be this one. Any exception here, including one from
                    // a null top activity, is caught and logged.
                    View top = ActivityUtils.getTopActivity().findViewById(android.R.id.content);
                    if (top instanceof ViewGroup) {
                        // Detaches an earlier countdown tip before inflating a new one, so
                        // repeated type-1 calls leave one instance attached.
                        if (mEnergyCountdownTip != null && mEnergyCountdownTip.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mEnergyCountdownTip.getParent()).removeView(mEnergyCountdownTip);
                        }
                        mEnergyCountdownTip = View.inflate(this,R.layout.business_common_energy_tip_layout, null);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ((ViewGroup) top).addView(mEnergyCountdownTip, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // 隐藏能量倒计时提示
                if (mEnergyCountdownTip != null) {
                    mEnergyCountdownTip.setVisibility(View.GONE);
                }
                break;
            case 3:
                // 显示能量关闭提示
                try {
                    View top = ActivityUtils.getTopActivity().findViewById(android.R.id.content);
                    if (top instanceof ViewGroup) {
                        // The close tip fills the content frame and hides itself when tapped.
                        mEnergyCountdownCloseTip = View.inflate(this,R.layout.business_common_energy_close_tip_layout, null);
                        mEnergyCountdownCloseTip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mEnergyCountdownCloseTip != null) {
                                    mEnergyCountdownCloseTip.setVisibility(View.GONE);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        ((ViewGroup) top).addView(mEnergyCountdownCloseTip, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // 隐藏能量关闭提示
                if (mEnergyCountdownCloseTip != null) {
                    mEnergyCountdownCloseTip.setVisibility(View.GONE);
                }
                break;
            default:
                // 隐藏所有提示
                if (mEnergyCountdownTip != null) {
                    mEnergyCountdownTip.setVisibility(View.GONE);
                }
                if (mEnergyCountdownCloseTip != null) {
                    mEnergyCountdownCloseTip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        return mFlAdContainer;
    }

    /**
     * Returns {0, 0} until initView has bound the pull-to-refresh view.
     */
    @Override
    public int[] getWebViewLocationOnScreen() {
        int[] location = new int[] {0, 0};
        if (pullToRefreshWebView == null) {
            return location;
        }
        return pullToRefreshWebView.getWebViewLocationOnScreen();
    }

    @Override
    public String getPushArriveId() {
        return pushArriveId;
    }

    /**
     * Reapplies the hidden navigation bar every time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isHideNavBar) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    /**
     * Inflates the covered bar on first use, then applies the configuration supplied by the page.
     */
    @Override
    public void updateCoveredActionBar(JSONObject data) {
        createCoveredActionBarLayout();
        mCoveredActionBar.applyConfig(data);
    }

    /**
     * At 100, mProgressRunnable hides the bar 300 ms later. Below 100, any pending hide is removed
     * and the bar shown, so a load that restarts within those 300 ms keeps the bar visible.
     */
    private void refreshProgess(int progress) {
        mProgressBar.setProgress(progress);

        if (progress >= 100) {
            if (handler != null && mProgressRunnable != null) {
                handler.postDelayed(mProgressRunnable, 300);
            }
        } else {
            if (handler != null && timeoutRunnable != null) {
                handler.removeCallbacks(mProgressRunnable);
            }
            ViewUtils.show(mProgressBar);
        }
    }

    private void initFadeStatus() {
        View fadeStatus = findViewById(R.id.common_webview_fade_status);
        DeviceUtils.fitStatusBar(getApplicationContext(), fadeStatus);
    }

    private void reFreshData() {
        if (contentWebView == null) {
            return;
        }
        // After a failed load, pull-to-refresh reloads the url and sends a retry event. After a
        // good load it calls a JS function in the page instead of reloading.
        if (hasError) {
            loadUrl();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StatisticsKeys.EVENT_ACTION, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                jsonObject.put(StatisticsKeys.PAGE_TITLE, title);
                jsonObject.put(StatisticsKeys.PATH_ID, pathId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
        } else {
            WebUtils.callJs(contentWebView, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * The bridge gets this activity as both context and WebContainer, so page calls land on this
     * class's overrides.
     */
    private void initWebViewInterface() {
        if (contentWebView == null) {
            return;
        }
        webAppInterface = new BaseWebInterface(this, contentWebView, this);
        contentWebView.setJavascriptInterface(webAppInterface);
    }

    /**
     * Fires LOAD_TIME_OUT ms after loadUrl unless progress reaches 100 first. It does not stop the
     * WebView, so a later onPageFinished still sees hasError and keeps the error view.
     */
    private void initTimeoutRunable() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    LogHelper.tag(TAG).d(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                timeout = true;
                hasError = true;

                hideContentView();
                hideLoadingPage();
                hideLoadingDialog();
                showNoDataView();
            }
        };
    }

    private void initProgressRunnable() {
        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                ViewUtils.hide(mProgressBar);
            }
        };
    }

    /**
     * Resets the load flags, shows the loading state, restarts the timeout and issues the request.
     * It returns silently before initView has run, and after onDetachedFromWindow or onDestroy
     * have nulled the WebView or bridge.
     */
    private void loadUrl() {
        if (contentWebView == null || webAppInterface == null) {
            return;
        }
        loadSuccess = false;
        hasError = false;
        timeout = false;

        showLoadingPage();
        onRefreshComplete();
        hideNoDataView();
        if (!isFullScreen) {
            showTitle();
        }
        hideContentView();

        // Removing before posting keeps only one timeout pending across repeated reloads.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, LOAD_TIME_OUT);    // 超时30秒取消加载
        }
        try {
            JSONObject header = new JSONObject();
            HashMap<String, String> map = new HashMap<>();

            // The header JSON nests the header object under a key, while map carries its string
            // form; map is what a GET sends as request headers.
            if (withHead) {
                header.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        NetParamsHelper.getHeader(getApplicationContext()));
                map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        NetParamsHelper.getHeader(getApplicationContext()).toString());
            }
            // postData keys are merged into the header JSON at top level and overwrite same-named
            // keys; for example, postData {"a":1} adds "a":1 beside the header entry. Malformed
            // JSON throws, the catch below skips the load, and the armed timeout later shows the
            // error view.
            if (postData != null && !TextUtils.isEmpty(postData)) {
                JSONObject jsonObject = new JSONObject(postData);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    header.put(key, jsonObject.get(key));
                }
            }

            if (usePost) {
                WebUtils.postUrl(contentWebView, url, header);
            } else {
                // For GET, the header JSON only decides whether map is attached. Text that is
                // empty or equal to a decrypted constant selects the plain load, and map never
                // holds postData.
                String headerStr = header.toString();
                AdLogger.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
                if (TextUtils.isEmpty(headerStr) || headerStr.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    contentWebView.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(contentWebView, url);
                } else {
                    contentWebView.loadUrl(url, map);
                    SensorsDataAutoTrackHelper.loadUrl2(contentWebView, url, map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showContentView() {
        ViewUtils.show(contentWebView);
    }

    private void hideContentView() {
        ViewUtils.hide(contentWebView);
    }

    @Override
    public void showLoadingPage() {
        ViewUtils.show(pageLoading);
    }

    @Override
    public void hideLoadingPage() {
        ViewUtils.hide(pageLoading);
    }

    private void showNoDataView() {
        ViewUtils.show(noDataView);
    }

    private void hideNoDataView() {
        ViewUtils.hide(noDataView);
    }

    private void showTitle() {
        ViewUtils.show(mActionBar);
    }

    private void hideTitle() {
        ViewUtils.hide(mActionBar);
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.setEnableRefresh(enable);
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
        whenLoginReloadPage = enable;
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        callbackWhenResumAndPause = enable;
    }

    /**
     * The take-over applies only while loadSuccess && !hasError; see clickBackBtn and
     * onBackPressed.
     */
    @Override
    public void enableOnBackPressed(boolean enable) {
        takeOverBackPressed = enable;
    }


    @Override
    public void pullToRefresh() {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.autoRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.onRefreshComplete();
        }
    }

    @Override
    public void close() {
        finish();
    }

    private ActionBarButtonController mActionBarMenuController;

    /**
     * Parses the JSON button list and loads it into the covered bar if that bar exists and is
     * VISIBLE, otherwise into the regular action bar. Calls after destruction are ignored, and the
     * controller is created on first use.
     */
    @Override
    public void setActionButtons(String buttonsStr) {
        if (isDestroyed()) {
            return;
        }
        if (mActionBarMenuController == null) {
            mActionBarMenuController = new ActionBarButtonController(getApplicationContext());
        }
        ActionBarButtonList buttons = JSON.parseObject(buttonsStr, ActionBarButtonList.class);
        if (mCoveredActionBar != null && mCoveredActionBar.getVisibility() == View.VISIBLE) {
            mActionBarMenuController.loadButtons(buttons, mCoveredActionBar.getMenuContainer(), contentWebView);
        } else {
            mActionBarMenuController.loadButtons(buttons, mActionBar.getMenuContainer(), contentWebView);
        }
    }

    @Override
    public void reload() {
        loadUrl();
    }

    /**
     * When enabled, the page is notified before the WebView itself resumes; refreshStatusBar then
     * reapplies the status bar and the covered bar's alpha.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (callbackWhenResumAndPause) {
            WebUtils.callJs(contentWebView, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        if (contentWebView != null) {
            contentWebView.onResume();
        }
        refreshStatusBar();
    }

    /**
     * Called from onCreate and onResume; the covered bar's alpha is reapplied only while that bar
     * is visible.
     */
    private void refreshStatusBar() {

        ProgressUtils.updateStatusBar(this,isFullScreen);

        if (mCoveredActionBar != null && mCoveredActionBar.getVisibility() == View.VISIBLE) {
            mCoveredActionBar.reapplyAlpha();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (callbackWhenResumAndPause) {
            WebUtils.callJs(contentWebView, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        if (contentWebView != null) {
            contentWebView.onPause();
        }
    }

    /**
     * Order of handling: an ad dialog tagged with AdDialogView's class name gets first refusal,
     * then the page if it has taken over back, then WebView history under controlPageBack, and
     * finally the default finish.
     */
    @Override
    public void onBackPressed() {
        // 广告弹窗优先处理返回键
        AdDialogView dialogView = findViewById(android.R.id.content).findViewWithTag(AdDialogView.class.getName());
        if (dialogView != null && dialogView.handleBackPressed()) {
            return;
        }
        if (takeOverBackPressed && contentWebView != null) {
            if (loadSuccess && !hasError) {
                WebUtils.callJs(contentWebView, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
        }
        if (controlPageBack && contentWebView.canGoBack()) {
            contentWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Destroys the WebView as soon as the window detaches. onDestroy checks for null, so the
     * WebView is not destroyed twice.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (contentWebView != null) {
            WebUtils.destroyWebView(contentWebView);
            contentWebView = null;
        }
    }

    /**
     * Both file-chooser entry points go straight to the album picker.
     */
    private void showPhotoDialog() {
        getImageFromAlbum();
    }

    protected void getImageFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Requests a decrypted permission, and the rationale always asks again. When granted and the
     * storage state matches a decrypted value, a timestamp-named file is created in external
     * storage, exposed as a FileProvider Uri with write permission, and the capture intent starts.
     * When denied, a permanent denial opens AppContext's permission dialog, and a toast shows
     * either way.
     */
    protected void getImageFromCamera() {
        PermissionUtils.permission(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        final String state = Environment.getExternalStorageState();
                        if (state.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                            String newPhotoFileName = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                    + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            // Stored in a field because onActivityResult reads the file back after
                            // the capture returns.
                            outPutImageFile = FileProviderUtils.createFile(Environment.getExternalStorageDirectory().getPath(), newPhotoFileName);

                            Uri outPutImageUri = FileProviderUtils.getUriForFile(CommonWebViewActivity.this, outPutImageFile);

                            Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            FileProviderUtils.addUriPermission(intent, true);
                            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), outPutImageUri);
                            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        if (!deniedForever.isEmpty()) {
                            AppContext.showPermissionDialog(CommonWebViewActivity.this,
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                        }
                        ToastHelper.show(CommonWebViewActivity.this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                })
                .theme(activity -> ScreenUtils.setFullScreen(activity))
                .request();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before the image handling below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For an unrelated request or a non-OK result, only RESULT_CANCELED answers the pending
        // chooser callbacks with null and clears them; any other result leaves them pending.
        if ((requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_CAPTURE_CAMERA)
                || resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    if (mUploadMsg != null) {
                        mUploadMsg.onReceiveValue(null);
                    }
                    if (mUploadMsg5Plus != null) {
                        mUploadMsg5Plus.onReceiveValue(null);
                    }
                    mUploadMsg = null;
                    mUploadMsg5Plus = null;
                } catch (Exception e) {

                }
            }
            return;
        }
        // The decode, compress and write work runs inside a Runnable posted through
        // MainThreadRunner rather than inline.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePath = null;

                    if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                        if (data.getData() != null) {
                            filePath = MediaUtils.getPathFromUri(getApplicationContext(), data.getData());
                        }
                    } else {
                        // The camera path relies on the file created in getImageFromCamera; a
                        // missing or non-regular file leaves filePath null.
                        if (outPutImageFile.exists() && outPutImageFile.isFile()) {
                            filePath = outPutImageFile.getPath();
                        }
                    }

                    Bitmap photoBitmap = null;
                    if (filePath != null) {
                        // Decodes with 1280 by 1280 as the size bounds, re-encodes as JPEG at
                        // quality 80 into a timestamp-named cache file, and exposes it as a
                        // FileProvider Uri. A failure at any step leaves imgUri null.
                        photoBitmap = MediaUtils.decodeScaledBitmap(filePath, 1280, 1280);
                    }

                    Uri imgUri = null;
                    if (photoBitmap != null) {
                        // 压缩图片
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        File imgFile = FileProviderUtils.createFile(getCacheDir().getPath(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        if (FileIOUtils.writeFileFromBytesByStream(imgFile, out.toByteArray())) {
                            imgUri = FileProviderUtils.getUriForFile(CommonWebViewActivity.this, imgFile);
                        }
                    }

                    // With no chooser waiting, the written cache file stays and no callback is
                    // called.
                    if (mUploadMsg == null && mUploadMsg5Plus == null) {
                        return;
                    }

                    // When no image was produced, every pending callback is answered with null.
                    if (imgUri == null) {
                        if (mUploadMsg != null) {
                            mUploadMsg.onReceiveValue(null);
                        }
                        if (mUploadMsg5Plus != null) {
                            mUploadMsg5Plus.onReceiveValue(null);
                        }
                        return;
                    }

                    // On success only one callback is answered, and the single-Uri form takes
                    // priority; the Uri[] form receives a one-element array.
                    if (mUploadMsg != null) {
                        mUploadMsg.onReceiveValue(imgUri);
                        mUploadMsg = null;
                    } else if (mUploadMsg5Plus != null) {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{imgUri});
                        mUploadMsg5Plus = null;
                    }
                } catch (Exception e) {
                    // On any exception, cancelFileChooser answers at most one callback with null,
                    // and both fields are cleared.
                    cancelFileChooser(mUploadMsg, mUploadMsg5Plus);
                    mUploadMsg = null;
                    mUploadMsg5Plus = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();

        EventBus.getDefault().unregister(this);

        // Reported before the WebView is destroyed below, because the fallback source reads
        // contentWebView's title.
        if (mIsUploadAdSdkStatistic) {
            String source = !TextUtils.isEmpty(title) ? title : contentWebView.getTitle();
            j.a(source, SystemClock.elapsedRealtime() - mAdSdkStatisticStartTime);
        }

        if (contentWebView != null) {
            WebUtils.destroyWebView(contentWebView);
            contentWebView = null;
        }
        if (webAppInterface != null) {
            webAppInterface.destory();
            webAppInterface = null;
        }
        if (pageLoading != null) {
            pageLoading.clearAnimation();
            pageLoading = null;
        }
        if (noDataView != null) {
            noDataView.setRefreshButtonOnClickListener(null);
            noDataView = null;
        }
        // Both runnables are removed before handler is nulled, so later calls from refreshProgess
        // and loadUrl are skipped by their null checks.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacks(mProgressRunnable);
            handler = null;
        }
        timeoutRunnable = null;

        if (mAndroidBug5497Workaround != null) {
            mAndroidBug5497Workaround.detach();
            mAndroidBug5497Workaround = null;
        }
        if (mActionBarMenuController != null) {
            mActionBarMenuController.release();
            mActionBarMenuController = null;
        }
        mEnergyCountdownTip = null;
        mEnergyCountdownCloseTip = null;
    }

    /**
     * Answers only the first non-null callback with null. It is static and reads no activity
     * state.
     */
    static void cancelFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsg5Plus) {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        } else if (uploadMsg5Plus != null) {
            uploadMsg5Plus.onReceiveValue(null);
        }
    }

    /**
     * The stored callback is answered later, in onActivityResult.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showPhotoDialog();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallBack) {
        mUploadMsg5Plus = filePathCallBack;
        showPhotoDialog();
    }

    /**
     * Login, logout and type 6 all reload the page only when whenLoginReloadPage is set. The
     * destroyed check stops reloads on an activity that has already been torn down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(AccountEvent event) {
        if (event == null || isDestroyed()) {
            return;
        }
        switch (event.getType()) {
            case AccountEvent.TYPE_LOGIN:
                if (whenLoginReloadPage) {
                    reload();
                }
                break;
            case AccountEvent.TYPE_LOGOUT:
                if (whenLoginReloadPage) {
                    reload();
                }
                break;
            case 6: {
                if (whenLoginReloadPage) {
                    reload();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Full-screen pages keep the bar untranslated.
     */
    @Override
    protected boolean isNeedTranslateBar() {
        return !isFullScreen;
    }

    /**
     * ViewStub.inflate can succeed only once, so the null check on mCoveredActionBar guards it;
     * the inflated bar is then found by its own id.
     */
    private void createCoveredActionBarLayout() {
        if (mCoveredActionBar == null) {
            ViewStub vsCoveredActionBar = findViewById(R.id.vs_covered_actionbar_layout);
            vsCoveredActionBar.inflate();
            mCoveredActionBar = findViewById(R.id.covered_action_bar);
            initCoveredActionBarStatus();
        }
    }

    /**
     * The covered bar reuses clickBackBtn so that back behaves the same as on the regular bar. It
     * receives the title as it is at creation time and sets the regular bar's visibility through
     * its callbacks.
     */
    private void initCoveredActionBarStatus() {
        mCoveredActionBar.showBackButton();
        mCoveredActionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBackBtn();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCoveredActionBar.bindTitleAndCallback(title, new CommonCoveredActionBar.ActionBarCallback() {
            @Override
            public void onCoveredBarShown(int visibility) {
                mActionBar.setVisibility(visibility);
            }

            @Override
            public void onCoveredBarHidden(int visibility) {
                mActionBar.setVisibility(visibility);
            }

            @Override
            public void onIconThemeChanged(boolean enableLight) {
                ProgressUtils.updateStatusBar(getActivity(),enableLight);
            }
        });
        // Feeds the WebView's vertical scroll offset t to the covered bar.
        contentWebView.setScrollListener(new BaseWebView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                mCoveredActionBar.setScrollOffset(t);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
