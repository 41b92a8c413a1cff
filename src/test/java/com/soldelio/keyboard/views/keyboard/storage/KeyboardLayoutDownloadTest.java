package com.soldelio.keyboard.views.keyboard.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldelio.athena.EncryptUtil;
import com.soldelio.dictionary.DictServer;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import soldelio.common.Athena;
import soldelio.keyboard.KeyboardOuterClass;

/**
 * Job 2.6: a language without a bundled keyboard layout gets its layout set from the server (the
 * Athena request "keyboard_layout"), saved under files/keyboard_layouts and used by the keyboard;
 * a saved set is read again without the server. Error paths: server down, a bad answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardLayoutDownloadTest {

    @Test
    public void layoutDownloadedAndCached() throws Exception {
        DictServer server = new DictServer("fr", "de").start();
        try {
            AppStart.run("");
            DictServer.install("fr", "de");
            Language fr = MultiLanguage.getLanguage("fr");
            Language de = MultiLanguage.getLanguage("de");
            File frFile = KeyboardLayoutSetStorage.getLayoutFile("fr");
            assertTrue(KeyboardLayoutSetStorage.getInstance().needsUpdate(fr));

            // A bad answer: nothing saved, no layout, the language still needs its set.
            Files.write(new File(server.files, "keyboard_layout:de").toPath(), "not a layout".getBytes("UTF-8"));
            switchTo("de");
            assertTrue("layout asked for", DictServer.await(() -> asked(server, "de")));
            DictServer.settle();
            assertTrue(KeyboardLayoutSetStorage.getInstance().needsUpdate(de));

            // The server's answer for the name: fr's layout set (the server encrypts it).
            Files.write(new File(server.files, "keyboard_layout:fr").toPath(), layoutSet("fr", fr));
            switchTo("fr");
            assertTrue("layout downloaded", DictServer.await(() -> frFile.exists()
                    && KeyboardSwitcher.getInstance().keyboardLayout != null
                    && "fr".equals(KeyboardSwitcher.getInstance().keyboardLayout.getLayoutSetName())));
            assertTrue(KeyboardSwitcher.getInstance().keyboardLayout.matchesLanguage(fr));
            assertFalse(KeyboardLayoutSetStorage.getInstance().needsUpdate(fr));

            // Server down: the saved set is read again; de, never saved, has none.
            server.stop();
            KeyboardLayoutSetStorage.reset();
            assertEquals("fr", KeyboardLayoutSetStorage.getInstance().getLayout(fr, true).getValue().getLayoutSetName());
            switchTo("de");
            DictServer.settle();
            assertTrue(KeyboardLayoutSetStorage.getInstance().needsUpdate(de));
            assertNull(KeyboardLayoutSetStorage.getInstance().getLayout(de, true).getValue());
        } finally {
            server.stop();
        }
    }

    /** True when the server got a gateway request naming the language's layout set. */
    private static boolean asked(DictServer server, String token) throws Exception {
        File[] bodies = new File(server.files, "received").listFiles((dir, name) -> name.endsWith("athena.body"));
        for (File body : bodies == null ? new File[0] : bodies) {
            byte[] request = EncryptUtil.decryptEnc(Athena.Enc.parser().parseFrom(Files.readAllBytes(body.toPath())));
            if (request != null && new String(request, "UTF-8").contains(KeyboardLayoutSetStorage.REQUEST_NAME + ":" + token)) {
                return true;
            }
        }
        return false;
    }

    /** Enables the language as the language screen does and makes it current. */
    private static void switchTo(String tag) throws Exception {
        if (!MultiLanguage.getEnabledLanguages().contains(tag)) {
            MultiLanguage.setChecked(MultiLanguage.getLanguage(tag), true);
        }
        MultiLanguage.switchLanguage(tag);
        DictServer.await(() -> AppStart.ime.inputSession.currentLanguage != null
                && tag.equals(AppStart.ime.inputSession.currentLanguage.tag));
    }

    /** A layout set for the language: the bundled English set under the language's name and layout name. */
    private static byte[] layoutSet(String token, Language language) throws Exception {
        KeyboardOuterClass.Keyboard keyboard;
        try (InputStream in = IMEApplication.getAppContext().getAssets().open("keyboard/en.protostr")) {
            keyboard = KeyboardOuterClass.Keyboard.parseFrom(in);
        }
        keyboard.name = token;
        for (KeyboardOuterClass.Layout layout : keyboard.layouts) {
            layout.name = KeyboardLayoutSetStorage.getLayoutName(language);
        }
        return keyboard.toByteArray();
    }
}
