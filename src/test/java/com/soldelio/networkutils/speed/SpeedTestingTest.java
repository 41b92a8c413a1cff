package com.soldelio.networkutils.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.networkutils.speed.model.NetWorkConfigModel;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The speed-test config comes from the server replacement through the Athena service;
 * when the keyboard goes away, the speed test downloads the file it names and its timing goes into
 * the pingback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedTestingTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    @Test
    public void hiddenKeyboardDownloadsTestFileAndReportsSpeed() throws Exception {
        server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "network_config");

        PanelRun run = new PanelRun();
        assertTrue(PanelRun.waitFor(() -> Boolean.TRUE.equals(NetWorkConfigModel.getConfigModel().getOpen().getValue())));
        assertEquals(server.getBaseUrl() + "speedtest/small.txt",
                NetWorkConfigModel.getConfigModel().getModelMutableLiveData().getValue().getNetworkurls().get(0).getValue());
        AppStart.ime.onFinishInputView(true);
        File downloaded = new File(dir, "small");
        assertTrue(PanelRun.waitFor(() -> downloaded.length() == new File("stubs/server/files/speedtest/small.txt").length()));

        EngineStaticsManager.saveStatistics(RuntimeEnvironment.getApplication());
        String report = SharedPreferencesDefault.getInstance().getString("network_speed_testing_b282", "[]");
        assertTrue(report, report.contains("\"type\":\"small\""));
        assertTrue(report, report.contains("\"netType\":\"wifi\""));
        // One round a day (rate 1): hiding the keyboard again downloads nothing.
        downloaded.delete();
        AppStart.ime.onFinishInputView(true);
        PanelRun.idle();
        Thread.sleep(300);
        PanelRun.idle();
        assertEquals(false, downloaded.exists());
    }
}
