/*
 * Serves web-view resources from disk, chosen by file extension. interceptRequest accepts only GET
 * requests and passes the address on. interceptUrl takes http and https addresses whose path ends
 * in a listed extension and looks for a file named by a hash of the address. If the file is
 * missing it fetches it once with OkHttp, then streams it back with a type taken from the
 * extension. Any failure returns null, so the web view falls back to loading the resource itself.
 */
package com.syvetor.business.net.webviewcache;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.syvetor.base.utils.HashUtils;
import com.syvetor.business.utils.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the pages' scripts, styles, pictures and fonts on disk: the first load of one fetches and keeps it, the
 * next ones are served from the disk. Everything else the web view loads itself.
 */
public class WebViewCacheManager {

    private static final String DIR = "webview_cache";
    /**
     * Extensions kept on disk, in lower case. The address's extension is lowercased before
     * matching, so PNG matches png.
     */
    private static final String[] CACHED = {"js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "woff", "woff2", "ttf"};

    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();

    /**
     * One shared client with 15-second connect and read limits. execute runs on the calling
     * thread, so a cache miss blocks that request until the fetch ends or times out.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static WebViewCacheManager getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptUrl(request.getUrl().toString());
    }

    /**
     * @return the kept resource of the address, or null when the web view loads it itself
     */
    public WebResourceResponse interceptUrl(String url) {
        String extension = extension(url);
        if (extension == null) {
            return null;
        }
        // The name is a hash of the whole address, query included, so addresses that differ only
        // in their query are kept apart.
        File file = new File(new File(AppContext.getContext().getCacheDir(), DIR), key(url));
        try {
            // A file already on disk is served without a network call. Otherwise it is fetched,
            // and a failed fetch returns null.
            if (!file.isFile() && !fetch(url, file)) {
                return null;
            }
            InputStream in = new FileInputStream(file);
            // MimeTypeMap turns the extension into the type, for example css into text/css.
            return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension), "UTF-8", in);
        } catch (IOException e) {
            return null;
        }
    }

    private boolean fetch(String url, File file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed status or a missing body writes nothing and leaves the load to the web
            // view.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            file.getParentFile().mkdirs();
            // The copy goes to a .part file and is renamed only when complete, so an interrupted
            // download never sits under the real name for later loads to serve.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String extension(String url) {
        // Only http and https are handled; every other scheme goes to the web view.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null || path.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        for (String cached : CACHED) {
            if (cached.equals(extension)) {
                return extension;
            }
        }
        return null;
    }

    private static String key(String url) {
        return HashUtils.hash(url);
    }
}
