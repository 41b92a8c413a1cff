package com.soldelio.service.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.keyboard.expression.datastorage.EmojiDataMgr;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.service.TaskRunner;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The hot emoji updater takes the list from the server replacement; a bad answer or no
 * server changes nothing. The emoji dictionary task takes its config through the Athena service
 * and downloads the dictionary it names.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiHotCheckerTest {
    private static final Intent TASK = new Intent("com.soldelio.task.get_hotemoji");
    private File files;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        files = Files.createTempDirectory("files").toFile();
        new File(files, "api").mkdirs();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        SettingMgr.getInstance().setValue(SettingField.HOT_EMOJI_VERSION, "0");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    /** Runs the checker as if its last run were a day ago; returns the hot emoji version after the answer. */
    private String check(String answer, long waitMillis) throws Exception {
        if (answer != null) {
            FileOutputStream out = new FileOutputStream(new File(files, "api/gethotemoji.json"));
            out.write(answer.getBytes("UTF-8"));
            out.close();
        }
        SettingMgr.getInstance().setValue(SettingField.LAST_HOTEMOJI_UPDATE_TIME,
                String.valueOf(System.currentTimeMillis() - 24 * 3600 * 1000L));
        new EmojiHotChecker().handle(RuntimeEnvironment.getApplication(), TASK);
        long end = System.currentTimeMillis() + waitMillis;
        while ("0".equals(SettingMgr.getInstance().getValue(SettingField.HOT_EMOJI_VERSION))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return SettingMgr.getInstance().getValue(SettingField.HOT_EMOJI_VERSION);
    }

    @Test
    public void hotEmojiListFromServer() throws Exception {
        String served = new String(Files.readAllBytes(new File("stubs/server/files/api/gethotemoji.json").toPath()), "UTF-8");
        assertEquals("1", check(served, 3000));
        // Within 12 hours of the last run nothing is asked.
        SettingMgr.getInstance().setValue(SettingField.HOT_EMOJI_VERSION, "0");
        SettingMgr.getInstance().setValue(SettingField.LAST_HOTEMOJI_UPDATE_TIME, String.valueOf(System.currentTimeMillis()));
        new EmojiHotChecker().handle(RuntimeEnvironment.getApplication(), TASK);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", SettingMgr.getInstance().getValue(SettingField.HOT_EMOJI_VERSION));
    }

    @Test
    public void badAnswerOrServerDownChangesNothing() throws Exception {
        assertEquals("0", check("{\"version\":5}", 600));
        assertEquals("0", check("<html>", 600));
        server.stop();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, "http://127.0.0.1:1/");
        assertEquals("0", check(null, 600));
    }

    /** Runs the task as the alarm does: TaskRunner started with its action. */
    private static void runTask(String action) {
        TaskRunner.runTask(RuntimeEnvironment.getApplication(), new Intent(action));
        Intent task;
        do {
            task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!action.equals(task.getAction()));
        Robolectric.buildService(TaskRunner.class, task).create().startCommand(0, 1);
    }

    @Test
    public void emojiDictionaryFromAthenaConfig() throws Exception {
        File served = new File("stubs/server/files");
        new File(files, "emoji").mkdirs();
        Files.copy(new File(served, "emoji_config.json").toPath(), new File(files, "emoji_config.json").toPath());
        Files.copy(new File(served, "emoji/emoji.dict").toPath(), new File(files, "emoji/emoji.dict").toPath());
        EmojiDataMgr emoji = EmojiDataMgr.getInstance();
        // Last run a day ago: the first run fetches the config, the next one downloads what it names.
        emoji.dictTime = System.currentTimeMillis() - 25 * 3600 * 1000L;
        runTask("com.soldelio.task.get_emoji_dict");
        assertTrue(PanelRun.waitFor(() -> emoji.getLatestFileVersion() == 20181207));
        emoji.dictTime = System.currentTimeMillis() - 25 * 3600 * 1000L;
        // The keyboard made its emoji dictionary folder when it first loaded the emoji.
        StoragePathProvider.Current.getEmojiDictionaryDir().mkdirs();
        runTask("com.soldelio.task.get_emoji_dict");
        // The dictionary lands among the emoji dictionaries; the cached config stays the config.
        File dict = new File(StoragePathProvider.Current.getEmojiDictionaryDir(), "emoji.dict");
        byte[] expected = Files.readAllBytes(new File(served, "emoji/emoji.dict").toPath());
        assertTrue(PanelRun.waitFor(() -> dict.length() == expected.length));
        assertArrayEquals(expected, Files.readAllBytes(dict.toPath()));
        File config = new File(StoragePathProvider.Current.getDataDir(), "config.json");
        assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("\"fileInfos\""));
    }
}
