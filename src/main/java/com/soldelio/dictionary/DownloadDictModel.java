package com.soldelio.dictionary;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Serializable; the fixed serialVersionUID keeps stored instances readable while the field layout
 * stays compatible.
 * <p>
 * One dictionary of the dictionary list screens: its id (the hash of its token, as a string), the
 * language token, names, where to download it and its md5, and the flags the list shows.
 */
public class DownloadDictModel implements Serializable {

    private static final long serialVersionUID = -65535L;
    private static final String TAG = "DownloadDictModel";

    private String dictId;
    private String checksum;
    private String hashKey;

    private boolean enabled = true;
    private boolean visible = true;
    private boolean downloading = false;

    /** Integer.toString(token.hashCode()), the row id of the lists. */
    public String id;
    /** The language token, e.g. "en" or "ptBR". */
    public String token;
    public String language;
    public String name;
    public String title;
    public String displayName;
    public String url;
    public String md5;
    public int version;
    public boolean recommended;
    /** Whether the device font draws the language's characters. */
    public boolean renderable = true;
    /** Whether this app version can use the dictionary. */
    public boolean supported = true;
    /** Whether the download is counted in the statistics. */
    public boolean statsFlag;

    public final String getId() {
        if (id == null && token != null) {
            id = Integer.toString(token.hashCode());
        }
        return id != null ? id : dictId;
    }

    public final String getName() {
        return name != null ? name : (title != null ? title : token);
    }

    @Override
    public boolean equals(Object o) {
        if ( o instanceof DownloadDictModel)
        {
            DownloadDictModel model = (DownloadDictModel)o;
            // Models made for a lookup carry only their id.
            if (getId() != null && model.getId() != null) {
                return getId().equals(model.getId());
            }
            if (model.checksum == null || dictId == null) {
                return false;
            }
            boolean result = false;
            String md5 = Integer.toString(model.checksum.hashCode());
            result = dictId.equals(md5);

            return result;
        }

        return false;
    }

    @Override
    public int hashCode() {
        String key = getId() != null ? getId() : hashKey;
        return key == null ? 0 : key.hashCode();
    }

    /**
     * Downloads url into dir/fileName on the calling thread (never the main thread).
     *
     * @return 0 on success, -1 when the server answers with an error, -2 on a network or file error
     */
    public static int download(String url, String fileName, String dir) {
        HttpURLConnection connection = null;
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download " + url + " answered " + code);
                return -1;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists()) {
                target.delete();
            }
            return part.renameTo(target) ? 0 : -2;
        } catch (IOException e) {
            Log.w(TAG, "download " + url + " failed: " + e);
            part.delete();
            return -2;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
