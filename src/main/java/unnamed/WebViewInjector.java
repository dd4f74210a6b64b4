/*
 * One shared instance turns cookies on before a page loads, third-party ones too for that view,
 * and stores the device header JSON as a phead cookie for the page's address. A null view or an
 * empty address does nothing.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.utils.AppContext;

/**
 * Gives a page the app's device header before it loads: as a cookie (URL-encoded JSON) of the page's address.
 */
public class WebViewInjector {

    private static final WebViewInjector INSTANCE = new WebViewInjector();

    public static WebViewInjector getInstance() {
        return INSTANCE;
    }

    public void inject(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Uri.encode keeps the JSON's quotes, commas and semicolons from breaking the cookie's
        // name=value form.
        cookieManager.setCookie(url, "phead=" + Uri.encode(NetParamsHelper.getPheadJson(AppContext.getContext(), true).toString()));
    }
}
