/*
 * Reports activation once per install: a flag stored in PreferenceStore gates the post, and the
 * post carries the current time in milliseconds.
 */
package unnamed;

import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the install's activation to the backend, once.
 */
public class ActivationHelper {

    private static final String KEY_REPORTED = "activation_reported";

    private static final ActivationHelper INSTANCE = new ActivationHelper();

    public static ActivationHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        PreferenceStore store = PreferenceStore.getInstance(AppContext.getContext());
        // The flag is written before sending, so a failed post is never retried here; synchronized
        // keeps two concurrent calls from both sending.
        if (store.get(KEY_REPORTED, false)) {
            return;
        }
        store.putBoolean(KEY_REPORTED, true);
        JSONObject body = new JSONObject();
        try {
            body.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        AppContextHolder.getInstance().getApi().post("/api/user/activate", body);
    }
}
