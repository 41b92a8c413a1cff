package com.soldelio.ui.skinui.custom.btnskin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one {@link DownloadItemBase} into filePath through its {@link Downloader}: the bytes go
 * to filePath + ".part", which is renamed when complete. Progress (0-100) and the outcome are
 * reported to the downloader, which tells its callbacks on the main thread.
 */
public class DownloadTask implements Runnable {

    final DownloadItemBase item;
    final Downloader downloader;
    final String filePath;
    private volatile boolean cancelled;
    private volatile Call call;

    public DownloadTask(DownloadItemBase item, Downloader downloader, String filePath) {
        this.item = item;
        this.downloader = downloader;
        this.filePath = filePath;
    }

    public final String getName() {
        return item.getName();
    }

    public final DownloadItemBase getItem() {
        return item;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        File target = new File(filePath);
        File part = new File(filePath + ".part");
        try {
            if (item.getUrl() == null) {
                throw new IOException("no download url for " + item.getName());
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            call = downloader.client().newCall(new Request.Builder().url(item.getUrl()).build());
            Response response = call.execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                downloader.notifyProgress(this, percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (cancelled) {
                part.delete();
                downloader.notifyCancelled(this);
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            item.setFilePath(filePath);
            item.markInstalled();
            downloader.notifySuccess(this);
        } catch (Exception e) {
            part.delete();
            if (cancelled) {
                downloader.notifyCancelled(this);
            } else {
                downloader.notifyFailed(this, e);
            }
        }
    }
}
