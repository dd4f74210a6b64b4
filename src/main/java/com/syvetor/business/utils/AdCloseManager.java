/*
 * Keeps the process's ad switches in one instance: the activation result and attribution count go
 * into the preference store, the build switches come from boolean resources, and the day the app
 * info was last shown decides whether it shows again. Until setNature runs, the ad checks read
 * whatever the last stored activation left, or false if none was ever stored.
 */
package com.syvetor.business.utils;

import com.syvetor.business.R;
import com.syvetor.business.scenead.ADSdkPageLaunchChecker;

import java.util.Date;

import unnamed.DateFormatUtils;
import unnamed.EcpmReporter;
import unnamed.RunInterceptor;

/**
 * Decides where the app shows ads and what the launch waits for. Natural-channel users (as the last device
 * activation found them) get no ads and no eCPM upload; the other switches come from the app's settings.
 */
public class AdCloseManager {

    private static final String KEY_NATURE = "ad_close_nature";
    private static final String KEY_ATTRIBUTION_COUNT = "ad_close_attribution_count";
    private static final String KEY_LAST_DATE = "ad_close_last_date";

    private static final AdCloseManager INSTANCE = new AdCloseManager();

    private final ADSdkPageLaunchChecker interceptor = new ADSdkPageLaunchChecker();

    /**
     * Lives only in memory, so it is false at each process start until setNature runs, while the
     * stored nature outlasts the process.
     */
    private volatile boolean activated;

    public static AdCloseManager getInstance() {
        return INSTANCE;
    }

    private PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.getContext());
    }

    /**
     * Read from the app's resources, not the store, so no call in this class changes these
     * switches.
     */
    private boolean setting(int id) {
        return AppContext.getContext().getResources().getBoolean(id);
    }

    /**
     * Result of this launch's device activation.
     */
    public void setNature(boolean nature) {
        store().putBoolean(KEY_NATURE, nature);
        activated = true;
    }

    public void setAttributionCount(int count) {
        store().putInt(KEY_ATTRIBUTION_COUNT, count);
    }

    /**
     * @return whether the device was activated in this run of the app
     */
    public boolean isActivated() {
        return activated;
    }

    public boolean isNaturalChannel() {
        return store().get(KEY_NATURE, false);
    }

    /**
     * Ads are closed exactly when the stored nature is true, and the three methods below give this
     * same answer.
     */
    public boolean isAdClosed() {
        return isNaturalChannel();
    }

    public boolean isCloseAd() {
        return isAdClosed();
    }

    public boolean isAdBlocked() {
        return isAdClosed();
    }

    public boolean isEcpmUploadSkipped() {
        return isAdClosed();
    }

    /**
     * @return whether the main page waits for this launch's eCPM upload before it asks for the app info
     */
    public boolean needsAppInfo() {
        // A natural-channel user never waits; other users wait while the reporter is not done.
        return !isAdClosed() && !EcpmReporter.getInstance().isDone();
    }

    public boolean isForcePermission() {
        return setting(R.bool.force_permission);
    }

    public boolean isMarketMode() {
        return setting(R.bool.market_mode);
    }

    public boolean isImeiPermissionEnabled() {
        return setting(R.bool.imei_permission);
    }

    /**
     * True until setLastDate has stored a date string.
     */
    public boolean isFirstLaunch() {
        return store().get(KEY_LAST_DATE, (String) null) == null;
    }

    /**
     * Day on which the app info was last shown.
     */
    public void setLastDate(String date) {
        store().putString(KEY_LAST_DATE, date);
    }

    public boolean isAppInfoExpired() {
        // True when no date is stored or the stored one differs from today's as DateFormatUtils
        // formats it, e.g. a date stored yesterday, so setLastDate must get a string from the same
        // formatter.
        return !DateFormatUtils.format(new Date()).equals(store().get(KEY_LAST_DATE, (String) null));
    }

    /**
     * One checker object, shared by every caller in this process.
     */
    public RunInterceptor<Runnable> getInterceptor() {
        return interceptor;
    }
}
