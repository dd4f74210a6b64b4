/*
 * Downloader whose start and stop do nothing, so its listener never fires.
 */
package unnamed;

/**
 * 不做任何下载动作
 *
 */
public class NoopDownloader extends Downloader {

    @Override
    void start() {

    }

    @Override
    void stop() {

    }
}
