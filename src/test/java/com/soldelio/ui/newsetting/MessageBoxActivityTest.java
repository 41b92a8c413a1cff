package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The news list comes from the server, a tapped message opens, and a newer message shows the drawer badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageBoxActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, new File("stubs/server/files").getAbsoluteFile(),
                Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        NewSettingActivityTest.selectKeyboard();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newsListComesFromServer() throws Exception {
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        final ListView list = box.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void tappedMessageOpens() throws Exception {
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        final ListView list = box.findViewById(R.id.lv);
        waitFor(() -> list.getChildCount() > 0);
        AppStart.save(box.getWindow().getDecorView(), "target/screen-messages.png");
        View row = list.getChildAt(0);
        AppStart.tap(row);
        Intent open = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.getBaseUrl() + "news/welcome.html", open.getDataString());
        // Chosen with a keyboard or d-pad, the list reports the item clicked.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        open = shadowOf(box).getNextStartedActivity();
        assertEquals(server.getBaseUrl() + "news/welcome.html", open.getDataString());
    }

    @Test
    public void newerMessageShowsBadge() throws Exception {
        SettingMgr.getInstance().setValue(SettingField.LAST_NEW_MESSAGE_CHECKING, "1");
        final NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        // The hub checks by itself once its languages are ready.
        waitFor(() -> hub.navigationView.messageIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.navigationView.messageIcon.getVisibility());
    }

    @Test
    public void pushOpeningTheShownBoxIsCountedByItsOwnId() throws Exception {
        org.robolectric.android.controller.ActivityController<MessageBoxActivity> box =
                Robolectric.buildActivity(MessageBoxActivity.class).setup();
        box.newIntent(new Intent().putExtra("soldelio_pushid", "43"));
        com.soldelio.thread.IMEThread.submit(com.soldelio.thread.IMEThread.ID.PINGBACK, () -> { }, "test").get();
        com.soldelio.engine.EngineStaticsManager.saveStatistics(box.get());
        com.alibaba.fastjson.JSONArray events = com.alibaba.fastjson.JSONArray.parseArray(
                com.soldelio.base.sp.SharedPreferencesDefault.getInstance().getString("push_events_b241", "[]"));
        assertEquals(1, events.size());
        assertEquals("43", events.getJSONObject(0).getString("pushid"));
    }
}
