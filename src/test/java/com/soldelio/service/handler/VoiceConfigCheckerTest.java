package com.soldelio.service.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.utilities.voice.VoiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The voice config and token come from the server replacement and turn cloud voice on. */
@RunWith(RobolectricTestRunner.class)
public class VoiceConfigCheckerTest {
    private File files;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        files = Files.createTempDirectory("files").toFile();
        new File(files, "api").mkdirs();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        SettingMgr.getInstance().setString(SettingField.VOICE_INPUT_TOKEN, "");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private void serve(String name, String answer) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(files, "api/" + name));
        out.write(answer.getBytes("UTF-8"));
        out.close();
    }

    private static String served(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/files/api/" + name).toPath()), "UTF-8");
    }

    /** Runs the scheduled voice config task and the main looper until done says so or time runs out. */
    private static void check(BooleanSupplier done, long waitMillis) throws Exception {
        new VoiceConfigChecker().handle(RuntimeEnvironment.getApplication(), new Intent("com.soldelio.task.get_voiceconfig"));
        long end = System.currentTimeMillis() + waitMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void voiceConfigAndTokenFromServer() throws Exception {
        serve("canuploadvoice.txt", served("canuploadvoice.txt"));
        serve("getvoicetoken.json", served("getvoicetoken.json"));
        check(() -> VoiceConfig.getInstance().getToken() != null, 3000);
        assertTrue(VoiceConfig.getInstance().isAvailable());
        assertEquals("local-voice-token", VoiceConfig.getInstance().getToken());
        assertTrue(VoiceConfig.getInstance().expireTime > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void refusedConfigOrBadTokenSignatureGivesNoCloudVoice() throws Exception {
        // A token whose md5 prefix does not match is not kept.
        serve("canuploadvoice.txt", "true");
        serve("getvoicetoken.json", "{\"tk\":\"00000000000000000000000000000000local-voice-token\",\"ts\":86400000}");
        check(() -> false, 1000);
        assertNull(VoiceConfig.getInstance().getToken());
        // The server refuses: the voice session is off.
        serve("canuploadvoice.txt", "false");
        check(() -> !VoiceConfig.getInstance().isAvailable(), 3000);
        assertFalse(VoiceConfig.getInstance().isAvailable());
    }
}
