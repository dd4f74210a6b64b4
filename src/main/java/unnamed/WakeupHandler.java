/*
 * Base for wakeup handlers: it records the first wakeup in the awakened flag and sends statistics
 * events tagged with the subclass's getType. In debug builds a wakeup also shows a toast with the
 * type and app information.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.xmiles.sceneadsdk.adcore.core.AdCoreSdk;
import com.xmiles.sceneadsdk.base.services.function.FunctionWakeup;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.statistics.StatisticsReporter;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

abstract class WakeupHandler implements FunctionWakeup.Listener {
    /**
     * Set only by onWakeup and never reset; UmWakeupHandler reads it to ignore repeat wakeups.
     */
    private boolean awakened;

    public boolean isWakeup() {
        return awakened;
    }

    @Override
    public void wakeupOther() {

    }

    /**
     * Events are skipped when the SDK has no Application yet, and JSON or reporting errors are
     * logged instead of thrown.
     */
    protected final void reportEvent(String eventName, String type) {
        Application application = AdCoreSdk.getApplication();
        if (application == null) {
            return;
        }
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put(StringDecoder.decode(""), type);
            StatisticsReporter.getInstance(application).report(eventName, eventJson);
        } catch (Exception e) {
            LogUtils.loge(null, e);
        }
    }

    @Override
    public void onWakeup() {
        // The flag is set before reporting, so isWakeup is true even if reporting fails.
        awakened = true;
        reportEvent(StringDecoder.decode(""), getType());
        Context context = AdCoreSdk.getApplication();
        if (AdCoreSdk.isDebug() && context != null) {
            ToastUtils.showToast(context, getType() + StringDecoder.decode("") + com.xmiles.sceneadsdk.base.utils.device.AppUtils.getAppInfo(context, context.getPackageName()));
        }
    }

    protected abstract String getType();

    public abstract void setEnable(boolean enable);
}
