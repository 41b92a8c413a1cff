/*
 * Stores crash reports as .crp files under the app's files/crash directory and reads them back as
 * bytes. persist encrypts a report with SoldelioInfo.uid when one is set, then Base64-encodes it.
 * readBytes reverses both steps, decrypting with whatever uid is current, so the uid must not
 * change between writing and reading. getLogFiles lists the stored files and deletes those past
 * the 30-day limit or with names it cannot parse.
 */
package com.soldelio.collector.crash;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.IPersister;
import com.soldelio.ime.SoldelioInfo;
import com.soldelio.protocol.security.EncryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CrashPersister implements IPersister {

    Context context;
    /**
     * Set by CrashDirInitializer from the Context constructor; while null, persist returns at once
     * and getLogFiles returns an empty list.
     */
    File crashDir;

    public CrashPersister() {
    }

    /** Uses files/crash of the given context, created if missing. */
    public CrashPersister(Context context) {
        this.context = context;
        // run is called directly, so the directory exists when the constructor returns.
        CrashDirInitializer initializer = new CrashDirInitializer();
        initializer.persister = this;
        initializer.run();
    }

    /**
     * Saves one report as crash_<time>.crp, the inverse of readBytes: AES (hex) with the uid when
     * one is set, then URL-safe Base64 without line breaks. Failures are only printed.
     */
    public void persist(final String content) {
        if (crashDir == null || content == null) {
            return;
        }
        java.io.FileOutputStream out = null;
        try {
            String uid = SoldelioInfo.uid;
            String plain = TextUtils.isEmpty(uid) ? content : EncryptUtil.encryptAesHex(content, uid);
            Time now = new Time();
            now.setToNow();
            // format2445 stamps the local time to the second, and parseCrashTime reads that stamp
            // back; two reports saved in the same second share a name, and the later one
            // overwrites the earlier.
            out = new java.io.FileOutputStream(new File(crashDir, "crash_" + now.format2445() + ".crp"));
            // These flags must match the ones readEncodedFile decodes with.
            out.write(Base64.encode(plain.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public List<File> getSendableFiles() {
        return null;
    }

    @Override
    public List<File> getLogFiles() {
        long today = truncateToDay(System.currentTimeMillis());

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                return name.endsWith(".crp");
            }
        };

        if (crashDir == null) {
            return new ArrayList<>(0);
        }

        File[] matched = crashDir.listFiles(filter);

        if (matched == null) {
            return new ArrayList<>(0);
        }

        List<File> candidate = new ArrayList<>(matched.length);

        for (File file : matched) {
            long fileTime = parseCrashTime(file.getName());

            if (fileTime != 0) {

                long fileTimeMidNight = truncateToDay(fileTime);

                // Whole days are compared: a file from day D is kept while today is at most D + 30
                // days and deleted from D + 31.
                if (fileTimeMidNight + 30L * 24 * 60 * 60 * 1000 < today) {

                    file.delete();

                } else {

                    candidate.add(file);

                }

            } else {

                // Names that Time.parse rejects give 0, so such files are removed.
                file.delete();

            }
        }

        return candidate;
    }

    @Override
    public byte[] readBytes(final File file) {

        // Base64-decodes the file, then encryptContent decrypts it with the current uid; with no
        // uid and a missing file, getBytes on null throws and the catch returns an empty array.
        String str = encryptContent(readEncodedFile(file));
        try {
            return str.getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static String readEncodedFile(final File file) {
        if (!file.exists()) {
            return null;
        }

        byte[] buffer = new byte[(int) file.length()];

        FileInputStream inputStream = null;

        try {

            inputStream = new FileInputStream(file);
            inputStream.read(buffer);

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException igroe) {
                    ThrowableExtension.printStackTrace(igroe);
                }
            }
        }

        // Decodes with the flags persist used; the String is built with the platform default
        // charset.
        return new String(Base64.decode(buffer, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    private static long parseCrashTime(final String name) {
        long result = 0;
        // Leaves only the format2445 stamp that persist placed between the prefix and the suffix.
        String temp = name.replace(".crp", "").replace("crash_", "");

        Time dt = new Time();

        try {
            dt.parse(temp);

            result = dt.toMillis(true);
        } catch (Throwable ignored) {
            ThrowableExtension.printStackTrace(ignored);
        }

        return result;
    }

    /**
     * Truncate the time stamp to the mid night. Get rid of the remaining hours, minutes and
     * seconds during the same day.
     */
    private static long truncateToDay(final long timestamp) {
        long dayMillis = 24L * 60 * 60 * 1000;
        // Integer division keeps whole days, so boundaries fall at UTC midnight: 90,000,000 ms
        // gives 1 × 86,400,000 = 86,400,000.
        return timestamp / dayMillis * dayMillis;
    }

    private static String encryptContent(final String content) {
        String uid = SoldelioInfo.uid;
        // With a uid set, the content is decrypted with it, and a failed decryption yields "";
        // without a uid, the content is returned unchanged.
        if (!TextUtils.isEmpty(uid)) {
            try {
                return EncryptUtil.decryptAes(content, uid);
            } catch (Exception e) {
                return "";
            }
        }

        return content;
    }

}
