package com.soldelio.skin.skinssfloader;

/**
 * Declares no fields or methods; it is used only as a type.
 */
public class DownloadInfo {
}
