/*
 * A debug screen that loads a decrypted URL into the pull-to-refresh web view, then builds two ad
 * configurations, asks the web bridge to load both at once and to show both ten seconds later. The
 * activity passes itself to BaseWebInterface as the WebContainer, so the bridge reaches the ad
 * container and the web view's screen position through getFeedAdContainer and
 * getWebViewLocationOnScreen, while most other container callbacks are empty or return null.
 * initView assigns both view fields, so those two getters only give real results after it has run.
 */
package com.syvetor.main.debug;

import android.app.Activity;

import com.syvetor.business.activity.BaseTitleBarActivity;
import com.syvetor.business.activity.TitleBarActionBarOptions;
import com.syvetor.business.view.BaseWebView;
import com.syvetor.business.view.CommonPullToRefreshWebView;
import com.syvetor.business.view.FeedAdContainerView;
import com.syvetor.business.web.BaseWebInterface;
import com.syvetor.business.web.WebContainer;
import com.syvetor.main.R;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MainThreadRunner;

public class DebugAdShowActivity extends BaseTitleBarActivity implements WebContainer {
    private FeedAdContainerView mFlAdContainer;

    private CommonPullToRefreshWebView pullToRefreshWebView;

    @Override
    protected int layoutResID() {
        return R.layout.debug_ad_show_layout;
    }

    @Override
    protected void initView() {
        mFlAdContainer = findViewById(R.id.fl_ad_container);

        pullToRefreshWebView = findViewById(R.id.webView);
        BaseWebView webview = pullToRefreshWebView.getRefreshableView();
        String url = StringDecryptor.decrypt(new byte[0],new byte[0]);
        webview.loadUrl(url);
        // Hands the same web view and URL to the analytics helper, right after the real load, so
        // the page load is tracked.
        SensorsDataAutoTrackHelper.loadUrl2(webview,url);
        // The activity is passed in both of the constructor's context roles, so callbacks from the
        // bridge land in this class's WebContainer methods.
        BaseWebInterface baseWebInterface = new BaseWebInterface(this, webview, this);

        // Both configurations are built and loaded inside one try, so a JSONException from any put
        // skips every later step, including scheduling the delayed show.
        try {
            // Five keys, each decrypted at run time, with fixed integer values; the second config
            // uses the same pattern with different values.
            JSONObject feedAdConfig1 = new JSONObject();
            feedAdConfig1.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 358);
            feedAdConfig1.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 400);
            feedAdConfig1.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 60);
            feedAdConfig1.put(StringDecryptor.decrypt(new byte[0],new byte[0]),0);
            feedAdConfig1.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 150);
            baseWebInterface.loadAdView(feedAdConfig1);

            JSONObject feedAdConfig2 = new JSONObject();
            feedAdConfig2.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 359);
            feedAdConfig2.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 400);
            feedAdConfig2.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 60);
            feedAdConfig2.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 150);
            feedAdConfig2.put(StringDecryptor.decrypt(new byte[0],new byte[0]), 300);
            baseWebInterface.loadAdView(feedAdConfig2);

            // Runs 10 000 ms (1000*10) after both loads and shows the ads in the order they were
            // loaded; the lambda holds both config objects, and its own catch is needed because
            // the outer try has long returned when it runs.
            MainThreadRunner.postDelayed(()->{
                try {
                    baseWebInterface.showAdView(feedAdConfig1);
                    baseWebInterface.showAdView(feedAdConfig2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            },1000*10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected TitleBarActionBarOptions titleBarOptions() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoadingPage() {

    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    public void hideLoadingPage() {

    }

    @Override
    public void updateCoveredActionBar(JSONObject jsonObject) {

    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        // Gives the bridge the container bound in initView; before initView this is null.
        return mFlAdContainer;
    }

    @Override
    public int[] getWebViewLocationOnScreen() {
        // Falls back to (0, 0) while the pull-to-refresh view is not yet bound.
        int[] location = new int[]{0, 0};
        if (pullToRefreshWebView == null) {
            return location;
        }
        return pullToRefreshWebView.getWebViewLocationOnScreen();
    }

    @Override
    public void setActionButtons(String actions) {

    }

    @Override
    public String getWebviewTitle() {
        return null;
    }

    @Override
    public void enableOnBackPressed(boolean enable) {

    }

    @Override
    public void enablePullToRefresh(boolean enable) {

    }

    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {

    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {

    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {

    }

    @Override
    public void close() {

    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void reload() {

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
    public void onRefreshComplete() {

    }
}
