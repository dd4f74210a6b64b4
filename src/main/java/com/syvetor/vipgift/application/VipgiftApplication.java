/*
 * On process start, stores itself in a static field, then sets up the utility library, crash
 * reporting and ARouter with one added route group, and creates an ApplicationProxy without
 * preparing it, leaving that call to code that knows the user has consented.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.business.crashreport.CrashReporter;

/**
 * The app: sets up the device utilities and the router at start; what needs the user's consent waits for {@link ApplicationProxy#prepare()}.
 */
public class VipgiftApplication extends Application {

    public static VipgiftApplication vipgiftApplication;

    private ApplicationProxy applicationProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so code they run can already read vipgiftApplication.
        vipgiftApplication = this;
        Utils.init(this);
        CrashReporter.getInstance().init(this);
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        applicationProxy = new ApplicationProxy(this);
    }

    public ApplicationProxy getApplicationProxy() {
        return applicationProxy;
    }
}
