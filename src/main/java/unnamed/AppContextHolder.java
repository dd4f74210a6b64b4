/*
 * Owns the app's service objects: one eagerly created instance builds each service once and hands
 * the same object to every caller. Api is the HTTP client over OkHttp that the other parts use; it
 * adds the device header, targets the configured host, posts get results back to the main thread
 * and fires post requests without waiting. PrivacyRecorder sends its records through Api, and
 * ChannelRecorder keeps the activation channel in PreferenceStore.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.syvetor.business.R;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.router.account.IAccountService;
import com.syvetor.business.router.account.SignInAccountService;
import com.syvetor.business.router.cocos.ICocosService;
import com.syvetor.business.utils.ActivityStack;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.PreferenceStore;
import com.xmiles.sceneadsdk.base.net.RequestCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The app's services, reached from anywhere: settings, the backend, records of the user's choices, the account,
 * the Cocos engine, push and the shared dialogs.
 */
public class AppContextHolder {

    /**
     * Created at class load; the nested classes reach their siblings through it, e.g. Api reads
     * the host from INSTANCE.config and PrivacyRecorder posts through INSTANCE.api.
     */
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Every service is built once with the holder and never replaced, so all callers share the
     * same objects.
     */
    private final Config config = new Config();
    private final Api api = new Api();
    private final PrivacyRecorder privacyRecorder = new PrivacyRecorder();
    private final ChannelRecorder channelRecorder = new ChannelRecorder();
    private final IAccountService accountService = new SignInAccountService();
    private final RequestService requestService = new RequestService();
    private final ICocosService cocosService = new CocosEngine();
    private final PushService pushService = new PushService();
    private final UserManager userManager = new UserManager();
    private final DialogHelper dialogHelper = new DialogHelper();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Same instance as getInstance.
     */
    public static AppContextHolder get() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public Api getApi() {
        return api;
    }

    public PrivacyRecorder getPrivacyRecorder() {
        return privacyRecorder;
    }

    public ChannelRecorder getChannelRecorder() {
        return channelRecorder;
    }

    /**
     * Not held here: each call asks ActivityStack for its own instance.
     */
    public ActivityStack getRegistry() {
        return ActivityStack.getInstance();
    }

    public IAccountService getAccountService() {
        return accountService;
    }

    public RequestService getRequestService() {
        return requestService;
    }

    public ICocosService getCocosService() {
        return cocosService;
    }

    public PushService getPushService() {
        return pushService;
    }

    /**
     * Same object as getPushService.
     */
    public PushService getPushManager() {
        return pushService;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    /**
     * The app's settings (res/values/config.xml).
     */
    public static class Config {

        /**
         * Read from resources on every call, not cached.
         */
        public String getChannel() {
            return AppContext.getContext().getString(R.string.app_channel);
        }

        /**
         * @return the backend's address, without a trailing slash
         */
        public String getHost() {
            // Paths passed to Api begin with a slash, so host plus path gives the full URL, e.g.
            // the host followed by "/api/app/info".
            return AppContext.getContext().getString(R.string.server_host);
        }
    }

    /**
     * The client of the app's backend. Requests carry the device header; answers come back on the main thread.
     */
    public static class Api {

        /**
         * Body type of every post.
         */
        private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

        /**
         * One client serves all requests so connections and threads are shared; both connecting
         * and reading give up after 15 seconds.
         */
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();

        /**
         * Asks the backend for the app info: the page that the main screen shows.
         */
        public void request(MainCallback callback) {
            get("/api/app/info", new RequestCallback<String>() {
                @Override
                public void onSuccess(String body) {
                    AppInfoResponse info;
                    try {
                        info = JSON.parseObject(body, AppInfoResponse.class);
                    } catch (RuntimeException e) {
                        info = null;
                    }
                    // Parse errors, a null result and a missing or empty url all end in onFailure,
                    // so onSuccess always receives an info with a page address.
                    if (info == null || info.url == null || info.url.isEmpty()) {
                        callback.onFailure("no page in the app info");
                    } else {
                        callback.onSuccess(info);
                    }
                }

                @Override
                public void onFail(String msg) {
                    callback.onFailure(msg);
                }
            });
        }

        /**
         * Reads a path of the backend; the body of a successful answer, or the failure, comes back on the
         * main thread.
         */
        public void get(String path, RequestCallback<String> callback) {
            // The host is read from Config on every call; the phead header carries the device JSON
            // as text.
            Request request = new Request.Builder()
                    .url(INSTANCE.config.getHost() + path)
                    .header("phead", NetParamsHelper.getPheadJson(AppContext.getContext(), true).toString())
                    .get()
                    .build();
            // enqueue runs the call on OkHttp's own threads; every outcome is handed to
            // ThreadHelper.postToMain instead of calling the callback from that thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network errors report the IOException's message, which may be null.
                    ThreadHelper.postToMain(() -> callback.onFail(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the background thread, since reading may block and
                    // a body can be read only once; a missing body becomes an empty string.
                    String body = response.body() == null ? "" : response.body().string();
                    // Only 2xx codes count as success; any other answer fails with its code and
                    // reason text, e.g. "404 Not Found".
                    if (response.isSuccessful()) {
                        ThreadHelper.postToMain(() -> callback.onSuccess(body));
                    } else {
                        String msg = response.code() + " " + response.message();
                        ThreadHelper.postToMain(() -> callback.onFail(msg));
                    }
                }
            });
        }

        /**
         * Sends a record to the backend; the answer is not waited for.
         */
        public void post(String path, JSONObject body) {
            Request request = new Request.Builder()
                    .url(INSTANCE.config.getHost() + path)
                    .header("phead", NetParamsHelper.getPheadJson(AppContext.getContext(), true).toString())
                    .post(RequestBody.create(JSON_TYPE, body.toString()))
                    .build();
            // The outcome is dropped, so failures go unnoticed.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing releases the connection back to the pool; without it the response
                    // would leak.
                    response.close();
                }
            });
        }
    }

    /**
     * Records what the user did with the privacy agreement (0 shown, 1 agreed, 2 refused).
     */
    public static class PrivacyRecorder {

        /**
         * Sends the given code as the "type" field; the code is not checked against the three
         * values.
         */
        public void upload(int type) {
            JSONObject body = new JSONObject();
            try {
                body.put("type", type);
            } catch (org.json.JSONException ignored) {
            }
            INSTANCE.api.post("/api/privacy/record", body);
        }
    }

    /**
     * The channel the device activation attributed the user to.
     */
    public static class ChannelRecorder {

        private static final String KEY_ACTIVITY_CHANNEL = "activity_channel";

        public void setActivityChannel(String channel) {
            PreferenceStore.getInstance(AppContext.getContext()).putString(KEY_ACTIVITY_CHANNEL, channel);
        }

        public String getActivityChannel() {
            // An empty string until a channel has been stored.
            return PreferenceStore.getInstance(AppContext.getContext()).getString(KEY_ACTIVITY_CHANNEL, "");
        }
    }
}
