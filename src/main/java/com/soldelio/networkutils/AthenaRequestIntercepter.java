package com.soldelio.networkutils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.InvalidProtocolBufferException;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.athena.EncryptUtil;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import soldelio.common.Athena;

/**
 * Add encryption and compression before sending to Athena.
 */
public class AthenaRequestIntercepter implements Interceptor {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    final EncryptUtil encryptUtil ;
    private static String userAgent;

    /**
     * Decrypts the envelope and parses the result as a DownStreamBody. Any failure in decryption
     * or parsing is printed and becomes null, which intercept treats as an empty body.
     */
    private static Athena.DownStreamBody toDownStreamBody(Athena.Enc enc) {
        try {
            return Athena.DownStreamBody.parseFrom(
                    EncryptUtil.decryptEnc(enc));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    public AthenaRequestIntercepter() {
        encryptUtil = new EncryptUtil();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        byte[] requestByteArray;
        String name = httpUrl.queryParameter("name");
        String version = httpUrl.queryParameter("version");

        // This message survives only when compressAndEncrypt returns null without throwing;
        // otherwise the catch below replaces it.
        String error_msg = "GetRequestBody return null";


        try {
            // A missing or non-numeric version makes parseInt throw NumberFormatException, which
            // lands in the catch, so the request ends in an IOException carrying that message and
            // is never sent.
            int code = Integer.parseInt(version);
            Athena.UpStreamBody.Builder upStreamBody = Athena.UpStreamBody.newBuilder();

            Athena.UpStream.Builder upStream = Athena.UpStream.newBuilder();

            upStream.setLevelOne();
            upStream.setName(name);
            upStream.setCode(code);
            upStream.clearMode();

            upStreamBody.addUpStream(upStream);

            requestByteArray = EncryptUtil.compressAndEncrypt(upStreamBody.build().toByteArray());
        } catch (Exception e) {
            requestByteArray = null;
            error_msg = e.getMessage();
        }

        if (requestByteArray != null) {
            Request.Builder requestBuilder = request.newBuilder();

            Context context = IMEApplication.getAppContext();

            // Formatted on first use and then reused by every later request and instance, since
            // the field is static. The template receives the Android ID, the original channel id
            // and two fixed literals.
            if (userAgent == null) {
               InfoCollector collector = new InfoCollector(context);
               userAgent = String.format(Locale.US, GlobalConfiguration.getAthenaRequestFormat(),
                       SystemUtils.getAndroidId(IMEApplication.getAppContext()),
                       collector.getOriginalChannelId(),
                       "5.4.4",
                       240501);
            }

            // The original headers stay, but the URL is swapped for the formatted string and the
            // method is forced to POST with the encrypted bytes, whatever the incoming request
            // used.
            Request httpRequest = requestBuilder
                    .url(userAgent)
                    .method("POST", RequestBody.create(MEDIA_TYPE, requestByteArray))
                    .build();

            Response response = chain.proceed(httpRequest);

            // 解压数据
            if (response.isSuccessful()) {

                ResponseBody oldBody = response.body();
                if (oldBody != null) {
                    // bytes() reads the whole body and closes it, so the response must be rebuilt
                    // with a fresh body below rather than returned as it is.
                    byte[] responseByteArray = oldBody.bytes();

                    Athena.Enc enc = null;
                    try {
                        // Bytes that are not a valid Enc message fail the call with an IOException
                        // instead of yielding an empty body.
                        enc = Athena.Enc.parser().parseFrom(responseByteArray);
                    } catch (InvalidProtocolBufferException e) {
                        throw new IOException(e.getMessage());
                    }

                    Response.Builder builder = response.newBuilder();
                    String decodeBody = null;
                    if (enc != null) {
                        Athena.DownStreamBody body = toDownStreamBody(enc);
                        if (body != null) {
                            if (body.getDownStreamsCount() > 0) {
                                Athena.DownStream downStream = body.getFirstDownStream();
                                if (downStream.data_ != null) {
                                    decodeBody = downStream.data_.toStringUtf8();
                                }
                            }
                        }
                    }

                    // Any miss along the way, such as a failed decrypt, zero downstreams or no
                    // data, leaves decodeBody null and yields an empty body with the old content
                    // type, not an error.
                    if (decodeBody == null)
                        decodeBody = "";

                    ResponseBody newBody = ResponseBody.create(oldBody.contentType(), decodeBody);

                    builder.body(newBody);
                    return builder.build();
                }
            }

            return response;

        } else {
            throw new IOException(error_msg);
        }
    }
}
