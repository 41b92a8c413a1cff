package com.soldelio.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.NewSettingActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The app update check reads the update list from the server replacement, and its prompt in the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class UpdateModelTest {
    private File files;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        files = Files.createTempDirectory("files").toFile();
        new File(files, "api").mkdirs();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        Field instance = UpdateModel.class.getDeclaredField("instance"); // a fresh model each test
        instance.setAccessible(true);
        instance.set(null, null);
        Field mgr = UpdateMgr.class.getDeclaredField("instance"); // and a manager that watches it
        mgr.setAccessible(true);
        mgr.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    /** Checks with the given update list served; returns the model's answer once the request is over. */
    private static NewVersionConfig check() throws Exception {
        UpdateModel model = UpdateModel.getInstance();
        model.checkUpdate(RuntimeEnvironment.getApplication());
        Field requesting = UpdateModel.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        long end = System.currentTimeMillis() + 5000;
        while (requesting.getBoolean(model) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return model.configLiveData.getValue().data;
    }

    private void serve(String list) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(files, "api/getupdatelist.xml"));
        out.write(("<update>" + list + "</update>").getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        serve("999999=Soldelio Keyboard=A new version=1=" + server.getBaseUrl() + "app.apk");
        NewVersionConfig config = check();
        assertNotNull(config);
        assertEquals(999999, config.version);
        assertEquals("A new version", config.message);
    }

    @Test
    public void sameVersionBadListOrNoServerOfferNothing() throws Exception {
        serve("1=Soldelio Keyboard=You have the latest version=0=none");
        assertEquals(null, check());
        serve("garbage");
        assertEquals(null, check());
        server.stop();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, "http://127.0.0.1:1/");
        assertEquals(null, check());
    }

    @Test
    public void shortListOffersNothing() throws Exception {
        serve("999999=Soldelio Keyboard");
        assertEquals(null, check());
    }

    /** In the settings hub a newer version brings the update popup; its button opens the store. */
    @Test
    public void hubPromptOpensTheStore() throws Exception {
        String url = "https://store.example.org/apps/soldelio";
        serve("999999=Soldelio Keyboard=A new version=1=" + url);
        // No market app here: the update list's page opens, in the browser that answers it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, browser);
        NewSettingActivityTest.selectKeyboard();
        NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (hub.findViewById(R.id.btn_update_udpate) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("A new version", ((TextView) hub.findViewById(R.id.tv_update_message)).getText().toString());
        hub.findViewById(R.id.btn_update_udpate).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
        assertEquals(null, hub.findViewById(R.id.btn_update_udpate));
    }

    /** From the keyboard, with no screen of ours started, a forced update opens the update screen and no update opens nothing. */
    @Test
    public void keyboardTaskPromptsOnlyForAnUpdate() throws Exception {
        Field callback = IMEApplication.class.getDeclaredField("lifeCycleCallback");
        callback.setAccessible(true);
        Field started = callback.getType().getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(callback.get(null), false); // the keyboard is up over another app
        UpdateMgr mgr = UpdateMgr.getInstance();
        mgr.config = null;
        new KeyboardUpdateTask(mgr).run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        mgr.config = new NewVersionConfig(999999, "Soldelio Keyboard", "A new version",
                System.currentTimeMillis(), "none", 4);
        new KeyboardUpdateTask(mgr).run();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
    }
}
