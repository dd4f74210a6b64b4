/*
 * One shared instance records a web_page_open statistics event with the address each time a
 * non-null web view is attached; the address is passed on unchecked.
 */
package unnamed;

import android.webkit.WebView;

import com.syvetor.business.statistics.record.StatisticsRecorder;

/**
 * Records which page a web view is opened with.
 */
public class WebViewMonitor {

    private static final WebViewMonitor INSTANCE = new WebViewMonitor();

    public static WebViewMonitor getInstance() {
        return INSTANCE;
    }

    public void attach(WebView webView, String url) {
        if (webView != null) {
            StatisticsRecorder.track("web_page_open", "url", url);
        }
    }
}
