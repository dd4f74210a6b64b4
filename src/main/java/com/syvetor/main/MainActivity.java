/*
 * Hosts the app's main web page behind a splash screen. Before the content view exists it
 * registers itself, hides the status and navigation bars, and posts startup tracking when
 * AdCloseManager reports neither first launch nor market mode. initView then loads the page URL,
 * from the preference cache when it is present and not expired or else from the API, into a
 * WebViewContainerFragment, and shows a retry error view on failure. Depending on the channel
 * checks, startup may first go through MustCheckPermissionActivity, with the splash ad held until
 * that returns. Launch-status requests arriving over EventBus are answered at once if the splash
 * has gone, or else queued and all answered when it hides.
 */
package com.syvetor.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.base.utils.FullScreenUtils;
import com.syvetor.base.utils.ToastHelper;
import unnamed.DateFormatUtils;
import com.syvetor.business.activity.BaseTransparentActivity;
import com.syvetor.business.fragment.LayoutBaseFragment;
import com.syvetor.business.permission.MustCheckPermissionActivity;
import com.syvetor.business.statistics.PermissionStatistics;
import com.syvetor.business.statistics.StartupTracker;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.AppStateChecker;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.business.utils.PreferenceStore;
import com.syvetor.business.view.CommonErrorView;
import com.syvetor.business.web.WebViewContainerFragment;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.core.j;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.AppInfoResponse;
import unnamed.EcpmUploadEvent;
import unnamed.LaunchStatusEvent;
import unnamed.MainCallback;
import unnamed.MainThreadRunner;
import unnamed.PullBackEvent;
import unnamed.ClipboardHelper;
import unnamed.ScriptGate;
import unnamed.SplashClickEvent;
import unnamed.StartupFlowManager;

import wendu.dsbridge.CompletionHandler;

public class MainActivity extends BaseTransparentActivity {
    /**
     * Request code for the permission page; onActivityResult only continues startup for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_PERMISSION = 221;

    /**
     * Window in milliseconds for the second back press: two presses within 1500 ms leave the page.
     */
    private static final int QUIT_CLICK_DURATION = 1500;

    private SplashScreen mSplashScreen;

    private LayoutBaseFragment fragment;

    private CommonErrorView mErrorView;
    private ViewStub mErrorLayoutStub;
    private long mLastBackPressTime;

    /**
     * Handlers from LaunchStatusEvent that arrived before the splash hid; being a set, one handler
     * is stored once, and the set is emptied after all are completed.
     */
    private HashSet<CompletionHandler> launchStatusHandlers = new HashSet<>();

    /**
     * Becomes true once the splash visibility listener has fired and never goes back;
     * getLaunchStatus uses it to choose between answering at once and queueing.
     */
    private boolean splashScreenInVisible = false;

    private View loading;

    /**
     * Changed only by showMarketFragment; when false the status bar is shown again after the
     * splash hides.
     */
    private boolean isFullScreen = true;

    @Override
    protected int layoutResID() {
        return R.layout.main_layout_activity;
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        AppContextHolder.get().getRegistry().register(this);
        // The listener hides the navigation bar again whenever the system UI turns visible.
        setNavBarListener(this);
        FullScreenUtils.setFullScreen(this);
        BarUtils.setStatusBarVisibility(this, false);
        BarUtils.setNavBarVisibility(this, false);
        j.a(this, new com.telmeno.core.deviceActivate.operation.b() {
            @Override
            public void a(boolean isSucc) {

            }

            @Override
            public void a() {

            }
        });
        if (!AdCloseManager.getInstance().isFirstLaunch()) {
            if (!AdCloseManager.getInstance().isMarketMode()) {
                MainThreadRunner.post(StartupTracker::track);
            }
        }

        if (!AdCloseManager.getInstance().isMarketMode()) {
            j.M();
        }

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        loading = findViewById(R.id.loading);
        // The debug item appears only when ScriptGate.isDebug is true, and a long press on the
        // channel view toasts the text from ClipboardHelper.
        if (ScriptGate.isDebug()) {
            findViewById(R.id.debug_item).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.v_channel).setOnLongClickListener(v -> {
            ToastHelper.makeText(this, ClipboardHelper.getText(MainActivity.this));
            return false;
        });
        mErrorLayoutStub = findViewById(R.id.view_stub_error);
        mSplashScreen = findViewById(R.id.layout_startup);

        // This stored flag, false by default, forces loading even when AdCloseManager says app
        // info is still needed; without it the page is requested later from hadUpLoadECPM.
        boolean componentConfigLocation = PreferenceStore.from(AppContext.getContext()).get(
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        if (!AdCloseManager.getInstance().needsAppInfo() || componentConfigLocation) {
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            requestAppInfo();
        }

        mSplashScreen.setVisibilityListener(() -> {
            // If the market page has not loaded yet, isFullScreen is still true and the status bar
            // stays hidden.
            if(!isFullScreen) {
                BarUtils.setStatusBarVisibility(this, true);
            }

            splashScreenInVisible = true;
            // Every queued handler gets the same JSON string, and clearing afterwards keeps any of
            // them from being completed twice.
            if (!launchStatusHandlers.isEmpty()) {
                JSONObject successResult = new JSONObject();
                try {
                    successResult.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for(CompletionHandler completionHandler : launchStatusHandlers) {
                    if (completionHandler != null) {
                        completionHandler.complete(successResult.toString());
                    }
                }
                launchStatusHandlers.clear();
            }
            j.c(this);
        });


        // On a cold start whose configured channel equals the StringDecryptor string, initView
        // returns here, so neither the permission page nor StartupFlowManager.proceed runs.
        if (isNotNatureChannel()) {
            LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (AppStateChecker.isColdStart(this) && StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(AppContextHolder.get().getConfig().getChannel())) {
                LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // While the permission page is open the splash holds its ad and stops its countdown;
            // onActivityResult resumes it and proceeds only on RESULT_OK.
            if (MustCheckPermissionActivity.needRequestPermission(this)) {
                final Intent intent = new Intent(this, MustCheckPermissionActivity.class);
                startActivityForResult(intent, REQUEST_PERMISSION);
                mSplashScreen.setHoldAd(true);
                mSplashScreen.cancelCountDown();
            } else {
                StartupFlowManager.get().proceed();
            }
        }

    }

    private boolean isNotNatureChannel () {
        return !com.telmeno.core.deviceActivate.b.a().i();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goToSchemeActivity();
    }

    /**
     * 根据启动Intent中携带的路径跳转到对应页面
     */
    private void goToSchemeActivity() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or empty extra leaves the activity as it is; any other value is parsed as
            // a URI and routed through ARouter.
            String scheme = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance().build(Uri.parse(scheme)).navigation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so goToSchemeActivity reads the new intent rather than the one
        // that started the activity.
        setIntent(intent);
        goToSchemeActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns the navigation bar is hidden again, and the fragment is told of
        // every change, gained or lost.
        if (hasFocus) {
            BarUtils.setNavBarVisibility(this, false);
            uploadClipboardText();
        }
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }
    }

    public void uploadClipboardText() {
    }

    private void requestAppInfo() {
        String appInfo = PreferenceStore.from(AppContext.getContext()).get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), (String) null);
        // The cached URL is used only when present and AdCloseManager says it has not expired;
        // otherwise a fresh one is fetched, and a failure shows a toast and the retry error view.
        if (!TextUtils.isEmpty(appInfo) && !AdCloseManager.getInstance().isAppInfoExpired()) {
            showFragment(appInfo);
        } else {
            AppContextHolder.get().getApi().request(new MainCallback() {
                @Override
                public void onSuccess(AppInfoResponse data) {
                    showFragment(data.url);
                }

                @Override
                public void onFailure(String msg) {
                    ToastHelper.makeText(MainActivity.this, msg);
                    showErrorView();
                }
            });
        }
    }

    private void showFragment(String url) {
        /**
         * 缓存日期
         */
        AdCloseManager.getInstance().setLastDate(DateFormatUtils.format(new Date()));
        // Market mode ignores the given url and loads the cached one instead.
        if (AdCloseManager.getInstance().isMarketMode()) {
            showMarketFragment();
            return;
        }

        fragment = (WebViewContainerFragment) ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url)
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .navigation();
        addFragment(fragment);
        loading.setVisibility(View.GONE);
        hideErrorView();

    }

    private void addFragment(Fragment fragment) {
        // replace swaps out any earlier page fragment in R.id.container, and
        // commitAllowingStateLoss lets a load that finishes after state was saved still commit, at
        // the cost of that state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .commitAllowingStateLoss();
    }

    private void showMarketFragment() {
        String appInfo = PreferenceStore.from(AppContext.getContext())
                .get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), (String) null);
        fragment = (WebViewContainerFragment) ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), appInfo)
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .navigation();
        // The cached URL decides full screen: a URL containing the StringDecryptor string turns it
        // off, so the status bar comes back after the splash hides.
        if(appInfo.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            isFullScreen = false;
        } else {
            isFullScreen = true;
        }
        addFragment(fragment);
        loading.setVisibility(View.GONE);

    }

    private void showErrorView() {
        inflateErrorView();
        loading.setVisibility(View.GONE);
        mErrorView.showError();
    }

    private void hideErrorView() {
        inflateErrorView();
        loading.setVisibility(View.GONE);
        mErrorView.hideError();
    }

    private void inflateErrorView() {
        // The stub is inflated only on first use; a retry resets the view and requests app info
        // again, which reuses the cache if it is still valid.
        if (mErrorView == null) {
            mErrorView = (CommonErrorView) mErrorLayoutStub.inflate();
            mErrorView.setOnRetryListener(view -> {
                mErrorView.reset();
                requestAppInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    private void setNavBarListener(Activity activity) {
        //监听虚拟布局是否显示，如果显示就隐藏。
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                BarUtils.setNavBarVisibility(activity, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back; if it declines, a first press, or one
        // more than 1500 ms after the last, only records the time and shows a toast. Presses at 0
        // and 1000 ms therefore exit, while presses at 0 and 2000 ms just show the toast again.
        // With no fragment, the first press exits.
        if (fragment != null) {
            if (fragment.onBackPressed()) {
                return;
            } else {
                // 两次后退才退出APP
                if (mLastBackPressTime == 0
                        || System.currentTimeMillis() - mLastBackPressTime > QUIT_CLICK_DURATION) {
                    mLastBackPressTime = System.currentTimeMillis();
                    ToastHelper.makeText(this, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
        }

        // Tracked only when the activity is about to handle back itself.
        PermissionStatistics.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Before a page fragment exists this does nothing.
        if (this.fragment != null) {
            this.fragment.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView so EventBus stops delivering events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLaunchStatus(LaunchStatusEvent event) {
        if (splashScreenInVisible) {
            JSONObject successResult = new JSONObject();
            try {
                successResult.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            event.handler.complete(successResult.toString());
        } else {
            launchStatusHandlers.add(event.handler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashClickEye(SplashClickEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullBack(PullBackEvent event) {
        fragment.onPullBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hadUpLoadECPM(EcpmUploadEvent event) {
        LogUtils.log(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        requestAppInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including the permission page not returning OK, is handed to
        // UMShareAPI so its share flows get their callbacks.
        if (requestCode == REQUEST_PERMISSION && resultCode == RESULT_OK) {
            mSplashScreen.resumeAfterHold();
            StartupFlowManager.get().proceed();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
