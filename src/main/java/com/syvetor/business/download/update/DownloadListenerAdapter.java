/*
 * Adapts the registry's per-request callback to one DownloadProgressListener by dropping the
 * request argument from every step. The listener gets start, progress, completion and error
 * without knowing which request sent them. Registering one adapter for several downloads would
 * therefore mix their steps into a single stream.
 */
package com.syvetor.business.download.update;

import java.io.File;

import unnamed.DownloadCallbackRegistry;
import unnamed.DownloadProgressListener;
import unnamed.DownloadRequest;

/**
 * Passes a download's steps on to a {@link DownloadProgressListener}, which hears of one download only.
 */
public class DownloadListenerAdapter implements DownloadCallbackRegistry.Callback {

    private final DownloadProgressListener listener;

    public DownloadListenerAdapter(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(DownloadRequest request) {
        listener.onStart();
    }

    @Override
    public void onProgress(DownloadRequest request, long currentBytes, long totalBytes) {
        listener.onProgress(currentBytes, totalBytes);
    }

    @Override
    public void onComplete(DownloadRequest request, File file) {
        listener.onComplete(file);
    }

    @Override
    public void onError(DownloadRequest request, Throwable error) {
        listener.onError(error);
    }
}
