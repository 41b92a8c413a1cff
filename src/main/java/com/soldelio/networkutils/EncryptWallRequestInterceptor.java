/*
 * Tunnels each request through a single encrypted endpoint. intercept flattens the original URL,
 * the query string and, for POST, the body bytes into one payload with SoldelioUrlEncrypt. It
 * POSTs that payload form-encoded to the configured encrypted base URL plus q, and on success
 * swaps the response body for the decrypted payload. Unsuccessful responses are returned as they
 * came.
 */
package com.soldelio.networkutils;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.protocol.encrypt.SoldelioUrlEncrypt;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class EncryptWallRequestInterceptor implements Interceptor {

    public static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    final SoldelioUrlEncrypt urlEncrypt;

    public EncryptWallRequestInterceptor() {
        this.urlEncrypt = new SoldelioUrlEncrypt();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //url
        HttpUrl url = request.url();
        String domain = new HttpUrl.Builder().scheme(url.scheme()).host(url.host()).port(url.port()).toString();
        String path = url.encodedPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String fullPath = domain + path;

        //request_method
        String request_method = request.method();

        //body
        byte[] body = null;
        // Only POST bodies are read into the payload; other methods pass a null body to
        // encryptUrl.
        if ("POST".equals(request_method)) {
            Buffer buffer = new Buffer();
            RequestBody requestBody = request.body();
            requestBody.writeTo(buffer);
            body = buffer.readByteArray();
        }

        //query
        String query = url.query();
        String data = this.urlEncrypt.encryptUrl(fullPath, query, body);

        // Every wrapped call goes to this one URL as a POST, so the original method and path exist
        // only inside the encrypted payload.
        String encryptUrl = GlobalConfiguration.getEncryptedBaseUrl() + "q";

        Request httpRequest = request.newBuilder()
                .url(encryptUrl)
                .method("POST", RequestBody.create(MEDIA_TYPE, data))
                .build();

        Response response = chain.proceed(httpRequest);

        byte[] result = null;
        if (response.isSuccessful()) {
            byte[] responseByte = response.body().bytes();
            // Decrypt failures become IOExceptions so OkHttp reports them through its normal
            // failure path. An IllegalArgumentException keeps its message, and any other throwable
            // gets a fixed one.
            try {
                result = this.urlEncrypt.decryptPayload(responseByte);
            } catch (IllegalArgumentException e) {
                throw new IOException(e.getMessage());
            } catch (Throwable e) {
                throw new IOException("EncryptWall decode error");
            }
        }

        if (result != null) {
            Response.Builder builder = response.newBuilder();
            ResponseBody oldBody = response.body();
            ResponseBody newBody = ResponseBody.create(oldBody.contentType(), result);
            builder.body(newBody);
            return builder.build();
        }

        return response;
    }
}
