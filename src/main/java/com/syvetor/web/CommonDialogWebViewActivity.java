/*
 * Shows a web page inside a translucent, dialog-styled activity and keeps it hidden behind a
 * loading state until the page finishes. onCreate reads url, data, usePost and withHead from the
 * Intent, arms a 30-second timeout on a Handler, then postUrlData loads the page either as a JSON
 * POST or as a GET with extra headers. The WebChromeClient, the WebViewClient and the timeout
 * Runnable share the hasError, loadSuccess and timeout flags to decide, at 100% progress, whether
 * to reveal the web content or the error view. As a WebContainer it lets the BaseWebInterface
 * bridge close the page, reload it, and opt into back-press and resume/pause notifications to the
 * page.
 */
package com.syvetor.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.syvetor.business.activity.BaseLoadingActivity;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.utils.DeviceUtils;
import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.CommonErrorView;
import com.syvetor.business.view.FeedAdContainerView;
import com.syvetor.business.web.BaseWebInterface;
import com.syvetor.business.web.WebContainer;
import com.syvetor.business.web.WebUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.ScriptGate;

/**
 * 通用dialog 样式的 webview页面
 *
 */
public class CommonDialogWebViewActivity extends BaseLoadingActivity implements WebContainer {

    /**
     * Gates the progress, error and timeout debug logs.
     */
    private final boolean DEBUG		= ScriptGate.isDebug();
    private final String TAG		= this.getClass().getSimpleName();

    //加载超时时间 30秒
    private final long LOAD_TIME_OUT		= 30000;

    /**是否使用post请求*/
    public static final String KEY_USE_POST		= StringDecryptor.decrypt(new byte[]{},new byte[]{});
    /**是否需要附带公共头数据*/
    public static final String KEY_WITH_HEAD	= StringDecryptor.decrypt(new byte[]{},new byte[]{});
    /**打开的url*/
    public static final String KEY_URL			= StringDecryptor.decrypt(new byte[]{},new byte[]{});
    /**传递的post数据*/
    public static final String KEY_DATA			= StringDecryptor.decrypt(new byte[]{},new byte[]{});

    //背景
    private View backgroundView;
    //关闭按钮
    private ImageView closeButton;
    //错误页面
    private CommonErrorView noDataView;
    //web显示
    private BaseWebView contentWebView;
    //javascript 交互接口
    private BaseWebInterface webAppInterface;

    /**是否强制接管退出事件*/
    protected boolean takeOverBackPressed = false;
    /**是否在resume 和 pause 时, 回调到网页*/
    protected boolean callbackWhenResumAndPause	= false;
    /**用于加载超时计时*/
    private Handler handler = new Handler();
    /**加载失败*/
    private boolean hasError		= false;
    /**加载成功*/
    private boolean loadSuccess		= false;
    /**加载超时*/
    private boolean timeout			= false;

    /**是否使用post请求*/
    protected boolean usePost;
    /**是否需要附带公共头数据*/
    protected boolean withHead;
    /**需要打开的url*/
    protected String url;
    /**可选的post数据*/
    protected String data;
    /**加载超时*/
    private Runnable timeoutRunnable;


    /**
     * The order is needed: initData fills url and the flags that postUrlData reads, and
     * initTimeoutRunable builds the runnable before it is posted. The pending callback is removed
     * first so only one timeout is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.web_common_dialog_webview_alpha_in, R.anim.web_common_dialog_webview_alpha_out);
        setContentView(R.layout.web_activity_common_dialog_webview);
        initData();
        initTimeoutRunable();
        initView();

        hasError		= false;
        showLoadingDialog();
        // The web view stays INVISIBLE while loading, so it keeps its layout space but is not seen
        // until progress reaches 100 without error.
        hideContentView();
        handler.removeCallbacks(timeoutRunnable);
        // If no progress callback reaches 100 within 30000 ms, timeoutRunnable switches to the
        // error view.
        handler.postDelayed(timeoutRunnable, LOAD_TIME_OUT);
        postUrlData();
    }

    private void initData() {
        Intent intent = getIntent();
        if(null!=intent){
            url					= intent.getStringExtra(KEY_URL);
            // A missing boolean extra becomes true here, so loads default to POST with common
            // params. A missing url or data extra becomes null.
            usePost				= intent.getBooleanExtra(KEY_USE_POST, true);
            withHead			= intent.getBooleanExtra(KEY_WITH_HEAD, true);
            data				= intent.getStringExtra(KEY_DATA);
        }
    }

    private void initView(){
        backgroundView = findViewById(R.id.dialog_webview_layout);
        // The background starts fully transparent and is made opaque (255) only when progress
        // reaches 100.
        backgroundView.getBackground().setAlpha(0);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the area around the web view closes the page, the same as the close
                // button.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeButton = findViewById(R.id.dialog_webview_close_bt);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        noDataView = findViewById(R.id.no_data_view);
        noDataView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry happens only while both the web view and the bridge still exist. It
                // clears the flags, shows loading again and re-arms the timeout before reloading.
                if (contentWebView != null && webAppInterface != null) {
                    hasError = false;
                    timeout = false;
                    showLoadingDialog();
                    hideNoDataView();
                    hideContentView();
                    if (handler != null && timeoutRunnable != null) {
                        handler.removeCallbacks(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, LOAD_TIME_OUT);
                    }
                    postUrlData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        contentWebView = findViewById(R.id.dialog_webview);
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        // The page is drawn over a transparent background so only its own content appears over the
        // dimmed layer.
        contentWebView.getBackground().setAlpha(0);
        initWebViewInterface();
        WebUtils.initWebViewSettings(getApplicationContext(), contentWebView, DEBUG);
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if(DEBUG)Logger.tag(TAG).d(StringDecryptor.decrypt(new byte[]{},new byte[]{})+progress);
                // At 100 the close button and opaque background appear whatever the outcome, so
                // the user can always dismiss the dialog.
                if (progress >= 100) {
                    closeButton.setVisibility(View.VISIBLE);
                    backgroundView.getBackground().setAlpha(255);
                    // If the timeout already fired, the error view is already shown and its
                    // callback has already run. Clearing timeout and returning keeps a late finish
                    // from revealing the content.
                    if(timeout){
                        timeout = false;
                        return;
                    }
                    if(!hasError){
                        loadSuccess = true;
                        hideLoadingDialog();
                        hideNoDataView();
                        showContentView();
                    }else{
                        showNoDataView();
                        hideLoadingDialog();
                        hideContentView();
                        hasError = false;
                    }
                    // Once either outcome is shown, the pending timeout is cancelled.
                    if (handler != null && timeoutRunnable != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                }else{
                    // While loading below 100, a lost network connection marks the load as failed,
                    // so reaching 100 shows the error view instead of the page.
                    if(!(DeviceUtils.isNetworkAvailable(CommonDialogWebViewActivity.this.getApplicationContext()))){
                        hasError = true;
                    }
                }
            }
        });
        contentWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(DEBUG)Logger.tag(TAG).d(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                // Errors only set the flag here; the view switch waits for the progress callback
                // to reach 100.
                hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WebUtils.handleOverrideUrl gets the first chance; when it returns true the
                // WebView loads nothing. Otherwise the flags are reset and the URL is loaded in
                // this same WebView, returning true because the load was started by hand. The
                // timeout is not re-armed for these in-page navigations.
                if(WebUtils.handleOverrideUrl(CommonDialogWebViewActivity.this, url)){
                    return true;
                }
                loadSuccess		= false;
                hasError		= false;
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }
        });
    }

    /**
     * 初始化webview 交互接口 操作js交互
     */
    private void initWebViewInterface(){
        //初始化 如果webview 无效
        if(null==contentWebView){
            // Without a web view there is nothing to bind the bridge to, so webAppInterface stays
            // null and the refresh listener will not retry.
            return;
        }
        webAppInterface = new BaseWebInterface(this, contentWebView, this);
        contentWebView.setJavascriptInterface(webAppInterface);
    }

    /**
     * 加载数据，如果usePost为true，则使用http post形式加载，
     * 否则使用http get方式加载
     *
     * 通过get加载时，公共参数和data会作为请求头附带
     */
    private void postUrlData() {
        // Every load, including reload(), starts with both result flags cleared.
        loadSuccess		= false;
        hasError		= false;
        if(usePost){
            // The POST body holds the common params under one key when withHead is set, then every
            // top-level key of data merged in. For example, data {"a":1,"b":"x"} adds a and b
            // beside that entry, and a data key equal to the common-params key replaces it.
            JSONObject jsonObject = new JSONObject();
            try {
                if(withHead){
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), NetParamsHelper.getCommonParams(getApplicationContext()));
                }
                if(null!=data && !TextUtils.isEmpty(data)){
                    JSONObject json = new JSONObject(data);
                    Iterator<String> keys = json.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        jsonObject.put(key, json.get(key));
                    }
                }
            } catch (JSONException e) {
                // If data is not valid JSON, the exception is printed and the body is still posted
                // with whatever was put before the failure.
                e.printStackTrace();
            }
            WebUtils.postUrl(contentWebView, url, jsonObject);
        }else{
            // On GET, WebView.loadUrl sends this map as extra HTTP request headers: the common
            // params as a JSON string and data unchanged.
            HashMap<String, String> postData = new HashMap<String, String>();
            if(withHead){
                postData.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), NetParamsHelper.getCommonParams(getApplicationContext()).toString());
            }
            if(null!=data && !TextUtils.isEmpty(data)){
                postData.put(StringDecryptor.decrypt(new byte[]{},new byte[]{}), data);
            }
            // With no headers to send, the plain overload is used.
            if(postData.isEmpty()){
                contentWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(contentWebView, url);
            }else{
                contentWebView.loadUrl(url, postData);
                SensorsDataAutoTrackHelper.loadUrl2(contentWebView, url, postData);
            }
        }
    }

    /**初始化超时监听*/
    private void initTimeoutRunable(){
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    Logger.tag(TAG).d(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                }
                // Setting both timeout and hasError means a progress-100 callback arriving later
                // takes the timeout branch and leaves the error view in place.
                timeout = true;
                hasError = true;
                hideContentView();
                hideLoadingDialog();
                showNoDataView();
            }
        };
    }

    /**显示整个页面内容*/
    private void showContentView() {
        // The null check covers calls after destroyWebView, and the visibility check skips
        // redundant setVisibility calls.
        if(null!=contentWebView && View.VISIBLE!=contentWebView.getVisibility()){
            contentWebView.setVisibility(View.VISIBLE);
        }
    }
    /**隐藏整个页面内容*/
    private void hideContentView() {
        if(null!=contentWebView && View.INVISIBLE!=contentWebView.getVisibility()){
            contentWebView.setVisibility(View.INVISIBLE);
        }
    }
    /**显示中心的错误页面*/
    private void showNoDataView() {
        if (null != noDataView && View.VISIBLE != noDataView.getVisibility()) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }
    /**隐藏中心的错误页面*/
    private void hideNoDataView() {
        // The error view uses GONE, while the content view uses INVISIBLE.
        if (null != noDataView && View.GONE != noDataView.getVisibility()) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭当前页面
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * 将android 的 onResume onPause 事件，通知回网页
     *
     */
    @Override
    public void enableOnResumeOnPause(boolean callback) {
        // The flag is read in onResume and onPause.
        callbackWhenResumAndPause = callback;
    }

    /**
     * 将android 的back 事件 拦截到网页，
     * 否则如果没有拦截，这会按默认事件处理，就是关掉当前页面回到上一层
     *
     */
    @Override
    public void enableOnBackPressed(boolean take) {
        // The flag is read in onBackPressed.
        takeOverBackPressed = take;
    }

    /**重新加载数据*/
    @Override
    public void reload() {
        // This only resets the flags and loads again; it neither shows the loading dialog nor
        // re-arms the timeout.
        postUrlData();
    }

    /**
     * 获得webview 在窗口中的坐标
     * 结果：如果为空，返回(0,0)
     * 否则返回webview在窗口中的坐标
     */
    @Override
    public int[] getWebViewLocationOnScreen(){
        // The result stays {0,0} when the web view has already been destroyed.
        int[] location = {0,0};
        if(null==contentWebView){
            return location;
        }
        contentWebView.getLocationInWindow(location);
        return location;
    }


    private void destroyWebView(){
        if(null!=contentWebView){
            WebUtils.destroyWebView(contentWebView);
            // Nulling the field makes a second call a no-op; both onDetachedFromWindow and
            // onDestroy call this.
            contentWebView = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page is notified only after the bridge has enabled callbacks through
        // enableOnResumeOnPause.
        if(callbackWhenResumAndPause){
            WebUtils.notifyWebView(contentWebView, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(callbackWhenResumAndPause){
            WebUtils.notifyWebView(contentWebView, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the page only when the page asked for it and the web view exists
        // and has loaded without error. For example, with takeOverBackPressed true but loading
        // still in progress, the default back handling runs.
        if(takeOverBackPressed && !(null==contentWebView || !loadSuccess || hasError)){
            WebUtils.notifyWebView(contentWebView, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDetachedFromWindow() {
        destroyWebView();
    }

    @Override
    public void onDestroy() {
        // Teardown releases the bridge, clears the refresh listener and cancels any pending
        // timeout before dropping the handler.
        super.onDestroy();
        destroyWebView();
        if(null!=webAppInterface){
            webAppInterface.destory();
            webAppInterface = null;
        }
        if(null!=contentWebView){
            contentWebView = null;
        }
        if(null!=noDataView){
            noDataView.setRefreshListener(null);
            noDataView = null;
        }
        if(handler!=null){
            handler.removeCallbacks(timeoutRunnable);
            handler = null;
        }
        timeoutRunnable = null;
    }

    @Override
    public void finish() {
        super.finish();
        // The same alpha transition is used when closing, covering the close button, background
        // tap and close().
        overridePendingTransition(R.anim.web_common_dialog_webview_alpha_in, R.anim.web_common_dialog_webview_alpha_out);
    }

    /**
     * The remaining WebContainer methods are no-ops, or return null or an empty title, in this
     * dialog container.
     */
    @Override
    public void enablePullToRefresh(boolean enable) {

    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {

    }

    @Override
    public void enableUploadAdSdkStatistic(boolean upload) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        return null;
    }

    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public String getPushArriveId() {
        return null;
    }

    @Override
    public String getWebviewTitle() {
        return "";
    }

    @Override
    public void hideLoadingPage() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void setActionButtons(String buttons) {

    }

    @Override
    public void showLoadingPage() {

    }

    @Override
    public void updateCoveredActionBar(JSONObject data) {

    }

    @Override
    public void updateTipStatus(int status) {

    }
}
