package com.soldelio.ime;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * SoldelioInfo class.
 * Generates and stores the UID.
 */

public class SoldelioInfo {
    // the generated UID
    public static String uid;
    // the app's version name, sent with skin downloads; matches the version constants in the code
    public static String versionName = "5.4.4";

    private SoldelioInfo() {
    }

    private static void writeFile(File toFile, String fileContent)
            throws IOException {
        // Replaces any existing contents, encoded in the platform default charset, which matches
        // the read in loadOrCreateUid.
        FileOutputStream fos = new FileOutputStream(toFile);
        try {
            fos.write(fileContent.getBytes());
        } finally {
            fos.close();
        }
    }

    /**
     * to generate a random for uid
     *
     * @return uid
     */
    private static String generateUid() {
        // Returns 32 lowercase hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Loads the uid from its file, or creates and stores a new one.
     */
    /** Alias of {@link #loadOrCreateUid(Context)}. */
    public static void install(Context context) throws IOException {
        loadOrCreateUid(context);
    }

    public static void loadOrCreateUid(Context context) throws IOException {
        File uidFile = new File(context.getFilesDir(), ".uid_file");

        // A missing or empty file gets a new UID written to it. Otherwise the stored text is used
        // as is, without any format check.
        if (!uidFile.exists()) {
            uid = generateUid();
            writeFile(uidFile, uid);
        } else {
            RandomAccessFile af = new RandomAccessFile(uidFile, "r");
            // Reads the whole file in one go; the int cast assumes the file is small, as a
            // 32-character UID is.
            byte[] pathBytes;
            try {
                pathBytes = new byte[(int) af.length()];
                af.readFully(pathBytes);
            } finally {
                af.close();
            }
            uid = new String(pathBytes);
            if (TextUtils.isEmpty(uid)) {
                uid = generateUid();
                writeFile(uidFile, uid);
            }
        }
    }
}
