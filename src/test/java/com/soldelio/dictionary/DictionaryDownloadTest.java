package com.soldelio.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.soldelio.ime.AppStart;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.service.TaskRunner;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A language's dictionary zip is downloaded from the server, its md5 checked, unpacked and
 * installed; a zip whose md5 differs from the list's, or no server, leaves the language uninstalled.
 * An enabled language whose dictionary is missing gets it silently when the network comes up; the
 * update task installs a newer dictionary the server offers.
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

            // The dictionary update task (its last run 5 hours ago) is told of ko version 2 and
            // installs it.
            String md5 = server.zip("ko", 2);
            new File(server.files, "api/v1").mkdirs();
            Files.write(new File(server.files, "api/v1/checkdictupdate.json").toPath(),
                    ("{\"code\":0,\"data\":{\"ko\":{\"md5\":\"" + md5 + "\",\"version\":2,\"full\":\""
                            + server.server.getBaseUrl() + "api/dict/ko.zip\"}}}").getBytes("UTF-8"));
            SettingMgr.getInstance().setValue(SettingField.LAST_UPLOAD_DICT_TIME,
                    String.valueOf(System.currentTimeMillis() - 5 * 3600 * 1000L));
            TaskRunner.runTask(RuntimeEnvironment.getApplication(), new Intent("com.soldelio.task.update_checker"));
            Intent task;
            do {
                task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (!"com.soldelio.task.update_checker".equals(task.getAction()));
            Robolectric.buildService(TaskRunner.class, task).create().startCommand(0, 1);
            assertTrue(DictServer.await(() -> MultiLanguage.getLanguage("ko").installed.version == 2));
            assertEquals("dictionary ko 2", new String(Files.readAllBytes(
                    new File(StoragePathProvider.Current.getSubDir("ko"), "ko_c.bin").toPath()), "UTF-8"));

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
