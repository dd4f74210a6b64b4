/*
 * A plain mutable holder with no validation. A new request has a null url and file name and silent
 * set to false until the setters run.
 */
package unnamed;

/**
 * One file to download: where from, under what name, and whether it runs without telling the user.
 */
public class DownloadRequest {

    private String url;
    private String fileName;
    private boolean silent;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
