/*
 * Lists what the JavaScript bridge may ask of whatever holds a page: show or hide the loading page
 * and dialog, switch features on or off, refresh, close or reload, set the action bar and tips,
 * and read the page's identity and screen position. The loading-dialog methods default to doing
 * nothing, so only holders with a dialog override them.
 */
package com.syvetor.business.web;

import android.app.Activity;

import com.syvetor.business.view.FeedAdContainerView;

import org.json.JSONObject;

/**
 * What holds a web page: the screen or view whose page the JavaScript bridge acts on.
 */
public interface WebContainer {

    void showLoadingPage();

    void hideLoadingPage();

    default void showLoadingDialog() {
    }

    default void hideLoadingDialog() {
    }

    void enablePullToRefresh(boolean enable);

    void enableReloadWhenLogin(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);

    void enableUploadAdSdkStatistic(boolean enable);

    void pullToRefresh();

    void onRefreshComplete();

    void close();

    void reload();

    /**
     * @param buttons the page's action-bar buttons (an ActionBarButtonList as JSON)
     */
    void setActionButtons(String buttons);

    void updateCoveredActionBar(JSONObject data);

    /**
     * Shows or hides the energy tips: 1 show the countdown, 2 hide it, 3 show the closed tip, 4 hide it, else hide
     * both.
     */
    void updateTipStatus(int status);

    Activity getActivity();

    FeedAdContainerView getFeedAdContainer();

    String getPathId();

    String getPushArriveId();

    String getWebviewTitle();

    int[] getWebViewLocationOnScreen();
}
