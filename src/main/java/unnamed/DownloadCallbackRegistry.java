/*
 * A single shared instance collects callbacks, install prompts and one file locator under its own
 * lock. take() hands them over as a Batch and empties the registry. The Batch then passes each
 * download step to every callback and keeps one failing callback from stopping the rest. On
 * completion it gives each install prompt the file and queues it on the main thread for the top
 * activity. Everything meant for a download must be registered before that download calls take().
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.business.download.update.ApkFileLocator;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers what goes with the next download: the callbacks that hear of its steps, the install prompts shown once
 * its file is there, and the locator that names that file. {@link DownloadHelper#start} takes them all for that
 * download, so the registry is empty again for the next one.
 */
public class DownloadCallbackRegistry {

    private static final String TAG = "DownloadCallbackRegistry";

    /**
     * register and take are synchronized on this one instance, so all callers share the same
     * lists.
     */
    private static final DownloadCallbackRegistry INSTANCE = new DownloadCallbackRegistry();

    /**
     * Hears of one download's steps; each step has nothing to do unless overridden.
     */
    public interface Callback {

        /**
         * The empty default bodies let a listener override only the steps it cares about.
         */
        default void onStart(DownloadRequest request) {
        }

        default void onProgress(DownloadRequest request, long currentBytes, long totalBytes) {
        }

        default void onComplete(DownloadRequest request, File file) {
        }

        default void onError(DownloadRequest request, Throwable error) {
        }
    }

    /**
     * These three fields are read and written only inside synchronized methods.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<InstallCreatorBase> installCreators = new ArrayList<>();
    private ApkFileLocator fileLocator;

    public static DownloadCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Prompts accumulate until the next take(); each is shown once when that download completes.
     */
    public synchronized void register(InstallCreatorBase installCreator) {
        installCreators.add(installCreator);
    }

    /**
     * Only one locator is kept, so a second register before take() replaces the first.
     */
    public synchronized void register(ApkFileLocator locator) {
        fileLocator = locator;
    }

    /**
     * The lists are copied before being cleared, so the Batch owns lists that later register calls
     * cannot change. With no locator registered, a default ApkFileLocator is used instead.
     */
    synchronized Batch take() {
        Batch batch = new Batch(new ArrayList<>(callbacks), new ArrayList<>(installCreators),
                fileLocator != null ? fileLocator : new ApkFileLocator(""));
        // Clearing under the same lock gives each registered item to exactly one download. For
        // example, register two callbacks and call take() twice: the first Batch holds both and
        // the second holds none.
        callbacks.clear();
        installCreators.clear();
        fileLocator = null;
        return batch;
    }

    /**
     * What one download took from the registry. A callback that fails is logged and the others still hear of the step.
     */
    static class Batch implements Callback {

        private final List<Callback> callbacks;
        private final List<InstallCreatorBase> installCreators;
        private final ApkFileLocator fileLocator;

        Batch(List<Callback> callbacks, List<InstallCreatorBase> installCreators, ApkFileLocator fileLocator) {
            this.callbacks = callbacks;
            this.installCreators = installCreators;
            this.fileLocator = fileLocator;
        }

        /**
         * Uses the locator captured at take(), not whatever the registry holds now.
         */
        File fileFor(DownloadRequest request) {
            return fileLocator.getFile(request);
        }

        @Override
        public void onStart(DownloadRequest request) {
            for (Callback callback : callbacks) {
                safely(() -> callback.onStart(request));
            }
        }

        @Override
        public void onProgress(DownloadRequest request, long currentBytes, long totalBytes) {
            for (Callback callback : callbacks) {
                safely(() -> callback.onProgress(request, currentBytes, totalBytes));
            }
        }

        @Override
        public void onComplete(DownloadRequest request, File file) {
            for (Callback callback : callbacks) {
                safely(() -> callback.onComplete(request, file));
            }
            // Prompts run only after every callback has heard of completion. Each gets the file
            // before it is shown so that onContentClicked can install it.
            for (InstallCreatorBase installCreator : installCreators) {
                installCreator.setApkFile(file);
                // Dialogs must be shown on the main thread. The top activity is read when the post
                // runs, and if there is none the prompt is dropped, not retried.
                MainThreadRunner.post(() -> {
                    Activity activity = ActivityUtils.getTopActivity();
                    if (activity != null) {
                        safely(() -> installCreator.showDialog(activity));
                    }
                });
            }
        }

        @Override
        public void onError(DownloadRequest request, Throwable error) {
            for (Callback callback : callbacks) {
                safely(() -> callback.onError(request, error));
            }
        }

        /**
         * Only RuntimeException is caught, so an Error still propagates and ends the loop over the
         * remaining callbacks.
         */
        private static void safely(Runnable step) {
            try {
                step.run();
            } catch (RuntimeException e) {
                LogUtils.loge(TAG, "a download callback failed: " + e);
            }
        }
    }
}
