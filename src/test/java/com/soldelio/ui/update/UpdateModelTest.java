package com.soldelio.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.network.StatefulResource;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 5.13: the update list "ver=title=msg=type=url" is checked against the installed version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateModelTest {
    private LocalServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private StatefulResource<NewVersionConfig> check(String list) throws Exception {
        File files = Files.createTempDirectory("update").toFile();
        new File(files, "api").mkdirs();
        Files.write(new File(files, "api/getupdatelist.xml").toPath(),
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>" + list + "</update>").getBytes("UTF-8"));
        server = LocalServer.start(0, files, Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        UpdateModel model = UpdateModel.getInstance();
        model.checkUpdate(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field requesting = UpdateModel.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        for (int i = 0; i < 100 && (Boolean) requesting.get(model); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return model.configLiveData.getValue();
    }

    @Test
    public void newerVersionGivesConfig() throws Exception {
        StatefulResource<NewVersionConfig> result = check("999999=New keys=Faster typing=1=market://details/com.soldelio.ime");
        assertEquals(StatefulResource.Status.SUCCESS, result.status);
        assertEquals(999999, result.data.version);
        assertEquals("New keys", result.data.title);
        assertEquals("Faster typing", result.data.message);
        assertEquals(1, result.data.type);
        // The list is split on "=", so the url holds none.
        assertEquals("market://details/com.soldelio.ime", result.data.url);
    }

    @Test
    public void sameOrOlderVersionGivesNoConfig() throws Exception {
        StatefulResource<NewVersionConfig> result = check("1=Soldelio Keyboard=You have the latest version=0=none");
        assertEquals(StatefulResource.Status.ERROR, result.status);
        assertNull(result.data);
    }
}
