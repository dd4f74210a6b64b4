/*
 * Singleton that ends the eCPM step of a launch and, as a Reporter, fetches prices for position
 * type 5. upload posts a JSON body to the backend. onResult and onEmpty both funnel into markDone,
 * which sets the done flag and posts an EcpmUploadEvent so that subscribers can continue. isDone
 * lets code that starts later check whether that event has already been posted.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.StringDecoder;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EcpmReporter implements Reporter {
    private static final String TAG = StringDecoder.decode("");
    private static final EcpmReporter INSTANCE = new EcpmReporter();

    /**
     * volatile so a value set on one thread is seen by isDone on another.
     */
    private volatile boolean done;

    public static EcpmReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the launch's eCPM record to the backend.
     */
    public void upload(String ecpmJson) {
        JSONObject body = new JSONObject();
        try {
            // The eCPM data goes in as a string field, not as a nested JSON object.
            body.put("ecpm", ecpmJson);
        } catch (JSONException ignored) {
        }
        AppContextHolder.getInstance().getApi().post("/api/ecpm/upload", body);
    }

    public void onResult(boolean uploaded, boolean fromCache) {
        LogUtils.logd(TAG, "ecpm uploaded: " + uploaded + ", from cache: " + fromCache);
        markDone(uploaded);
    }

    /**
     * No eCPM was recorded in time.
     */
    public void onEmpty() {
        markDone(false);
    }

    /**
     * Ends the launch's eCPM step, so that the main page goes on.
     */
    public void markDone(boolean uploaded) {
        // done becomes true whatever the uploaded argument is, so isDone means the step ended, not
        // that the upload succeeded. Each call posts a fresh event, so repeated calls notify
        // subscribers again.
        done = true;
        EventBus.getDefault().post(new EcpmUploadEvent());
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public void setCallback(ResultCallback cb) {
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ResultCallback cb) {
        if (adLoader == null) {
            return;
        }
        int positionType = adLoader.getPositionType();
        // Only position type 5 is priced here; any other type returns with no callback.
        if (positionType == 5) {
            String positionId = adLoader.getPositionId();
            ArpuReporter.getInstance()
                    .fetchArpu(adLoader.getPositionType(), adLoader.getSource().getSourceType(), positionId, adLoader.getEcpm(), decimalPrice -> reportPrice(positionId, cb, decimalPrice));
        }
    }

    /**
     * 接口回调
     */
    private static void reportPrice(String positionId, ResultCallback cb, BigDecimal decimalPrice) {

        LogUtils.logd(TAG, StringDecoder.decode("") + positionId);
        LogUtils.logd(TAG, StringDecoder.decode("") + decimalPrice.toString());

        cb.onResult(decimalPrice.toString());
    }

    @Override
    public int getType() {
        return AdTypes.ECPM;
    }

}
