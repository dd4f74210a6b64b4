/*
 * Base for download executors; setListener stores the listener and then calls start on every call,
 * so the listener is in place before work begins.
 */
package unnamed;

/**
 * 下载具体操作动作的执行器
 *
 */
public abstract class Downloader {

    DownloadListener listener;

    Downloader() {
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
        start();
    }

    /**
     * 开始下载
     */
    abstract void start();

    /**
     * 结束下载
     */
    abstract void stop();
}
