package com.soldelio.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldelio.skin.skininfo.SkinInfoDBManager;
import com.soldelio.stubs.ShadowSkinParserV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** A keyed theme package (a key stored for it) goes through the keyed parser (native stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SkinParserTest {

    @Test
    @Config(shadows = ShadowSkinParserV2.class, instrumentedPackages = "com.soldelio.skin")
    public void keyedThemeIsReadByTheKeyedParser() throws Exception {
        SkinContext skins = SkinContext.getInstance();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".theme/download");
        dir.mkdirs();
        java.nio.file.Files.copy(new File("stubs/server/files/themes/ocean.ssf").toPath(), new File(dir, "ocean.ssf").toPath());
        SkinInfoDBManager db = new SkinInfoDBManager(RuntimeEnvironment.getApplication());
        db.insert("ocean", "Ocean", "a-key");
        db.close();
        assertEquals(0, skins.loadUsingSkin("ocean"));
        // Without the key the keyed parser refuses the package.
        assertFalse(SkinParserFactory.create(SkinParserFactory.V2, null).parse(null,
                new File(dir, "ocean.ssf").getPath(), dir.getPath()));
    }

    /** A theme collection's columns cleared through the builder are unset again and written as no field. */
    @Test
    public void clearedColumnsAreUnsetAndNotWritten() throws Exception {
        soldelio.keyboard.Skin.AllSkinCollection read = soldelio.keyboard.Skin.AllSkinCollection.parseFrom(
                new java.io.ByteArrayInputStream(new byte[]{0x30, 3}));
        soldelio.keyboard.Skin.AllSkinCollection cleared =
                soldelio.keyboard.Skin.AllSkinCollection.newBuilderFrom(read).clearColumns().build();
        assertEquals(0, cleared.columns);
        assertEquals(0, cleared.toByteArray().length);
    }

    /** A popup's opacity reset through the builder is the default 0 again and written as no field. */
    @Test
    public void resetPopupOpacityIsZeroAndNotWritten() throws Exception {
        soldelio.keyboard.Skin.PopupSkin read = soldelio.keyboard.Skin.PopupSkin.parser()
                .parseFrom(new byte[]{0x1d, 0, 0, 0, 0x3f});
        soldelio.keyboard.Skin.PopupSkin reset =
                soldelio.keyboard.Skin.PopupSkin.newBuilderFrom(read).resetOpacity().build();
        assertEquals(0f, reset.opacity_, 0f);
        assertEquals(0, reset.toByteArray().length);
    }
}
