package com.soldelio.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.CodedOutputStream;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.stubserver.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test files for the local server: the online dictionary list (api/getAllDicts) naming the given
 * languages, and each language's dictionary zip (api/dict/&lt;tag&gt;.zip) with its md5 in the url.
 */
public final class DictServer {
    public final File files;
    public LocalServer server;

    public DictServer(String... tags) throws Exception {
        files = Files.createTempDirectory("dicts").toFile();
        new File(files, "api/dict").mkdirs();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        CodedOutputStream list = CodedOutputStream.newInstance(all);
        for (String tag : tags) {
            String md5 = zip(tag, 1);
            ByteArrayOutputStream one = new ByteArrayOutputStream();
            CodedOutputStream dl = CodedOutputStream.newInstance(one);
            dl.writeString(1, tag);
            dl.writeString(2, tag);
            dl.writeUInt32(6, 1);
            dl.writeString(7, "dict/" + tag + ".zip?md5=" + md5);
            dl.flush();
            list.writeByteArray(1, one.toByteArray());
        }
        list.flush();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(response);
        out.writeInt64(1, 1L);
        out.writeByteArray(3, all.toByteArray());
        out.flush();
        Files.write(new File(files, "api/getAllDicts").toPath(), response.toByteArray());
    }

    /** Writes api/dict/&lt;tag&gt;.zip (a dictionary file of the given version) and returns its md5. */
    public String zip(String tag, int version) throws Exception {
        File zip = new File(files, "api/dict/" + tag + ".zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry(tag + "/" + tag + "_c.bin"));
            z.write(("dictionary " + tag + " " + version).getBytes("UTF-8"));
            z.closeEntry();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Starts the server and points the app's server setting at it. */
    public DictServer start() throws Exception {
        server = LocalServer.start(0, files, new File(files, "received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * With the app started: takes the online list from the server, then downloads and installs each
     * language's dictionary as the language screen does (MultiLanguage.installLanguage).
     */
    public static void install(String... tags) throws Exception {
        com.soldelio.multilanguage.MultiLanguage.getOnlineRecommendLanguages();
        for (final String tag : tags) {
            await(() -> com.soldelio.multilanguage.MultiLanguage.getLanguage(tag).download != null
                    && com.soldelio.multilanguage.MultiLanguage.getLanguage(tag).download.md5 != null);
            com.soldelio.multilanguage.MultiLanguage.installLanguage(com.soldelio.multilanguage.MultiLanguage.getLanguage(tag));
            if (!await(() -> !com.soldelio.multilanguage.MultiLanguage.isNotInstalled(tag))) {
                throw new AssertionError("not installed: " + tag);
            }
        }
    }

    /** Runs the main looper a while, letting the app's worker threads finish what they started. */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (and lets the app's worker threads run) until the condition holds. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
