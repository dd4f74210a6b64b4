/*
 * Sends a non-empty list of cached stats to the upload callback as one JSON payload, stamped with
 * the time this uploader was created.
 */
package unnamed;

import android.os.SystemClock;

import com.xmiles.sceneadsdk.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

final class StatBatchUploader {

    private final long startTime;
    private final UploadCallback callback;

    StatBatchUploader(UploadCallback callback) {
        this.callback = callback;
        this.startTime = SystemClock.elapsedRealtime();
    }

    void uploadBatch(List<Stat> statList) {
        if (statList == null || statList.isEmpty()) {
            return;
        }
        JSONObject json = StatHelper.buildPayload(statList, startTime);
        // A null payload means building it failed, so nothing is sent.
        if (json == null) {
            return;
        }
        callback.send(json);
    }
}
