// Stand-in for FileDownloader 0.3.x (org.wlf.filedownloader), which no registry serves: one download the downloader remembers by URL.
package org.wlf.filedownloader;

import okhttp3.Call;

public class DownloadFileInfo {

    static final int STATUS_WAITING = 1;
    static final int STATUS_PREPARING = 2;
    static final int STATUS_PREPARED = 3;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_PAUSED = 5;
    static final int STATUS_COMPLETED = 6;
    static final int STATUS_FAILED = 7;

    private final String url;
    private final String fileDir;
    private final String fileName;
    volatile long fileSize;
    volatile long downloadedSize;
    volatile int status;
    /** Set by pause: the transfer stops at its next step. */
    volatile boolean paused;
    volatile Call call;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    boolean isRunning() {
        return status >= STATUS_WAITING && status <= STATUS_DOWNLOADING;
    }

    public String getUrl() {
        return url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    /** The path of the finished file; it is loaded into this path plus ".temp". */
    public String getFilePath() {
        return fileDir + "/" + fileName;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public int getStatus() {
        return status;
    }
}
