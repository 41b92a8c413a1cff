package com.soldelio.service.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The hot patch check asks the server replacement and does nothing when there is no patch. */
@RunWith(RobolectricTestRunner.class)
public class PatchCheckerTest {
    private static final Intent TASK = new Intent("com.soldelio.task.patch_check");
    private Application app;
    private File files;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        files = Files.createTempDirectory("files").toFile();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        SettingMgr.getInstance().setValue(SettingField.LAST_GET_PATCH_TIME, "0");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private void serve(String hotfix) throws Exception {
        new File(files, "api").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(files, "api/getpatch.xml"));
        out.write(("<patches>" + hotfix + "</patches>").getBytes("UTF-8"));
        out.close();
    }

    private static String checkedAt(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while ("0".equals(SettingMgr.getInstance().getValue(SettingField.LAST_GET_PATCH_TIME))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return SettingMgr.getInstance().getValue(SettingField.LAST_GET_PATCH_TIME);
    }

    private File patchApk() {
        return new File(app.getFilesDir(), "patch.apk");
    }

    @Test
    public void noPatchMeansNothingDownloaded() throws Exception {
        serve("<hotfix label=\"none\" url=\"\" md5=\"\" version=\"0\"/>");
        new PatchChecker().handle(app, TASK);
        assertNotEquals("0", checkedAt(3000));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("patchInfo", ""));
        assertFalse(patchApk().exists());
    }

    @Test
    public void missingPatchFileOrServerDownInstallsNothing() throws Exception {
        serve("<hotfix label=\"p2\" url=\"" + server.getBaseUrl() + "patches/p2.apk\" md5=\"00\" version=\"2\"/>");
        new PatchChecker().handle(app, TASK);
        assertNotEquals("0", checkedAt(3000));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(patchApk().exists());

        server.stop();
        SettingMgr.getInstance().setValue(SettingField.LAST_GET_PATCH_TIME, "0");
        server = LocalServer.start(0, files, files); // a fresh one, for tearDown
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, "http://127.0.0.1:1/");
        new PatchChecker().handle(app, TASK);
        assertEquals("0", checkedAt(500));
        assertFalse(patchApk().exists());
    }
}
