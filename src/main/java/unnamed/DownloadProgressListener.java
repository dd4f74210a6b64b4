/*
 * Contract for one download's events: start, byte progress, completion with the file, or an error.
 */
package unnamed;

import java.io.File;

/**
 * Hears one download from start to end.
 */
public interface DownloadProgressListener {

    void onStart();

    void onComplete(File file);

    void onProgress(long currentBytes, long totalBytes);

    void onError(Throwable ex);
}
