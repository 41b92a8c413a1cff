package com.soldelio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldelio.dictionary.DictServer;
import com.soldelio.ime.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A dictionary download is counted, the counter kept, and sent in the pingback query. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineStaticsManagerTest {

    @Test
    public void countersKeptAndQueried() throws Exception {
        DictServer server = new DictServer("ko").start();
        try {
            AppStart.run("");
            long before = EngineStaticsManager.normalDictDown;
            DictServer.install("ko");
            assertEquals(before + 1, EngineStaticsManager.normalDictDown);
            EngineStaticsManager.saveStatistics(RuntimeEnvironment.getApplication());
            String query = EngineStaticsManager.buildPingbackQuery(RuntimeEnvironment.getApplication());
            assertTrue(query, query.startsWith("b1="));
            assertTrue(query, query.contains("&b140=" + (before + 1) + "&"));
        } finally {
            server.stop();
        }
    }
}
