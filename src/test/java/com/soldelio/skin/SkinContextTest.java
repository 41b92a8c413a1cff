package com.soldelio.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Legacy .ssf themes: list, apply, and a broken or missing package. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinContextTest {

    @Test
    public void listAndApplyBuiltinTheme() throws Exception {
        AppStart.run("");
        SkinContext skins = SkinContext.getInstance();
        copyServerTheme("forest");
        final List<Integer> messages = new ArrayList<>();
        skins.loadLocalThemes(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        }, true);
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(messages.contains(2));
        List<String> ids = new ArrayList<>();
        for (Object o : skins.getLocalSkinInfoModels()) {
            ids.add(((SkinInfoModel) o).id);
        }
        System.out.println(ids);
        assertTrue(ids.contains("forest"));

        assertEquals(0, skins.loadUsingSkin("White"));
        int white = SkinAccessor$NormalKey.getTextColor();
        assertEquals(0, skins.loadUsingSkin("forest"));
        System.out.println(Integer.toHexString(white) + " " + Integer.toHexString(SkinAccessor$NormalKey.getTextColor()));
        assertNotEquals(white, SkinAccessor$NormalKey.getTextColor());
        assertEquals("forest", SkinConstants.currentSkinId);
        // Its key tone (the bundled tap, as it names none) is loaded into the holder's pool.
        assertNotEquals(-1, com.soldelio.resource.ResourceManager.getInstance().soundHolder.soundId);
    }

    static void copyServerTheme(String id) throws Exception {
        for (String ext : new String[]{".ssf", ".png"}) {
            File to = new File(SkinConstants.themePath, id + ext);
            to.getParentFile().mkdirs();
            java.nio.file.Files.copy(new File("stubs/server/files/themes/" + id + ext).toPath(), to.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void brokenOrMissingThemeFallsBackToWhite() throws Exception {
        SkinContext skins = SkinContext.getInstance();
        assertEquals(0, skins.loadUsingSkin("Dark"));
        File broken = new File(SkinConstants.themePath, "broken.ssf");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("PK not a zip".getBytes());
        }
        assertEquals(-1, skins.loadUsingSkin("broken"));
        assertEquals("White", SkinConstants.currentSkinId);
        assertFalse(broken.exists());
        assertEquals(-1, skins.loadUsingSkin("nosuchtheme"));
        assertFalse(new SkinParserV1().parse(null, broken.getPath(), SkinConstants.themePath));
    }

    @Test
    public void savedWallpaperPackTypeReadsBack() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        SkinConstants.setPackType(SkinConstants.SkinPackType.WALLPAPER);
        SkinContext$SkinPrefsOperation.saveCurrentSkin(context, "forest");
        assertEquals(SkinConstants.SkinPackType.WALLPAPER, SkinContext$SkinPrefsOperation.getSkinPackType(context));
    }
}
