/*
 * Runnable that replaces a fixed-name text file, in the directory path returned by e.b, with the
 * bytes of the captured script content; any exception is caught and its message passed to s.a.
 */
package com.mbridge.msdk.webcheck;

import com.mbridge.msdk.foundation.same.b.e;
import com.mbridge.msdk.foundation.tools.q;
import com.mbridge.msdk.foundation.tools.s;

import java.io.File;

final class c$2 implements Runnable {

    final /* synthetic */ String jsContent;

    final /* synthetic */ c helper;

    c$2(final c helper, final String jsContent) {
        this.helper = helper;
        this.jsContent = jsContent;
    }

    @Override
    public final void run() {
        try {
            String dirPath = e.b(com.mbridge.msdk.foundation.same.b.c.MBRIDGE_OTHER);
            String fileName = "web_check_env_js_file.txt";
            File file = new File(dirPath, fileName);
            // Any file left from an earlier run is removed before the new content is handed to
            // q.a.
            if (file.exists())
                file.delete();
            // getBytes() uses the platform default charset, so the stored encoding follows the
            // device setting.
            q.a(this.jsContent.getBytes(), file);
        } catch(Exception e) {
            s.a(c.a_10, e.getMessage());
        }
    }
}
