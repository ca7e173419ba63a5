// Stand-in for FileDownloader 0.3.x (org.wlf.filedownloader), which no registry serves: downloads over OkHttp on worker
// threads into <saveDir>/<fileName>.temp, renames the file when complete, remembers each download by URL (in memory)
// and reports every status on the main thread.
package org.wlf.filedownloader;

import android.content.Context;
import android.os.Handler;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.wlf.filedownloader.DownloadFileInfo.STATUS_COMPLETED;
import static org.wlf.filedownloader.DownloadFileInfo.STATUS_DOWNLOADING;
import static org.wlf.filedownloader.DownloadFileInfo.STATUS_FAILED;
import static org.wlf.filedownloader.DownloadFileInfo.STATUS_PAUSED;
import static org.wlf.filedownloader.DownloadFileInfo.STATUS_PREPARED;
import static org.wlf.filedownloader.DownloadFileInfo.STATUS_PREPARING;
import static org.wlf.filedownloader.DownloadFileInfo.STATUS_WAITING;

/**
 * Unlike FileDownloader, which keeps its download records in a database so that they outlast the
 * app, this stub holds them only in FILES, so each init forgets every earlier download.
 */
public final class FileDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Two downloads at a time; the others wait. */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "file-downloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, DownloadFileInfo> FILES = new ConcurrentHashMap<>();
    private static final List<OnFileDownloadStatusListener> STATUS_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> CHANGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static Handler main;
    private static String defaultSaveDir;

    private FileDownloader() {
    }

    /** Called once by the application: starts with no downloads and no listeners. */
    public static void init(Context context) {
        main = new Handler(context.getMainLooper());
        defaultSaveDir = new File(context.getFilesDir(), "file_downloader").getPath();
        FILES.clear();
        STATUS_LISTENERS.clear();
        CHANGE_LISTENERS.clear();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        STATUS_LISTENERS.add(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.add(listener);
    }

    /** Answers "exist" for a known URL, else asks the server for the size: "new", or "failed" (a malformed URL too). */
    public static void detect(String url, OnDetectBigUrlFileListener listener) {
        if (FILES.containsKey(url)) {
            main.post(() -> listener.onDetectUrlFileExist(url));
            return;
        }
        if (HttpUrl.parse(url) == null) {
            main.post(() -> listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason("malformed url: " + url, null)));
            return;
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                long size = response.body().contentLength();
                response.close();
                main.post(() -> {
                    if (response.isSuccessful()) {
                        String name = url.substring(url.lastIndexOf('/') + 1);
                        listener.onDetectNewDownloadFile(url, name, defaultSaveDir, size);
                    } else {
                        listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason("HTTP " + response.code(), null));
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason(String.valueOf(e), e)));
            }
        });
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName);
        FILES.put(url, info);
        main.post(() -> {
            for (OnDownloadFileChangeListener listener : CHANGE_LISTENERS) {
                listener.onDownloadFileCreated(info);
            }
        });
        start(url);
    }

    /** Starts a known download that is not running; it is fetched again from the start. */
    public static void start(String url) {
        DownloadFileInfo info = FILES.get(url);
        if (info == null || info.isRunning()) {
            return;
        }
        info.paused = false;
        report(info, STATUS_WAITING, 0, 0, null);
        // Queued after the waiting callback, so a pause made there stops the download before it begins.
        main.post(() -> {
            if (info.paused) {
                report(info, STATUS_PAUSED, 0, 0, null);
            } else {
                WORKERS.execute(() -> transfer(info));
            }
        });
    }

    public static void start(List<String> urls) {
        for (String url : urls) {
            start(url);
        }
    }

    /** Starts over: the loaded part and any finished file are dropped first. */
    public static void reStart(String url) {
        DownloadFileInfo info = FILES.get(url);
        if (info == null || info.isRunning()) {
            return;
        }
        new File(info.getFilePath()).delete();
        new File(info.getFilePath() + ".temp").delete();
        info.downloadedSize = 0;
        start(url);
    }

    public static void pause(String url) {
        DownloadFileInfo info = FILES.get(url);
        if (info != null && info.isRunning()) {
            info.paused = true;
            Call call = info.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** Forgets the download (pausing it first) and, when asked, removes its file and its ".temp". */
    public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
        pause(url);
        DownloadFileInfo info = FILES.remove(url);
        if (info == null) {
            return;
        }
        if (deleteDownloadedFile) {
            new File(info.getFilePath()).delete();
            new File(info.getFilePath() + ".temp").delete();
        }
        main.post(() -> {
            for (OnDownloadFileChangeListener changeListener : CHANGE_LISTENERS) {
                changeListener.onDownloadFileDeleted(info);
            }
            if (listener != null) {
                listener.onDeleteDownloadFileSuccess(info);
            }
        });
    }

    /** On a worker: preparing, prepared once the server answers, downloading at most every 200 ms, then the end. */
    private static void transfer(DownloadFileInfo info) {
        report(info, STATUS_PREPARING, 0, 0, null);
        File temp = new File(info.getFilePath() + ".temp");
        try {
            Call call = CLIENT.newCall(new Request.Builder().url(info.getUrl()).build());
            info.call = call;
            if (info.paused) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new FileDownloadStatusFailReason(info.getUrl(), "HTTP " + response.code(),
                            FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, null);
                }
                ResponseBody body = response.body();
                info.fileSize = body.contentLength();
                // The count starts at zero again and the .temp is written from its first byte,
                // unlike FileDownloader, which resumes a paused download from the bytes it already
                // has.
                info.downloadedSize = 0;
                temp.getParentFile().mkdirs();
                report(info, STATUS_PREPARED, 0, 0, null);
                long begin = System.currentTimeMillis();
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !info.paused && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        info.downloadedSize += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 200 || info.downloadedSize == info.fileSize) {
                            lastReport = now;
                            float bytesPerMs = info.downloadedSize / (float) Math.max(now - begin, 1);
                            report(info, STATUS_DOWNLOADING, bytesPerMs * 1000 / 1024,
                                    (long) ((info.fileSize - info.downloadedSize) / bytesPerMs / 1000), null);
                        }
                    }
                }
            }
            if (info.paused) {
                report(info, STATUS_PAUSED, 0, 0, null);
            } else if (temp.renameTo(new File(info.getFilePath()))) {
                report(info, STATUS_COMPLETED, 0, 0, null);
            } else {
                throw new IOException("无法保存文件 " + info.getFilePath());
            }
        } catch (FileDownloadStatusFailReason reason) {
            report(info, STATUS_FAILED, 0, 0, reason);
        } catch (IOException e) {
            if (info.paused) {
                report(info, STATUS_PAUSED, 0, 0, null);
            } else {
                String type = e instanceof SocketTimeoutException ? FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
                        : FileDownloadStatusFailReason.TYPE_UNKNOWN;
                report(info, STATUS_FAILED, 0, 0, new FileDownloadStatusFailReason(info.getUrl(), String.valueOf(e), type, e));
            }
        } finally {
            info.call = null;
        }
    }

    /** Sets the status now and hands it to the listeners on the main thread, in the order reported. */
    private static void report(DownloadFileInfo info, int status, float speed, long remaining, FileDownloadStatusFailReason reason) {
        info.status = status;
        main.post(() -> {
            for (OnFileDownloadStatusListener listener : STATUS_LISTENERS) {
                switch (status) {
                    case STATUS_WAITING:
                        listener.onFileDownloadStatusWaiting(info);
                        break;
                    case STATUS_PREPARING:
                        listener.onFileDownloadStatusPreparing(info);
                        break;
                    case STATUS_PREPARED:
                        listener.onFileDownloadStatusPrepared(info);
                        break;
                    case STATUS_DOWNLOADING:
                        listener.onFileDownloadStatusDownloading(info, speed, remaining);
                        break;
                    case STATUS_PAUSED:
                        listener.onFileDownloadStatusPaused(info);
                        break;
                    case STATUS_COMPLETED:
                        listener.onFileDownloadStatusCompleted(info);
                        break;
                    default:
                        listener.onFileDownloadStatusFailed(info.getUrl(), info, reason);
                }
            }
            for (OnDownloadFileChangeListener listener : CHANGE_LISTENERS) {
                listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
            }
        });
    }
}
