package com.soldelio.networkutils;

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

    public static final MediaType MEDIA_TYPE = MediaType.a("application/x-www-form-urlencoded");
    final SoldelioUrlEncrypt urlEncrypt;

    public EncryptWallRequestInterceptor() {
        this.urlEncrypt = new SoldelioUrlEncrypt();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.a();

        //url
        HttpUrl url = request.a;
        String domain = new HttpUrl.Builder().a(url.a).b(url.b).a(url.c).toString();
        String path = url.f();
        // fullPath is the plain concatenation domain + path. The leading slash is dropped so there
        // is no doubled slash when domain ends with one.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String fullPath = domain + path;

        //request_method
        String request_method = request.b;

        //body
        byte[] body = null;
        // Only POST bodies are read. For other methods, body stays null and only the path and
        // query go into the payload.
        if ("POST".equals(request_method)) {
            Buffer buffer = new Buffer();
            RequestBody requestBody = request.d;
            requestBody.writeTo(buffer);
            body = buffer.s();
        }

        //query
        String query = url.h();
        // Path, query and body are folded into one encrypted string, so the original URL is not
        // sent in clear.
        String data = this.urlEncrypt.encryptUrl(fullPath, query, body);

        // Every request goes to this single gateway as a form POST, whatever its original method
        // or URL.
        String encryptUrl = "http://gateway.example/q";

        Request httpRequest = request.a()
                .a(encryptUrl)
                .method("POST", RequestBody.create(MEDIA_TYPE, data))
                .a();

        Response response = chain.proceed(httpRequest);

        byte[] result = null;
        // Only successful responses are decrypted. Failures pass through with their original body.
        if (response.a()) {
            byte[] responseByte = response.g.e();
            try {
                result = this.urlEncrypt.decryptPayload(responseByte);
            } catch (IllegalArgumentException e) {
                // Decrypt errors become IOException so they reach the caller as a call failure.
                throw new IOException(e.getMessage());
            } catch (Throwable e) {
                throw new IOException("EncryptWall decode error");
            }
        }

        if (result != null) {
            Response.Builder builder = response.b();
            ResponseBody oldBody = response.g;
            ResponseBody newBody = ResponseBody.create(oldBody.a(), result);
            builder.g = newBody;
            return builder.a();
        }

        return response;
    }
}
