/*
 * Wraps a Retrofit Response or a thrown error into one immutable value: the status code, the body
 * on success, a message on failure, and the rel-to-URL map from a Link header. Errors from
 * throwables get code 500, so isSuccessful reports them as failures.
 */
package com.soldelio.retrofitutils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class ApiResponse<T> {
    /**
     * Matches each <target>; rel="name" entry, with group 1 the target and group 2 the rel; for
     * example <a?page=2>; rel="next" yields the link next -> a?page=2.
     */
    private static final Pattern LINK_PATTERN = Pattern
            .compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");
    /**
     * Finds page=<digits> with a word boundary before it; for a?page=3, group 1 is 3.
     */
    private static final Pattern PAGE_PATTERN = Pattern
            .compile("\\bpage=(\\d+)");

    public final int code;
    @Nullable
    public final T body;
    @Nullable
    public final String message;

    @NonNull
    public final Map<String, String> links;

    private ApiResponse(Throwable error) {
        code = 500;
        body = null;
        // May be null when the throwable carries no message.
        message = error.getMessage();
        links = Collections.emptyMap();
    }

    private ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            message = null;
        } else {
            String msg = null;
            if (response.errorBody() != null) {
                try {
                    // Reading the error body consumes it; a read failure leaves msg null, so the
                    // status message is used instead.
                    msg = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            // A blank or unreadable error body falls back to response.message().
            if (msg == null || msg.trim().length() == 0) {
                msg = response.message();
            }
            message = msg;
            body = null;
        }
        // OkHttp header lookup ignores case, so Link and link both match.
        String linkHeader = response.headers().get("link");
        if (linkHeader == null) {
            links = Collections.emptyMap();
        } else {
            links = new ArrayMap<>();
            Matcher matcher = LINK_PATTERN.matcher(linkHeader);

            while (matcher.find()) {
                int count = matcher.groupCount();
                if (count == 2) {
                    // Keyed by rel name; a repeated rel keeps the last target seen.
                    links.put(matcher.group(2), matcher.group(1));
                }
            }
        }
    }

    /** A 2xx answer. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public static <ITEM> ApiResponse<ITEM> fromResponse(
            @NonNull Response<ITEM> response) {
        return new ApiResponse<>(response);
    }

    public static <ITEM> ApiResponse<ITEM> fromError(Throwable error) {
        return new ApiResponse<>(error);
    }

}
