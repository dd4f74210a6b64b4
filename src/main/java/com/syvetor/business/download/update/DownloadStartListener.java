/*
 * A download callback that shows a "started" toast when a download that is not silent begins.
 * Silent ones start without a message.
 */
package com.syvetor.business.download.update;

import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.R;
import com.syvetor.business.utils.AppContext;

import unnamed.DownloadCallbackRegistry;
import unnamed.DownloadRequest;
import unnamed.MainThreadRunner;

/**
 * Tells the user that a download has started, unless it runs silently.
 */
public class DownloadStartListener implements DownloadCallbackRegistry.Callback {

    @Override
    public void onStart(DownloadRequest request) {
        if (!request.isSilent()) {
            // Posted through MainThreadRunner, so the toast comes from the main thread whichever
            // thread reports the start.
            MainThreadRunner.post(() -> ToastHelper.show(AppContext.getContext(),
                    AppContext.getContext().getString(R.string.download_started)));
        }
    }
}
