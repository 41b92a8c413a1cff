package com.soldelio.skin.skinssfloader;

/**
 * One package download (a sticker pack): what it is (token, id), where it comes from (url,
 * previewUrl) and where it goes (directory, localPath).
 */
public class DownloadInfo {
    public Token token;
    public String id;
    public String url;
    public String previewUrl;
    public String localPath;
    public java.io.File directory;
    /** Expected MD5 of the file (hex), or null when it is not checked. */
    public String md5;
    /** Language of a dictionary package. */
    public String language;
}
