package com.soldelio.collector.reportor;

import android.os.Looper;
import android.util.Log;

import com.soldelio.ime.GlobalConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Holds the process-wide {@link IReportor}.
 */
public final class ReportorHolder {
    private static volatile IReportor instance;

    private ReportorHolder() {
    }

    public static IReportor getInstance() {
        if (instance == null) {
            synchronized (ReportorHolder.class) {
                if (instance == null) {
                    instance = new Reportor();
                }
            }
        }
        return instance;
    }

    public static IReportor getReportor() {
        return getInstance();
    }

    /**
     * Sends each report to the configured server ({@link GlobalConfiguration#getServerUrl()}):
     * a report "url#query" keeps only the path of its url, which is put on the server base, and
     * the query is posted as a form. A report without '#' is fetched with GET. Any 2xx answer
     * counts as accepted.
     */
    static final class Reportor implements IReportor {
        private static final String TAG = "Reportor";
        private static final int TIMEOUT_MS = 15000;
        private static final long FLUSH_WAIT_SECONDS = 60L;

        private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Reportor");
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
        private final List<String> queue = new ArrayList<>();
        /**
         * Reports that were tried and not accepted, waiting for processResponse.
         */
        private final List<String> failed = new ArrayList<>();
        private boolean paused;
        private boolean stopped;

        @Override
        public void start() {
            enqueue(SendLogKeeper.loadRequests(SendLogKeeper.RequestType.PingBack,
                    SendLogKeeper.RequestTarget.BACKEND));
            synchronized (this) {
                stopped = false;
                paused = false;
            }
            scheduleSend(false);
        }

        @Override
        public void pause() {
            synchronized (this) {
                paused = true;
            }
        }

        @Override
        public void resume() {
            synchronized (this) {
                paused = false;
            }
            scheduleSend(false);
        }

        @Override
        public void stop() {
            List<String> pending;
            synchronized (this) {
                stopped = true;
                pending = new ArrayList<>(queue);
                queue.clear();
            }
            // Kept on disk, so nothing is lost if the process ends before the next flush.
            for (String report : pending) {
                SendLogKeeper.saveRequest(SendLogKeeper.RequestType.PingBack, SendLogKeeper.RequestTarget.BACKEND, report);
            }
        }

        @Override
        public void flush() {
            List<String> stored = SendLogKeeper.loadRequests(SendLogKeeper.RequestType.PingBack,
                    SendLogKeeper.RequestTarget.BACKEND);
            enqueue(stored);
            Future<?> task = scheduleSend(true);
            // Off the main thread the caller waits, so the reports are out before it goes on.
            if (task != null && Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    task.get(FLUSH_WAIT_SECONDS, TimeUnit.SECONDS);
                } catch (Exception e) {
                    Log.w(TAG, "flush did not finish: " + e);
                }
            }
        }

        @Override
        public void sendNow() {
            scheduleSend(true);
        }

        @Override
        public void sendLogs(List<String> logs) {
            enqueue(logs);
            scheduleSend(false);
        }

        @Override
        public void report(List<String> reports) {
            sendLogs(reports);
        }

        @Override
        public void processResponse() {
            List<String> toKeep;
            synchronized (this) {
                toKeep = new ArrayList<>(failed);
                failed.clear();
            }
            for (String report : toKeep) {
                SendLogKeeper.saveRequest(SendLogKeeper.RequestType.PingBack, SendLogKeeper.RequestTarget.BACKEND, report);
            }
        }

        @Override
        public void finishResponse() {
            synchronized (this) {
                failed.clear();
            }
        }

        private void enqueue(List<String> reports) {
            if (reports == null || reports.isEmpty()) {
                return;
            }
            synchronized (this) {
                for (Object report : reports) {
                    if (report != null && !queue.contains(report.toString())) {
                        queue.add(report.toString());
                    }
                }
            }
        }

        /**
         * Null when nothing was scheduled: the queue is empty, or held and not forced.
         */
        private Future<?> scheduleSend(boolean force) {
            synchronized (this) {
                if (queue.isEmpty() || (!force && (paused || stopped))) {
                    return null;
                }
            }
            return executor.submit(new Runnable() {
                @Override
                public void run() {
                    sendQueued();
                }
            });
        }

        private void sendQueued() {
            List<String> batch;
            synchronized (this) {
                batch = new ArrayList<>(queue);
                queue.clear();
            }
            int sent = 0;
            for (String report : batch) {
                if (send(report)) {
                    sent++;
                } else {
                    synchronized (this) {
                        failed.add(report);
                    }
                }
            }
            if (!batch.isEmpty()) {
                Log.i(TAG, "sent " + sent + " of " + batch.size() + " reports");
            }
            processResponse();
            finishResponse();
        }

        static boolean send(String report) {
            String url = report;
            String body = null;
            int hash = report.indexOf('#');
            if (hash >= 0) {
                url = report.substring(0, hash);
                body = report.substring(hash + 1);
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setUseCaches(false);
                if (body != null) {
                    byte[] bytes = body.getBytes("UTF-8");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                } else {
                    connection.setRequestMethod("GET");
                }
                int code = connection.getResponseCode();
                drain(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                return code >= 200 && code < 300;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "report not sent: " + e);
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * The report's path and query on the configured server; its own host is not used.
         */
        static String toServerUrl(String url) {
            String base = GlobalConfiguration.getServerUrl();
            try {
                URI uri = new URI(url);
                String path = uri.getRawPath() == null ? "" : uri.getRawPath();
                while (path.startsWith("/")) {
                    path = path.substring(1);
                }
                String query = uri.getRawQuery();
                return query == null ? base + path : base + path + "?" + query;
            } catch (URISyntaxException e) {
                return base;
            }
        }

        private static void drain(InputStream in) throws IOException {
            if (in == null) {
                return;
            }
            try {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // the answer is not used
                }
            } finally {
                in.close();
            }
        }
    }
}
