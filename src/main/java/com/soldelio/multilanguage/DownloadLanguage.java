package com.soldelio.multilanguage;

public class DownloadLanguage {
    public String tag;
    public String languageCode;
    public String name;
    public int version;
    public String region;
    public boolean lstmEnabled;
    public boolean installed;
    /** Where the dictionary zip is downloaded from, and its md5 when the server gives one. */
    public String url;
    public String md5;
    /** Offered in the recommended (pending) list rather than the plain online list. */
    public boolean recommended;

    /**
     * Copies each field of the given message; only installed comes from the caller instead of the
     * message.
     */
    public DownloadLanguage(soldelio.keyboard.MultiLanguage.DownloadLanguage aLanguage, boolean installed) {
        tag = aLanguage.code;
        languageCode = aLanguage.name;
        name = aLanguage.nativeName;
        version = aLanguage.version;
        region = aLanguage.url;
        url = resolveUrl(aLanguage.url);
        md5 = md5FromUrl(aLanguage.url);
        recommended = installed;
        lstmEnabled = aLanguage.enabled;
        this.installed = installed;
    }

    /**
     * A url without a scheme (as in the bundled list, e.g. "dict/ko.zip") is taken relative to the
     * server's api base from GlobalConfiguration.
     */
    static String resolveUrl(String url) {
        if (url == null || url.isEmpty() || url.contains("://")) {
            return url;
        }
        return com.soldelio.ime.GlobalConfiguration.getApiUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** The expected md5 of the zip, given by the server as the url's md5 query parameter. */
    static String md5FromUrl(String url) {
        if (url == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]md5=([0-9a-fA-F]{32})").matcher(url);
        return m.find() ? m.group(1).toLowerCase(java.util.Locale.ROOT) : null;
    }
}
