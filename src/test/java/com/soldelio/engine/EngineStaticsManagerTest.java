package com.soldelio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.dictionary.DictServer;
import com.soldelio.engine.pingbackmodels.SlideGuideActionReportModel;
import com.soldelio.ime.AppStart;
import com.soldelio.thread.IMEThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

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

    /** A logo animation and a slide click in one period are kept as two records of one each. */
    @Test
    public void slideGuideActionsKeptApart() throws Exception {
        AppStart.run("");
        EngineStaticsManager.addSlideGuideLogoAnimation();
        EngineStaticsManager.addSlideGuideSlideClick();
        IMEThread.submit(IMEThread.ID.PINGBACK, () -> { }, "test").get();
        EngineStaticsManager.saveStatistics(RuntimeEnvironment.getApplication());
        List<SlideGuideActionReportModel> actions = JSON.parseArray(SharedPreferencesDefault.getInstance()
                .getString("slide_guide_action", "[]"), SlideGuideActionReportModel.class);
        assertEquals(2, actions.size());
        assertEquals(1, actions.get(0).getCount());
        assertEquals(1, actions.get(1).getCount());
    }
}
