/*
 * Singleton that fans each ad event out to six reporters. reportEcpm and reportCounts submit one
 * CachedExecutor task per reporter. Each reporter's result goes to DeviceActivateManager, tagged
 * with that reporter's getType code.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.deviceActivate.DeviceActivateManager;

import java.util.ArrayList;
import java.util.List;

public class ReportDispatcher implements Dispatcher{

    private final List<Reporter> reporters = new ArrayList<>();

    private ReportDispatcher() {
        // This is the shared ArpuReporter instance, the same one UserEcpmReporter queries for
        // per-show values.
        reporters.add(ArpuReporter.getInstance());
        reporters.add(new UserEcpmReporter());
        reporters.add(new EcpmReporter());
        reporters.add(new DownloadEcpmReporter());
        reporters.add(new ShowCountReporter());
        reporters.add(new CountReporter());
    }

    @Override
    public void reportEcpm(AdLoader adLoader) {
        if (adLoader == null) return;
        for (Reporter repo : this.reporters) {
            // Each reporter gets its own task, so a reporter waiting on a config request does not
            // block this loop.
            CachedExecutor.execute(() -> dispatch(repo, adLoader));
        }
    }

    private void dispatch(Reporter reporter, AdLoader adLoader) {
        reporter.reportEcpm(adLoader, new Reporter.ResultCallback() {
            @Override
            public void onResult(String value) {
                // 拿到结果上报
                DeviceActivateManager.getInstance().report(reporter.getType(), value);
            }
        });
    }

    @Override
    public void reportCounts() {
        for (Reporter repo : this.reporters) {
            CachedExecutor.execute(() -> dispatchCount(repo));
        }
    }

    /**
     * Reporters whose setCallback is empty never report through this path.
     */
    private void dispatchCount(Reporter reporter) {
        // 设置结果回调
        reporter.setCallback(new Reporter.ResultCallback() {
            @Override
            public void onResult(String value) {
                DeviceActivateManager.getInstance().report(reporter.getType(), value);
            }
        });
    }

    public static ReportDispatcher getInstance() {
        return DispatcherHolder.instance;
    }

    private static class DispatcherHolder {

        private static final ReportDispatcher instance = new ReportDispatcher();
    }
}
