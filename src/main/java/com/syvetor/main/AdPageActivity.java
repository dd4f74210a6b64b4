/*
 * Shows a full-screen splash screen with no title bar and finishes itself as soon as the splash
 * screen's visibility listener fires. When destroyed, it switches interception off on
 * AdCloseManager's interceptor, but only when that interceptor is an ADSdkPageLaunchChecker.
 */
package com.syvetor.main;

import android.view.WindowManager;

import com.syvetor.base.utils.FullScreenUtils;
import com.syvetor.business.activity.BaseTitleBarActivity;
import com.syvetor.business.activity.TitleBarOptions;
import com.syvetor.business.scenead.ADSdkPageLaunchChecker;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.main.view.SplashScreen;

import unnamed.RunInterceptor;

public class AdPageActivity extends BaseTitleBarActivity {
    private SplashScreen mSplashScreen;

    @Override
    protected TitleBarOptions titleBarOptions() {
        // No title bar options are given for this page.
        return null;
    }

    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen;
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        FullScreenUtils.setFullScreen(this);
        // The window flag is added on top of FullScreenUtils so the status bar stays hidden while
        // the splash shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        init();
    }

    private void init() {
        mSplashScreen = findViewById(R.id.view_splash);
        // The splash screen's visibility listener closes this activity, so the page goes away when
        // the splash does.
        mSplashScreen.setVisibilityListener(this::finish);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interceptors of any other type are left unchanged.
        RunInterceptor interceptor = AdCloseManager.getInstance().getInterceptor();
        if (interceptor instanceof ADSdkPageLaunchChecker) {
            ((ADSdkPageLaunchChecker) interceptor).setIsIntercept(false);
        }
    }
}
