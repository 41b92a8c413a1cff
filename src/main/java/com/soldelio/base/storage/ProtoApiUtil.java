/*
 * Builds request URLs for the protobuf API server and turns each into a LiveData that yields a
 * parsed Response. Every URL is the configured server address, the endpoint path, a question mark
 * and the common device parameters; query variants add an ampersand and extra key=value pairs. The
 * public endpoint methods only choose the path and query, then hand the URL, the cached Volley
 * queue and the caller's parser to RequestUtil.protobufResource.
 */
package com.soldelio.base.storage;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.network.Response;
import com.soldelio.skin.CustomSkinButtonRepository;
import com.soldelio.skin.SkinPersistentRepository;

public class ProtoApiUtil {
    private static final String TAG = ProtoApiUtil.class.getSimpleName();


    private static final String buildBaseUrl(Context context, String path) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(GlobalConfiguration.getApiServerUrl()).append(path).append("?");
        // A null context falls back to the application context so common parameters can still be
        // built, as getSoundItem relies on; this fallback stays local to URL building.
        if (context == null) context = IMEApplication.getAppContext();
        urlBuilder.append(new BasicInfo(context).buildCommonParams());
        return urlBuilder.toString();
    }

    /**
     * The parser picks the message type the response body is decoded into, so one helper serves
     * every endpoint.
     */
    public static <T extends MessageLite> LiveData<Response<T>> createCall(Context context, String path,
                                                                                       Parser<T> parser) {
        // build base url
        String baseUrl = buildBaseUrl(context, path);

        if (SLog.isDebugEnabled()) SLog.info(TAG, "createCall, url = " + baseUrl);
        // The queue is looked up with the context exactly as the caller passed it, not the
        // fallback used for the URL.
        return RequestUtil.protobufResource(baseUrl, Volley.getCachedQueue(context), parser);
    }

    /**
     * Query fragment sent by the paged list and skin home calls.
     */
    private interface ThemeVersion {
        String V4 = "themeVer=4";
    }

    /**
     * The query is appended after the common parameters exactly as given, with no encoding, so
     * callers must pass ready-formed key=value pairs joined by ampersands.
     */
    private static <T extends MessageLite> LiveData<Response<T>> createCallWithQuery(Context context, String path,
                                                                                 String query, Parser<T> parser) {
        // build base url
        String baseUrl = buildBaseUrl(context, path) + "&" + query;
        if (SLog.isDebugEnabled()) SLog.info(TAG, "createCall, url = " + baseUrl);
        return RequestUtil.protobufResource(baseUrl, Volley.getCachedQueue(context), parser);
    }

    public static <T extends MessageLite> LiveData<Response<T>> getSoundList(Context context,
                                                                                         Parser<T> parser) {
        return createCall(context, "getSoundList", parser);
    }

    public static <T extends MessageLite> LiveData<Response<T>> getSoundItem(Parser<T> parser, String soundId) {
        // The sound id is concatenated unencoded as the id parameter; a null id would become the
        // text null.
        return createCallWithQuery(null, "getSoundItem", "id=" + soundId, parser);
    }


    /**
     * Page size is fixed at 24; for example category 10, page 1 yields the query
     * id=10&page=1&pcount=24&themeVer=4.
     */
    public static <T extends MessageLite> LiveData<Response<T>> getPagedList(Context context,
                                                                                         String path,
                                                                                         String categoryId,
                                                                                         int page,
                                                                                         Parser<T> parser) {
        // ?id=10&page=1&pcount=24
        return createCallWithQuery(context, path,
                String.format("id=%s&page=%s&pcount=%s&%s", categoryId, page, 24, ThemeVersion.V4),
                parser);
    }


    public static LiveData<Response<SkinPersistentRepository.SkinHeaderHomeResponse>> getSkinHome(Context context,
            Parser<SkinPersistentRepository.SkinHeaderHomeResponse> parser) {
        return createCallWithQuery(context, "getSkinHome", ThemeVersion.V4, parser);
    }


    public static LiveData<Response<CustomSkinButtonRepository.ButtonInfoResponse>> getThemeButtons(Context context,
                                                                                                    Parser<CustomSkinButtonRepository.ButtonInfoResponse> parser) {
        return createCall(context,"themeButton", parser);
    }


    public static <T extends MessageLite> LiveData<Response<T>> getFontList(Context context,
                                                                                         Parser<T> parser) {
        return createCall(context,"getFontList", parser);
    }

    public static <T extends MessageLite> LiveData<Response<T>> getActivityList(Context context,
                                                                                Parser<T> parser) {
        return createCall(context, "getActivityList", parser);
    }

}
