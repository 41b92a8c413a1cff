package com.soldelio.skin.skinssfloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads packages (themes, sticker packs, dictionaries) into their folder, one task per token,
 * and reports state and progress to the widget bound to that token on the main thread.
 * A relative url is resolved against GlobalConfiguration's server base. The file is written as
 * "name.part" and renamed when complete (and its MD5 matches, when one is given).
 * Widget states: 0 idle, 1 downloading, 2 failed, 3 done.
 */
public class SkinDownLoader {
    private static final String TAG = "SkinDownLoader";
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DONE = 3;

    private static volatile SkinDownLoader instance;

    private final Map<Token, IWidgets> widgets = new HashMap<>();
    private final Set<Token> running = new HashSet<>();
    private final Set<Token> cancelled = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SkinDownLoader() {
    }

    public static SkinDownLoader getInstance() {
        if (instance == null) {
            synchronized (SkinDownLoader.class) {
                if (instance == null) {
                    instance = new SkinDownLoader();
                }
            }
        }
        return instance;
    }

    /** Shows the state of token's download in widget; a running download keeps reporting to it. */
    public final synchronized void bindWidget(Token token, IWidgets widget) {
        if (token == null || widget == null) {
            return;
        }
        widgets.put(token, widget);
        IWidgets.Status status = new IWidgets.Status();
        status.state = running.contains(token) ? STATE_DOWNLOADING : STATE_IDLE;
        widget.updateStatus(status);
    }

    /** Stops reporting to the widget of token (its view is gone); the download goes on. */
    public final synchronized void unbindWidget(Token token) {
        if (token != null) {
            widgets.remove(token);
        }
    }

    public final synchronized boolean isDownloading(Token token) {
        return token != null && running.contains(token);
    }

    public final synchronized void cancel(Token token) {
        if (token != null && running.contains(token)) {
            cancelled.add(token);
        }
    }

    /** Starts downloading info; returns false when it has no url/token or is already running. */
    public final boolean download(final DownloadInfo info) {
        if (info == null || info.token == null || info.url == null) {
            return false;
        }
        synchronized (this) {
            if (running.contains(info.token)) {
                return false;
            }
            running.add(info.token);
            cancelled.remove(info.token);
        }
        postStatus(info.token, STATE_DOWNLOADING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    ok = fetch(info);
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + info.url, e);
                }
                synchronized (SkinDownLoader.this) {
                    running.remove(info.token);
                    cancelled.remove(info.token);
                }
                postStatus(info.token, ok ? STATE_DONE : STATE_FAILED);
            }
        });
        return true;
    }

    /** Absolute urls are used as they are; others are taken relative to the server base. */
    static String resolveUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = GlobalConfiguration.getServerUrl();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    /** The target file: localPath when set, else the url's last segment inside directory. */
    static File targetFile(DownloadInfo info) {
        if (info.localPath != null && !info.localPath.isEmpty()) {
            return new File(info.localPath);
        }
        String name = info.url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = info.token.id;
        }
        return new File(info.directory, name);
    }

    private boolean fetch(DownloadInfo info) throws IOException {
        File target = targetFile(info);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl(info.url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = conn.getContentLength();
            long done = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    synchronized (this) {
                        if (cancelled.contains(info.token)) {
                            return false;
                        }
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        postProgress(info.token, (float) done / total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
            if (!target.exists() && part.exists() && part.length() == 0) {
                part.delete();
            }
        }
        if (info.md5 != null && !info.md5.isEmpty() && !info.md5.equalsIgnoreCase(FileUtils.getFileMd5(part.getPath()))) {
            part.delete();
            return false;
        }
        if (target.exists()) {
            target.delete();
        }
        return part.renameTo(target);
    }

    private void postStatus(final Token token, final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWidgets widget;
                synchronized (SkinDownLoader.this) {
                    widget = widgets.get(token);
                }
                if (widget != null) {
                    IWidgets.Status status = new IWidgets.Status();
                    status.state = state;
                    widget.updateStatus(status);
                }
            }
        });
    }

    private void postProgress(final Token token, final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWidgets widget;
                synchronized (SkinDownLoader.this) {
                    widget = widgets.get(token);
                }
                if (widget != null) {
                    widget.setProgress(progress);
                }
            }
        });
    }
}
