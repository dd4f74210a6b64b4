/*
 * Process-wide singleton that fetches notification data through NotificationRequester and parses
 * the JSON response into a NotificationBean with fastjson. Both success and failure reach the
 * caller through CallbackHelper.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xmiles.sceneadsdk.base.net.CallbackHelper;
import com.xmiles.sceneadsdk.base.net.RequestCallback;
import com.xmiles.sceneadsdk.keeplive.data.NotificationBean;
import com.xmiles.vipgift.StringDecoder;

import org.json.JSONObject;

public class NotificationRepository {

    /**
     * volatile, so double-checked locking in getInstance never returns a partly built instance.
     */
    private static volatile NotificationRepository instance = null;
    private final NotificationRequester requester;
    private Context context;

    private NotificationRepository(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        requester = new NotificationRequester(this.context);
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public static NotificationRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationRepository.class) {
                if (instance == null) {
                    instance = new NotificationRepository(context);
                }
            }
        }
        return instance;
    }

    public void requestNotification(final RequestCallback<NotificationBean> callback) {
        requester.requestData(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                // The response is parsed even when no callback was given, and the result is then
                // dropped.
                String data = response.toString();
                NotificationBean notificationBean = JSON.parseObject(data, NotificationBean.class);
                if (callback == null) {
                    return;
                }
                // A null parse result is reported as a failure rather than passed on as success.
                if (notificationBean == null) {
                    CallbackHelper.notifyFailure(callback, StringDecoder.decode(""));
                    return;
                }
                CallbackHelper.notifySuccess(callback, notificationBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }
                // Volley errors reach the callback as failures, with the error message passed as
                // it is, which may be null.
                CallbackHelper.notifyFailure(callback, error.getMessage());
            }
        });

    }
}
