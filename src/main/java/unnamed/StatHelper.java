/*
 * Static helpers used by the statistics classes: they build a Stat for an event and pack cached
 * stats into the upload JSON. They also read session ids back from a response and start a handler
 * on its own thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.xmiles.sceneadsdk.base.utils.IdUtils;
import com.xmiles.sceneadsdk.base.utils.TimeUtils;
import com.xmiles.sceneadsdk.statistics.cache.repository.Stat;
import com.xmiles.vipgift.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    public static JSONObject buildPayload(List<Stat> statList, long startTime) {
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            // One end time and one batch id serve every event in the payload. Each event's elapsed
            // value is the end time minus its cache time; for example, cached at 1000 and sent at
            // 4000 gives 3000.
            long endTime = TimeUtils.currentTime();
            String thisSessionId = IdUtils.generateId();
            for (Stat stat : statList) {
                JSONObject singlePayload = new JSONObject();
                singlePayload.put(StringDecoder.decode(""), stat.eventName);
                singlePayload.put(StringDecoder.decode(""), stat.sessionId);
                JSONObject paramJson;
                if (!TextUtils.isEmpty(stat.content)) {
                    // Content that is not valid JSON throws here. The catch then skips adding the
                    // array, and the has check below decides between json and null.
                    paramJson = new JSONObject(stat.content);
                } else {
                    paramJson = new JSONObject();
                }
                paramJson.put(StringDecoder.decode(""), thisSessionId);
                paramJson.put(StringDecoder.decode(""), startTime);
                paramJson.put(StringDecoder.decode(""), stat.sessionId);
                singlePayload.put(StringDecoder.decode(""), paramJson);
                singlePayload.put(StringDecoder.decode(""), endTime - stat.statCacheTime);
                arr.put(singlePayload);
            }
            json.put(StringDecoder.decode(""), arr);
        } catch (JSONException e) {
            log(StringDecoder.decode("") + e);
        }
        if (json.has(StringDecoder.decode(""))) {
            return json;
        }
        return null;
    }

    public static List<String> parseSessionIds(JSONObject data) {
        // Returns null, not an empty list, for a null body or a missing or empty array; dispatch
        // checks for both.
        if (data == null) {
            return null;
        }
        JSONArray jsonArray = data.optJSONArray(StringDecoder.decode(""));
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<String> sessionIds = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            sessionIds.add(jsonArray.optJSONObject(i).optString(StringDecoder.decode("")));
        }
        return sessionIds;
    }

    public static Handler createHandler(String name) {
        return createHandler(name, null);
    }

    public static Handler createHandler(String name, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name);
        // Each call starts a new HandlerThread, so every handler gets its own looper and runs its
        // messages one at a time, in order.
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        // Each stat gets a fresh id here. The worker later uses that id to mark the row as
        // uploading and as uploaded.
        stat.sessionId = IdUtils.generateId();
        stat.eventName = eventName;
        // Null content is stored as an empty string, which buildPayload turns into an empty params
        // object.
        stat.content = (content == null ? "" : content.toString());
        stat.statCacheTime = TimeUtils.currentTime();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    public static void log(String message) {
        // Logging is disabled.
    }
}
