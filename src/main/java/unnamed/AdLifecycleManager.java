/*
 * Collects statistics events through one process-wide instance that forwards track and flush to a
 * StatRequester built from the first context given. After registerLifecycleCallbacks runs, an
 * activity-lifecycle listener keeps a count of started minus stopped activities. When a stop
 * leaves that count at zero or below, it calls flush, so queued events are sent as the app goes to
 * the background. Each call to registerLifecycleCallbacks adds another listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.xmiles.sceneadsdk.base.services.IModuleSceneAdService;
import com.xmiles.sceneadsdk.base.services.ModuleService;

import org.json.JSONObject;

/**
 * 统计事件上报，应用退到后台时立即上报
 * */
public final class AdLifecycleManager implements EventTracker{

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile AdLifecycleManager instance;

    /**
     * Later calls ignore their context argument; only the first call's context reaches the
     * StatRequester.
     */
    public static AdLifecycleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLifecycleManager.class) {
                if (instance == null) {
                    instance = new AdLifecycleManager(context);
                }
            }
        }
        return instance;
    }

    private final EventTracker delegate;

    private AdLifecycleManager(Context context) {
        this.delegate = new StatRequester(context);
    }

    public void registerLifecycleCallbacks() {

        ModuleService.getService(IModuleSceneAdService.class).getApplication()
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                    // Count of started but not yet stopped activities, starting at zero; a stop of
                    // an activity started before registration still decrements it and can trigger
                    // a flush.
                    private int activityCount;

                    @Override
                    public void onActivityStarted(Activity activity) {
                        activityCount++;
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        activityCount--;
                        // Checked after every stop: when moving between activities the new one is
                        // started before the old one stops, so the count stays above zero and
                        // nothing is flushed mid-navigation.
                        flushIfIdle();
                    }

                    private void flushIfIdle() {
                        if (activityCount > 0) {
                            return;
                        }
                        // Resolves to the enclosing AdLifecycleManager.flush, which forwards to
                        // the delegate.
                        flush();
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
    }

    @Override
    public void track(String event, JSONObject properties) {
        delegate.track(event, properties);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

}
