package com.soldelio.collector.reportor;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.soldelio.ime.IMEApplicationContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps requests that could not be sent (no network, server error) until they can be.
 *
 * <p>A request is "url#query". Each kind of request and target has its own file under
 * files/send_logs, one Base64 line per request; at most {@link #MAX_REQUESTS} of the newest are
 * kept. Before the application context is set, requests are kept in memory and written with the
 * next save.
 */
public final class SendLogKeeper {
    private static final String TAG = "SendLogKeeper";
    private static final String DIR_NAME = "send_logs";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    static final int MAX_REQUESTS = 200;

    public enum RequestType {
        PingBack
    }

    public enum RequestTarget {
        BACKEND
    }

    private static final Map<String, List<String>> pendingInMemory = new HashMap<>();

    private SendLogKeeper() {
    }

    /**
     * Stores a pingback request for the backend.
     */
    public static void saveRequest(String request) {
        saveRequest(RequestType.PingBack, RequestTarget.BACKEND, request);
    }

    static synchronized void saveRequest(RequestType type, RequestTarget target, String request) {
        if (request == null || request.length() == 0) {
            return;
        }
        List<String> requests = readAll(type, target);
        List<String> memory = pendingInMemory.remove(key(type, target));
        if (memory != null) {
            requests.addAll(memory);
        }
        requests.add(request);
        if (!writeAll(type, target, requests)) {
            // Everything moves to memory, so a partly written file must not be read again.
            File file = getFile(type, target);
            if (file != null && file.exists() && !file.delete()) {
                Log.w(TAG, "cannot clear " + file);
            }
            pendingInMemory.put(key(type, target), trim(requests));
        }
    }

    /**
     * Takes every stored request of this kind, oldest first, and removes them from the store. A
     * request that then fails to send must be saved again.
     */
    public static synchronized List<String> loadRequests(RequestType type, RequestTarget target) {
        List<String> requests = readAll(type, target);
        List<String> memory = pendingInMemory.remove(key(type, target));
        if (memory != null) {
            requests.addAll(memory);
        }
        File file = getFile(type, target);
        if (file != null && file.exists() && !file.delete()) {
            Log.w(TAG, "cannot clear " + file);
        }
        return requests;
    }

    public static List<String> getLogs(RequestType type, RequestTarget target) {
        return loadRequests(type, target);
    }

    private static List<String> trim(List<String> requests) {
        if (requests.size() <= MAX_REQUESTS) {
            return requests;
        }
        return new ArrayList<>(requests.subList(requests.size() - MAX_REQUESTS, requests.size()));
    }

    private static String key(RequestType type, RequestTarget target) {
        return type.name() + "_" + target.name();
    }

    private static File getFile(RequestType type, RequestTarget target) {
        Context context = IMEApplicationContext.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, key(type, target) + ".log");
    }

    private static List<String> readAll(RequestType type, RequestTarget target) {
        List<String> requests = new ArrayList<>();
        File file = getFile(type, target);
        if (file == null || !file.exists()) {
            return requests;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                try {
                    requests.add(new String(Base64.decode(line, Base64.NO_WRAP), UTF8));
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "skip a damaged line");
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file, e);
        } finally {
            closeQuietly(reader);
        }
        return requests;
    }

    private static boolean writeAll(RequestType type, RequestTarget target, List<String> requests) {
        File file = getFile(type, target);
        if (file == null) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), UTF8);
            for (String request : trim(requests)) {
                writer.write(Base64.encodeToString(request.getBytes(UTF8), Base64.NO_WRAP));
                writer.write('\n');
            }
            writer.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
