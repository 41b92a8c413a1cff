package com.soldelio.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Form fields, files and attributes for a request body (see {@link Request#setParams}).
 *
 * <p>The body is multipart/form-data when a file is attached or the "encytpe" attribute (the
 * spelling callers use) is "multipart/form-data"; otherwise it is a url-encoded form.
 */
public class RequestParams {
    /** Attribute that selects the body encoding. */
    public static final String ATTRIBUTE_ENCTYPE = "encytpe";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    private static final String CRLF = "\r\n";

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    /** One boundary per instance so the body and its content type always agree. */
    private final String boundary = "----SoldelioFormBoundary" + UUID.randomUUID().toString().replace("-", "");

    /** Adds (or replaces) a form field; a null value is sent as empty. */
    public final void putParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /** Sets an attribute of the body, e.g. "encytpe" = "multipart/form-data". */
    public final void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** Attaches a file part; this makes the body multipart. */
    public final void putFile(String key, File file) {
        if (file != null) {
            files.put(key, file);
        }
    }

    public final Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public final String getAttribute(String key) {
        return attributes.get(key);
    }

    public final Map<String, File> getFiles() {
        return Collections.unmodifiableMap(files);
    }

    public final boolean isMultipart() {
        return !files.isEmpty() || MULTIPART_FORM_DATA.equalsIgnoreCase(attributes.get(ATTRIBUTE_ENCTYPE));
    }

    public final String getContentType(String encoding) {
        if (isMultipart()) {
            return MULTIPART_FORM_DATA + "; boundary=" + boundary;
        }
        return "application/x-www-form-urlencoded; charset=" + encoding;
    }

    /**
     * Builds the body. Each call returns a new entity; a multipart entity reopens its files on
     * every write, so it can be sent again on retry.
     */
    public final HttpEntity getEntity(String encoding) {
        if (isMultipart()) {
            return new MultipartEntity(encoding);
        }
        ByteArrayEntity entity = new ByteArrayEntity(encodeForm(encoding));
        entity.setContentType(getContentType(encoding));
        return entity;
    }

    /** "a=1&b=x%20y", each key and value url-encoded with the given charset. */
    public final byte[] encodeForm(String encoding) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), encoding));
                encoded.append('=');
                encoded.append(URLEncoder.encode(entry.getValue(), encoding));
            }
            return encoded.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

    private static byte[] bytes(String s, String encoding) {
        try {
            return s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    /**
     * multipart/form-data body: text fields first, then files. Its length is known up front, so
     * it can be streamed with a fixed length (and upload progress measured).
     */
    private final class MultipartEntity extends AbstractHttpEntity {
        /** Alternating part heads and bodies: a byte[] or a File. */
        private final List<Object> pieces = new ArrayList<>();
        private final long length;

        MultipartEntity(String encoding) {
            setContentType(RequestParams.this.getContentType(encoding));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pieces.add(bytes("--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
                        + "Content-Type: text/plain; charset=" + encoding + CRLF
                        + CRLF, encoding));
                pieces.add(bytes(entry.getValue() + CRLF, encoding));
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null) {
                    type = "application/octet-stream";
                }
                pieces.add(bytes("--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + CRLF
                        + "Content-Type: " + type + CRLF
                        + CRLF, encoding));
                pieces.add(file);
                pieces.add(bytes(CRLF, encoding));
            }
            pieces.add(bytes("--" + boundary + "--" + CRLF, encoding));
            long total = 0;
            for (Object piece : pieces) {
                total += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
            }
            length = total;
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            return length;
        }

        @Override
        public InputStream getContent() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(length, Integer.MAX_VALUE));
            writeTo(out);
            return new ByteArrayInputStream(out.toByteArray());
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            byte[] buffer = new byte[4096];
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    InputStream in = new FileInputStream((File) piece);
                    try {
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) piece);
                }
            }
            out.flush();
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
