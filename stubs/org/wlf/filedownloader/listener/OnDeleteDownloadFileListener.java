// Stand-in for FileDownloader 0.3.x (org.wlf.filedownloader), which no registry serves: told when FileDownloader.delete has removed a download.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);
}
