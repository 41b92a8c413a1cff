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
import com.soldelio.utilities.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Job 6.6: when the keyboard goes away, the speed test downloads the configured file from the
 * server replacement and its timing goes into the pingback. The config itself comes over the
 * Athena service, which is not served (its keys are blank): the test leaves the config where the
 * app caches a fetched one.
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
        dir.mkdirs();
        FileUtils.writeFile("{\"open\":1,\"rate\":1,\"networkurls\":[{\"type\":\"small\",\"value\":\""
                + server.getBaseUrl() + "speedtest/small.txt\"}]}", new File(dir, "speed_test.protostr"));

        PanelRun run = new PanelRun();
        assertTrue(PanelRun.waitFor(() -> Boolean.TRUE.equals(NetWorkConfigModel.getConfigModel().getOpen().getValue())));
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
