/*
 * Hands a page's file-chooser requests to a FileChooserCallback supplied by the screen. Newer web
 * views call onShowFileChooser and expect an array of uris; older ones call the undeclared
 * openFileChooser and expect one uri. With no callback the newer request returns false, leaving
 * the web view's own handling, and the older one is ignored.
 */
package com.syvetor.business.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web pages' chrome client: a page's file chooser goes to the screen that holds it.
 */
public class WebViewCallbacks extends WebChromeClient {

    /**
     * Picks the files a page asked for and hands them to the callback (null when the user picked none).
     */
    public interface FileChooserCallback {

        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    /**
     * The name some screens use for {@link FileChooserCallback}.
     */
    public interface FileChooserListener extends FileChooserCallback {
    }

    private final FileChooserCallback callback;

    public WebViewCallbacks(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (callback == null) {
            return false;
        }
        callback.showFileChooserCallBack(filePathCallback);
        // Returning true takes over the request, so filePathCallback must then be answered once,
        // or the page cannot open a chooser again.
        return true;
    }

    /**
     * The file chooser of the system's older web views.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (callback != null) {
            callback.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }
}
