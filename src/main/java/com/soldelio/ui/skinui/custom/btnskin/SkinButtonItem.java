package com.soldelio.ui.skinui.custom.btnskin;

/**
 * One key-button style of the custom theme editor: a preset in the assets (filePath relative to
 * the assets) or a downloaded one (filePath absolute, under the skin storage's button folder).
 */
public class SkinButtonItem extends DownloadItemBase {

    /** Id of the button, also its file name and download key. */
    public String name;
    /** The button resources: an asset path, or an absolute path once stored. */
    public String filePath;
    /** Preview image (asset path or URL). */
    public String previewUrl;
    /** Download address of the button package. */
    public String url;
    /** True when the button's files are present (presets always are). */
    public boolean stored;

    public SkinButtonItem() {
    }

    public SkinButtonItem(String name, String filePath, String previewUrl, String url, boolean stored) {
        this.name = name;
        this.filePath = filePath;
        this.previewUrl = previewUrl;
        this.url = url;
        this.stored = stored;
    }

    public final boolean isStored() {
        return stored;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setFilePath(String path) {
        filePath = path;
    }

    @Override
    public void markInstalled() {
        stored = true;
    }

    @Override
    public String toString() {
        return "SkinButtonItem{" + name + ", " + filePath + ", stored=" + stored + "}";
    }
}
