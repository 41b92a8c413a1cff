package com.soldelio.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldelio.ime.AppStart;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.provider.StoragePathProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 2.4: a language's dictionary zip is downloaded from the server, its md5 checked, unpacked and
 * installed; a zip whose md5 differs from the list's, or no server, leaves the language uninstalled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionaryDownloadTest {

    @Test
    public void downloadInstallsAndChecks() throws Exception {
        DictServer server = new DictServer("ko", "vi", "hi").start();
        final List<String> events = new ArrayList<>();
        try {
            AppStart.run("");
            DictDownloader.getInstance().addCallback(new DictDownloader.DictCallback() {
                public void onStart(String token) { }
                public void onProgress(String token, int progress) { }
                public void onSuccess(String token, Object object) { events.add("ok " + token); }
                public void onFailure(String token) { events.add("failed " + token); }
                public void onStatusChanged(String token, int newStatus) { }
                public void onComplete(String token, Object object) { }
                public void onCancel(String token) { }
                public void onPause(String token) { }
            });

            DictServer.install("ko");
            assertTrue(new File(StoragePathProvider.Current.getSubDir("ko"), "ko/ko_c.bin").exists()
                    || new File(StoragePathProvider.Current.getSubDir("ko"), "ko_c.bin").exists());
            assertTrue(MultiLanguage.getEnabledLanguages().contains("ko"));

            // The server's zip changed after the list gave its md5: refused.
            server.zip("vi", 2);
            MultiLanguage.installLanguage(MultiLanguage.getLanguage("vi"));
            assertTrue(DictServer.await(() -> events.contains("failed vi")));
            assertTrue(MultiLanguage.isNotInstalled("vi"));

            // No server.
            server.stop();
            MultiLanguage.installLanguage(MultiLanguage.getLanguage("hi"));
            assertTrue(DictServer.await(() -> events.contains("failed hi")));
            assertTrue(MultiLanguage.isNotInstalled("hi"));
            assertEquals("[ok ko, failed vi, failed hi]", events.toString());
        } finally {
            server.stop();
        }
    }
}
