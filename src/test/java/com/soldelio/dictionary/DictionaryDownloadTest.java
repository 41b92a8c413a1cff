package com.soldelio.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.soldelio.ime.AppStart;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.utilities.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 2.4: a language's dictionary zip is downloaded from the server, its md5 checked, unpacked and
 * installed; a zip whose md5 differs from the list's, or no server, leaves the language uninstalled.
 * An enabled language whose dictionary is missing gets it silently when the network comes up.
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

            // ko stays enabled without its dictionary (as a language kept from before a reinstall);
            // the system says the phone is online.
            FileUtils.deleteDirectory(StoragePathProvider.Current.getSubDir("ko"));
            MultiLanguage.getLanguage("ko").installed.hasDefaultLayout = false;
            MultiLanguage.getLanguage("ko").installed.version = -1;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_MOBILE));
            assertTrue(DictServer.await(() -> !MultiLanguage.isNotInstalled("ko")));
            assertTrue(new File(StoragePathProvider.Current.getSubDir("ko"), "ko_c.bin").exists());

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
            assertEquals("[ok ko, ok ko, failed vi, failed hi]", events.toString());
        } finally {
            server.stop();
        }
    }
}
