/*
 * Hosts a pull-to-refresh WebView alongside loading, game-loading and error views, and switches
 * between them as a page loads. loadUrl or loadUrlWithExtra store the URL and mode, then loadPage
 * builds query and header parameters, shows the loading view, arms a 30-second timeout on a
 * main-thread handler and starts the load. The chrome client cancels that timeout at full
 * progress, onPageFinished chooses the success or error display from the shared loadError flag,
 * and the timeout runnable forces the error display if nothing finishes in time. Nothing loads
 * until setWebContainer has created the JavaScript interface, and release tears down the views,
 * the interface and any pending timeout.
 */
package com.syvetor.business.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.R;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.net.webviewcache.WebViewCache;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.business.utils.DeviceUtils;
import com.syvetor.business.web.BaseWebInterface;
import com.syvetor.business.web.WebContainer;
import com.syvetor.business.web.WebUtils;
import com.syvetor.business.web.WebViewCallbacks;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.RefreshTriggerListener;
import unnamed.RefreshableLayout;
import unnamed.ScriptGate;
import unnamed.TaggedLog;

/**
 * 详情: 通用的webview
 */

public class QuanWebView extends RelativeLayout implements WebContainer, WebViewCallbacks.FileChooserCallback {

    protected final String tag = getClass().getSimpleName();

    /**
     * Taken from the refresh layout on first setup, replaced by a fresh BaseWebView after the
     * render process is lost, and nulled by release, so every user checks it for null.
     */
    protected BaseWebView webView;
    protected CommonPullToRefreshWebView pullToRefreshView;
    protected FeedAdContainerView feedAdContainer;
    protected View loadingView;
    protected View gameLoadingView;
    protected CommonErrorView errorView;
    protected BaseWebInterface webInterface;

    /**
     * Last URL given to a load method; retry and reload reuse it through loadPage.
     */
    protected String url;

    /**
     * Created on the main looper in onFinishInflate, so the timeout runnable always touches views
     * on the UI thread.
     */
    protected Handler handler;
    protected Runnable timeoutRunnable;
    /**
     * 30 * 1000 = 30000 ms from the start of loadPage until the timeout forces the error view.
     */
    protected final long timeoutMillis = 30 * 1000;
    /**
     * 是否启用JS注入方式传递信息
     */
    private boolean useJsInjection;

    /**
     * Read once at construction; it is passed to WebUtils.initSettings and gates the error log in
     * onReceivedError.
     */
    protected boolean debugMode = ScriptGate.isEnabled();

    /**
     * Set by onReceivedError, by progress updates while the network is down, and by the timeout;
     * onPageFinished reads it to pick the error display and then clears it.
     */
    protected boolean loadError = false;
    /**
     * Set only by the timeout runnable, so that the next full-progress callback clears it and
     * returns early instead of cancelling a timer that has already run.
     */
    protected boolean timedOut = false;
    /**
     * Once true, loadPage keeps the current page visible instead of showing the loading view;
     * in-page navigation resets it.
     */
    protected boolean pageLoaded = false;
    protected boolean sendUserInfo = true;

    private LoadedListener loadedListener;
    private RefreshListener refreshListener;
    private ReloadLoginListener reloadLoginListener;
    private ResumePauseListener resumePauseListener;
    private WebViewCallbacks.FileChooserCallback fileChooserCallback;
    private ScrollListener scrollListener;
    /**
     * Chooses which loading view showLoadingPage displays.
     */
    private boolean gameLoading;

    private ViewGroup container;

    /**
     * Both constructors only set the injection flag; child views, handler and timeout task are
     * looked up or created later in onFinishInflate.
     */
    public QuanWebView(Context context) {
        super(context);
        useJsInjection = true;
    }

    public QuanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useJsInjection = true;
    }

    /**
     * 是否游戏加载动画
     */
    public void setGameLoading(boolean gameLoading) {
        this.gameLoading = gameLoading;
    }

    /**
     * initViews must run before initComponents has any effect on loading, and both need the
     * inflated children; until this runs, handler and timeoutRunnable are null and loadPage skips
     * the timeout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initComponents();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        initHandler();
        initTimeoutTask();
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化布局View
     */
    protected void initViews() {
        errorView = (CommonErrorView) findViewById(R.id.no_data_view);
        feedAdContainer = (FeedAdContainerView) findViewById(R.id.ad_container_view);
        // Retry reloads the stored URL through loadPage, which re-arms the timeout and shows the
        // loading view again.
        errorView.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadingView = findViewById(R.id.page_loading);
        gameLoadingView = findViewById(R.id.page_loading_game);

        // Must be found before setupWebView, which takes the WebView from this layout.
        pullToRefreshView = (CommonPullToRefreshWebView) findViewById(R.id.share_order_webView);
        //默认下拉刷新功能都是关闭的
        enablePullToRefresh(false);
        setupWebView();
    }

    /**
     * 设置WebView属性
     */
    protected void setupWebView() {
        // The null check keeps a replacement WebView created after renderer loss instead of
        // fetching the layout's original view again.
        if (webView == null) {
            webView = pullToRefreshView.getRefreshableView();
        }
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebUtils.initSettings(getContext().getApplicationContext(), webView, debugMode);
        webView.setWebChromeClient(new WebViewCallbacks(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress the loaded listener fires and the refresh spinner stops; if the
                // timeout already fired, only the flag is cleared, otherwise the pending timeout
                // is cancelled.
                if (newProgress >= 100) {
                    if (loadedListener != null) {
                        loadedListener.onLoaded();
                    }
                    onRefreshComplete();
                    if (timedOut) {
                        timedOut = false;
                        return;
                    }
                    if (handler != null && timeoutRunnable != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                } else if (!DeviceUtils.isNetworkConnected(getContext())) {
                    loadError = true;
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WebUtils.handleUrl gets the first chance; a handled URL is consumed and never
                // loaded here.
                boolean didHandled = WebUtils.handleUrl(getContext(), url);
                if (didHandled) {
                    return true;
                }

                // A new navigation resets both flags so its outcome is judged on its own; the URL
                // is loaded in this same view and true is returned either way.
                pageLoaded = false;
                loadError = false;
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Both overloads route requests through WebViewCache; a null response lets the
                // WebView fetch the resource itself.
                return WebViewCache.getInstance().intercept(request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCache.getInstance().intercept(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (debugMode) {
                    TaggedLog.withTag(tag).debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler aborts a load whose certificate check failed instead of
                // proceeding with it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Success shows the page and refresh layout; failure shows the error view and
                // clears loadError, while pageLoaded stays false so the next loadPage shows the
                // loading view again.
                if (!loadError) {
                    pageLoaded = true;
                    hideLoadingPage();
                    hideErrorView();
                    showWebView();
                    showPullToRefresh();
                } else {
                    showErrorView();
                    hideLoadingPage();
                    hideWebView();
                    hidePullToRefresh();
                    loadError = false;
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The renderer loss is reported through the analytics SDK; any failure while
                // building or sending the event is only printed.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), detail.didCrash());
                    SensorsDataAPI.sharedInstance().track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recovery runs only when ScriptGate is enabled on API 26 or later; otherwise the
                // default handling applies.
                if (ScriptGate.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + detail.didCrash());
                    ToastHelper.show(getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + detail.didCrash());
                    // When the renderer was killed rather than crashed, the old view is destroyed
                    // and a new BaseWebView is put into the refresh layout, given the existing
                    // interface, set up again with clients and listeners, and reloaded; returning
                    // true tells the WebView the app handled it.
                    if (!detail.didCrash()) {
                        if (webView != null) {
                            WebUtils.destroyWebView(webView);
                            webView = null;
                        }

                        webView = new BaseWebView(getContext());
                        pullToRefreshView.setRefreshContent(webView);
                        webView.getSettings().setTextZoom(100);
                        webView.setJavascriptInterface(webInterface);

                        setupWebView();

                        loadPage();
                        return true;
                    }
                    // Returning false for a crash hands the loss back to the platform, which
                    // terminates the app process.
                    return false;
                } else {
                    return super.onRenderProcessGone(view, detail);
                }
            }

        });

        // Pull-to-refresh reloads the current page directly, so unlike loadPage it neither re-arms
        // the timeout nor rebuilds the parameters.
        pullToRefreshView.setOnRefreshListener(new RefreshTriggerListener() {
            @Override
            public void onRefresh(RefreshableLayout refreshLayout) {
                //如果允许下拉刷新操作，则可以刷新Webview
                if (webView != null) {
                    webView.reload();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // fileName stays null when the header is empty or lacks the marker, and null is
                // then passed on to downloadFile.
                String fileName = null;
                if (!TextUtils.isEmpty(contentDisposition)) {
                    String extraStr = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    int nameIndex = contentDisposition.indexOf(extraStr);
                    if (nameIndex >= 0) {
                        // Keeps the rest of the header from a fixed offset past the start of the
                        // marker.
                        fileName = contentDisposition.substring(nameIndex + 9);
                    }
                }
                // Any exception from the download call, including a null interface after release,
                // is swallowed.
                try {
                    webInterface.downloadFile(fileName, url);
                } catch (Exception e) {
                }
            }
        });
        // Only the new vertical offset t is forwarded to the scroll listener.
        webView.setScrollListener(new BaseWebView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    scrollListener.onScroll(t);
                }
            }
        });

    }

    /**
     * 设定刷新回调
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 获取WebView的URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设定Webview加载完毕的监听事件
     */
    public void setLoadedListener(LoadedListener listener) {
        this.loadedListener = listener;
    }

    public void resetWebInterface() {
        setWebContainer(null);
    }

    /**
     * Does nothing before the WebView exists; a null container makes this view the container.
     * loadPage returns early until this has created webInterface.
     */
    public void setWebContainer(WebContainer webContainer) {
        if (webView == null) {
            return;
        }

        if (webContainer == null) {
            webInterface = new BaseWebInterface(getContext(), webView, this);
        } else {
            webInterface = new BaseWebInterface(getContext(), webView, webContainer);
        }
        webView.setJavascriptInterface(webInterface);
    }

    /**
     * 初始化请求超时的Task
     */
    protected void initTimeoutTask() {
        // Marks both flags, stops the refresh spinner and swaps the page for the error view; a
        // later onPageFinished sees loadError and keeps the error view.
        timeoutRunnable = new Runnable() {

            @Override
            public void run() {
                timedOut = true;
                loadError = true;
                if (pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
                hideWebView();
                hideLoadingPage();
                showErrorView();
            }
        };
    }

    /**
     * 加载URL
     */
    public void loadUrlWithExtra(String webUrl, String extraParams, boolean sendUserInfo) {
        // Sets injection mode, so the parameters reach the page through
        // WebUtils.loadUrlWithParams.
        this.url = webUrl;
        this.useJsInjection = true;
        this.sendUserInfo = sendUserInfo;
        this.extraParams = extraParams;
        loadPage();
    }

    /**
     * 加载URL
     */
    public void loadUrl(String webUrl, boolean sendUserInfo) {
        // extraParams is left as it is, so parameters from an earlier loadUrlWithExtra still merge
        // into the query here.
        this.useJsInjection = false;
        this.url = webUrl;
        this.sendUserInfo = sendUserInfo;
        loadPage();
    }

    private String extraParams;

    /**
     * 加载页面
     */
    protected void loadPage() {
        // A precondition: without a WebView or an interface nothing is shown, timed or loaded.
        if (webView == null || webInterface == null) {
            return;
        }
        // Only a first load, or one after an error or navigation, swaps in the loading view; a
        // reload of a shown page keeps it visible.
        if (!pageLoaded) {
            loadError = false;
            showLoadingPage();
            hideErrorView();
            hideWebView();
        }
        onRefreshComplete();
        // Removing before posting leaves at most one pending timeout; two quick loads give a
        // single timer 30000 ms after the second.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
        try {
            JSONObject parmQuery = new JSONObject();
            HashMap<String, String> parmHeader = new HashMap<String, String>();
            // The common parameters go into the query as a JSON value and into the header map as
            // its string form.
            if (sendUserInfo) {
                parmQuery.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), NetParamsHelper.getCommonParams(getContext().getApplicationContext()));
                parmHeader.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), NetParamsHelper.getCommonParams(getContext()).toString());
            }
            // extraParams must be JSON object text; a parse error is caught below and the whole
            // load is skipped, though the timeout still fires later.
            if (extraParams != null && !TextUtils.isEmpty(extraParams)) {
                JSONObject jsonObj = new JSONObject(extraParams);
                Iterator<String> it = jsonObj.keys();
                while ((it.hasNext())) {
                    String key = it.next();
                    // Keys from extraParams overwrite query keys with the same name.
                    parmQuery.put(key, jsonObj.get(key));
                }
            }
            if (useJsInjection) {
                WebUtils.loadUrlWithParams(webView, url, parmQuery);
            } else {
                String extraJsonStr = parmQuery.toString();
                // Headers are attached only when the query text is non-empty and differs from a
                // fixed string; otherwise a plain load is made.
                if ((!TextUtils.isEmpty(extraJsonStr)) && !extraJsonStr.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    webView.loadUrl(url, parmHeader);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url, parmHeader);
                } else {
                    webView.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                }
            }
        } catch (Exception ex) {

        }
    }

    protected JSONObject getExtraJson() {
        return null;
    }

    /**
     * 判断WebView是否可以返回网页栈的上一页
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * 返回一页
     */
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * 刷新WebView页面
     */
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 展示WebView
     */
    protected void showWebView() {
        ViewUtils.show(webView);
    }

    /**
     * 隐藏WebView
     */
    protected void hideWebView() {
        ViewUtils.hide(webView);
    }

    /**
     * 展示下拉刷新
     */
    protected void showPullToRefresh() {
        ViewUtils.show(pullToRefreshView);
    }

    /**
     * 隐藏刷新
     */
    protected void hidePullToRefresh() {
        ViewUtils.hide(pullToRefreshView);
    }

    /**
     * Which view appears depends on gameLoading at the time of the call.
     */
    @Override
    public void showLoadingPage() {
        if (gameLoading) {
            ViewUtils.show(gameLoadingView);
        } else {
            ViewUtils.show(loadingView);
        }
    }

    private void hideGameLoadingView() {
        ViewUtils.hide(gameLoadingView);
    }

    @Override
    public void hideLoadingPage() {
        // The game loading view hides 500 ms later through the view's own message queue, while the
        // plain loading view hides at once.
        postDelayed(this::hideGameLoadingView, 500);
        ViewUtils.hide(loadingView);
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        // The null check keeps this callable after release.
        if (pullToRefreshView != null) {
            pullToRefreshView.setEnableRefresh(enable);
        }
    }

    /**
     * Only forwards to the listener; this view keeps no state for it.
     */
    public void enableReloadWhenLogin(boolean enable) {
        if (reloadLoginListener != null) {
            reloadLoginListener.onReloadWhenLogin(enable);
        }
    }

    public void enableOnResumeOnPause(boolean enable) {
        if (resumePauseListener != null) {
            resumePauseListener.onResumePause(enable);
        }
    }
    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {

    }

    @Override
    public void enableOnBackPressed(boolean enable) {

    }


    @Override
    public void pullToRefresh() {
        // Starts a refresh from code through the refresh layout, as if the user had pulled.
        if (pullToRefreshView != null) {
            pullToRefreshView.autoRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void setActionButtons(String jsonButtons) {

    }

    @Override
    public void updateCoveredActionBar(final JSONObject jsonObject) {

    }

    /**
     * 展示错误提示
     */
    protected void showErrorView() {
        ViewUtils.show(this.errorView);
    }

    /**
     * 隐藏错误提示
     */
    protected void hideErrorView() {
        ViewUtils.hide(this.errorView);
    }

    @Override
    public void reload() {
        loadPage();
    }

    @Override
    public void close() {

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        return feedAdContainer;
    }

    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public String getPushArriveId() {
        return "";
    }

    @Override
    public String getWebviewTitle() {
        return "";
    }

    /**
     * Falls back to {0, 0} once release has cleared the refresh layout.
     */
    @Override
    public int[] getWebViewLocationOnScreen() {
        int[] location = new int[]{0, 0};
        if (pullToRefreshView == null) {
            return location;
        } else {
            return pullToRefreshView.getWebViewLocationOnScreen();
        }
    }

    /**
     * After this, webView and the refresh layout are null, so loading, refresh and navigation
     * calls become no-ops; onFinishInflate does not run again, so the instance cannot be reused.
     */
    public void release() {
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
            pullToRefreshView.clearAnimation();
            pullToRefreshView = null;
        }
        if (webView != null) {
            WebUtils.destroyWebView(webView);
            webView = null;
        }
        if (webInterface != null) {
            webInterface.destory();
            webInterface = null;
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView = null;
        }
        if (errorView != null) {
            errorView.setRetryClickListener(null);
            errorView = null;
        }
        setLoadedListener(null);
        setFileChooserCallback(null);
        // The pending timeout is removed before handler and runnable are nulled, so it cannot fire
        // on released views.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
        timeoutRunnable = null;
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
        // Without a delegate the chooser request is dropped and the WebView's callback is never
        // invoked.
        if (fileChooserCallback != null) {
            fileChooserCallback.openFileChooserCallBack(uploadFile, acceptType);
        }
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        if (fileChooserCallback != null) {
            fileChooserCallback.showFileChooserCallBack(filePathCallback);
        }
    }

    @Override
    public void updateTipStatus(int i) {

    }

    public void setFileChooserCallback(WebViewCallbacks.FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setResumePauseListener(ResumePauseListener resumePauseListener) {
        this.resumePauseListener = resumePauseListener;
    }

    public void setReloadLoginListener(ReloadLoginListener reloadLoginListener) {
        this.reloadLoginListener = reloadLoginListener;
    }

    public interface ResumePauseListener {
        void onResumePause(boolean enable);
    }


    public interface LoadedListener {
        void onLoaded();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ReloadLoginListener {
        void onReloadWhenLogin(boolean enable);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScroll(int y);
    }

    /**
     * 恢复WebView绘制
     */
    public void resumeWebView() {
        // Resumes the WebView paused by pauseWebView; both do nothing after release.
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * 停止webview绘制
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }
}
