/*
 * Connects a DWebView page to a WebDownloadController. Page calls deliver JSON objects, which are
 * parsed into a DownloadItem list or into action requests, and the controller answers through
 * callJs, which evaluates a script built from its arguments in the web view. handleAction maps an
 * action name to one of five indexes, then starts all items, stops a task by key, or asks for a
 * permission before starting a single-URL or file task. Refusals are reported back to the page,
 * and destroy releases the controller so that late permission results are dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xmiles.sceneadsdk.adcore.web.WebJsUtils;
import com.xmiles.sceneadsdk.adcore.web.appOffer.permission.PermissionRequestActivity;
import com.xmiles.sceneadsdk.base.common.BaseWebInterface;
import com.xmiles.sceneadsdk.base.common.WebViewContainer;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebDownloadBridge extends BaseWebInterface implements BridgeApi {
    private WebDownloadController controller;

    public WebDownloadBridge(Context mContext, WebView webView, WebViewContainer container) {
        super(mContext, webView, container);
        // The controller receives this bridge so it can report back through callJs.
        controller = new WebDownloadController(mContext, this);
    }

    @Override
    public void callJs(Object... params) {
        // When arguments are given, the first must be a String, because it is cast for logging.
        LogUtils.logd(com.xmiles.vipgift.d.b(""), params.length == 0 ? com.xmiles.vipgift.d.b("") : (String) params[0]);
        // The stored view must be a DWebView; once the reference has been cleared, the call does
        // nothing.
        DWebView webView = (DWebView) webViewReference.get();
        if (webView == null) {
            return;
        }
        WebJsUtils.evaluate(webView, WebJsUtils.buildScript(com.xmiles.vipgift.d.b(""), params));
    }

    @Override
    public void destroy() {
        // The controller is released and nulled before the base destroy, and the permission
        // callbacks check for that null.
        if (controller != null) {
            controller.release();
            controller = null;
        }
        super.destroy();
    }

    public void setDownloadItems(JSONObject data) {
        LogUtils.logd(com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b(""));
        if (data == null) {
            return;
        }
        // null data or a missing array leaves the controller's items unchanged.
        JSONArray rawDownloadItems = data.optJSONArray(com.xmiles.vipgift.d.b(""));
        if (rawDownloadItems == null) {
            return;
        }
        List<DownloadItem> itemList = new ArrayList<>(rawDownloadItems.length());
        for (int i = 0; i < rawDownloadItems.length(); i++) {
            JSONObject rawDownloadItem = rawDownloadItems.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array;
            // missing fields become empty strings.
            if (rawDownloadItem != null) {
                DownloadItem item = new DownloadItem();
                item.setUrl(rawDownloadItem.optString(com.xmiles.vipgift.d.b("")));
                item.setTarget(rawDownloadItem.optString(com.xmiles.vipgift.d.b("")));
                item.setKey(rawDownloadItem.optString(com.xmiles.vipgift.d.b("")));
                itemList.add(item);
            }
        }

        controller.setItems(itemList);
    }

    public void handleAction(JSONObject data) {
        LogUtils.logd(com.xmiles.vipgift.d.b(""), com.xmiles.vipgift.d.b(""));
        if (data == null) {
            return;
        }
        // A missing action gives an empty string, which matches no case below, so nothing happens.
        String action = data.optString(com.xmiles.vipgift.d.b(""));
        if (action == null) {
            return;
        }
        // 按动作名的 hashCode 找到对应的动作序号
        int actionIndex = -1;
        // Switching on hashCode and then checking equals works like a string switch; equals guards
        // against other strings with the same hash.
        switch (action.hashCode()) {
            case -2076523276:
                if (action.equals(com.xmiles.vipgift.d.b(""))) {
                    actionIndex = 3;
                }
                break;
            case -1540266220:
                if (action.equals(com.xmiles.vipgift.d.b(""))) {
                    actionIndex = 1;
                }
                break;
            case -1296611568:
                if (action.equals(com.xmiles.vipgift.d.b(""))) {
                    actionIndex = 2;
                }
                break;
            case 238152341:
                if (action.equals(com.xmiles.vipgift.d.b(""))) {
                    actionIndex = 4;
                }
                break;
            case 368753483:
                if (action.equals(com.xmiles.vipgift.d.b(""))) {
                    actionIndex = 0;
                }
                break;
            default:
                break;
        }
        // Indexes 1 and 3 do not start work directly; they wait for the asynchronous permission
        // result.
        switch (actionIndex) {
            case 0:
                controller.startAll();
                break;
            case 3: {
                String downloadUrl = data.optString(com.xmiles.vipgift.d.b(""));
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // The URL is captured by the callback, so the single download starts only when
                    // the result arrives and reports granted.
                    PermissionRequestActivity.requestPermissions(mContext,
                            new String[]{com.xmiles.vipgift.d.b("")},
                            (granted, dontAskAgain) -> onSinglePermissionResult(downloadUrl, granted, dontAskAgain));
                }
                break;
            }
            case 2: {
                String key = data.optString(com.xmiles.vipgift.d.b(""));
                if (!TextUtils.isEmpty(key)) {
                    controller.stopTask(key);
                }
                break;
            }
            case 1: {
                String filePath = data.optString(com.xmiles.vipgift.d.b(""));
                String downloadUrl = data.optString(com.xmiles.vipgift.d.b(""));
                // Both the file path and the URL are required; if either is empty, no permission
                // is requested.
                if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(filePath)) {
                    PermissionRequestActivity.requestPermissions(mContext,
                            new String[]{com.xmiles.vipgift.d.b("")},
                            (granted, dontAskAgain) -> onFilePermissionResult(filePath, downloadUrl, granted, dontAskAgain));
                }
                break;
            }
            case 4: {
                String key = data.optString(com.xmiles.vipgift.d.b(""));
                if (!TextUtils.isEmpty(key)) {
                    controller.stopFileTask(key);
                }
                break;
            }
            default:
                break;
        }
    }

    private void onFilePermissionResult(String filePath, String downloadUrl, Boolean granted, Boolean dontAskAgain) {
        // The result can arrive after destroy, in which case it is ignored.
        if (controller == null) {
            return;
        }
        if (granted) {
            controller.startFileTask(filePath, downloadUrl);
        } else {
            // The message sent depends on whether the user chose not to be asked again, so the
            // page can tell a permanent refusal from a one-time refusal.
            callJs(com.xmiles.vipgift.d.b(dontAskAgain.booleanValue() ? "" : ""));
        }
    }

    private void onSinglePermissionResult(String downloadUrl, Boolean granted, Boolean dontAskAgain) {
        // Same guard as the file variant: a result that arrives after destroy is dropped.
        if (controller == null) {
            return;
        }
        if (granted) {
            controller.startSingleTask(downloadUrl);
        } else {
            callJs(com.xmiles.vipgift.d.b(dontAskAgain.booleanValue() ? "" : ""));
        }
    }
}
