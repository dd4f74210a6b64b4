/*
 * Sends account-binding POSTs to the configured backend host and shows a dialog with build
 * details. Both bind calls send the signed-in account's id taken from the shared account service.
 * Results go straight to the caller's Volley listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.volley.Response;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.business.router.account.alipay.AlipayAuthBean;
import com.syvetor.business.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's account requests to its backend, and its package info.
 */
public class RequestService {

    /**
     * Binds the WeChat account the user authorised to the signed-in user.
     */
    public void bindWeixin(ApiRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body carries only the account id, and the response reaches listener or
        // errorListener.
        ApiRequest.post(AppContext.getContext(), url("/api/account/bind/weixin"), accountParams(), listener, errorListener);
    }

    /**
     * Binds the Alipay account the user authorised to the signed-in user.
     */
    public void bindAlipay(AlipayAuthBean bean, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject params = accountParams();
        try {
            // A JSONException here is only logged, and the request is still sent.
            params.put("authCode", bean.authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.post(AppContext.getContext(), url("/api/account/bind/alipay"), params, listener, errorListener);
    }

    /**
     * Shows which build of the app runs: its package, version and channel.
     */
    public void showPackageInfo(Activity activity) {
        // Returns without effect on a null activity, because the dialog needs an activity to
        // attach to.
        if (activity == null) {
            return;
        }
        // The message lines are the package name, the version name with its code in parentheses,
        // and the channel.
        new AlertDialog.Builder(activity)
                .setTitle(AppUtils.getAppName())
                .setMessage(AppUtils.getAppPackageName() + "\n" + AppUtils.getAppVersionName()
                        + " (" + AppUtils.getAppVersionCode() + ")\n" + ChannelUtils.getChannel(activity))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static String url(String path) {
        // The host is read on every call, so a changed config applies to the next request.
        return AppContextHolder.getInstance().getConfig().getHost() + path;
    }

    private static JSONObject accountParams() {
        JSONObject params = new JSONObject();
        AccountInfo account = AppContextHolder.getInstance().getAccountService().getAccountInfo();
        try {
            // When no one is signed in, null is put, which org.json treats as removing the key, so
            // the body then has no accountId.
            params.put("accountId", account == null ? null : account.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
