/*
 * Download lifecycle callbacks, each identified by the download id the downloader reports.
 */
package unnamed;

/**
 * 用于监听app在下载流程中的变化
 *
 */
public interface DownloadListener {

    void onDownloadStart(String downloadId);

    void onDownloadFinish(String downloadId);

    void onDownloadFail(String downloadId);

    void onDownloadCancel(String downloadId);
}
