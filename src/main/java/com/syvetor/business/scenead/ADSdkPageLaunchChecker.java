/*
 * Holds back runnables while interception is on and replays them once it is turned off. check
 * queues a runnable and returns true while the flag is set. setIsIntercept(false) runs each queued
 * runnable that is still reachable and then empties the queue. interceptRun ignores this
 * instance's own state and forwards to the interceptor held by the AdCloseManager singleton.
 */
package com.syvetor.business.scenead;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.RunInterceptor;

public class ADSdkPageLaunchChecker implements RunInterceptor<Runnable> {

    private boolean mIsIntercept = false;
    /**
     * Created lazily on the first add. Because it holds weak references, a runnable that is
     * garbage-collected before replay is skipped without notice instead of being kept alive by the
     * queue.
     */
    private List<WeakReference<Runnable>> mAdSdkPageLauncherCache;

    @Override
    public boolean interceptRun(Runnable runnable){
        RunInterceptor<Runnable> interceptor = com.syvetor.business.utils.AdCloseManager.getInstance().getInterceptor();
        if (interceptor != null && interceptor instanceof ADSdkPageLaunchChecker){
            // When the singleton's interceptor is null or of another type, nothing is intercepted
            // and false is returned.
            return ((ADSdkPageLaunchChecker) interceptor).check(runnable);
        }
        return false;
    }

    public ADSdkPageLaunchChecker() {

    }

    public void setIsIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
        if (!mIsIntercept) {
            run();
        }
    }

    public boolean check(Runnable runnable) {
        if (mIsIntercept) {
            add(runnable);
            return true;
        }
        return false;
    }

    private void add(Runnable runnable) {
        synchronized (this) {
            if (mAdSdkPageLauncherCache == null) {
                mAdSdkPageLauncherCache = new ArrayList<>();
            }
            mAdSdkPageLauncherCache.add(new WeakReference<Runnable>(runnable));
        }
    }

    /**
     * Runs the queued runnables on the calling thread while holding this object's lock, then
     * clears the list so none runs twice.
     */
    private void run() {
        synchronized (this) {
            if (mAdSdkPageLauncherCache == null) {
                return;
            }
            for (WeakReference<Runnable> reference : mAdSdkPageLauncherCache) {
                if (reference != null && reference.get() != null) {
                    reference.get().run();
                }
            }
            mAdSdkPageLauncherCache.clear();
        }
    }
}
