// Stand-in for FileDownloader 0.3.x (org.wlf.filedownloader), which no registry serves: the answer to FileDownloader.detect.
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {

    /** The downloader does not know the URL; the server gave its size. */
    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    /** The downloader already has a download for the URL. */
    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends Exception {

        public DetectBigUrlFileFailReason(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
