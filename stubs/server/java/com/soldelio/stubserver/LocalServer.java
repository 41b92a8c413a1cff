// Stands in for the app's servers (none can be reached): a small HTTP server on this machine
// that answers GET/HEAD from files and keeps what the app sends (POST/PUT) in a folder.
package com.soldelio.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the app's endpoints on the loopback address.
 * <ul>
 * <li>GET/HEAD /a/b serves files/a/b (the query is ignored); a "Range: bytes=N-" asks for the
 * rest from byte N (206). A missing file is 404.</li>
 * <li>POST/PUT /a/b saves the body as received/&lt;time&gt;-&lt;n&gt;-a_b.body with a .txt beside it
 * (method, path, query, headers), and answers files/a/b when it exists, else "OK".</li>
 * </ul>
 * Usage: {@code java LocalServer [port] [filesDir] [receivedDir]}; the defaults are the port of
 * the system property soldelio.server (the app's setting, default http://127.0.0.1:8765/),
 * stubs/server/files and stubs/server/received. Tests can use {@link #start} and {@link #stop}.
 */
public final class LocalServer {
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";

    private final HttpServer server;
    private final File filesDir;
    private final File receivedDir;
    private final AtomicInteger sequence = new AtomicInteger();

    private LocalServer(int port, File filesDir, File receivedDir) throws IOException {
        this.filesDir = filesDir.getCanonicalFile();
        this.receivedDir = receivedDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    LocalServer.this.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port, see {@link #getPort}). */
    public static LocalServer start(int port, File filesDir, File receivedDir) throws IOException {
        LocalServer s = new LocalServer(port, filesDir, receivedDir);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app as the soldelio.server setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.US);
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        log(method + " " + uri);
        if ("POST".equals(method) || "PUT".equals(method)) {
            save(exchange, method, path, uri.getRawQuery());
            File answer = resolve(path);
            if (answer != null) {
                sendFile(exchange, answer, false);
            } else {
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8), false);
            }
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            File file = resolve(path);
            if (file == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), "HEAD".equals(method));
            } else {
                sendFile(exchange, file, "HEAD".equals(method));
            }
        } else {
            send(exchange, 405, "text/plain", new byte[0], false);
        }
    }

    /** The file under filesDir for the path, or null when there is none (or it leaves filesDir). */
    private File resolve(String path) throws IOException {
        String relative = path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        if (relative.isEmpty()) {
            return null;
        }
        File file = new File(filesDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private void save(HttpExchange exchange, String method, String path, String query) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (!receivedDir.isDirectory() && !receivedDir.mkdirs()) {
            throw new IOException("cannot create " + receivedDir);
        }
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date())
                + "-" + sequence.incrementAndGet() + "-" + path.replaceAll("[^A-Za-z0-9._-]", "_");
        write(new File(receivedDir, name + ".body"), body);
        StringBuilder meta = new StringBuilder();
        meta.append(method).append(' ').append(path).append('\n');
        meta.append("query: ").append(query == null ? "" : query).append('\n');
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            for (String value : header.getValue()) {
                meta.append(header.getKey()).append(": ").append(value).append('\n');
            }
        }
        write(new File(receivedDir, name + ".txt"), meta.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File file, boolean headOnly) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        String type = contentType(file.getName());
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            long from;
            try {
                from = Long.parseLong(range.substring(6, range.length() - 1).trim());
            } catch (NumberFormatException e) {
                from = -1;
            }
            if (from >= 0 && from < data.length) {
                byte[] part = new byte[data.length - (int) from];
                System.arraycopy(data, (int) from, part, 0, part.length);
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                send(exchange, 206, type, part, headOnly);
                return;
            }
        }
        send(exchange, 200, type, data, headOnly);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body, boolean headOnly)
            throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", type);
        if (headOnly) {
            headers.set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".ini")) return "text/plain; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".ogg")) return "audio/ogg";
        if (n.endsWith(".ttf")) return "font/ttf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static void log(String line) {
        System.out.println("[LocalServer] " + line);
    }

    /** The port of the soldelio.server setting, 8765 when it names none. */
    static int defaultPort() {
        String base = System.getProperty("soldelio.server", DEFAULT_SERVER);
        try {
            int port = URI.create(base.trim()).getPort();
            return port > 0 ? port : 80;
        } catch (IllegalArgumentException e) {
            return 8765;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort();
        File files = new File(args.length > 1 ? args[1] : "stubs/server/files");
        File received = new File(args.length > 2 ? args[2] : "stubs/server/received");
        LocalServer s = start(port, files, received);
        log("serving " + files.getAbsolutePath() + " on " + s.getBaseUrl() + ", saving to "
                + received.getAbsolutePath());
    }
}
