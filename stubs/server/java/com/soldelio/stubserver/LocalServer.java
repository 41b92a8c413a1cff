// Stands in for the app's servers (none can be reached): a small HTTP server on this machine
// that answers GET/HEAD from files and keeps what the app sends (POST/PUT) in a folder.
//
// README
// ------
// Start: java stubs/server/java/com/soldelio/stubserver/LocalServer.java [port] [filesDir] [receivedDir]
// (defaults 8765 or the port of -Dsoldelio.server, stubs/server/files, stubs/server/received).
// The app reaches it through com.soldelio.ime.GlobalConfiguration (system property
// soldelio.server, default http://127.0.0.1:8765/). The files are written by
// stubs/server/make_files.py (python3; re-run it to regenerate them); config/global.xml and the
// speed test files are kept by hand.
//
// How a request is answered
// - GET/HEAD /a/b: files/a/b, else files/a/b.xml|.json|.txt|.pb (the extension sets the content
//   type); 404 when none exists. "Range: bytes=N-" gives a 206 answer.
// - In .xml/.json/.txt/.html answers "{{SERVER}}" becomes http://<host the request was addressed
//   to>:<this port>/, so the absolute URLs in lists lead back here; in .pb answers so does a
//   string field that begins with it (the enclosing messages get their new lengths), also in the
//   .pb entries of the .ssf/.zip packs (forest.ssf's skin.pb names its desktop wallpaper so).
// - POST/PUT, and GET of the report paths (/pingback.gif, /report, /api/collectskin,
//   /setuploadvoicecount): the body and a .txt of method, path, query and headers are saved in
//   received/, then the file for the path is the answer, else "OK".
// - Computed answers: /oversea/translate (the text tagged with the target language, since no
//   translation service is rebuilt) and /api/getsingledictfile (the dictionary zip of lan/cou).
// - Answers that the query selects (selectAnswer): the path's file is the catalogue of every
//   entry with the values that select it, and the answer holds the entries the query selects:
//   GIF pages by tag and page (api/gif/search, oversea/search), themes by category and page
//   (getnewthemelistbycate, getallfeaturetheme, api/getSkinList), by id (getthemebyid) and the
//   others than one (getjsonsuggestthemeapk), a sticker pack's images (api/getstickerdetail),
//   slide typing per language (getdictslide) and a sound pack (api/getSoundItem/<id>.pb).
//   Other queries carry only the device's common parameters; those answers are plain files.
// - Encrypted requests: POST /q (the gateway; its RSA key pair is made for this replacement, the
//   private half is GATEWAY_PRIVATE_KEY) and POST /athena (athena/AES's key table) are decrypted,
//   the request inside (for Athena: GET /<each name>) is answered as above, and the answer goes
//   back encrypted as the app reads it.
//
// What is served (path: caller -> file under files/)
// config        config/global.xml: LoadGlobalConfig; api/getlangconfig: GetLanguageConfig (zip of
//               lang_config.json, ads_config_v2.json with no strategies, explorer words);
//               adsstrategy: AdsStrategyReceiver (no strategies); base/switch: SlideDownloader;
//               api/getbillingconfig: BillingSwitchChecker (premium switch off); api/getpatch:
//               PatchChecker (version 0, no patch); notifications: ActivationRequest;
//               api/canuploadvoice + api/getvoicetoken: VoiceConfigChecker/VoiceTokenChecker;
//               api/getlstm: LSTMDownloader (status close); getdictslide: SlideDownloader
//               (by dictTokens).
// themes        getthemecatelist, getthemelist, api/getthemelist (XML, SkinContext/ThemeUtils);
//               getnewthemeentry, getallfeaturetheme (by page), getnewthemelistbycate (by cateid
//               and page) (JSON, SkinInfoMgr); getjsonsuggestthemeapk (by uid), getthemebyid (by
//               id), api/getremoteskin, api/getwizardtheme,
//               api/getremotewizard, api/checkthemenotify; api/getSkinHome, api/getSkinList,
//               api/getSkinCategoryList, api/themeButton (protobuf, skin2; getSkinList by id and
//               page); downloads
//               themes/ocean.ssf, themes/forest.ssf (+ .png previews; forest has a desktop wallpaper,
//               themes/forest_wallpaper.png), themes/buttons/round.zip;
//               uploadtheme/cusuploadtheme (POST, kept) answer code 200.
// stickers      api/getstickerlist (XML, StickContext), api/getstickerdetail (by stickid),
//               api/stickerselectconfig; stickers/smiles.zip and its images.
// GIFs          api/gif/hotwords, api/gif/hot, api/gif/search (GifRequestHelper JSON; by tag
//               and page), oversea/search (NewGifRequest; by tag and page), search_config,
//               getemojiwhites, api/tenor/registershare (POST); gif/1.gif .. gif/6.gif.
// emoji         api/gethotemoji (EmojiHotChecker), api/getemojimaker + emojimaker/emoji.zip
//               (EmojiMakerChecker), api/getemojimakerlist, emoji_config + emoji/emoji.dict.
// dictionaries  api/getAllDicts (protobuf, MultiOnlineStorage; urls dict/<tag>.zip?md5=...),
//               api/dict/fr.zip, de.zip, es.zip, ja.zip, api/getsingledictfile (computed),
//               api/getalldictlist, api/getselecteddictlist, api/v1/checkdictupdate and
//               api/checkdictupdate (no update); api/getkeyboardversion + keyboard/keyboard.zip
//               (KeyboardChecker, layouts).
// sound, font   api/getSoundList, api/getSoundItem?id= (protobuf, one "click" pack);
//               api/getFontList (protobuf) + fonts/SoldelioBlocks.zip.
// messages      api/getmessageupdate (NewMessagesChecker), api/gettoppicks + news/
//               (MessageBoxFragment), api/getActivityList (protobuf, events),
//               api/getupdatelist (UpdateModel: no newer version), api/getmarketinfo (off),
//               api/feedback (POST, kept; answers "succeed"), api/accountInfo.
// pages         privacy.html, terms.html, improvement.html, facebook.html.
// kept only     pingback.gif (POST/GET), report, UploadServlet, setuploadvoicecount.
// encrypted     q: oversea/translate (TranslateSecRequest), api/accountInfo (LoginMgr);
//               athena (also kept): emoji_config (EmojiDataMgr), speed_test (NetWorkConfigStorage;
//               names speedtest/small.txt, the speed test download), search_config (SearchHelper).
// Not served    the Athena language list and layout sets (all_languages, keyboard_layout:<token>:
//               no files, 404), the speech API (gRPC) and the explorer search (ExNavApi).
package com.soldelio.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpPrincipal;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the app's endpoints on the loopback address.
 * <ul>
 * <li>GET/HEAD /a/b serves files/a/b, or files/a/b.xml, .json, .txt or .pb; a "Range: bytes=N-"
 * asks for the rest from byte N (206). A missing file is 404.</li>
 * <li>POST/PUT /a/b, and GET of the report paths, save the body as
 * received/&lt;time&gt;-&lt;n&gt;-a_b.body with a .txt beside it (method, path, query, headers), and
 * answer the file for /a/b when it exists, else "OK".</li>
 * <li>/oversea/translate and /api/getsingledictfile are computed from their query, and the
 * paths of {@link #selectAnswer} answer the entries of their file that the query selects.</li>
 * <li>POST /q and /athena carry encrypted requests: the request inside is answered as above, and
 * the answer is encrypted again.</li>
 * </ul>
 * Usage: {@code java LocalServer [port] [filesDir] [receivedDir]}; the defaults are the port of
 * the system property soldelio.server (the app's setting, default http://127.0.0.1:8765/),
 * stubs/server/files and stubs/server/received. Tests can use {@link #start} and {@link #stop}.
 */
public final class LocalServer {
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";
    /** Replaced by the request's base URL in text answers. */
    static final String SERVER_PLACEHOLDER = "{{SERVER}}";
    /** Tried in this order when files/&lt;path&gt; itself does not exist. */
    private static final String[] EXTENSIONS = {".xml", ".json", ".txt", ".pb"};
    /** GET requests that carry a report in their query; they are kept like a POST. */
    private static final Set<String> REPORT_PATHS = new HashSet<>(Arrays.asList(
            "/pingback.gif", "/report", "/api/collectskin", "/setuploadvoicecount"));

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
        boolean get = "GET".equals(method) || "HEAD".equals(method);
        if ("POST".equals(method) && "/q".equals(path)) {
            gateway(exchange);
        } else if ("POST".equals(method) && "/athena".equals(path)) {
            athena(exchange, save(exchange, method, path, uri.getRawQuery()));
        } else if ("POST".equals(method) || "PUT".equals(method) || (get && REPORT_PATHS.contains(path))) {
            save(exchange, method, path, uri.getRawQuery());
            File answer = resolve(path);
            if (answer != null) {
                sendFile(exchange, answer, "HEAD".equals(method));
            } else {
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8), "HEAD".equals(method));
            }
        } else if ("/oversea/translate".equals(path)) {
            translate(exchange, uri.getRawQuery());
        } else if (get && "/api/getsingledictfile".equals(path)) {
            singleDict(exchange, uri.getRawQuery(), "HEAD".equals(method));
        } else if (get && selectAnswer(exchange, path, parseQuery(uri.getRawQuery()), "HEAD".equals(method))) {
            return;
        } else if (get) {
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

    /**
     * TranslateApi: oversea/translate?tag=&lt;text&gt;&amp;kb=&lt;source&gt;&amp;target=&lt;lang&gt;.
     * Answers {"code":0,"data":"&lt;url-encoded text&gt;"} with the text tagged with the target
     * language, e.g. "[fr] good morning": a stand-in, no translation service is rebuilt. Without
     * text the answer is code 1 (the app's error path).
     */
    private static void translate(HttpExchange exchange, String rawQuery) throws IOException {
        Map<String, String> query = parseQuery(rawQuery);
        String text = query.get("tag");
        String target = query.get("target");
        String json;
        if (text == null || text.trim().isEmpty()) {
            json = "{\"code\":1,\"data\":\"\"}";
        } else {
            String result = "[" + (target == null || target.isEmpty() ? "?" : target) + "] " + text.trim();
            json = "{\"code\":0,\"data\":\"" + URLEncoder.encode(result, "UTF-8") + "\"}";
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), false);
    }

    /**
     * api/getsingledictfile?lan=&lt;language&gt;&amp;cou=&lt;country&gt;: the zip
     * files/api/dict/&lt;lan&gt;&lt;cou&gt;.zip (e.g. zhTW.zip), else files/api/dict/&lt;lan&gt;.zip, else 404.
     */
    private void singleDict(HttpExchange exchange, String rawQuery, boolean headOnly) throws IOException {
        Map<String, String> query = parseQuery(rawQuery);
        String lan = query.get("lan") == null ? "" : query.get("lan").replaceAll("[^A-Za-z]", "");
        String cou = query.get("cou") == null ? "" : query.get("cou").replaceAll("[^A-Za-z]", "");
        File file = null;
        if (!lan.isEmpty() && !cou.isEmpty()) {
            file = resolve("/api/dict/" + lan + cou.toUpperCase(Locale.US) + ".zip");
        }
        if (file == null && !lan.isEmpty()) {
            file = resolve("/api/dict/" + lan + ".zip");
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), headOnly);
        } else {
            sendFile(exchange, file, headOnly);
        }
    }

    // ------------------------------------------------------------------ encrypted requests

    /**
     * Private half of the gateway's RSA key pair, made for this replacement (PKCS#8, Base64). Its
     * public half is the app's SoldelioUrlEncrypt.rsaPublicKey (a PUBLICKEYBLOB, as
     * MSKeyToJKey.parsePublicKey reads it).
     */
    private static final String GATEWAY_PRIVATE_KEY = ""
            + "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDDM+SrZ0Niyd8JuiCcjIOQZHAylLlfSghRR5DDtahg7Q1P"
            + "yO8RMxpsyIx3aiBBw5VYE+lm82Z1cRMEGNJYguSgaZ3pwz2TEbeim5idMGUhmhCg8/SEEnHgQId1A7qV9hkee2c14m6tqoRx"
            + "zePfX9gQB5XLqReOy0whV7awL5OyN6kmQ/9xvJugS7hb6GJym+DYQWe/Oir55eHcrKo8g+v0kOeHS/x6W2EoWNmmIvzc4+M/"
            + "/aTmhMQ2sgYNY0v/OOCphnJtRfEe5FT+uLpoSN4PaB7m2SQ33zyeGv2v6AKbXu2yU5jjsjTHMeFjzJDikl1IHuWZhmzl6MWV"
            + "Kgshs54hAgMBAAECggEAA/Eq14lM05RnFC+1k+PEjmhw2ZymR7XbiCStWD51aYuv/qH8rfi9ul+scobqotlbzT0NtB4LPijr"
            + "7OPBb7co/dJUNZHTTwKHFloVEWuWR0DwwAddM0OaGCDFe4f5PykKpdJxKaXqfUhZx2CUjwDFAMHedQ/zoVcasPuv/UvgrDMp"
            + "eJYAw4aIxK2fdpZFIHiiNlShwT7stPX61gUu2amzJq7r4S7kxVZL7K3mg4wncNzxNG/pLisesylzrlKeCBDlQ0C+VnGUbkTj"
            + "tiAzg4QBdrzyNDqNmbRZyOgNsIBbMEk7XOZbvOle6e6XnKPI/EOI+u1fq7M+ykP0fe+DTKv0aQKBgQD7SMU3aF42iId5xjZ1"
            + "wVeiYX7vALbck5kvpZ7eHEexmATNORlbktuI39IKQjc8Nw3LTApqfJgnDBfSt4783vo15N7kRdE9hoE1qH0ed7pwAGwnXVBd"
            + "rL7hgSC9IRWBGVUGrg7Q4ihjM90go6BP+GQI/dNpByX4RFLpCR5i5RvxLQKBgQDG3bGVvXzmQrpy9nW6Qhe4bR5VLWiGnLaK"
            + "LP32IRiTpoTWS7oh+MxLYHLZjibxfBQrm+stodz4y8tDuTFgHK416Ou4enOpeDdpao89Nyc9p519QgNw5wNw0u0tZedb9KjG"
            + "AxC5D1jqX0xUlJM6nnNV2ExWjJcZt/m3bikDNUoxRQKBgQCdYUhTmYRYN05SUHhPbBZM1y8+1X2xzKeGlf5YMfIdIo7vUbG2"
            + "DtZ8dWIBltMtXXXAPBHR+9L3sbVB/kEJ00V2d6+53JheJl3Kk4o5iNc1yq3yQZlR8h1i8xLkIVJslscP9ffFj7+n0hXOmWyQ"
            + "aYuNrhu4jgeT5Ibg+RsU6VWEyQKBgAmPuS0Y6jtr8+j5Hpnw+ZD9dhrkTwVB3ajxFtjRqIvY0sQ26eEeRDxPi9YX9plfvNyH"
            + "55vPD3/K1KAR9GTJnDqtU0AQayU3yXpBDFgGIdXeDD1sghvYj5rKGWs4XhJWxhKXLSOosD68jD/40MddvO/gsXLr2Yv8A36l"
            + "RkWIN2P9AoGBALpRt+VqcwvrqxZcEdlA77m8XFZ10/WO2Z95wYhezk5/tMev3YC6h/dfANrbjDtQQ7BXU1NJZymsjnnKnH4r"
            + "p9gea7iOk4X0jR0Qg4yPIhAoVSo5sB0fNhiLgeTNX8gacY2YvfD1i0in9tBIVCyf6Ds6F59gy1yfVn899iFRcUEo";

    /** athena/AES's key table as the app holds it: key and IV of each Enc type. */
    private static final String[][] ATHENA_KEYS = {{"PLACEHOLDER_KEY_0000000000000000", "PLACEHOLDER_IV00"}};

    /**
     * The encrypted gateway "q" (EncryptWallRequestInterceptor). The form body is
     * SoldelioUrlEncrypt.encryptUrl's payload, Base64 texts with no separator: the base URL, the
     * query (optional), the POST body (optional), each AES-CBC of its raw deflate, then the AES
     * key and IV, each RSA with the gateway's public key. The inner request (a POST when it has a
     * body, else a GET; the app's gateway clients always add the common query) is served as it is
     * in plain, and a success goes back as decryptPayload reads it: Base64 of AES-CBC of a 4-byte
     * prefix (the answer's length) and the answer's raw deflate. Other answers go back as they are.
     */
    private void gateway(HttpExchange exchange) throws IOException {
        String payload = new String(readAll(exchange.getRequestBody()), StandardCharsets.US_ASCII).trim();
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(GATEWAY_PRIVATE_KEY)));
            int rsaLength = ((((RSAKey) key).getModulus().bitLength() + 7) / 8 + 2) / 3 * 4;
            int end = payload.length() - 2 * rsaLength;
            if (end <= 0) {
                throw new IllegalArgumentException("payload too short");
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key);
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(payload.substring(end, end + rsaLength)));
            byte[] aesIv = rsa.doFinal(Base64.getDecoder().decode(payload.substring(end + rsaLength)));
            List<byte[]> parts = gatewayParts(payload.substring(0, end), aesKey, aesIv);
            String target = URI.create(new String(parts.get(0), StandardCharsets.UTF_8)).getRawPath();
            if (parts.size() > 1) {
                target += "?" + encodeQuery(new String(parts.get(1), StandardCharsets.UTF_8));
            }
            Inner inner = serveInner(exchange, parts.size() > 2 ? "POST" : "GET", target,
                    parts.size() > 2 ? parts.get(2) : new byte[0]);
            byte[] answer = inner.answer.toByteArray();
            if (inner.code / 100 == 2 && answer.length > 0) {
                ByteArrayOutputStream sealed = new ByteArrayOutputStream();
                new DataOutputStream(sealed).writeInt(answer.length);
                sealed.write(deflateRaw(answer));
                answer = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, aesKey, aesIv, sealed.toByteArray()));
            }
            String type = inner.getResponseHeaders().getFirst("Content-Type");
            send(exchange, inner.code, type == null ? "text/plain" : type, answer, false);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            send(exchange, 400, "text/plain", ("Bad payload: " + e).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    /**
     * The AES parts before the gateway payload's keys. They have no separator: each ends where its
     * Base64 text decrypts and inflates whole (a raw deflate stream marks its own end).
     */
    private static List<byte[]> gatewayParts(String text, byte[] key, byte[] iv) {
        List<byte[]> parts = new ArrayList<>();
        for (int start = 0, blocks = 1; start < text.length(); blocks++) {
            int end = start + (16 * blocks + 2) / 3 * 4;
            if (end > text.length()) {
                throw new IllegalArgumentException("no whole part at " + start);
            }
            byte[] part;
            try {
                part = inflateRaw(aes(Cipher.DECRYPT_MODE, key, iv, Base64.getDecoder().decode(text.substring(start, end))));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                part = null;
            }
            if (part != null) {
                parts.add(part);
                start = end;
                blocks = 0;
            }
        }
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("no base URL");
        }
        return parts;
    }

    /** The gateway's query is carried decoded ("a=b c&d=e"): encoded again for the inner request. */
    private static String encodeQuery(String query) throws IOException {
        StringBuilder raw = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            raw.append(raw.length() == 0 ? "" : "&").append(URLEncoder.encode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"));
            if (eq >= 0) {
                raw.append('=').append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return raw.toString();
    }

    /**
     * The Athena service (AthenaRequestIntercepter, athena/EncryptUtil). The body is an Enc (type 1,
     * data 3: AES-CBC, with the key table's entry of its type, of the raw deflate of an
     * UpStreamBody); it is kept in receivedDir like other POSTs. Each UpStream (name 1) names what
     * the app asked for, the path it had (e.g. emoji_config, speed_test): it is served as
     * GET /&lt;name&gt; is, and the answers go back as DownStreams (name 1, data 5) of a
     * DownStreamBody, in an Enc of type 0 as EncryptUtil.decryptEnc reads it. A name that is not
     * served is answered with its status.
     */
    private void athena(HttpExchange exchange, byte[] body) throws IOException {
        try {
            Map<Integer, List<Object>> enc = protoFields(body);
            int type = enc.containsKey(1) ? (int) (long) (Long) enc.get(1).get(0) : 0;
            byte[] up = inflateRaw(athenaAes(Cipher.DECRYPT_MODE, type, (byte[]) enc.get(3).get(0)));
            if (up == null) {
                throw new IllegalArgumentException("not a deflate stream");
            }
            ByteArrayOutputStream downs = new ByteArrayOutputStream();
            List<Object> upStreams = protoFields(up).get(1);
            for (Object upStream : upStreams == null ? new ArrayList<>() : upStreams) {
                byte[] name = (byte[]) protoFields((byte[]) upStream).get(1).get(0);
                String path = new URI(null, null, "/" + new String(name, StandardCharsets.UTF_8), null).getRawPath();
                Inner inner = serveInner(exchange, "GET", path, new byte[0]);
                if (inner.code / 100 != 2) {
                    send(exchange, inner.code, "text/plain", inner.answer.toByteArray(), false);
                    return;
                }
                ByteArrayOutputStream down = new ByteArrayOutputStream();
                down.write(protoField(1, name));
                down.write(protoField(5, inner.answer.toByteArray()));
                downs.write(protoField(1, down.toByteArray()));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            answer.write(protoField(3, athenaAes(Cipher.ENCRYPT_MODE, 0, deflateRaw(downs.toByteArray()))));
            send(exchange, 200, "application/x-protobuf", answer.toByteArray(), false);
        } catch (GeneralSecurityException | URISyntaxException | RuntimeException e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    private static byte[] athenaAes(int mode, int type, byte[] data) throws GeneralSecurityException {
        return aes(mode, ATHENA_KEYS[type][0].getBytes(StandardCharsets.US_ASCII),
                ATHENA_KEYS[type][1].getBytes(StandardCharsets.US_ASCII), data);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] deflateRaw(byte[] data) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** The data of one whole raw deflate stream that uses all the input; null for anything else. */
    private static byte[] inflateRaw(byte[] data) {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, n);
            }
            return inflater.getRemaining() == 0 ? out.toByteArray() : null;
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /** A protobuf message's fields: number to values (Long for varints, byte[] for length-delimited). */
    private static Map<Integer, List<Object>> protoFields(byte[] data) {
        Map<Integer, List<Object>> fields = new HashMap<>();
        int[] at = {0};
        while (at[0] < data.length) {
            long key = varint(data, at);
            Object value;
            if ((key & 7) == 0) {
                value = varint(data, at);
            } else if ((key & 7) == 2) {
                int length = (int) varint(data, at);
                if (length < 0 || at[0] + length > data.length) {
                    throw new IllegalArgumentException("field past the end");
                }
                value = Arrays.copyOfRange(data, at[0], at[0] + length);
                at[0] += length;
            } else {
                throw new IllegalArgumentException("wire type " + (key & 7));
            }
            List<Object> values = fields.get((int) (key >>> 3));
            if (values == null) {
                fields.put((int) (key >>> 3), values = new ArrayList<>());
            }
            values.add(value);
        }
        return fields;
    }

    /** Serves a request carried inside an encrypted one as this server serves it in plain. */
    private Inner serveInner(HttpExchange outer, String method, String target, byte[] body) throws IOException {
        Inner inner = new Inner(outer, method, URI.create(target), body);
        handle(inner);
        return inner;
    }

    /** A request carried inside an encrypted one: it has the outer one's headers and addresses, and is answered into memory. */
    private static final class Inner extends HttpExchange {
        private final HttpExchange outer;
        private final String method;
        private final URI uri;
        private final InputStream body;
        private final Headers responseHeaders = new Headers();
        final ByteArrayOutputStream answer = new ByteArrayOutputStream();
        int code = 500;

        Inner(HttpExchange outer, String method, URI uri, byte[] body) {
            this.outer = outer;
            this.method = method;
            this.uri = uri;
            this.body = new ByteArrayInputStream(body);
        }

        @Override public Headers getRequestHeaders() { return outer.getRequestHeaders(); }
        @Override public Headers getResponseHeaders() { return responseHeaders; }
        @Override public URI getRequestURI() { return uri; }
        @Override public String getRequestMethod() { return method; }
        @Override public HttpContext getHttpContext() { return outer.getHttpContext(); }
        @Override public void close() { }
        @Override public InputStream getRequestBody() { return body; }
        @Override public OutputStream getResponseBody() { return answer; }
        @Override public void sendResponseHeaders(int rCode, long responseLength) { code = rCode; }
        @Override public InetSocketAddress getRemoteAddress() { return outer.getRemoteAddress(); }
        @Override public int getResponseCode() { return code; }
        @Override public InetSocketAddress getLocalAddress() { return outer.getLocalAddress(); }
        @Override public String getProtocol() { return outer.getProtocol(); }
        @Override public Object getAttribute(String name) { return outer.getAttribute(name); }
        @Override public void setAttribute(String name, Object value) { outer.setAttribute(name, value); }
        @Override public void setStreams(InputStream i, OutputStream o) { }
        @Override public HttpPrincipal getPrincipal() { return outer.getPrincipal(); }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * The file under filesDir for the path: the path itself, else the path with one of
     * {@link #EXTENSIONS}; null when there is none (or it leaves filesDir).
     */
    private File resolve(String path) throws IOException {
        String relative = path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        if (relative.isEmpty()) {
            return null;
        }
        File file = inside(relative);
        for (int i = 0; file == null && i < EXTENSIONS.length; i++) {
            file = inside(relative + EXTENSIONS[i]);
        }
        return file;
    }

    private File inside(String relative) throws IOException {
        File file = new File(filesDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    /** Keeps the request in receivedDir; returns its body. */
    private byte[] save(HttpExchange exchange, String method, String path, String query) throws IOException {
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
        return body;
    }

    private static void sendFile(HttpExchange exchange, File file, boolean headOnly) throws IOException {
        sendData(exchange, file.getName(), Files.readAllBytes(file.toPath()), headOnly);
    }

    /** Sends the data as the file of that name would be sent (its type, the server's base in it). */
    private static void sendData(HttpExchange exchange, String name, byte[] data, boolean headOnly)
            throws IOException {
        if (isText(name)) {
            data = withServer(data, exchange);
        } else if (name.endsWith(".pb")) {
            data = protoWithServer(data, serverBase(exchange).getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".ssf") || name.endsWith(".zip")) {
            data = zipWithServer(data, serverBase(exchange).getBytes(StandardCharsets.UTF_8));
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        String type = contentType(name);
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

    private static boolean isText(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".xml") || n.endsWith(".json") || n.endsWith(".txt") || n.endsWith(".html");
    }

    /**
     * Replaces {@link #SERVER_PLACEHOLDER} with "http://&lt;host&gt;:&lt;port&gt;/": the host name the
     * request was addressed to (its Host header, 127.0.0.1 without one) and this server's port.
     */
    private static byte[] withServer(byte[] data, HttpExchange exchange) {
        String text = new String(data, StandardCharsets.UTF_8);
        if (!text.contains(SERVER_PLACEHOLDER)) {
            return data;
        }
        return text.replace(SERVER_PLACEHOLDER, serverBase(exchange)).getBytes(StandardCharsets.UTF_8);
    }

    /** "http://&lt;host the request was addressed to&gt;:&lt;this port&gt;/". */
    private static String serverBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1";
        } else {
            host = host.trim();
            int colon = host.lastIndexOf(':');
            if (colon > host.lastIndexOf(']')) {
                host = host.substring(0, colon);
            }
        }
        return "http://" + host + ":" + exchange.getLocalAddress().getPort() + "/";
    }

    /**
     * Protobuf answers carry absolute URLs as the app reads them: a length-delimited field that
     * begins with {@link #SERVER_PLACEHOLDER} is a URL and gets the base in its place; one that
     * holds the placeholder further in is a message and is rewritten the same way, with its new
     * length. Everything else is copied as it is; data that does not parse is answered unchanged.
     */
    static byte[] protoWithServer(byte[] data, byte[] base) {
        byte[] mark = SERVER_PLACEHOLDER.getBytes(StandardCharsets.UTF_8);
        if (indexOf(data, mark) < 0) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] at = {0};
        try {
            while (at[0] < data.length) {
                int start = at[0];
                int wire = (int) (varint(data, at) & 7);
                if (wire == 2) {
                    int keyEnd = at[0];
                    int length = (int) varint(data, at);
                    if (length < 0 || at[0] + length > data.length) {
                        return data;
                    }
                    byte[] field = Arrays.copyOfRange(data, at[0], at[0] + length);
                    at[0] += length;
                    if (indexOf(field, mark) == 0) {
                        ByteArrayOutputStream url = new ByteArrayOutputStream();
                        url.write(base);
                        url.write(field, mark.length, field.length - mark.length);
                        field = url.toByteArray();
                    } else {
                        field = protoWithServer(field, base);
                    }
                    out.write(data, start, keyEnd - start);
                    int n = field.length;
                    for (; n >= 0x80; n >>>= 7) {
                        out.write((n & 0x7f) | 0x80);
                    }
                    out.write(n);
                    out.write(field);
                    continue;
                }
                if (wire == 0) {
                    varint(data, at);
                } else if (wire == 1 || wire == 5) {
                    at[0] += wire == 1 ? 8 : 4;
                } else {
                    return data;
                }
                if (at[0] > data.length) {
                    return data;
                }
                out.write(data, start, at[0] - start);
            }
        } catch (IOException | IndexOutOfBoundsException | IllegalArgumentException e) {
            return data;
        }
        return out.toByteArray();
    }

    /** A pack (.ssf, .zip) whose .pb entries carry the placeholder is packed again with the base in place. */
    static byte[] zipWithServer(byte[] data, byte[] base) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean changed = false;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] body = readAll(in);
                if (entry.getName().endsWith(".pb")) {
                    byte[] rewritten = protoWithServer(body, base);
                    changed |= rewritten != body;
                    body = rewritten;
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setTime(entry.getTime());
                zip.putNextEntry(copy);
                zip.write(body);
                zip.closeEntry();
            }
        } catch (java.util.zip.ZipException e) {
            return data;
        }
        return changed ? out.toByteArray() : data;
    }

    private static long varint(byte[] data, int[] at) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = data[at[0]++];
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("varint");
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".ini")) return "text/plain; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".pb")) return "application/x-protobuf";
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

    // ---------------------------------------------------------------------------------------------
    // Answers that the request selects by a query value (a tag, a category, a page, an id): the
    // file of the path is the catalogue of every entry, each carrying the values that select it
    // (make_files.py writes them), and the answer holds the entries that the query selects.

    /** GIFs on one page of a GIF category or search. */
    static final int GIF_PAGE = 12;

    /**
     * Answers the paths whose answer the query selects; false for the other paths.
     * <ul>
     * <li>api/gif/search?tag=&amp;p= (GIF categories and searches) and oversea/search?tag=&amp;p=
     * (NewGifRequest, its tag url-encoded twice): page p (from 1) of the GIFs tagged with every
     * word of the tag; none when no GIF has them.</li>
     * <li>getnewthemelistbycate?cateid=&amp;page=&amp;pcount= and getallfeaturetheme?page=&amp;pcount=
     * (SkinInfoMgr): page (from 0) of the themes of the category, or of all, with total_page.</li>
     * <li>getjsonsuggestthemeapk?uid= (ThemeDownloadActivity): the themes other than uid.</li>
     * <li>getthemebyid?id= (NewSettingActivity): the &lt;theme&gt; whose skin_id is the id;
     * api/getstickerdetail?stickid= (StickerDetailFragment): the &lt;image&gt;s of that pack.</li>
     * <li>getdictslide?dictTokens=en,fr (SlideDownloader): the entries of those languages.</li>
     * <li>api/getSkinList?id=&amp;page=&amp;pcount= (skin2 SkinListViewModel, protobuf): the category
     * named by the id with the items of the page (from 0); an empty one when none has that name.</li>
     * <li>api/getSoundItem?id= (SoundBoundItem): api/getSoundItem/&lt;id&gt;.pb, 404 when missing.</li>
     * </ul>
     */
    private boolean selectAnswer(HttpExchange exchange, String path, Map<String, String> query, boolean headOnly)
            throws IOException {
        String[] paths = {"/api/gif/search", "/oversea/search", "/getnewthemelistbycate", "/getallfeaturetheme",
                "/getjsonsuggestthemeapk", "/getthemebyid", "/api/getstickerdetail", "/getdictslide",
                "/api/getSkinList", "/api/getSoundItem"};
        if (!Arrays.asList(paths).contains(path)) {
            return false;
        }
        File file = "/api/getSoundItem".equals(path)
                ? resolve(path + "/" + String.valueOf(query.get("id")).replaceAll("[^A-Za-z0-9_-]", "") + ".pb")
                : resolve(path);
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), headOnly);
            return true;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String text = new String(data, StandardCharsets.UTF_8);
        switch (path) {
            case "/api/gif/search":
            case "/oversea/search": {
                boolean oversea = path.startsWith("/oversea");
                String tag = oversea ? URLDecoder.decode(String.valueOf(query.get("tag")), "UTF-8") : query.get("tag");
                int p = number(query.get("p"), 1);
                final List<String> words = Arrays.asList(
                        (tag == null ? "" : tag).trim().toLowerCase(Locale.ROOT).split("\\s+"));
                Map<String, Object> root = jsonObject(text);
                Map<String, Object> list = jsonObject(root.get("data"));
                List<Object> tagged = entries(list.get("list"), "tags",
                        tags -> !words.get(0).isEmpty() && tags instanceof List && ((List<?>) tags).containsAll(words));
                List<Object> page = page(tagged, p - 1, GIF_PAGE);
                for (Object gif : page) {
                    jsonObject(gif).remove("tags");
                    if (oversea) {
                        jsonObject(gif).put("page", (long) p);
                    }
                }
                list.put("list", page);
                if (!oversea) {
                    list.put("endFlag", (long) p * GIF_PAGE >= tagged.size());
                }
                data = json(root);
                break;
            }
            case "/getnewthemelistbycate":
            case "/getallfeaturetheme": {
                final boolean byCategory = path.endsWith("bycate");
                final String cateid = query.get("cateid");
                int count = number(query.get("pcount"), 100);
                Map<String, Object> root = jsonObject(text);
                List<Object> themes = entries(root.get("themes"), "cates",
                        cates -> !byCategory || cates instanceof List && ((List<?>) cates).contains(cateid));
                root.put("themes", page(themes, number(query.get("page"), 0), count));
                root.put("total_page", count > 0 ? Math.max(1L, (themes.size() + count - 1) / count) : 1L);
                data = json(root);
                break;
            }
            case "/getjsonsuggestthemeapk": {
                final String uid = query.get("uid");
                Map<String, Object> root = jsonObject(text);
                root.put("themes", entries(root.get("themes"), "si", si -> !String.valueOf(si).equals(uid)));
                data = json(root);
                break;
            }
            case "/getdictslide": {
                final List<String> tokens = Arrays.asList(String.valueOf(query.get("dictTokens")).split(","));
                Map<String, Object> root = jsonObject(text);
                root.put("data", entries(root.get("data"), "languageToken", tokens::contains));
                data = json(root);
                break;
            }
            case "/getthemebyid":
                data = xmlSelect(text, "theme", "skin_id", query.get("id")).getBytes(StandardCharsets.UTF_8);
                break;
            case "/api/getstickerdetail":
                data = xmlSelect(text, "image", "sticker", query.get("stickid")).getBytes(StandardCharsets.UTF_8);
                break;
            case "/api/getSkinList":
                data = skinCategory(data, String.valueOf(query.get("id")), number(query.get("page"), 0),
                        number(query.get("pcount"), 24));
                break;
            default: // api/getSoundItem: the file of the id
                break;
        }
        sendData(exchange, file.getName(), data, headOnly);
        return true;
    }

    /**
     * getSkinList: the catalogue's head fields (code, message) and, as its field 3, the category
     * (one of the catalogue's fields 3) whose name (its field 1) is the id, with the items (its
     * fields 4) of the page; a category holding only the id as its name when none has it.
     */
    static byte[] skinCategory(byte[] catalogue, String id, int page, int count) throws IOException {
        List<byte[]> categories = new java.util.ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(protoSplit(catalogue, 3, categories));
        byte[] chosen = protoField(1, id.getBytes(StandardCharsets.UTF_8));
        for (byte[] category : categories) {
            List<byte[]> items = new java.util.ArrayList<>();
            List<byte[]> names = new java.util.ArrayList<>();
            byte[] head = protoSplit(category, 4, items);
            protoSplit(head, 1, names);
            if (!names.isEmpty() && id.equals(new String(names.get(0), StandardCharsets.UTF_8))) {
                ByteArrayOutputStream selected = new ByteArrayOutputStream();
                selected.write(head);
                for (byte[] item : page(items, page, count)) {
                    selected.write(protoField(4, item));
                }
                chosen = selected.toByteArray();
                break;
            }
        }
        out.write(protoField(3, chosen));
        return out.toByteArray();
    }

    /**
     * The fields of a protobuf message other than the length-delimited fields of that number,
     * whose payloads are added to taken.
     */
    static byte[] protoSplit(byte[] message, int number, List<byte[]> taken) {
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        int[] at = {0};
        while (at[0] < message.length) {
            int start = at[0];
            long key = varint(message, at);
            int wire = (int) (key & 7);
            if (wire == 2) {
                int length = (int) varint(message, at);
                at[0] += length;
                if (key >>> 3 == number) {
                    taken.add(Arrays.copyOfRange(message, at[0] - length, at[0]));
                    continue;
                }
            } else if (wire == 0) {
                varint(message, at);
            } else {
                at[0] += wire == 1 ? 8 : 4;
            }
            rest.write(message, start, at[0] - start);
        }
        return rest.toByteArray();
    }

    /** A length-delimited protobuf field. */
    static byte[] protoField(int number, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long n : new long[]{number << 3 | 2, payload.length}) {
            for (; n >= 0x80; n >>>= 7) {
                out.write((int) (n & 0x7f) | 0x80);
            }
            out.write((int) n);
        }
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    /**
     * The XML text without the elements of that name whose attribute is not the value (each
     * element self-closed or closed by its end tag, with the blanks before it and its line end).
     */
    static String xmlSelect(String xml, String element, String attribute, String value) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[ \\t]*<" + element + "\\b([^>]*?)(/>|>.*?</"
                + element + ">)\\n?", java.util.regex.Pattern.DOTALL).matcher(xml);
        java.util.regex.Pattern attributePattern = java.util.regex.Pattern.compile("\\b" + attribute + "=\"([^\"]*)\"");
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            java.util.regex.Matcher a = attributePattern.matcher(m.group(1));
            boolean keep = a.find() && a.group(1).equals(value);
            m.appendReplacement(out, keep ? java.util.regex.Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The JSON objects of the list whose field passes the test. */
    private static List<Object> entries(Object list, String field, java.util.function.Predicate<Object> test) {
        List<Object> found = new java.util.ArrayList<>();
        for (Object entry : (List<?>) list) {
            if (test.test(jsonObject(entry).get(field))) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The page (from 0) of count entries; empty past the end. */
    static <T> List<T> page(List<T> all, int index, int count) {
        long from = (long) index * count;
        if (index < 0 || count <= 0 || from >= all.size()) {
            return new java.util.ArrayList<>();
        }
        return new java.util.ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonObject(Object value) {
        return (Map<String, Object>) (value instanceof String ? parseJson((String) value, new int[]{0}) : value);
    }

    /**
     * Reads the JSON value at at[0]: objects as LinkedHashMap (in order), arrays as ArrayList,
     * strings, Long or Double numbers, Boolean and null.
     */
    static Object parseJson(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            List<Object> list = new java.util.ArrayList<>();
            at[0]++;
            while (true) {
                while (Character.isWhitespace(s.charAt(at[0]))) {
                    at[0]++;
                }
                if (s.charAt(at[0]) == (c == '{' ? '}' : ']')) {
                    at[0]++;
                    return c == '{' ? map : list;
                }
                if (c == '{') {
                    String key = (String) parseJson(s, at);
                    at[0] = s.indexOf(':', at[0]) + 1;
                    map.put(key, parseJson(s, at));
                } else {
                    list.add(parseJson(s, at));
                }
                while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') {
                    at[0]++;
                }
            }
        }
        if (c == '"') {
            StringBuilder out = new StringBuilder();
            for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                char ch = s.charAt(at[0]);
                if (ch == '\\') {
                    ch = s.charAt(++at[0]);
                    if (ch == 'u') {
                        ch = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16);
                        at[0] += 4;
                    } else if ("bfnrt".indexOf(ch) >= 0) {
                        ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
                    }
                }
                out.append(ch);
            }
            at[0]++;
            return out.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && "+-.0123456789Eabeflnrstu".indexOf(s.charAt(at[0])) >= 0) {
            at[0]++;
        }
        String word = s.substring(start, at[0]);
        if ("true".equals(word) || "false".equals(word)) {
            return Boolean.valueOf(word);
        }
        if ("null".equals(word)) {
            return null;
        }
        return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
    }

    /** The value as JSON text, in UTF-8. */
    static byte[] json(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.append('\n').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value instanceof Map || value instanceof List) {
            boolean object = value instanceof Map;
            out.append(object ? '{' : '[');
            String separator = "";
            for (Object item : object ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
                out.append(separator);
                separator = ",";
                if (object) {
                    writeJson(out, ((Map.Entry<?, ?>) item).getKey());
                    out.append(':');
                    item = ((Map.Entry<?, ?>) item).getValue();
                }
                writeJson(out, item);
            }
            out.append(object ? '}' : ']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format(Locale.US, "\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else {
            out.append(value); // numbers, true, false, null
        }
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
