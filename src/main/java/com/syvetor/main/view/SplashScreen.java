/*
 * Shows a full-screen launch view that waits a limited time for a splash ad, shows it, and then
 * fades itself away. After inflation it either finishes at once or starts a timeout timer and
 * loads the ad through AdWorker, whose callbacks drive showing, holding and finishing. Every exit
 * goes through finishSplash and hideSplash, which hide the view, notify the VisibilityListener and
 * release the worker. After that, the detached flag turns later finish requests into no-ops. A
 * sticky EventBus event can end the splash early, and callers can hold a loaded ad with setHoldAd
 * until resumeAfterHold.
 */
package com.syvetor.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.business.statistics.AdStatistics;
import com.syvetor.business.statistics.SplashStatistics;
import com.syvetor.business.utils.AdLimiter;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.utils.ContextChecker;
import com.syvetor.business.utils.LogUtils;
import com.syvetor.main.AdPageActivity;
import com.syvetor.main.MainActivity;
import com.syvetor.main.R;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.core.AdWorker;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdCallback;
import unnamed.AdSceneIds;
import unnamed.MainThreadRunner;
import unnamed.OverlayEvent;
import unnamed.SplashFinishEvent;

/**
 * Implementing the countdown listener lets the on-screen ad countdown end the splash through
 * onCountdownFinish.
 */
public class SplashScreen extends RelativeLayout implements SplashCountTimeView.CountdownListener {
    private static final int MAX_SPLASH_TIME = 12*1000; // 12 seconds
    private static final int AD_SHOW_TIME = 5*1000; // 5 seconds
    private ViewGroup adContainer; // ad container
    private SplashCountTimeView countTimeView; // countdown of the shown advertisement
    private CountDownTimer countDownTimer;
    private VisibilityListener listener; // visibility change listener
    private AdWorker adWorker; // advertisement worker
    private boolean overlayReady; // overlay is ready
    private boolean adLoaded; // advertisement is loaded
    /**
     * The 12000 ms is handed to CountDownTimer with a 1000 ms tick, but onTick is empty, so only
     * the final onFinish has an effect.
     */
    private final int timeout = MAX_SPLASH_TIME; // time to wait for the advertisement, in milliseconds

    private boolean holdAd = false; // whether we should hold advertisement
    private boolean showPending = false; // whether a loaded advertisement waits to be shown
    private boolean finishing = false; // whether the splash is being hidden

    private boolean skipped = false; // whether the hold has been released

    private boolean detached = false; // whether the advertisement has been released

    public SplashScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplashScreen(Context context) {
        this(context, null);
    }

    public SplashScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        if (shouldSkipAd()) {
            // no splash advertisement is needed
            finishSplash(true, true);
        } else {
            // start timer for waiting advertisement and load it
            startCountDown();
            // The timer starts before the request, so an ad that never calls back still ends the
            // splash after 12000 ms.
            loadAd();
        }
    }

    private void initViews() {
        // A clickable view consumes touches, so taps do not reach the views beneath the splash
        // while it covers them.
        setClickable(true);
        adContainer = findViewById(R.id.sdk_container);
        countTimeView = findViewById(R.id.splash_count_time);
    }

    private void initTimer() {
        // A timer is built only while the field is null; cancelCountDown nulls it, so each later
        // start gets a fresh full 12000 ms timer.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onFinish() {
                    // waited too long for the advertisement
                    LogUtils.info(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // Reached only if neither a load, a failure nor another finish path cancelled
                    // the timer first.
                    finishSplash(true, true);
                    SplashStatistics.trackTimeout();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }
    }

    /**
     * Only onAdLoaded reads the flag, so it must be set before the ad finishes loading to have any
     * effect.
     */
    public void setHoldAd(boolean holdAd) {
        this.holdAd = holdAd;
    }

    /**
     * If an ad was parked by the hold it is shown now; otherwise the load has not finished, and a
     * new 12000 ms wait begins.
     */
    public void resumeAfterHold() {
        skipped = true;
        if (showPending) {
            showAd(adWorker, (Activity) getContext());
            showPending = false;
            holdAd = false;
        } else {
            startCountDown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach means a sticky OverlayEvent posted before the view existed is
        // delivered right away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Detaching always clears the container, even when the splash was hidden earlier with its
        // ad views kept.
        releaseAd(true);
    }

    /**
     * The flag only decides whether the container's views are removed. Every call sets detached
     * and releases any worker, which makes later finishSplash calls return at once.
     */
    private void releaseAd(boolean fromDetached) {
        detached = true;
        if (fromDetached) {
            if (adContainer != null) {
                // clear container
                adContainer.removeAllViews();
            }
        }
        if (adWorker != null) {
            adWorker.N();
            adWorker = null;
            showPending = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void overlayAd(OverlayEvent event) {
        // Removing the sticky event keeps it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        overlayReady = event.ready;
        if (shouldSkipAd()) {
            // we can hide launcher screen right now
            cancelCountDown();
            finishSplash(true, true);
        }
    }

    private boolean shouldSkipAd() {
        // Example: overlay ready with an unblocked context gives true; the same with a blocked
        // context gives false, so blocked contexts keep waiting for the ad.
        return (overlayReady || AdCloseManager.getInstance().isAdClosed()) && !ContextChecker.isBlocked(getContext());
    }

    private void finishSplash(boolean releaseAd, boolean anim) {
        // Stops a second hide while the 500 ms fade is still running, and any hide after the ad
        // has been released.
        if (detached || finishing) {
            return;
        }
        // A view that is already not visible is left alone, and finishing stays false.
        if (getVisibility() != VISIBLE) {
            return;
        }
        finishing = true;
        // Only a MainActivity host gets the optional fade and honours the releaseAd argument.
        if (getContext() instanceof MainActivity) {
            if (anim) {
                // fade out
                this.animate()
                        .setDuration(500)
                        .alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                hideSplash(releaseAd);
                            }
                        })
                        .start();
            } else {
                hideSplash(releaseAd);
            }
        } else {
            // not hosted by MainActivity: hide at once and notify
            hideSplash(true);
            // Listeners outside the view learn of the finish through the bus, since this path is
            // not reported by the fade.
            EventBus.getDefault().post(new SplashFinishEvent());
        }
    }

    private void hideSplash(boolean releaseAd) {
        // Hiding comes before release, so the listener's notification is not tied to the worker's
        // teardown.
        setVisibility(GONE);
        MainThreadRunner.run(this::notifyInvisible);
        releaseAd(releaseAd);
        // Resetting finishing does not reopen the splash, because releaseAd has already set
        // detached.
        finishing = false;
    }

    private void notifyInvisible() {
        if (listener != null) {
            listener.onSplashScreenInVisible();
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCountdownFinish() {
        finishSplash(true, true);
    }

    private void loadAd() {
        // A limited device skips the request entirely, and the already running timer is stopped so
        // it cannot fire a second finish.
        if (AdLimiter.isLimited(true)) {
            LogUtils.info(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            cancelCountDown();
            finishSplash(true, true);
        } else {
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer(adContainer);
            adWorkerParams.setShouldShowTTSplashAnim(true);
            adWorkerParams.setAdScene(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Activity activity = ActivityUtils.getActivityByContext(getContext());
            String scene = AdSceneIds.SCENE_MAIN;
            // The blocked-context check wins over the host check, so a blocked AdPageActivity
            // still gets SCENE_VIP.
            if (ContextChecker.isBlocked(getContext())) {
                scene = AdSceneIds.SCENE_VIP;
            } else if (activity instanceof AdPageActivity) {
                scene = AdSceneIds.SCENE_AD_PAGE;
            }
            adWorker = new AdWorker(getContext(), new SceneAdRequest(scene), adWorkerParams,
                    new AdCallback() {
                        boolean clicked = false;

                        private void finishAfterAd() {
                            LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // When matchesSceneTag is true, the container's ad views are kept
                            // after the hide; otherwise they are cleared.
                            finishSplash(!matchesSceneTag(), true);
                        }

                        private boolean matchesSceneTag() {
                            return adWorker != null && adWorker.R() != null
                                    && StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(adWorker.R().c());
                        }

                        @Override
                        public void onAdLoaded() {
                            LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // Cancelling first keeps the 12000 ms timeout from hiding the splash
                            // while the ad is shown or held.
                            cancelCountDown();
                            if (detached || finishing) {
                                return;
                            }
                            if (shouldSkipAd()) {
                                finishSplash(true, true);
                            } else {
                                // While the hold is active and not yet released, the ad is parked,
                                // and resumeAfterHold shows it later.
                                if (holdAd && !skipped) {
                                    // show it once the hold is released
                                    showPending = true;
                                } else {
                                    showAd(adWorker, (Activity) getContext());
                                }
                            }
                            adLoaded = true;
                        }

                        @Override
                        public void onAdFailed(String errorMessage) {
                            LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorMessage);
                            cancelCountDown();
                            // failed waiting advertisement, finish loading
                            finishSplash(true, true);
                        }

                        @Override
                        public void onAdClicked() {
                            clicked = true;
                        }

                        @Override
                        public void onAdShowed() {
                            super.onAdShowed();
                            SplashStatistics.trackAdShowed();
                            // The 5000 ms on-screen countdown starts only once the ad is actually
                            // displayed; when it ends, onCountdownFinish finishes the splash.
                            countTimeView.startCountdown(AD_SHOW_TIME, SplashScreen.this);
                            AdStatistics.recorder.record(-3);
                        }

                        @Override
                        public void onAdShowFailed() {
                            LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // failed showing advertisement, finish loading
                            finishSplash(true, true);
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing, skipping and finishing a video all end the splash the same
                            // way.
                            finishAfterAd();
                        }

                        @Override
                        public void onSkippedVideo() {
                            finishAfterAd();
                        }

                        @Override
                        public void onVideoFinish() {
                            finishAfterAd();
                        }
                    });
            // The request is issued right after the worker is stored in the field, so callbacks
            // that read adWorker find it set.
            prepareAd(adWorker);
        }
    }

    private void prepareAd(AdWorker adWorker) {
        adWorker.trackMPrepare();
        adWorker.y();
        LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        SplashStatistics.trackAdRequested();
    }

    private void showAd(AdWorker adWorker, Activity activity) {
        adWorker.trackMGet();
        adWorker.a(activity);
        LogUtils.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            initTimer();
        }
        // Calling start on an existing timer restarts it from the full timeout.
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            // Nulling the field makes later cancels no-ops and makes the next start build a new
            // timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface VisibilityListener {
        void onSplashScreenInVisible();
    }
}
