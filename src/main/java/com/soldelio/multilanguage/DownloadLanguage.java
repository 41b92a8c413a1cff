package com.soldelio.multilanguage;

public class DownloadLanguage {
    public String tag;
    public String languageCode;
    public String name;
    public int version;
    public String region;
    public boolean lstmEnabled;
    public boolean installed;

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
        lstmEnabled = aLanguage.enabled;
        this.installed = installed;
    }
}
