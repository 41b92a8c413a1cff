package com.soldelio.keyboard.views.keyboard.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import soldelio.common.Athena;
import soldelio.keyboard.KeyboardOuterClass;

/**
 * A language without a bundled keyboard layout (one that only the server's full language
 * list names) gets its layout set from the server (the Athena request "keyboard_layout"), saved
 * under files/keyboard_layouts and used by the keyboard; a saved set is read again without the
 * server. Error paths: server down, a bad answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardLayoutDownloadTest {

    @Test
    public void layoutDownloadedAndCached() throws Exception {
        DictServer server = new DictServer("it", "pt").start();
        try {
            AppStart.run("");
            offer("it", "pt");
            DictServer.install("it", "pt");
            Language it = MultiLanguage.getLanguage("it");
            Language pt = MultiLanguage.getLanguage("pt");
            File itFile = KeyboardLayoutSetStorage.getLayoutFile("it");
            assertTrue(KeyboardLayoutSetStorage.getInstance().needsUpdate(it));

            // A bad answer: nothing saved, no layout, the language still needs its set; the
            // keyboard goes back to English.
            Files.write(new File(server.files, "keyboard_layout:pt").toPath(), "not a layout".getBytes("UTF-8"));
            switchTo("pt");
            assertTrue("layout asked for", DictServer.await(() -> asked(server, "pt")));
            assertTrue(DictServer.await(() -> "en".equals(MultiLanguage.getCurrentLanguage().tag)));
            assertTrue(KeyboardLayoutSetStorage.getInstance().needsUpdate(pt));

            // The server's answer for the name: the Italian layout set (the server encrypts it).
            Files.write(new File(server.files, "keyboard_layout:it").toPath(), layoutSet("it", it));
            switchTo("it");
            assertTrue("layout downloaded", DictServer.await(() -> itFile.exists()
                    && KeyboardSwitcher.getInstance().keyboardLayout != null
                    && "it".equals(KeyboardSwitcher.getInstance().keyboardLayout.getLayoutSetName())));
            assertTrue(KeyboardSwitcher.getInstance().keyboardLayout.matchesLanguage(it));
            assertFalse(KeyboardLayoutSetStorage.getInstance().needsUpdate(it));

            // Server down: the saved set is read again; pt, never saved, has none.
            server.stop();
            KeyboardLayoutSetStorage.reset();
            assertEquals("it", KeyboardLayoutSetStorage.getInstance().getLayout(it, true).getValue().getLayoutSetName());
            switchTo("pt");
            assertTrue(DictServer.await(() -> "en".equals(MultiLanguage.getCurrentLanguage().tag)));
            assertTrue(KeyboardLayoutSetStorage.getInstance().needsUpdate(pt));
            assertNull(KeyboardLayoutSetStorage.getInstance().getLayout(pt, true).getValue());
        } finally {
            server.stop();
        }
    }

    /**
     * Languages that the server's full language list names and the bundled one doesn't (Latin
     * QWERTY, with no bundled layout set), built as MultiFullStorage builds the list's languages.
     */
    private static void offer(String... tags) throws Exception {
        for (String tag : tags) {
            ByteArrayOutputStream layout = new ByteArrayOutputStream();
            CodedOutputStream ident = CodedOutputStream.newInstance(layout);
            ident.writeString(1, tag + "_" + tag + "_qwerty");
            ident.writeString(2, "QWERTY");
            ident.writeString(3, "Latn");
            ident.flush();
            ByteArrayOutputStream language = new ByteArrayOutputStream();
            CodedOutputStream entry = CodedOutputStream.newInstance(language);
            entry.writeString(1, tag);
            entry.writeString(2, tag);
            entry.writeString(3, tag);
            entry.writeByteArray(8, layout.toByteArray());
            entry.writeString(9, "QWERTY");
            entry.flush();
            MultiLanguage.getModel().languagesByToken.put(tag, new Language(
                    soldelio.keyboard.MultiLanguage.Language.parser().parseFrom(language.toByteArray())));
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
