package com.soldelio.skin;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Plain theme packages: a zip of the INI files and images. The package is read from the file
 * system, or from the assets when no such file exists (built-in themes).
 */
public class SkinParserV1 implements SkinParser {
    private static final String TAG = "SkinParserV1";

    @Override
    public boolean parse(Context context, String src, String destDir) {
        if (src == null || destDir == null) {
            return false;
        }
        InputStream in = null;
        try {
            File file = new File(src);
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else if (context != null) {
                in = context.getAssets().open(src);
            } else {
                Log.w(TAG, "theme package not found: " + src);
                return false;
            }
            return unzip(in, new File(destDir));
        } catch (IOException e) {
            Log.w(TAG, "cannot unpack " + src, e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Extracts every entry of the zip under dest. Entries that would land outside dest are
     * refused. Returns false for an empty or broken archive.
     */
    public static boolean unzip(InputStream source, File dest) throws IOException {
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("cannot create " + dest);
        }
        String base = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(source));
        int count = 0;
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File out = new File(dest, entry.getName());
            if (!out.getCanonicalPath().startsWith(base)) {
                throw new IOException("entry outside the target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
                count++;
            }
            zip.closeEntry();
        }
        return count > 0;
    }
}
