package com.soldelio.stick;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.retrofitutils.IdentifiedTask;

import java.io.File;

/**
 * One sticker pack: the fields of a server list entry (see StickContext.parseStickerList) and,
 * once it is on the device, the paths of its files under the stickers directory
 * (stickers/&lt;id&gt;/ for the images, stickers/&lt;id&gt;.png for the icon and
 * stickers/&lt;id&gt;Big.png or .gif for the preview).
 * As a download task its tag is the zip path, so FileDownloadManager saves the zip there.
 */
public class StickInfoModel extends IdentifiedTask {
    public String id;
    public String name;
    public String title;
    public String url;
    public String downloadUrl;
    public String previewUrl;
    public String iconUrl;
    public String iconBig;
    public String picUrl;
    public String iconPath;
    public String previewPath;
    public String localPath;
    public String filePath;
    /** Sticker count of the pack, as the server sends it (a number in text). */
    public String size;
    /** Pack version, as the server sends it (a number in text). */
    public String version;
    public String summary;
    public String description;
    public String detail;
    public String copyright;
    public String zip;
    public String fullZip;
    /** Files kept beside the pack directory, deleted with it (icon and preview copies). */
    public String resideConfigPath;
    public String autRegConfigPath;
    public boolean hidden;
    public boolean downloaded;
    public boolean enabled;
    public boolean used;
    public int index;

    public StickInfoModel() {
    }

    public StickInfoModel(String id) {
        this.id = id;
        this.name = id;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? id : name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStickId() {
        return id;
    }

    /** Key used in the usage counters: the pack id. */
    public String getStatsKey() {
        return id;
    }

    /** Where the pack's zip is downloaded: stickers/&lt;id&gt;.zip. */
    public String getZipFilePath() {
        return new File(StickContext.getStickersDir(), id + ".zip").getAbsolutePath();
    }

    @NonNull
    @Override
    public String getKey() {
        return id == null ? "" : id;
    }

    @Override
    public String getId() {
        return id;
    }

    /** The expected size of the download: unknown, so no size check. */
    @NonNull
    @Override
    public long getVersion() {
        return -1;
    }

    /** The file the download is saved to. */
    @NonNull
    @Override
    public String getTag() {
        return getZipFilePath();
    }

    /** The download's checksum: none is sent by the server, so no md5 check. */
    @NonNull
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "StickInfoModel{" + id + ", " + name + ", downloaded=" + downloaded + ", hidden=" + hidden + "}";
    }
}
