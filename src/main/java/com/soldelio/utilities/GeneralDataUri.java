package com.soldelio.utilities;

import android.content.ContentValues;
import android.net.Uri;

/**
 * A parsed link: scheme, host, path and the query parameters as ContentValues (a parameter given
 * twice keeps its last value).
 */
public class GeneralDataUri {
    public String scheme;
    public String host;
    public String path;
    public ContentValues queryValues = new ContentValues();

    /**
     * Returns null for a null, empty or unparsable url.
     */
    public static GeneralDataUri parse(String url) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url.trim());
            GeneralDataUri result = new GeneralDataUri();
            result.scheme = uri.getScheme();
            result.host = uri.getHost();
            result.path = uri.getPath();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    result.queryValues.put(name, uri.getQueryParameter(name));
                }
            }
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
